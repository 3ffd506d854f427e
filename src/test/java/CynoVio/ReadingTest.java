/*
 * Reads tables through Engine.executeQuery against one Box API stub shared by all tests, started
 * once before them and stopped after. The fixture is widened before starting: 230 more users with
 * role user, and folder 900 under folder 200 holding 130 files and 105 sub-folders, so listings
 * run past one page. query sends APIRoot and any extra name, value pairs as settings, and column
 * picks one field from each row.
 */
package CynoVio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import boxstub.BoxApiStub;

class ReadingTest
{
	static BoxApiStub stub;

	@BeforeAll
	static void start() throws Exception
	{
		JSONObject data = BoxApiStub.load(Path.of("stubs/box-data.json"));
		// With the fixture's three users this makes 233, the count that aPlainListReadsEveryPage
		// expects.
		for (int i = 0; i < 230; i++)
		{
			data.getJSONArray("users").put(new JSONObject().put("type", "user").put("id", "u" + i).put("name", "User " + i).put("role", "user"));
		}
		JSONArray items = data.getJSONArray("items");
		items.put(new JSONObject().put("type", "folder").put("id", "900").put("name", "Big").put("parent", new JSONObject().put("id", "200")));
		for (int i = 0; i < 130; i++)
		{
			items.put(new JSONObject().put("type", "file").put("id", "8" + i).put("name", "Doc " + i).put("parent", new JSONObject().put("id", "900")));
		}
		for (int i = 0; i < 105; i++)
		{
			items.put(new JSONObject().put("type", "folder").put("id", "9" + i).put("name", "Sub " + i).put("parent", new JSONObject().put("id", "900")));
		}
		stub = new BoxApiStub(data, 0);
	}

	@AfterAll
	static void stop()
	{
		stub.stop();
	}

	static List<String[]> query(String sql, String... settings) throws Exception
	{
		Settings s = new Settings();
		s.set("APIRoot", stub.url());
		for (int i = 0; i < settings.length; i += 2)
		{
			s.set(settings[i], settings[i + 1]);
		}
		return Engine.executeQuery(sql, s).getRows();
	}

	static List<String> column(List<String[]> rows, int i)
	{
		List<String> values = new ArrayList<String>();
		rows.forEach(r -> values.add(r[i]));
		return values;
	}

	@Test
	void foldersListTheTreeDownToTheDepth() throws Exception
	{
		// Leaving out 900 and its children keeps the fixture's six folders, listed a level at a
		// time: top folders, their children, then deeper ones.
		List<String[]> rows = query("SELECT Id, Path, ParentId, CreatedByName FROM Folders WHERE Id != '900' AND ParentId != '900'");
		assertEquals(List.of("100", "200", "110", "120", "111", "1111"), column(rows, 0));
		// Row 5 is 1111, whose path runs through every ancestor and whose parent is 111.
		assertEquals("/All Files/Projects/Alpha/Specs/Drafts/", rows.get(5)[1]);
		assertEquals("111", rows.get(5)[2]);
		assertEquals("Ana Lima", rows.get(0)[3]);
		// Depth 0 gives only the top folders; depth 1 adds their children, 900 among them.
		assertEquals(List.of("100", "200"), column(query("SELECT Id FROM Folders", "DirectoryRetrievalDepth", "0"), 0));
		assertEquals(List.of("100", "200", "110", "120", "900"), column(query("SELECT Id FROM Folders", "DirectoryRetrievalDepth", "1"), 0));
	}

	@Test
	void aFolderWithMoreItemsThanThePageGivesEachOnce() throws Exception
	{
		// The 105 sub-folders of 900 sit among 130 files across pages, and each must come back
		// exactly once.
		List<String> ids = column(query("SELECT Id FROM Folders WHERE ParentId = '900'"), 0);
		assertEquals(105, ids.size());
		assertEquals(105, new HashSet<String>(ids).size());
		assertEquals(List.of("100", "200", "110"), column(query("SELECT Id FROM Folders LIMIT 3"), 0));
		// LIMIT also holds when a WHERE filter applies.
		assertEquals(7, query("SELECT Id FROM Folders WHERE Name != 'x' LIMIT 7").size());
		// 51 entries come before a queued folder whose last page holds sub-folders and no link
		JSONArray items = new JSONArray().put(new JSONObject().put("type", "folder").put("id", "0").put("name", "All Files"));
		// Folder 1 gets 105 sub-folders while the root gets 50 files; the only bookmark sits in
		// s104, the last sub-folder, so Bookmarks finds it only when every page of folder 1 is
		// read.
		items.put(new JSONObject().put("type", "folder").put("id", "1").put("name", "Wide").put("parent", new JSONObject().put("id", "0")));
		for (int i = 0; i < 105; i++)
		{
			items.put(new JSONObject().put("type", "folder").put("id", "s" + i).put("name", "S " + i).put("parent", new JSONObject().put("id", "1")));
			if (i < 50)
			{
				items.put(new JSONObject().put("type", "file").put("id", "f" + i).put("name", "F " + i).put("parent", new JSONObject().put("id", "0")));
			}
		}
		items.put(new JSONObject().put("type", "web_link").put("id", "w").put("name", "W").put("parent", new JSONObject().put("id", "s104")));
		BoxApiStub wide = new BoxApiStub(new JSONObject().put("items", items), 0);
		try
		{
			assertEquals(List.of("w"), column(query("SELECT Id FROM Bookmarks", "APIRoot", wide.url()), 0));
		}
		finally
		{
			wide.stop();
		}
	}

	@Test
	void readsOneFolderById() throws Exception
	{
		// A single folder read by Id still gets its full path from its ancestors, and its size.
		List<String[]> rows = query("SELECT Name, Path, Size FROM Folders WHERE Id = '110'");
		assertEquals(1, rows.size());
		assertArrayEquals(new String[] { "Alpha", "/All Files/Projects/Alpha/", "2048" }, rows.get(0));
	}

	@Test
	void searchTermsSearch() throws Exception
	{
		// A search lists matches in the order the search gives, not in tree order, and the
		// SearchTerms column repeats the term.
		assertEquals(List.of("110", "1111", "120", "200"), column(query("SELECT Id, SearchTerms FROM Folders WHERE SearchTerms = 'a'"), 0));
		assertEquals("a", query("SELECT SearchTerms FROM Folders WHERE SearchTerms = 'a'").get(0)[0]);
		assertEquals(List.of("3001"), column(query("SELECT Id FROM Bookmarks WHERE SearchTerms = 'wiki'"), 0));
	}

	@Test
	void aPlainListReadsEveryPage() throws Exception
	{
		List<String> ids = column(query("SELECT Id FROM Users"), 0);
		assertEquals(233, ids.size());
		assertEquals(233, new HashSet<String>(ids).size());
		assertEquals(5, query("SELECT Id FROM Users LIMIT 5").size());
	}

	@Test
	void fileMetadataInstancesGiveOneRowPerUserField() throws Exception
	{
		List<String[]> rows = query("SELECT Id, Template, Scope, Version, CanEdit, Type, TypeVersion, UserDefinedFieldName, UserDefinedFieldValue, FileId FROM FileMetadataInstances WHERE FileId = '2001'");
		assertEquals(List.of("amount", "client", "status", "owner"), column(rows, 7));
		// Row 1 is the client field of metadata instance m1 on file 2001; CanEdit is "false" only
		// for the fourth field.
		assertArrayEquals(new String[] { "m1", "contractInfo", "enterprise", "2", "true", "contractInfo-11", "4", "client", "Acme", "2001" }, rows.get(1));
		assertEquals("false", rows.get(3)[4]);
	}

	@Test
	void metadataTemplatesGiveTheirFields() throws Exception
	{
		List<String[]> rows = query("SELECT TemplateKey, FieldsKey, FieldsDisplayName, FieldsOptions FROM MetadataTemplates");
		// One row per template field: its display name, its key, and its options as text.
		assertEquals(List.of("Client", "Amount", "Status", "Owner"), column(rows, 2));
		assertEquals("projectInfo", rows.get(3)[0]);
		assertTrue(rows.get(2)[3].contains("closed"));
	}

	@Test
	void userEventsFillTheSourceOfBothShapes() throws Exception
	{
		List<String[]> rows = query("SELECT Id, SourceId, SourceType, AdditionalDetails FROM UserEvents");
		// An event without extra details gives null, and one with details gives them as JSON text.
		assertArrayEquals(new String[] { "e1", "2001", "file", null }, rows.get(0));
		assertArrayEquals(new String[] { "e2", "120", "folder", "{\"role\":\"viewer\"}" }, rows.get(1));
	}

	@Test
	void whereAndLimitAreCheckedOnRows() throws Exception
	{
		// Conditions combine with AND, compare numbers, and accept a table alias; identifiers may
		// be quoted with brackets or double quotes.
		assertEquals(List.of("13"), column(query("SELECT Id FROM Users WHERE Role = 'user' AND Language = 'fr'"), 0));
		assertEquals(List.of("11", "12"), column(query("SELECT Id FROM Users WHERE SpaceUsed > 1000"), 0));
		assertEquals(List.of("Ben Ode"), column(query("SELECT Name FROM Users u WHERE u.Login = 'ben@example.com' LIMIT 1"), 0));
		assertEquals(List.of("12"), column(query("SELECT [Id] FROM \"Users\" WHERE \"Name\" = 'Ben Ode'"), 0));
		// An empty table gives no rows rather than an error.
		assertTrue(query("SELECT Id FROM Comments").isEmpty());
	}

	@Test
	void pageTokens()
	{
		// A token is four '|'-separated parts: folder ids, next URL, position and an optional stop
		// flag.
		PageToken token = PageToken.parse("1:a,2:b|http://x?offset=3|7|StopPagination", true);
		assertEquals("1:a,2:b", token.folderIds);
		assertEquals("http://x?offset=3", token.url);
		assertEquals("7", token.position);
		assertTrue(token.stopped);
		// With the second argument false, a token carrying the stop flag gives an empty URL, while
		// one without the flag keeps it.
		assertEquals("", PageToken.parse("|http://x|0|StopPagination", false).url);
		assertEquals("http://x", PageToken.parse("|http://x|0|", false).url);
	}

	@Test
	void errorsOfParserAndTables()
	{
		for (String sql : new String[] { "", "SELECT Id Users", "SELECT Id FROM Users WHERE Id LIKE 'a'", "SELECT Id FROM Users LIMIT x", "SELECT Id FROM Users WHERE Id = Name" })
		{
			// Each of these statements fails to parse, and the error's source is Parser.
			assertEquals("Parser", assertThrows(ContextException.class, () -> query(sql)).getSource(), sql);
		}
		// INSERT and reading SignRequests both fail with the NOT_SUPPORTED source.
		assertEquals(ErrorFactory.NOT_SUPPORTED, assertThrows(ContextException.class, () -> query("INSERT INTO Users (Name) VALUES ('x')")).getSource());
		assertEquals(ErrorFactory.NOT_SUPPORTED, assertThrows(ContextException.class, () -> query("SELECT * FROM SignRequests")).getSource());
		assertTrue(assertThrows(ContextException.class, () -> query("SELECT Nope FROM Users")).getMessage().contains("Nope"));
		assertEquals("The table Nope does not exist.", assertThrows(ContextException.class, () -> query("SELECT Id FROM Nope")).getMessage());
		// Sys_Tables has a script in the schema yet is not a table that can be queried.
		assertEquals("The table Sys_Tables does not exist.", assertThrows(ContextException.class, () -> query("SELECT * FROM Sys_Tables")).getMessage());
		ContextException notFound = assertThrows(ContextException.class, () -> query("SELECT Id FROM Folders WHERE Id = '404'"));
		// A 404 from the API is kept as the first error, with its code and the API's code
		// property.
		assertEquals(404, notFound.getErrors().get(0).getCode());
		assertEquals("not_found", notFound.getErrors().get(0).getProperties().get("code"));
	}
}
