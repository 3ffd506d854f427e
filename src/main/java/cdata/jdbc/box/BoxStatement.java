package cdata.jdbc.box;

import CynoVio.StatementBase;
import CynoVio.ConnectionBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BoxStatement extends StatementBase implements Statement {
  public BoxStatement(ConnectionBase c, int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
    // No generated keys, whatever the caller requests; only concurrency, holdability and fetch
    // size vary.
    super(c, Statement.NO_GENERATED_KEYS, resultSetConcurrency, resultSetHoldability, fetchSize);
  }
  
  // Always forward-only.
  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_FORWARD_ONLY;
  }
}
