/*
 * Serves a command's rows, held as string arrays, through the JDBC result-set getters. The cursor
 * starts before the first row and next() only moves it forward; each getter reads through value(),
 * which checks that the set is open and that the cursor and column are in range, and records
 * whether the value was null for wasNull. Numeric getters parse through BigDecimal, date getters
 * parse ISO text, and getObject picks a conversion by the column's SQL type. Label getters resolve
 * the label with findColumn and then call the index getter. Scrolling, every update method and
 * several value kinds throw.
 */
package CynoVio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The rows of a command's result, read forward only; values convert by the column's xs:type.
 */
public abstract class ResultSetBase
{
	/**
	 * Supplies the column descriptions used for range checks, SQL types, label lookup and
	 * metadata.
	 */
	private final CommandResult result;
	/**
	 * Used only to build the metadata in getMetaData.
	 */
	private final ConnectionBase connection;
	/**
	 * Each row holds one string per result column, by column position; a null entry is an SQL
	 * NULL.
	 */
	private final List<String[]> rows;
	/**
	 * Package-private so the owning statement can set it; while it is null, close() closes nothing
	 * else and getStatement returns null.
	 */
	StatementBase statement;
	/**
	 * Cursor index into rows: -1 before the first row, rows.size() once past the last.
	 */
	private int row = -1;
	/**
	 * Set by each successful value() call, so wasNull reports on the latest read, including reads
	 * made inside getObject.
	 */
	private boolean lastWasNull;
	private boolean closed;
	/**
	 * Kept for getFetchSize; next() reads from the rows already held.
	 */
	private int fetchSize;

	protected ResultSetBase(CommandResult r, ConnectionBase c) throws SQLException
	{
		result = r;
		connection = c;
		// The rows are read from the result once, here; next() and every getter work on this list.
		rows = r.getRows();
	}

	private static SQLException error(String message)
	{
		// Engine errors come from ErrorFactory.create, so they carry the source Box, and are then
		// wrapped as an SQLException.
		return new DriverSQLException(ErrorFactory.create(message));
	}

	private static SQLException readOnly()
	{
		// Thrown by every update, insert, delete, refresh and insert-row method below.
		return DriverSQLException.notSupported("Updating a read-only result");
	}

	private static SQLException forwardOnly()
	{
		// A plain engine error, not the not-supported kind that readOnly gives.
		return error("The result is forward only.");
	}

	private void checkOpen() throws SQLException
	{
		if (closed)
		{
			throw error("The result set is closed.");
		}
	}

	public boolean next() throws SQLException
	{
		checkOpen();
		// Clamping stops the cursor at rows.size(): with two rows the calls give 0 (true), 1
		// (true), 2 (false), and any further call stays at 2 and returns false.
		row = Math.min(row + 1, rows.size());
		return row < rows.size();
	}

	public void close() throws SQLException
	{
		closed = true;
		// The statement is closed too when it asked to close on completion.
		if (statement != null && statement.isCloseOnCompletion())
		{
			statement.close();
		}
	}

	public boolean isClosed() throws SQLException
	{
		return closed;
	}

	public boolean wasNull() throws SQLException
	{
		return lastWasNull;
	}

	/**
	 * Checks run in order: closed, then cursor, then column, so a closed set reports being closed
	 * before anything else. The column bound comes from the result's column count.
	 */
	private String value(int column) throws SQLException
	{
		checkOpen();
		if (row < 0 || row >= rows.size())
		{
			throw error("The cursor is not on a row.");
		}
		if (column < 1 || column > result.getColumns().length)
		{
			throw error("There is no column " + column + ".");
		}
		String value = rows.get(row)[column - 1];
		// Set only after both range checks pass; a failed read leaves the earlier flag as it was.
		lastWasNull = value == null;
		return value;
	}

	private BigDecimal number(int column) throws SQLException
	{
		// A null value gives null here, which the primitive getters turn into 0.
		String value = value(column);
		if (value == null)
		{
			return null;
		}
		try
		{
			// Trimming lets ' 42 ' read as 42; exponent text such as '1e3' reads as 1000.
			return new BigDecimal(value.trim());
		}
		catch (NumberFormatException e)
		{
			// Text such as 'abc' raises an error naming the value and the column position.
			throw error("The value '" + value + "' of column " + column + " is not a number.");
		}
	}

	// ISO 8601, with or without an offset or a time.
	private static Timestamp timestamp(String value) throws SQLException
	{
		if (value == null)
		{
			return null;
		}
		try
		{
			// The offset form is tried first because it fixes the instant by itself.
			return Timestamp.from(OffsetDateTime.parse(value).toInstant());
		}
		catch (DateTimeParseException e)
		{
			try
			{
				// Text with a T is read as a local date-time, text without one as a date at
				// midnight; Timestamp.valueOf places both in the JVM's default time zone.
				return value.contains("T") ? Timestamp.valueOf(LocalDateTime.parse(value)) : Timestamp.valueOf(LocalDate.parse(value).atStartOfDay());
			}
			catch (DateTimeParseException e2)
			{
				// Only the second failure becomes a driver error; the first just selects the
				// fallback.
				throw error("The value '" + value + "' is not a date and time.");
			}
		}
	}

	public String getString(int column) throws SQLException
	{
		return value(column);
	}

	public boolean getBoolean(int column) throws SQLException
	{
		String value = value(column);
		// Null reads as false, with wasNull true.
		if (value == null || value.equalsIgnoreCase("false") || value.equals("0"))
		{
			return false;
		}
		if (value.equalsIgnoreCase("true") || value.equals("1"))
		{
			return true;
		}
		// Only true or false in any case, and 1 or 0, are accepted, so 'yes' or '2' ends here.
		throw error("The value '" + value + "' of column " + column + " is not a boolean.");
	}

	public byte getByte(int column) throws SQLException
	{
		BigDecimal n = number(column);
		// Narrowing drops the fraction and keeps the low bits, so '12.9' gives 12 and '300' gives
		// 44.
		return n == null ? 0 : n.byteValue();
	}

	public short getShort(int column) throws SQLException
	{
		BigDecimal n = number(column);
		return n == null ? 0 : n.shortValue();
	}

	public int getInt(int column) throws SQLException
	{
		BigDecimal n = number(column);
		// Values past the int range wrap under intValue: '3000000000' gives -1294967296.
		return n == null ? 0 : n.intValue();
	}

	public long getLong(int column) throws SQLException
	{
		BigDecimal n = number(column);
		return n == null ? 0 : n.longValue();
	}

	public float getFloat(int column) throws SQLException
	{
		BigDecimal n = number(column);
		return n == null ? 0 : n.floatValue();
	}

	public double getDouble(int column) throws SQLException
	{
		BigDecimal n = number(column);
		// NULL gives 0, as in every numeric getter; wasNull tells the two apart.
		return n == null ? 0 : n.doubleValue();
	}

	public BigDecimal getBigDecimal(int column) throws SQLException
	{
		return number(column);
	}

	public BigDecimal getBigDecimal(int column, int scale) throws SQLException
	{
		BigDecimal n = number(column);
		// Rounds half up to the scale: '2.345' with scale 2 gives 2.35, '2.344' gives 2.34.
		return n == null ? null : n.setScale(scale, java.math.RoundingMode.HALF_UP);
	}

	public byte[] getBytes(int column) throws SQLException
	{
		String value = value(column);
		// Returns the UTF-8 encoding of the text, so a value 'é' gives two bytes.
		return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
	}

	public Timestamp getTimestamp(int column) throws SQLException
	{
		return timestamp(value(column));
	}

	public Date getDate(int column) throws SQLException
	{
		Timestamp t = getTimestamp(column);
		// Built from the timestamp's milliseconds, so the time of day stays inside the Date value.
		return t == null ? null : new Date(t.getTime());
	}

	public Time getTime(int column) throws SQLException
	{
		Timestamp t = getTimestamp(column);
		// Likewise built from the full instant, so the date part stays inside the Time value.
		return t == null ? null : new Time(t.getTime());
	}

	// The offset in the value fixes the instant, so a calendar changes nothing.
	public Timestamp getTimestamp(int column, Calendar cal) throws SQLException
	{
		return getTimestamp(column);
	}

	public Date getDate(int column, Calendar cal) throws SQLException
	{
		// The calendar overloads pass straight through to the plain getters.
		return getDate(column);
	}

	public Time getTime(int column, Calendar cal) throws SQLException
	{
		return getTime(column);
	}

	public Object getObject(int column) throws SQLException
	{
		String value = value(column);
		if (value == null)
		{
			return null;
		}
		// Only TIMESTAMP, INTEGER, BIGINT and BOOLEAN columns convert; every other type, such as a
		// DATE or DECIMAL column, comes back as the String. The typed getter reads the value
		// again, so its parse errors surface here too.
		switch (result.getColumns()[column - 1].getSqlType())
		{
			case Types.TIMESTAMP: return getTimestamp(column);
			case Types.INTEGER: return getInt(column);
			case Types.BIGINT: return getLong(column);
			case Types.BOOLEAN: return getBoolean(column);
			default: return value;
		}
	}

	public Object getObject(int column, Map<String, Class<?>> map) throws SQLException
	{
		// The type map is not consulted.
		return getObject(column);
	}

	public <T> T getObject(int column, Class<T> type) throws SQLException
	{
		Object value;
		// Each supported class maps to its getter; any other class, such as LocalDate, throws
		// not-supported before the value is read.
		if (type == String.class) value = getString(column);
		else if (type == Integer.class) value = getInt(column);
		else if (type == Long.class) value = getLong(column);
		else if (type == Double.class) value = getDouble(column);
		else if (type == Boolean.class) value = getBoolean(column);
		else if (type == BigDecimal.class) value = getBigDecimal(column);
		else if (type == Timestamp.class) value = getTimestamp(column);
		else if (type == Object.class) value = getObject(column);
		else throw DriverSQLException.notSupported("Reading a value as " + type.getName());
		// Primitive getters give 0 or false for NULL, so lastWasNull turns those into null:
		// Integer.class on a NULL returns null, not 0.
		return lastWasNull ? null : type.cast(value);
	}

	public String getNString(int column) throws SQLException
	{
		// Text is stored as Java strings, so the national-character getters give the same result
		// as the plain ones.
		return getString(column);
	}

	public Reader getCharacterStream(int column) throws SQLException
	{
		String value = value(column);
		// A new reader over the text on each call; NULL gives null.
		return value == null ? null : new StringReader(value);
	}

	public Reader getNCharacterStream(int column) throws SQLException
	{
		return getCharacterStream(column);
	}

	public InputStream getBinaryStream(int column) throws SQLException
	{
		byte[] bytes = getBytes(column);
		// Streams the same UTF-8 bytes that getBytes returns.
		return bytes == null ? null : new ByteArrayInputStream(bytes);
	}

	public InputStream getAsciiStream(int column) throws SQLException
	{
		// Gives the same UTF-8 bytes as getBinaryStream, so non-ASCII characters come back as
		// multibyte sequences.
		return getBinaryStream(column);
	}

	public InputStream getUnicodeStream(int column) throws SQLException
	{
		// Throws for any column without reading the value or checking the cursor.
		throw DriverSQLException.notSupported("getUnicodeStream");
	}

	public URL getURL(int column) throws SQLException
	{
		String value = value(column);
		try
		{
			// NULL stays null; text with no protocol, such as 'abc', raises the URL error.
			return value == null ? null : new URL(value);
		}
		catch (MalformedURLException e)
		{
			throw error("The value '" + value + "' is not a URL.");
		}
	}

	public Ref getRef(int column) throws SQLException
	{
		// These value kinds are not offered; each throws before the cursor or column is checked.
		throw DriverSQLException.notSupported("Ref");
	}

	public Blob getBlob(int column) throws SQLException
	{
		throw DriverSQLException.notSupported("Blob");
	}

	public Clob getClob(int column) throws SQLException
	{
		throw DriverSQLException.notSupported("Clob");
	}

	public NClob getNClob(int column) throws SQLException
	{
		throw DriverSQLException.notSupported("NClob");
	}

	public Array getArray(int column) throws SQLException
	{
		throw DriverSQLException.notSupported("Array");
	}

	public RowId getRowId(int column) throws SQLException
	{
		throw DriverSQLException.notSupported("RowId");
	}

	public SQLXML getSQLXML(int column) throws SQLException
	{
		throw DriverSQLException.notSupported("SQLXML");
	}

	// Labels first, then column names, ignoring case.
	public int findColumn(String label) throws SQLException
	{
		ColumnInfo[] columns = result.getColumns();
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < columns.length; i++)
			{
				// The whole label pass runs before the name pass, so a label matching column 3
				// wins over a name matching column 1; the returned position is 1-based.
				if ((pass == 0 ? columns[i].getLabel() : columns[i].getName()).equalsIgnoreCase(label))
				{
					return i + 1;
				}
			}
		}
		throw error("There is no column " + label + ".");
	}

	public String getString(String label) throws SQLException
	{
		// Each label getter resolves its column with findColumn and then calls the index version,
		// so an unknown label fails before any cursor check.
		return getString(findColumn(label));
	}

	public boolean getBoolean(String label) throws SQLException
	{
		return getBoolean(findColumn(label));
	}

	public byte getByte(String label) throws SQLException
	{
		return getByte(findColumn(label));
	}

	public short getShort(String label) throws SQLException
	{
		return getShort(findColumn(label));
	}

	public int getInt(String label) throws SQLException
	{
		return getInt(findColumn(label));
	}

	public long getLong(String label) throws SQLException
	{
		return getLong(findColumn(label));
	}

	public float getFloat(String label) throws SQLException
	{
		return getFloat(findColumn(label));
	}

	public double getDouble(String label) throws SQLException
	{
		return getDouble(findColumn(label));
	}

	public BigDecimal getBigDecimal(String label) throws SQLException
	{
		return getBigDecimal(findColumn(label));
	}

	public BigDecimal getBigDecimal(String label, int scale) throws SQLException
	{
		return getBigDecimal(findColumn(label), scale);
	}

	public byte[] getBytes(String label) throws SQLException
	{
		return getBytes(findColumn(label));
	}

	public Timestamp getTimestamp(String label) throws SQLException
	{
		return getTimestamp(findColumn(label));
	}

	public Date getDate(String label) throws SQLException
	{
		return getDate(findColumn(label));
	}

	public Time getTime(String label) throws SQLException
	{
		return getTime(findColumn(label));
	}

	public Timestamp getTimestamp(String label, Calendar cal) throws SQLException
	{
		return getTimestamp(findColumn(label), cal);
	}

	public Date getDate(String label, Calendar cal) throws SQLException
	{
		return getDate(findColumn(label), cal);
	}

	public Time getTime(String label, Calendar cal) throws SQLException
	{
		return getTime(findColumn(label), cal);
	}

	public Object getObject(String label) throws SQLException
	{
		return getObject(findColumn(label));
	}

	public Object getObject(String label, Map<String, Class<?>> map) throws SQLException
	{
		return getObject(findColumn(label), map);
	}

	public <T> T getObject(String label, Class<T> type) throws SQLException
	{
		return getObject(findColumn(label), type);
	}

	public String getNString(String label) throws SQLException
	{
		return getNString(findColumn(label));
	}

	public Reader getCharacterStream(String label) throws SQLException
	{
		return getCharacterStream(findColumn(label));
	}

	public Reader getNCharacterStream(String label) throws SQLException
	{
		return getNCharacterStream(findColumn(label));
	}

	public InputStream getBinaryStream(String label) throws SQLException
	{
		return getBinaryStream(findColumn(label));
	}

	public InputStream getAsciiStream(String label) throws SQLException
	{
		return getAsciiStream(findColumn(label));
	}

	public InputStream getUnicodeStream(String label) throws SQLException
	{
		// An unknown label gives the no-column error; a known one reaches the not-supported error.
		return getUnicodeStream(findColumn(label));
	}

	public URL getURL(String label) throws SQLException
	{
		return getURL(findColumn(label));
	}

	public Ref getRef(String label) throws SQLException
	{
		return getRef(findColumn(label));
	}

	public Blob getBlob(String label) throws SQLException
	{
		return getBlob(findColumn(label));
	}

	public Clob getClob(String label) throws SQLException
	{
		return getClob(findColumn(label));
	}

	public NClob getNClob(String label) throws SQLException
	{
		return getNClob(findColumn(label));
	}

	public Array getArray(String label) throws SQLException
	{
		return getArray(findColumn(label));
	}

	public RowId getRowId(String label) throws SQLException
	{
		return getRowId(findColumn(label));
	}

	public SQLXML getSQLXML(String label) throws SQLException
	{
		return getSQLXML(findColumn(label));
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		checkOpen();
		// Built through the connection from the result's columns and reverse map, after the open
		// check.
		return connection.newMetaData(result.getColumns(), result.getReverseMap());
	}

	public Statement getStatement() throws SQLException
	{
		// Null when no statement was set; otherwise the field is cast to the JDBC Statement type.
		return (Statement) statement;
	}

	public boolean isBeforeFirst() throws SQLException
	{
		// An empty set is never before its first row, even with the cursor at -1.
		return row < 0 && !rows.isEmpty();
	}

	public boolean isAfterLast() throws SQLException
	{
		// Only a non-empty set can be after its last row.
		return row >= rows.size() && !rows.isEmpty();
	}

	public boolean isFirst() throws SQLException
	{
		return row == 0 && !rows.isEmpty();
	}

	public boolean isLast() throws SQLException
	{
		return row == rows.size() - 1;
	}

	public int getRow() throws SQLException
	{
		// 1-based while on a row; 0 before the first row or after the last.
		return row >= 0 && row < rows.size() ? row + 1 : 0;
	}

	public void beforeFirst() throws SQLException
	{
		// Every positioning method except next() throws, matching the TYPE_FORWARD_ONLY that
		// getType reports.
		throw forwardOnly();
	}

	public void afterLast() throws SQLException
	{
		throw forwardOnly();
	}

	public boolean first() throws SQLException
	{
		throw forwardOnly();
	}

	public boolean last() throws SQLException
	{
		throw forwardOnly();
	}

	public boolean absolute(int row) throws SQLException
	{
		throw forwardOnly();
	}

	public boolean relative(int rows) throws SQLException
	{
		throw forwardOnly();
	}

	public boolean previous() throws SQLException
	{
		throw forwardOnly();
	}

	public int getType() throws SQLException
	{
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	public int getConcurrency() throws SQLException
	{
		return result.isReadOnly() ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE;
	}

	public int getHoldability() throws SQLException
	{
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public void setFetchDirection(int direction) throws SQLException
	{
		// Only FETCH_FORWARD is accepted; any other direction raises the forward-only error.
		if (direction != ResultSet.FETCH_FORWARD)
		{
			throw forwardOnly();
		}
	}

	public int getFetchDirection() throws SQLException
	{
		return ResultSet.FETCH_FORWARD;
	}

	public void setFetchSize(int rows) throws SQLException
	{
		// The size is stored and returned by getFetchSize; all rows are already held, so next()
		// does not read it.
		fetchSize = rows;
	}

	public int getFetchSize() throws SQLException
	{
		return fetchSize;
	}

	public SQLWarning getWarnings() throws SQLException
	{
		// No warnings are collected here, and clearWarnings has nothing to clear.
		return null;
	}

	public void clearWarnings() throws SQLException
	{
	}

	public String getCursorName() throws SQLException
	{
		throw DriverSQLException.notSupported("Named cursors");
	}

	public boolean rowUpdated() throws SQLException
	{
		// Rows are not changed through this set, so the three row-state checks report false.
		return false;
	}

	public boolean rowInserted() throws SQLException
	{
		return false;
	}

	public boolean rowDeleted() throws SQLException
	{
		return false;
	}

	public <T> T unwrap(Class<T> type) throws SQLException
	{
		// unwrap goes through DriverSQLException, while isWrapperFor answers from this object's
		// own class.
		return DriverSQLException.unwrap(this, type);
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException
	{
		return type.isInstance(this);
	}

	/**
	 * Update methods, by index and by label, throw the read-only error without checking the
	 * cursor, the column or whether the set is closed.
	 */
	public void updateNull(int column) throws SQLException
	{
		throw readOnly();
	}

	public void updateBoolean(int column, boolean x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateByte(int column, byte x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateShort(int column, short x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateInt(int column, int x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateLong(int column, long x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateFloat(int column, float x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateDouble(int column, double x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBigDecimal(int column, BigDecimal x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateString(int column, String x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBytes(int column, byte[] x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateDate(int column, Date x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateTime(int column, Time x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateTimestamp(int column, Timestamp x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateAsciiStream(int column, InputStream x1, int x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateBinaryStream(int column, InputStream x1, int x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateCharacterStream(int column, Reader x1, int x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateObject(int column, Object x1, int x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateObject(int column, Object x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNull(String label) throws SQLException
	{
		// The label forms do not call findColumn, so even an unknown label gives the read-only
		// error.
		throw readOnly();
	}

	public void updateBoolean(String label, boolean x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateByte(String label, byte x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateShort(String label, short x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateInt(String label, int x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateLong(String label, long x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateFloat(String label, float x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateDouble(String label, double x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBigDecimal(String label, BigDecimal x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateString(String label, String x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBytes(String label, byte[] x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateDate(String label, Date x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateTime(String label, Time x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateTimestamp(String label, Timestamp x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateAsciiStream(String label, InputStream x1, int x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateBinaryStream(String label, InputStream x1, int x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateCharacterStream(String label, Reader x1, int x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateObject(String label, Object x1, int x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateObject(String label, Object x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateRow() throws SQLException
	{
		// Committing a row fails the same way as setting a value in it.
		throw readOnly();
	}

	public void updateRef(int column, Ref x1) throws SQLException
	{
		// The Ref, Blob, Clob, Array, RowId, NString, NClob and SQLXML updates throw the read-only
		// error, while the matching getters above throw a not-supported error naming the kind.
		throw readOnly();
	}

	public void updateRef(String label, Ref x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBlob(int column, Blob x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBlob(String label, Blob x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateClob(int column, Clob x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateClob(String label, Clob x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateArray(int column, Array x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateArray(String label, Array x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateRowId(int column, RowId x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateRowId(String label, RowId x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNString(int column, String x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNString(String label, String x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNClob(int column, NClob x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNClob(String label, NClob x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateSQLXML(int column, SQLXML x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateSQLXML(String label, SQLXML x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNCharacterStream(int column, Reader x1, long x2) throws SQLException
	{
		// The stream overloads with a long length, and those with no length, follow the same rule.
		throw readOnly();
	}

	public void updateNCharacterStream(String label, Reader x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateAsciiStream(int column, InputStream x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateBinaryStream(int column, InputStream x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateCharacterStream(int column, Reader x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateAsciiStream(String label, InputStream x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateBinaryStream(String label, InputStream x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateCharacterStream(String label, Reader x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateBlob(int column, InputStream x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateBlob(String label, InputStream x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateClob(int column, Reader x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateClob(String label, Reader x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateNClob(int column, Reader x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateNClob(String label, Reader x1, long x2) throws SQLException
	{
		throw readOnly();
	}

	public void updateNCharacterStream(int column, Reader x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNCharacterStream(String label, Reader x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateAsciiStream(int column, InputStream x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBinaryStream(int column, InputStream x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateCharacterStream(int column, Reader x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateAsciiStream(String label, InputStream x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBinaryStream(String label, InputStream x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateCharacterStream(String label, Reader x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBlob(int column, InputStream x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateBlob(String label, InputStream x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateClob(int column, Reader x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateClob(String label, Reader x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNClob(int column, Reader x1) throws SQLException
	{
		throw readOnly();
	}

	public void updateNClob(String label, Reader x1) throws SQLException
	{
		throw readOnly();
	}

	public void insertRow() throws SQLException
	{
		// Inserting, deleting or refreshing the row under the cursor throws as well.
		throw readOnly();
	}

	public void deleteRow() throws SQLException
	{
		throw readOnly();
	}

	public void refreshRow() throws SQLException
	{
		throw readOnly();
	}

	public void cancelRowUpdates() throws SQLException
	{
		throw readOnly();
	}

	public void moveToInsertRow() throws SQLException
	{
		// Moving to the insert row or back to the current row throws the read-only error rather
		// than the forward-only one.
		throw readOnly();
	}

	public void moveToCurrentRow() throws SQLException
	{
		throw readOnly();
	}
}
