/*
 * Reads a table's XML script from the default Box schema, looking it up as the table name plus
 * ".rsd", and keeps the columns, the rsb:info and rsb:set attributes and the op each method calls.
 * load is the only way to build one: a missing script gives an empty one, and a script that won't
 * parse becomes a ContextException with source "Schema". Columns from attr elements come first,
 * then columns from input elements, each group in document order; addColumns appends after both,
 * and getColumns snapshots the current list on every call.
 */
package CynoVio;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The parts of a table's script that the engine reads: columns, the rsb:info and rsb:set
 * attributes, and the op of each method. A table without a script has none of them.
 */
public class TableScript
{
	private final String name;
	/**
	 * Attribute columns first, then input columns, then any added through addColumns.
	 */
	private final ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	/**
	 * Attributes of every rsb:info element, all merged into one set.
	 */
	private final Settings info = new Settings();
	private final Settings sets = new Settings();
	/**
	 * Maps a method name to the op of the first rsb:call found anywhere inside that method's
	 * rsb:script.
	 */
	private final Settings ops = new Settings();

	private TableScript(String name)
	{
		this.name = name;
	}

	public static TableScript load(String table) throws ContextException
	{
		TableScript script = new TableScript(table);
		String text = BoxSchema.openDefault().getResource(table + ".rsd");
		if (text == null)
		{
			return script;
		}
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new ContextException("Schema", "The script of " + table + " can't be read: " + e.getMessage(), e);
		}
		// Input columns wait here so they follow all attr columns: attr A, input B, attr C gives
		// A, C, B.
		ArrayList<ColumnInfo> inputs = new ArrayList<ColumnInfo>();
		NodeList infos = root.getElementsByTagName("rsb:info");
		for (int i = 0; i < infos.getLength(); i++)
		{
			Element infoElement = (Element) infos.item(i);
			copyAttributes(infoElement, script.info);
			// Only direct children of rsb:info count; attr or input elements nested deeper are not
			// read.
			for (Node n = infoElement.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (n instanceof Element && (n.getNodeName().equals("attr") || n.getNodeName().equals("input")))
				{
					boolean input = n.getNodeName().equals("input");
					ColumnInfo column = new ColumnInfo(((Element) n).getAttribute("name"), input);
					NamedNodeMap attributes = n.getAttributes();
					for (int a = 0; a < attributes.getLength(); a++)
					{
						// Every attribute becomes a property, the name attribute included.
						column.addProperty(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
					}
					(input ? inputs : script.columns).add(column);
				}
			}
		}
		script.columns.addAll(inputs);
		NodeList sets = root.getElementsByTagName("rsb:set");
		for (int i = 0; i < sets.getLength(); i++)
		{
			Element set = (Element) sets.item(i);
			script.sets.set(set.getAttribute("attr"), set.getAttribute("value"));
		}
		NodeList methods = root.getElementsByTagName("rsb:script");
		for (int i = 0; i < methods.getLength(); i++)
		{
			Element method = (Element) methods.item(i);
			NodeList calls = method.getElementsByTagName("rsb:call");
			// A script without a method attribute or without any rsb:call is skipped.
			if (method.hasAttribute("method") && calls.getLength() > 0)
			{
				script.ops.set(method.getAttribute("method"), ((Element) calls.item(0)).getAttribute("op"));
			}
		}
		return script;
	}

	public void addColumns(ColumnInfo[] added)
	{
		columns.addAll(java.util.Arrays.asList(added));
	}

	private static void copyAttributes(Element element, Settings target)
	{
		NamedNodeMap attributes = element.getAttributes();
		for (int a = 0; a < attributes.getLength(); a++)
		{
			target.set(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
		}
	}

	public String getName()
	{
		return name;
	}

	public ColumnSet getColumns()
	{
		// Built from a new array each call, so columns added later don't show in a set taken
		// earlier.
		return new ColumnSet(columns.toArray(new ColumnInfo[0]));
	}

	public Settings getInfo()
	{
		return info;
	}

	public Settings getSets()
	{
		return sets;
	}

	public String getOp(String method)
	{
		return ops.get(method);
	}
}
