package CynoVio;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What one statement asks of the API: the URL of its first page, made from the table's paths, the
 * WHERE conditions and the settings.
 */
public class BoxSession
{
	public static final String DEFAULT_API_ROOT = "https://api.box.com/2.0";
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

	public String searchTerm;
	private final BoxTables.Table table;
	private final Expression condition;
	private final String root;
	private final int limit;
	private boolean searchTable;
	private boolean recentItems;
	private String searchCriteria;

	public BoxSession(String tableName, QueryObject query, Settings settings)
	{
		BoxTables.Table found;
		try
		{
			found = BoxTables.get(tableName);
		}
		catch (ContextException e)
		{
			found = null;
		}
		table = found;
		condition = (Expression) query.getCondition();
		root = apiRoot(settings);
		limit = query instanceof SelectQuery ? ((SelectQuery) query).getLimit() : -1;
		searchTerm = condition("SearchTerms");
	}

	// The APIRoot setting, without a trailing "/".
	public static String apiRoot(Settings settings)
	{
		return Util.defaultIfEmpty(settings.get("APIRoot"), DEFAULT_API_ROOT).replaceAll("/+$", "");
	}

	private String condition(String column)
	{
		return FieldHelper.getConditionValue(condition, column);
	}

	// The URL of the first page; a paged list carries limit and offset. Empty when the conditions
	// the table's paths need are not given.
	public String getBaseUrl()
	{
		if (table == null)
		{
			return "";
		}
		String path = null;
		if (isSearch())
		{
			path = "/search?query=" + encode(searchTerm) + (Util.isEmpty(searchCriteria) ? "" : "&" + searchCriteria)
					+ (Util.isEmpty(getSearchRootId()) ? "" : "&ancestor_folder_ids=" + encode(getSearchRootId()));
		}
		else if (isById())
		{
			return root + fill(table.itemPath, this::condition);
		}
		else if (recentItems)
		{
			path = "/recent_items";
		}
		for (int i = 0; path == null && i < table.listPaths.length; i++)
		{
			path = fill(table.listPaths[i], this::condition);
		}
		int pageSize = limit != -1 ? limit : isSearch() ? 30 : 100;
		return path == null ? "" : root + path + (path.contains("?") ? "&" : "?") + "limit=" + pageSize + "&offset=0";
	}

	// Fills each {Name} of a path; null when a value is missing.
	static String fill(String path, java.util.function.Function<String, String> values)
	{
		Matcher m = PLACEHOLDER.matcher(path);
		StringBuffer filled = new StringBuffer();
		while (m.find())
		{
			String value = values.apply(m.group(1));
			if (Util.isEmpty(value))
			{
				return null;
			}
			m.appendReplacement(filled, Matcher.quoteReplacement(encode(value)));
		}
		m.appendTail(filled);
		return filled.toString();
	}

	private static String encode(String value)
	{
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	public boolean isById()
	{
		return table != null && table.itemPath != null && !Util.isEmpty(condition("Id"));
	}

	public boolean isSearch()
	{
		return searchTable && !Util.isEmpty(searchTerm);
	}

	public boolean hasCriteria()
	{
		return !FieldHelper.comparisons(condition).isEmpty();
	}

	public String getSharedLink()
	{
		return condition("SharedLink");
	}

	public String getAsUserId()
	{
		return condition("AsUserId");
	}

	// The user the rows are read as, which they echo.
	public String getUserId()
	{
		return getAsUserId();
	}

	public String getSearchRootId()
	{
		return condition("SearchRootId");
	}

	public void setRecentItems(boolean recentItems)
	{
		this.recentItems = recentItems;
	}

	public void setSearchTable(boolean searchTable)
	{
		this.searchTable = searchTable;
	}

	public void setSearchCriteria(String searchCriteria)
	{
		this.searchCriteria = searchCriteria;
	}
}
