package cdata.jdbc.box;

import CynoVio.ResultSetBase;
import CynoVio.CommandResult;
import CynoVio.ConnectionBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Adds no members of its own; all ResultSet behaviour is inherited from ResultSetBase.
 */
public class BoxSPResultSet extends ResultSetBase implements ResultSet {
  BoxSPResultSet(CommandResult r, ConnectionBase c) throws SQLException { super(r, c); }
}
