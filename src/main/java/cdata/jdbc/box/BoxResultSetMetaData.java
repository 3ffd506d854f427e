/*
 * Supplies JDBC ResultSetMetaData entirely through methods inherited from ResultSetMetaDataBase,
 * adding only a constructor.
 */
package cdata.jdbc.box;

import CynoVio.ResultSetMetaDataBase;
import CynoVio.ReverseMap;
import CynoVio.ConnectionBase;
import CynoVio.ColumnInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class BoxResultSetMetaData extends ResultSetMetaDataBase implements ResultSetMetaData {
  /**
   * Package-private, so only same-package code creates it; all three arguments go unchanged to the
   * base.
   */
  BoxResultSetMetaData(ConnectionBase c, ColumnInfo[] cols, ReverseMap r) throws SQLException { super(c, cols, r); }
}
