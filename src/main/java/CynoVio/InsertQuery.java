/*
 * Carries the target table and the source query of an insert-from-select; both start null and are
 * filled through the setters after construction.
 */
package CynoVio;

/**
 * INSERT INTO table SELECT ...
 */
public class InsertQuery extends QueryObject
{
	private TableName table;
	private SelectQuery source;

	public InsertQuery(TraceContext trace)
	{
		super(trace);
	}

	public TableName getTable()
	{
		return table;
	}

	public void setTable(TableName table)
	{
		this.table = table;
	}

	public SelectQuery getSource()
	{
		return source;
	}

	public void setSource(SelectQuery source)
	{
		this.source = source;
	}
}
