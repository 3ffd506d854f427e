package CynoVio;

/**
 * Maps each result column back to the table and column it comes from.
 */
public class ReverseMap
{
	private final String tableName;
	private final String[] columnNames;

	public ReverseMap(String tableName, String[] columnNames)
	{
		this.tableName = tableName;
		this.columnNames = columnNames;
	}

	public String getTableName(int column)
	{
		return tableName;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}
}
