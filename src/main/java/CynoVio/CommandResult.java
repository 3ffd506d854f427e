package CynoVio;

import java.util.List;

/**
 * The result of a command: its columns, its rows and the map of the columns to their sources.
 */
public class CommandResult
{
	private final ColumnInfo[] columns;
	private final List<String[]> rows;
	private final ReverseMap reverseMap;
	private boolean readOnly;

	public CommandResult(ColumnInfo[] columns, List<String[]> rows, ReverseMap reverseMap)
	{
		this.columns = columns;
		this.rows = rows;
		this.reverseMap = reverseMap;
	}

	public ColumnInfo[] getColumns()
	{
		return columns;
	}

	public List<String[]> getRows()
	{
		return rows;
	}

	public ReverseMap getReverseMap()
	{
		return reverseMap;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
}
