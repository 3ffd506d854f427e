/*
 * Checks DELETE through the JDBC driver against a local Box API stub loaded from a JSON fixture,
 * and checks DeleteOperation's choice of bulk mode and its SQL text directly. A new stub is
 * started before each test and stopped after it, so every test deletes from the same fixture data.
 */
package CynoVio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import boxstub.BoxApiStub;

class DeleteTest
{
	BoxApiStub stub;

	@BeforeEach
	void start() throws Exception
	{
		stub = new BoxApiStub(BoxApiStub.load(Path.of("stubs/box-data.json")), 0);
	}

	@AfterEach
	void stop()
	{
		stub.stop();
	}

	Connection connect(String settings) throws SQLException
	{
		// Extra settings must start with ';' to form a new pair after APIRoot.
		return DriverManager.getConnection("jdbc:box:APIRoot=" + stub.url() + settings);
	}

	static List<String> ids(Statement s, String sql) throws SQLException
	{
		List<String> ids = new ArrayList<String>();
		ResultSet rs = s.executeQuery(sql);
		while (rs.next())
		{
			ids.add(rs.getString(1));
		}
		return ids;
	}

	@Test
	void deleteRemovesTheMatchingRows() throws Exception
	{
		try (Connection c = connect(""); Statement s = c.createStatement())
		{
			// Folder 111 stops listing, and it, 1111 and 2003 show up in TrashedItems.
			assertEquals(1, s.executeUpdate("DELETE FROM Folders WHERE Id = '111'"));
			assertEquals(List.of("100", "200", "110", "120"), ids(s, "SELECT Id FROM Folders"));
			assertTrue(ids(s, "SELECT Id FROM TrashedItems").containsAll(List.of("111", "1111", "2003")));
			// execute returns false because the result is an update count, here the two users with
			// role user.
			assertFalse(s.execute("DELETE FROM Users WHERE Role = 'user'"));
			assertEquals(2, s.getUpdateCount());
			assertEquals(List.of("11"), ids(s, "SELECT Id FROM Users"));
			// No matching row deletes nothing and gives 0, not an error.
			assertEquals(0, s.executeUpdate("DELETE FROM Users WHERE Role = 'nobody'"));
			assertEquals(1, s.executeUpdate("DELETE FROM MetadataTemplates WHERE TemplateKey = 'contractInfo'"));
			assertEquals(1, s.executeUpdate("DELETE FROM TrashedItems WHERE Id = '2005'"));
			// Neither a DELETE on Collections nor a DELETE run through executeQuery succeeds, and
			// the next line shows that Users kept its last user.
			assertThrows(SQLException.class, () -> s.executeUpdate("DELETE FROM Collections"));
			assertThrows(SQLException.class, () -> s.executeQuery("DELETE FROM Users"));
			assertEquals(List.of("11"), ids(s, "SELECT Id FROM Users"));
		}
	}

	@Test
	void supportDeleteAllEmptiesTheTableOnlyWithoutWhere() throws Exception
	{
		try (Connection c = connect(";SupportDeleteAll=true"); Statement s = c.createStatement())
		{
			// With SupportDeleteAll on, a filtered delete still removes only the matching group,
			// while an unfiltered one removes all three users.
			assertEquals(1, s.executeUpdate("DELETE FROM Groups WHERE Name = 'Sales'"));
			assertEquals(List.of("21"), ids(s, "SELECT ID FROM Groups"));
			assertEquals(3, s.executeUpdate("DELETE FROM Users"));
			assertEquals(List.of(), ids(s, "SELECT Id FROM Users"));
		}
	}

	/**
	 * Builds a DeleteOperation without the stub; settings come as name, value pairs, and
	 * initialize runs last because it passes the behavior key to the options.
	 */
	static DeleteOperation operation(String... settings) throws Exception
	{
		Settings values = new Settings();
		for (int i = 0; i < settings.length; i += 2)
		{
			values.set(settings[i], settings[i + 1]);
		}
		DeleteOperation operation = new DeleteOperation();
		operation.context = new ExecutionContext(new ColumnSet(new ColumnInfo[0]), new RowSource());
		operation.context.addService(ColumnResolver.class, new ColumnResolver());
		operation.command = (DeleteQuery) new SqlParser("DELETE FROM Users WHERE Id = '1'").parse();
		operation.options = new WriteOptions(values);
		operation.targetTable = TableName.of(null, "Box", "Users");
		operation.initialize();
		return operation;
	}

	@Test
	void bulkModeAndSqlText() throws Exception
	{
		// No setting gives no bulk mode; BatchOperationMode general gives it, and so does
		// BULK_DELETE in a comma list with spaces around it.
		assertFalse(operation().isBulkDelete());
		assertTrue(operation("BatchOperationMode", "general").isBulkDelete());
		assertTrue(operation("DeleteOptimizationBehavior", "x, BULK_DELETE").isBulkDelete());
		assertFalse(operation("BatchOperationMode", "Single").isBulkDelete());

		DeleteOperation operation = operation();
		NodeList<QueryColumn> keys = operation.getColumns();
		ColumnInfo id = keys.get(0).getInfo();
		assertEquals("Id", id.getName());
		assertEquals("INSERT INTO [Box].[Users] SELECT [Id] FROM [Box].[Users#Temp]", operation.buildTempTableSql(keys, new ColumnInfo[] { id }));
		// A non-empty alias replaces the column name, and an empty alias falls back to the name.
		assertEquals("INSERT INTO [Box].[Users] SELECT [key], [Id] FROM [Box].[Users#Temp]", operation.buildTempTableSql(keys, new ColumnInfo[] { id.withAlias("key"), id.withAlias("") }));
		assertEquals("DELETE FROM [Box].[Users]", operation.buildDeleteSql(keys));
		assertEquals("Users", operation.getSource().getName());
	}
}
