package cdata.jdbc.box;

import CynoVio.aic;
import CynoVio.ReverseMap;
import CynoVio.shc;
import CynoVio.ColumnInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Constructor is package-private, so only classes in cdata.jdbc.box can build instances.
 */
public class BoxResultSetMetaData extends aic implements ResultSetMetaData {
  BoxResultSetMetaData(shc c, ColumnInfo[] cols, ReverseMap r) throws SQLException { super(c, cols, r); }
}
