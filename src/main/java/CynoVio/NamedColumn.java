package CynoVio;

/**
 * A column named in a query, with its alias when it has one. "*" names every column.
 */
public class NamedColumn extends Expression
{
	private final String name;
	private final String alias;

	public NamedColumn(String name)
	{
		this(name, null);
	}

	public NamedColumn(String name, String alias)
	{
		this.name = name;
		this.alias = alias;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}
}
