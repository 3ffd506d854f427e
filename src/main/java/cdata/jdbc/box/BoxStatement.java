package cdata.jdbc.box;

import CynoVio.StatementBase;
import CynoVio.ConnectionBase;

import java.sql.SQLException;
import java.sql.Statement;

public class BoxStatement extends StatementBase implements Statement {
  public BoxStatement(ConnectionBase c, int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
    // The fixed 2 is passed whatever the caller requests; only concurrency, holdability and fetch
    // size vary.
    super(c, 2, resultSetConcurrency, resultSetHoldability, fetchSize);
  }
  
  // Always forward-only (ResultSet.TYPE_FORWARD_ONLY).
  public int getResultSetType() throws SQLException {
    return 1003;
  }
}
