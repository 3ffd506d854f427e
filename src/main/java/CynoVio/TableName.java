package CynoVio;

/**
 * A table's name with its catalog and schema, either of which may be null.
 */
public class TableName
{
	private final String catalog;
	private final String schema;
	private final String name;

	private TableName(String catalog, String schema, String name)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public static TableName of(String catalog, String schema, String name)
	{
		return new TableName(catalog, schema, name);
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getName()
	{
		return name;
	}

	// "[catalog].[schema].[name]", leaving out the parts that are null.
	public String format()
	{
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { catalog, schema, name })
		{
			if (part != null)
			{
				text.append(text.length() > 0 ? "." : "").append(SqlGenerator.quote(part));
			}
		}
		return text.toString();
	}
}
