/*
 * Describes a table reference in a query: its name, optional schema, the column expressions read
 * from it, a move flag and the trace. clone builds a new table and then copyFrom gives it a column
 * list of its own, so adding or removing columns on the clone leaves the original's list alone,
 * though both lists hold the same expression nodes.
 */
package CynoVio;

/**
 * A table named in a query, with the columns the query reads from it.
 */
public class QueryTable implements Cloneable
{
	private String name;
	private String schema;
	private NodeList<Expression> columns;
	private boolean move;
	private TraceContext trace;

	public QueryTable(final String table, final NodeList<Expression> cols, final TraceContext trc)
	{
		this(table, null, cols, false, trc);
	}

	public QueryTable(final String table, final String schema, final NodeList<Expression> cols, final boolean isMove, final TraceContext trc)
	{
		this.name = table;
		this.schema = schema;
		this.columns = cols;
		this.move = isMove;
		this.trace = trc;
	}

	public String getName()
	{
		return name;
	}

	public String getSchema()
	{
		return schema;
	}

	public NodeList<Expression> getColumns()
	{
		return columns;
	}

	public boolean isMove()
	{
		return move;
	}

	/**
	 * Builds the name with no catalog, from the schema and the table name.
	 */
	public TableName getTableName()
	{
		return TableName.of(null, schema, name);
	}

	public TraceContext getTrace()
	{
		return trace;
	}

	// Gives this table the other's state, with a column list of its own.
	public void copyFrom(QueryTable other)
	{
		name = other.name;
		schema = other.schema;
		move = other.move;
		trace = other.trace;
		// A null column list on the other table stays null here.
		columns = null;
		if (other.columns != null)
		{
			columns = new NodeList<Expression>();
			columns.addAll(other.columns);
		}
	}

	@Override
	public Object clone()
	{
		QueryTable table = new QueryTable(name, schema, columns, move, trace);
		table.copyFrom(this);
		return table;
	}
}
