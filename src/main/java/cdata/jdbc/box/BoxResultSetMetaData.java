package cdata.jdbc.box;

import CynoVio.aic;
import CynoVio.qtb;
import CynoVio.shc;
import CynoVio.wmb;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Constructor is package-private, so only classes in cdata.jdbc.box can build instances.
 */
public class BoxResultSetMetaData extends aic implements ResultSetMetaData {
  BoxResultSetMetaData(shc c, wmb[] cols, qtb r) throws SQLException { super(c, cols, r); }
}
