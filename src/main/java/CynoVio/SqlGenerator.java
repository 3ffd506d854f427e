/*
 * Collects queries and renders them as SQL text, one statement per query, joined by a semicolon
 * and a newline. An INSERT is written as its target table followed by its source query, rendered
 * recursively; any other query is treated as a SELECT of bracket-quoted column names.
 */
package CynoVio;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes queries back as SQL text, names in brackets.
 */
public class SqlGenerator
{
	private final List<QueryObject> queries = new ArrayList<QueryObject>();

	public static SqlGenerator getInstance()
	{
		return new SqlGenerator();
	}

	static String quote(String name)
	{
		// For example, "id" becomes "[id]".
		return "[" + name + "]";
	}

	public void add(QueryObject query)
	{
		queries.add(query);
	}

	public String formatTable(TableName table)
	{
		return table.format();
	}

	public String toSql()
	{
		StringBuilder sql = new StringBuilder();
		for (QueryObject query : queries)
		{
			// The separator goes before every statement but the first, so two queries give "SELECT
			// ...;\nSELECT ...".
			sql.append(sql.length() > 0 ? ";\n" : "").append(toSql(query));
		}
		return sql.toString();
	}

	private String toSql(QueryObject query)
	{
		if (query instanceof InsertQuery)
		{
			InsertQuery insert = (InsertQuery) query;
			return "INSERT INTO " + formatTable(insert.getTable()) + " " + toSql(insert.getSource());
		}
		SelectQuery select = (SelectQuery) query;
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < select.getColumns().size(); i++)
		{
			// Each selected expression is cast to NamedColumn and its name is bracketed, so
			// columns a and b give "[a], [b]".
			sql.append(i > 0 ? ", " : "").append(quote(((NamedColumn) select.getColumns().get(i)).getName()));
		}
		// The FROM name is already formatted.
		return sql.append(" FROM ").append(select.getFrom().getName()).toString();
	}
}
