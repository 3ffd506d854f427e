/*
 * Static registry from normalized table name to API paths and flags, filled once by the static
 * initializer. get throws for an unknown name, while supportsCustomFields and isFolderCollection
 * answer false. getTableProperties turns the presence of search criteria into the text properties
 * SearchTable and SearchTableCrit.
 */
package CynoVio;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * One entry per table: the API paths of its list (the first whose conditions are all given is
 * used) and of one item, the criteria that SearchTerms turns into /search, and whether it is read
 * as a folder collection and can carry custom fields.
 */
public class BoxTables
{
	static class Table
	{
		/**
		 * For example, for Folders with neither ParentId nor SearchRootId in the WHERE clause, the
		 * first two paths can't be filled and "/folders/0/items" is used.
		 */
		final String[] listPaths;
		/**
		 * Null for tables with no single-item path; BoxSession.isById then answers false, and a
		 * list path is used even when Id is given.
		 */
		final String itemPath;
		/**
		 * ColumnResolver takes the {Name} placeholders of this path as the key columns of a
		 * delete. For example, Folders keys on Id, and TrashedItems on Type and Id.
		 */
		final String deletePath;
		/**
		 * A query-string fragment appended to /search; null marks the table as not searchable.
		 */
		final String searchCriteria;
		final boolean folderCollection;
		final boolean customFields;

		Table(String[] listPaths, String itemPath, String deletePath, String searchCriteria, boolean folderCollection, boolean customFields)
		{
			this.listPaths = listPaths;
			this.itemPath = itemPath;
			// With no delete path given, a delete uses the item path; for tables where both are
			// null, this stays null.
			this.deletePath = deletePath == null ? itemPath : deletePath;
			this.searchCriteria = searchCriteria;
			this.folderCollection = folderCollection;
			this.customFields = customFields;
		}
	}

	/**
	 * Keys pass through Util.normalize both when added and when looked up, so a name matches any
	 * spelling that normalizes to the same key.
	 */
	private static final HashMap<String, Table> TABLES = new HashMap<String, Table>();

	private static void add(String name, Table table)
	{
		TABLES.put(Util.normalize(name), table);
	}

	static
	{
		// Shared by Bookmarks and Folders. The last entry has no placeholder, so it always fills
		// and acts as the fallback.
		String[] folderItems = { "/folders/{ParentId}/items", "/folders/{SearchRootId}/items", "/folders/0/items" };
		add("Bookmarks", new Table(folderItems, "/web_links/{Id}", null, "type=web_link", true, false));
		add("Collaborations", new Table(new String[] { "/folders/{FolderId}/collaborations", "/groups/{GroupId}/collaborations", "/collaborations?status=pending" }, "/collaborations/{Id}", null, null, false, false));
		add("Collections", new Table(new String[] { "/collections" }, null, null, null, false, false));
		add("Comments", new Table(new String[] { "/files/{FileID}/comments" }, "/comments/{Id}", null, null, false, false));
		add("FileMetadataInstances", new Table(new String[] { "/files/{FileId}/metadata/{Scope}/{Template}", "/files/{FileId}/metadata" }, null, null, null, false, false));
		add("FileVersions", new Table(new String[] { "/files/{FileId}/versions" }, null, null, null, false, false));
		add("Folders", new Table(folderItems, "/folders/{Id}", "/folders/{Id}?recursive=true", "type=folder", true, true));
		add("Groups", new Table(new String[] { "/groups" }, "/groups/{Id}", null, null, false, false));
		add("LegalPolicies", new Table(new String[] { "/legal_hold_policies" }, "/legal_hold_policies/{Id}", null, null, false, false));
		add("Memberships", new Table(new String[] { "/groups/{GroupId}/memberships", "/users/{UserId}/memberships" }, "/group_memberships/{Id}", null, null, false, false));
		add("MetadataTemplates", new Table(new String[] { "/metadata_templates/{Scope}", "/metadata_templates/enterprise" }, "/metadata_templates/{Id}", "/metadata_templates/{Scope}/{TemplateKey}/schema", null, false, false));
		// No list paths, so getBaseUrl finds a path only through the session's recentItems flag.
		add("RecentItems", new Table(new String[0], null, null, null, false, false));
		add("SharedItems", new Table(new String[] { "/shared_items" }, null, null, null, false, false));
		add("TaskAssignments", new Table(new String[] { "/tasks/{TaskId}/assignments" }, "/task_assignments/{Id}", null, null, false, false));
		add("Tasks", new Table(new String[] { "/files/{ItemId}/tasks" }, "/tasks/{Id}", null, null, false, false));
		add("TrashedItems", new Table(new String[] { "/folders/trash/items" }, null, "/{Type}s/{Id}/trash", "trash_content=trashed_only", false, false));
		add("UserEvents", new Table(new String[] { "/events?stream_type={StreamType}", "/events" }, null, null, null, false, false));
		add("Users", new Table(new String[] { "/users" }, "/users/{Id}", null, null, false, false));
	}

	/**
	 * Throws instead of returning null; BoxSession catches this and treats the table as unknown.
	 */
	static Table get(String tableName) throws ContextException
	{
		Table table = TABLES.get(Util.normalize(tableName));
		if (table == null)
		{
			throw ErrorFactory.create("The table " + tableName + " does not exist.");
		}
		return table;
	}

	public static Hashtable<String, String> getTableProperties(String tableName) throws ContextException
	{
		Table table = get(tableName);
		Hashtable<String, String> properties = new Hashtable<String, String>();
		// Stored as the text "true" or "false".
		properties.put("SearchTable", String.valueOf(table.searchCriteria != null));
		if (table.searchCriteria != null)
		{
			properties.put("SearchTableCrit", table.searchCriteria);
		}
		return properties;
	}

	// A collection view lists the items of a collection, which Box does not search.
	public static Hashtable<String, String> getCollectionProperties() throws ContextException
	{
		return getTableProperties("Collections");
	}

	/**
	 * Unlike get, an unknown name answers false here instead of throwing.
	 */
	public static boolean supportsCustomFields(String tableName)
	{
		Table table = TABLES.get(Util.normalize(tableName));
		return table != null && table.customFields;
	}

	public static boolean isFolderCollection(String tableName)
	{
		Table table = TABLES.get(Util.normalize(tableName));
		return table != null && table.folderCollection;
	}
}
