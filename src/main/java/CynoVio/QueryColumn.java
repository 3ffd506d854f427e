package CynoVio;

/**
 * A column a statement works with, and its script column.
 */
public class QueryColumn
{
	private final ColumnInfo info;

	public QueryColumn(ColumnInfo info)
	{
		this.info = info;
	}

	public ColumnInfo getInfo()
	{
		return info;
	}
}
