package CynoVio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the columns that identify a table's rows to the API: those its delete path names.
 */
public class ColumnResolver
{
	public NodeList<QueryColumn> resolve(ExecutionContext context, TableName table, QueryObject query) throws ContextException
	{
		ColumnSet columns = TableScript.load(table.getName()).getColumns();
		NodeList<QueryColumn> keys = new NodeList<QueryColumn>();
		Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(BoxTables.get(table.getName()).deletePath);
		while (m.find())
		{
			int i = columns.indexOf(m.group(1));
			if (i < 0)
			{
				throw ErrorFactory.create("The table " + table.getName() + " has no column " + m.group(1) + ".");
			}
			keys.add(new QueryColumn(columns.getAll()[i]));
		}
		return keys;
	}
}
