/*
 * Runs the Box JDBC driver end to end against BoxApiStub. One stub server is started before all
 * tests and stopped after them, and each test opens its own connection to the stub's URL through
 * DriverManager. The tests check result-set metadata and typed getters, value conversion and null
 * tracking, and how HTTP and parse failures surface as IDriverSQLException with their error
 * records. They also check which JDBC calls are refused and how IncludeCustomFields adds metadata
 * template fields as columns.
 */
package cdata.jdbc.box;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import CynoVio.ErrorRecord;
import boxstub.BoxApiStub;

class DriverTest
{
	/**
	 * Shared by all tests and created once in start, so connect works only after start has run.
	 */
	static BoxApiStub stub;

	@BeforeAll
	static void start() throws Exception
	{
		// Port 0 lets the OS choose a free port, and url reads the bound port back, so the tests
		// never depend on a fixed port being free.
		stub = new BoxApiStub(BoxApiStub.load(Path.of("stubs/box-data.json")), 0);
	}

	@AfterAll
	static void stop()
	{
		stub.stop();
	}

	static Connection connect() throws SQLException
	{
		// DirectoryRetrievalDepth=1 is set only here; the custom-fields test builds its own URL
		// without it.
		return DriverManager.getConnection("jdbc:box:apiroot=" + stub.url() + ";DirectoryRetrievalDepth=1");
	}

	@Test
	void selectGivesTypedRowsAndMetadata() throws Exception
	{
		try (Connection c = connect(); Statement s = c.createStatement())
		{
			// ParentId '0' selects the top-level folders of the data file, and the alias on Name
			// is what makes the label and the column name differ below.
			ResultSet rs = s.executeQuery("SELECT f.Id, f.Name AS label, f.Size, f.CreatedAt FROM Folders f WHERE f.ParentId = '0'");
			ResultSetMetaData meta = rs.getMetaData();
			assertEquals(4, meta.getColumnCount());
			assertEquals("label", meta.getColumnLabel(2));
			assertEquals("Name", meta.getColumnName(2));
			assertEquals("Folders", meta.getTableName(2));
			assertEquals(Types.BIGINT, meta.getColumnType(3));
			assertEquals("TIMESTAMP", meta.getColumnTypeName(4));
			assertTrue(meta.isReadOnly(1));
			// The driver reports even the Id column as read-only and nullable, so metadata marks
			// no column as a non-null key.
			assertEquals(ResultSetMetaData.columnNullable, meta.isNullable(1));
			assertEquals(ResultSet.TYPE_FORWARD_ONLY, rs.getType());
			assertEquals(ResultSet.CONCUR_READ_ONLY, rs.getConcurrency());

			assertTrue(rs.next());
			assertEquals("100", rs.getString(1));
			assertEquals("Projects", rs.getString("label"));
			assertEquals("Projects", rs.getString("Name"));
			// getObject returns Size as a Long, matching the BIGINT type above; an Integer would
			// fail this equality.
			assertEquals(3584L, rs.getObject(3));
			assertEquals(Timestamp.from(Instant.parse("2026-01-05T17:00:00Z")), rs.getObject("CreatedAt"));
			assertTrue(rs.next());
			assertEquals("Archive", rs.getString(2));
			assertFalse(rs.next());
			// A forward-only set refuses a backward move with a plain SQLException, while updates
			// get the narrower feature-not-supported type.
			assertThrows(SQLException.class, rs::previous);
			assertThrows(SQLFeatureNotSupportedException.class, () -> rs.updateString(1, "x"));
			// execute returns true because the statement yields a result set, which getResultSet
			// then hands back.
			assertTrue(s.execute("SELECT Id FROM Groups"));
			assertTrue(s.getResultSet().next());
		}
	}

	@Test
	void conversionRules() throws Exception
	{
		try (Connection c = connect(); Statement s = c.createStatement())
		{
			ResultSet rs = s.executeQuery("SELECT IsSyncEnabled, SpaceUsed, Phone, CreatedAt, Name FROM Users WHERE Id = '12'");
			assertTrue(rs.next());
			assertFalse(rs.getBoolean(1));
			assertEquals(Boolean.FALSE, rs.getObject(1));
			assertEquals(1024, rs.getInt(2));
			assertEquals(1024.0, rs.getDouble(2));
			assertFalse(rs.wasNull());
			// Phone is null for this user, so getString gives null and sets wasNull, and getInt on
			// the same value gives 0 and also sets wasNull.
			assertNull(rs.getString(3));
			assertTrue(rs.wasNull());
			assertEquals(0, rs.getInt(3));
			assertTrue(rs.wasNull());
			assertEquals(Timestamp.from(Instant.parse("2025-02-01T17:00:00Z")), rs.getTimestamp(4));
			// getDate keeps the full instant in milliseconds instead of cutting it to midnight.
			assertEquals(Instant.parse("2025-02-01T17:00:00Z").toEpochMilli(), rs.getDate(4).getTime());
			// Name holds text, so getInt fails, and that failure also carries the driver's error
			// interface.
			SQLException notNumber = assertThrows(SQLException.class, () -> rs.getInt(5));
			assertTrue(notNumber instanceof IDriverSQLException);
			// Only five columns are selected, so index 6 throws, and so does a label that names no
			// column.
			assertThrows(SQLException.class, () -> rs.getString(6));
			assertThrows(SQLException.class, () -> rs.getString("Nope"));
		}
	}

	@Test
	void failuresUnwrapToTheEngineError() throws Exception
	{
		try (Connection c = connect(); Statement s = c.createStatement())
		{
			// Id 999 is not in the data, so the stub answers 404 with Box's error body, and the
			// query throws.
			SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("SELECT Id FROM Folders WHERE Id = '999'"));
			IDriverSQLException error = (IDriverSQLException) e;
			// The HTTP status becomes the SQL error code, and the body's code, type and message
			// fields can be read back from the error records.
			assertEquals(404, e.getErrorCode());
			assertTrue(error.containsErrorSource("Box"));
			assertEquals(404, error.getErrorCodeFromSource("Box"));
			// A source that is absent from the records gives -1 instead of throwing.
			assertEquals(-1, error.getErrorCodeFromSource("Parser"));
			assertTrue(error.containsErrorCode(404));
			assertEquals("not_found", error.findErrorProperty("code"));
			assertEquals("error", error.findErrorProperty("type"));
			assertTrue(error.formatErrorRecords().contains("Could not find the specified resource"));
			assertEquals("Box", error.unwrap().getSource());
			List<ErrorRecord> seen = new ArrayList<ErrorRecord>();
			// visit passes each error record to the consumer, and the 404 produces exactly one
			// record.
			error.visit((Consumer<ErrorRecord>) seen::add);
			assertEquals(1, seen.size());

			// A SELECT with no column list is rejected with Parser as its source instead of Box.
			IDriverSQLException parse = (IDriverSQLException) assertThrows(SQLException.class, () -> s.executeQuery("SELECT FROM Users"));
			assertTrue(parse.containsErrorSource("Parser"));
			assertEquals("Parser", parse.unwrap().getSource());

			// Updates, prepared and callable statements and database metadata are all refused with
			// SQLFeatureNotSupportedException, which also implements IDriverSQLException.
			for (Executable call : new Executable[] { () -> s.executeUpdate("UPDATE Users SET Name = 'x'"), () -> c.prepareStatement("SELECT Id FROM Users"),
					() -> c.prepareCall("EXEC x"), c::getMetaData })
			{
				SQLException refused = assertThrows(SQLFeatureNotSupportedException.class, call::run);
				assertTrue(refused instanceof IDriverSQLException);
			}
		}
	}

	@Test
	void includeCustomFieldsAddsTemplateFieldsAsColumns() throws Exception
	{
		// The key is spelled APIRoot here and apiroot in connect, so this test relies on property
		// names matching regardless of case.
		try (Connection c = DriverManager.getConnection("jdbc:box:APIRoot=" + stub.url() + ";IncludeCustomFields=true"); Statement s = c.createStatement())
		{
			ResultSet rs = s.executeQuery("SELECT * FROM Folders WHERE ParentId = '0'");
			ResultSetMetaData meta = rs.getMetaData();
			// Template fields are appended after the standard columns, with labels of the form
			// template.field; contractInfo.client has three columns after it.
			assertEquals("contractInfo.client", meta.getColumnLabel(meta.getColumnCount() - 3));
			int owner = rs.findColumn("projectInfo.owner");
			List<String> owners = new ArrayList<String>();
			while (rs.next())
			{
				owners.add(rs.getString("Id") + "=" + rs.getString(owner));
			}
			// Folder 100 has no value for the field, and concatenating the null from getString
			// gives 100=null.
			assertEquals(List.of("100=null", "200=Ben Ode"), owners);
			ResultSet bookmarks = s.executeQuery("SELECT * FROM Bookmarks");
			assertTrue(bookmarks.next());
			// Bookmarks gets no template columns, so findColumn fails on one.
			assertThrows(SQLException.class, () -> bookmarks.findColumn("projectInfo.owner"));
		}
		try (Connection c = connect(); Statement s = c.createStatement())
		{
			ResultSet rs = s.executeQuery("SELECT * FROM Folders WHERE ParentId = '0'");
			// Without the option, the same query returns only the 29 standard columns.
			assertEquals(29, rs.getMetaData().getColumnCount());
			assertThrows(SQLException.class, () -> rs.findColumn("projectInfo.owner"));
		}
	}

	/**
	 * Lets the lambdas and method references above throw checked exceptions, which assertThrows
	 * receives through call::run.
	 */
	interface Executable
	{
		void run() throws Exception;
	}
}
