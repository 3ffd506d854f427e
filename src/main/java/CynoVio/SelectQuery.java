/*
 * Holds a parsed SELECT: the column expressions, the source table and an optional row limit, all
 * filled in through setters after it is built with the statement's trace.
 */
package CynoVio;

/**
 * SELECT columns FROM table [WHERE ...] [LIMIT n].
 */
public class SelectQuery extends QueryObject
{
	private NodeList<Expression> columns = new NodeList<Expression>();
	private QueryTable from;
	private Integer limit = -1;

	public SelectQuery(TraceContext trace)
	{
		super(trace);
	}

	public NodeList<Expression> getColumns()
	{
		return columns;
	}

	public void setColumns(NodeList<Expression> columns)
	{
		this.columns = columns;
	}

	public QueryTable getFrom()
	{
		return from;
	}

	public void setFrom(QueryTable from)
	{
		this.from = from;
	}

	public void setFrom(String table)
	{
		// Builds a table with no schema from a bare name, reusing this query's trace.
		this.from = new QueryTable(table, null, getTrace());
	}

	// -1 when the statement gives no LIMIT.
	public Integer getLimit()
	{
		return limit;
	}

	public void setLimit(Integer limit)
	{
		this.limit = limit;
	}
}
