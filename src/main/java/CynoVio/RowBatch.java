package CynoVio;

import java.util.List;

/**
 * Rows handed to a write operation, each aligned with the batch's columns.
 */
public class RowBatch
{
	private final ColumnInfo[] columns;
	private final List<String[]> rows;

	public RowBatch(ColumnInfo[] columns, List<String[]> rows)
	{
		this.columns = columns;
		this.rows = rows;
	}

	public List<String[]> getRows()
	{
		return rows;
	}

	// A row's value of a column, found ignoring case.
	public String value(String[] row, String column)
	{
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].getName().equalsIgnoreCase(column))
			{
				return row[i];
			}
		}
		return null;
	}
}
