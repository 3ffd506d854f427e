package CynoVio;

import java.util.Vector;

/**
 * The state a reader works with for one page of a statement.
 */
public abstract class AbstractReader implements DataReader
{
	protected ExecutionContext context;
	protected StatementContext statement;
	protected String tableName;
	protected Settings settings;
	protected Settings tableInfo;
	// The request's configuration: the connection settings and the script's rsb:set attributes.
	protected Settings config;
	protected ColumnSet columnSet;
	protected BoxSession session;
	// Values every row echoes: [name, value].
	protected Vector<String[]> params = new Vector<String[]>();
	protected boolean includeDisplayNames;

	protected void init(ReadState rs)
	{
		context = rs.getContext();
		statement = rs.getStatement();
		settings = rs.getSettings();
		TableScript script = rs.getScript();
		tableName = script.getName();
		tableInfo = script.getInfo();
		columnSet = script.getColumns();
		config = new Settings(settings);
		config.asMap().putAll(script.getSets().asMap());
		includeDisplayNames = !Util.isEmpty(config.get("SubXPath"));
		session = new BoxSession(tableName, statement.getQuery(), settings);

		// The WHERE values of the mirrored columns.
		for (ColumnInfo column : columnSet.getAll())
		{
			String value = FieldHelper.getConditionValue((Expression) statement.getQuery().getCondition(), column.getName());
			if (value != null && Util.parseBoolean(column.getProperty("other:mirror"), false))
			{
				params.add(new String[] { column.getName().toLowerCase(), value });
			}
		}
	}

	protected void setRepeatElement(String xpath)
	{
		config.set("repeatElementXpath", xpath);
	}

	// XPathByID or XPath of the script.
	protected String getRepeatXpath(boolean byId)
	{
		return Util.defaultIfEmpty(config.get(byId ? "XPathByID" : "XPath"), "/json/entries");
	}
}
