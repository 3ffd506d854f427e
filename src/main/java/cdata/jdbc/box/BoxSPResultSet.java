package cdata.jdbc.box;

import CynoVio.bic;
import CynoVio.CommandResult;
import CynoVio.shc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Adds no members of its own; all ResultSet behaviour is inherited from bic.
 */
public class BoxSPResultSet extends bic implements ResultSet {
  BoxSPResultSet(CommandResult r, shc c) throws SQLException { super(r, c); }
}
