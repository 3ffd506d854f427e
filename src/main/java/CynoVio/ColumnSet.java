package CynoVio;

/**
 * The columns of a table, attributes first, then inputs.
 */
public class ColumnSet
{
	private final ColumnInfo[] columns;

	public ColumnSet(ColumnInfo[] columns)
	{
		this.columns = columns;
	}

	public ColumnInfo[] getAll()
	{
		return columns;
	}

	// The position of a column, found ignoring case, or -1.
	public int indexOf(String name)
	{
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].getName().equalsIgnoreCase(name))
			{
				return i;
			}
		}
		return -1;
	}
}
