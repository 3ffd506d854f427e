/*
 * Column metadata built from a script's attributes. Each property is stored under a namespace URI
 * resolved from its short prefix and looked up ignoring case. The properties give the SQL type and
 * decide whether a condition on the column is sent to the API. withAlias returns a new object that
 * holds the same property list, so a property added through either one shows in both.
 */
package CynoVio;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of a table script, with the script's attributes as properties.
 */
public class ColumnInfo
{
	/**
	 * Any other prefix, the empty one included, is stored as the prefix text itself.
	 */
	private static final String[][] NAMESPACES = {
		{ "other", "http://apiscript.com/ns?v1" },
		{ "xs", "http://www.w3.org/2001/XMLSchema" },
		{ "rsb", "http://www.rssbus.com/ns/rsbscript/2" } };

	private final String name;
	private final String alias;
	private final boolean input;
	private final List<XmlProperty> properties;

	public ColumnInfo(String name, boolean input)
	{
		this(name, null, input, new ArrayList<XmlProperty>());
	}

	private ColumnInfo(String name, String alias, boolean input, List<XmlProperty> properties)
	{
		this.name = name;
		this.alias = alias;
		this.input = input;
		this.properties = properties;
	}

	public ColumnInfo withAlias(String alias)
	{
		return new ColumnInfo(name, alias, input, properties);
	}

	private static String namespaceOf(String prefix)
	{
		for (String[] ns : NAMESPACES)
		{
			if (ns[0].equals(prefix))
			{
				return ns[1];
			}
		}
		return prefix;
	}

	// Takes a qualified attribute name such as "other:internalname".
	public void addProperty(String qualifiedName, String value)
	{
		int colon = qualifiedName.indexOf(':');
		String prefix = colon < 0 ? "" : qualifiedName.substring(0, colon);
		properties.add(new XmlProperty(qualifiedName.substring(colon + 1), value, namespaceOf(prefix)));
	}

	// Namespace and name are matched ignoring case.
	public String getProperty(String qualifiedName)
	{
		int colon = qualifiedName.indexOf(':');
		String namespace = namespaceOf(colon < 0 ? "" : qualifiedName.substring(0, colon));
		String local = qualifiedName.substring(colon + 1);
		for (XmlProperty property : properties)
		{
			if (property.getName().equalsIgnoreCase(local) && property.getNamespace().equalsIgnoreCase(namespace))
			{
				return property.getValue();
			}
		}
		return null;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}

	public String getLabel()
	{
		// An empty alias falls back to the name, so an unaliased column is labelled by its name.
		return Util.isEmpty(alias) ? name : alias;
	}

	public String getType()
	{
		return Util.defaultIfEmpty(getProperty("xs:type"), "string");
	}

	// The java.sql.Types code of the column's xs:type.
	public int getSqlType()
	{
		// The type is lowercased first, so "Int64" gives BIGINT. A type not listed, such as
		// "date", gives VARCHAR, as does a column with no xs:type, which defaults to "string".
		switch (getType().toLowerCase())
		{
			case "datetime": return java.sql.Types.TIMESTAMP;
			case "integer": case "int": return java.sql.Types.INTEGER;
			case "int64": case "long": return java.sql.Types.BIGINT;
			case "boolean": case "bool": return java.sql.Types.BOOLEAN;
			default: return java.sql.Types.VARCHAR;
		}
	}

	public boolean isInput()
	{
		return input;
	}

	// Conditions on inputs and mirrored columns go to the API and are not checked on rows.
	public boolean isForApi()
	{
		return input || Util.parseBoolean(getProperty("other:mirror"), false);
	}
}
