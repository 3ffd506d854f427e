/*
 * Answers JDBC-style column questions for one result from a fixed array of column descriptions and
 * a reverse map. Column numbers are 1-based: the private lookup checks the range and many getters
 * go through it, while name and table lookups pass the 0-based index on to the reverse map. The
 * answers about Java class, precision, sign and case sensitivity all branch on the SQL type code
 * that a column carries.
 */
package CynoVio;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The columns of a result: names, labels, types, and the tables they come from.
 */
public abstract class ResultSetMetaDataBase
{
	/**
	 * Indexed from 0, so column number n is stored at n - 1.
	 */
	private final ColumnInfo[] columns;
	/**
	 * Takes 0-based indexes; it supplies the source column and table names.
	 */
	private final ReverseMap reverseMap;

	protected ResultSetMetaDataBase(ConnectionBase c, ColumnInfo[] cols, ReverseMap r) throws SQLException
	{
		columns = cols;
		reverseMap = r;
	}

	/**
	 * Converts a 1-based number to its entry. With three columns, 3 yields columns[2], while 0 or
	 * 4 throws a DriverSQLException.
	 */
	private ColumnInfo column(int column) throws SQLException
	{
		if (column < 1 || column > columns.length)
		{
			throw new DriverSQLException(ErrorFactory.create("There is no column " + column + "."));
		}
		return columns[column - 1];
	}

	public int getColumnCount() throws SQLException
	{
		return columns.length;
	}

	public String getColumnLabel(int column) throws SQLException
	{
		return column(column).getLabel();
	}

	public String getColumnName(int column) throws SQLException
	{
		// Called only for its range check, so a bad number fails here in the same way as elsewhere
		// before the reverse map is reached.
		column(column);
		return reverseMap.getColumnName(column - 1);
	}

	public String getTableName(int column) throws SQLException
	{
		column(column);
		return reverseMap.getTableName(column - 1);
	}

	public String getSchemaName(int column) throws SQLException
	{
		return "";
	}

	public String getCatalogName(int column) throws SQLException
	{
		return "";
	}

	public int getColumnType(int column) throws SQLException
	{
		return column(column).getSqlType();
	}

	public String getColumnTypeName(int column) throws SQLException
	{
		// Maps the stored java.sql.Types code through JDBCType, so Types.BIGINT gives "BIGINT".
		return JDBCType.valueOf(getColumnType(column)).getName();
	}

	public String getColumnClassName(int column) throws SQLException
	{
		switch (getColumnType(column))
		{
			case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
			case Types.INTEGER: return Integer.class.getName();
			case Types.BIGINT: return Long.class.getName();
			case Types.BOOLEAN: return Boolean.class.getName();
			// Any type not listed, VARCHAR included, is reported as String.
			default: return String.class.getName();
		}
	}

	public int getPrecision(int column) throws SQLException
	{
		switch (getColumnType(column))
		{
			// 10 and 19 are the digit counts of the largest int and long values, and 29 fits a
			// timestamp with nine fractional digits; any other type gets 2000.
			case Types.INTEGER: return 10;
			case Types.BIGINT: return 19;
			case Types.BOOLEAN: return 1;
			case Types.TIMESTAMP: return 29;
			default: return 2000;
		}
	}

	public int getScale(int column) throws SQLException
	{
		return 0;
	}

	public int getColumnDisplaySize(int column) throws SQLException
	{
		// Display width equals precision, so a BIGINT column reports 19.
		return getPrecision(column);
	}

	public boolean isSigned(int column) throws SQLException
	{
		int type = getColumnType(column);
		return type == Types.INTEGER || type == Types.BIGINT;
	}

	public boolean isAutoIncrement(int column) throws SQLException
	{
		return false;
	}

	public boolean isCaseSensitive(int column) throws SQLException
	{
		return getColumnType(column) == Types.VARCHAR;
	}

	public boolean isSearchable(int column) throws SQLException
	{
		return true;
	}

	public boolean isCurrency(int column) throws SQLException
	{
		return false;
	}

	public int isNullable(int column) throws SQLException
	{
		column(column);
		// Validates the number, then reports every column as possibly null.
		return ResultSetMetaData.columnNullable;
	}

	public boolean isReadOnly(int column) throws SQLException
	{
		column(column);
		return true;
	}

	public boolean isWritable(int column) throws SQLException
	{
		// isReadOnly returns true for any valid column, so this is false, and a bad number still
		// throws.
		return !isReadOnly(column);
	}

	public boolean isDefinitelyWritable(int column) throws SQLException
	{
		return false;
	}

	public <T> T unwrap(Class<T> type) throws SQLException
	{
		return DriverSQLException.unwrap(this, type);
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException
	{
		return type.isInstance(this);
	}
}
