package cdata.jdbc.box;

import CynoVio.cic;
import CynoVio.shc;

import java.sql.SQLException;
import java.sql.Statement;

public class BoxStatement extends cic implements Statement {
  public BoxStatement(shc c, int resultSetConcurrency, int resultSetHoldability, int fetchSize) throws SQLException {
    // The fixed 2 is passed whatever the caller requests; only concurrency, holdability and fetch
    // size vary.
    super(c, 2, resultSetConcurrency, resultSetHoldability, fetchSize);
  }
  
  // Always forward-only (ResultSet.TYPE_FORWARD_ONLY).
  public int getResultSetType() throws SQLException {
    return 1003;
  }
}
