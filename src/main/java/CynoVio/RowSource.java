package CynoVio;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a statement read, each aligned with the table's columns.
 */
public class RowSource
{
	private final List<String[]> rows = new ArrayList<String[]>();

	public void add(String[] row)
	{
		rows.add(row);
	}

	public List<String[]> getRows()
	{
		return rows;
	}
}
