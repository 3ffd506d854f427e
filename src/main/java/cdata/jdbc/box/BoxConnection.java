/*
 * Connects the shared connection base to the Box result set, metadata and statement classes. The
 * one- and two-argument createStatement overloads pass defaults down to the three-argument one,
 * which refuses a closed connection before building a BoxStatement.
 */
package cdata.jdbc.box;

import CynoVio.ColumnInfo;
import CynoVio.CommandResult;
import CynoVio.ReverseMap;
import CynoVio.Settings;
import CynoVio.ConnectionBase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A connection to the Box API with the settings of its URL and properties.
 */
public class BoxConnection extends ConnectionBase implements Connection {
  /**
   * Package-private, so only code in this package, such as the driver, creates connections.
   */
  BoxConnection(Settings settings) { super(settings); }

  @Override
  protected ResultSet newResultSet(CommandResult result) throws SQLException { return new BoxSPResultSet(result, this); }

  @Override
  protected ResultSetMetaData newMetaData(ColumnInfo[] columns, ReverseMap reverseMap) throws SQLException {
    return new BoxResultSetMetaData(this, columns, reverseMap);
  }

  public Statement createStatement() throws SQLException {
    return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    // The connection's own holdability fills in what the caller left out.
    return createStatement(resultSetType, resultSetConcurrency, getHoldability());
  }

  // Every statement is forward-only and read-only, whatever the caller asks.
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    if (isClosed()) {
      // The failure is raised as a ContextException with source "Driver" and wrapped into an
      // SQLException.
      throw CynoVio.DriverSQLException.of(new CynoVio.ContextException("Driver", "The connection is closed."));
    }
    return new BoxStatement(this, ResultSet.CONCUR_READ_ONLY, resultSetHoldability, 0);
  }
}
