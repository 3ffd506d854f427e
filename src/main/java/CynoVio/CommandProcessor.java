/*
 * Base for commands over one table's rows; init must run before validate, accepts and open. init
 * resolves the selected columns to their positions in the table's column array and checks that
 * every column named in the select list or in a comparison exists. accepts tests a raw row against
 * the comparisons that are not sent to the API. open projects the accepted rows onto the selected
 * positions, up to LIMIT. The reverse map pairs the table with the names of the selected columns,
 * and subclasses may change it through adjustReverseMap.
 */
package CynoVio;

import java.util.ArrayList;
import java.util.List;

/**
 * A command over the rows of one table: the WHERE conditions that are checked on rows, the
 * selected columns and LIMIT.
 */
public abstract class CommandProcessor
{
	protected SelectQuery query;
	protected ColumnSet tableColumns;
	protected ColumnInfo[] columns;
	private int[] positions;

	public void init(SelectQuery query, ColumnSet tableColumns) throws ContextException
	{
		this.query = query;
		this.tableColumns = tableColumns;
		List<ColumnInfo> selected = new ArrayList<ColumnInfo>();
		List<Integer> at = new ArrayList<Integer>();
		for (Expression node : query.getColumns())
		{
			NamedColumn column = (NamedColumn) node;
			for (int i = 0; i < tableColumns.getAll().length; i++)
			{
				ColumnInfo info = tableColumns.getAll()[i];
				// "*" selects every non-input column; a name selects each column equal to it
				// ignoring case. Either way the query's alias is carried on the selected column.
				if (column.getName().equals("*") ? !info.isInput() : info.getName().equalsIgnoreCase(column.getName()))
				{
					selected.add(info.withAlias(column.getAlias()));
					at.add(i);
				}
			}
			// Called only for its check, which throws for an unknown column.
			position(column.getName());
		}
		for (Comparison comparison : FieldHelper.comparisons((Expression) query.getCondition()))
		{
			position(comparison.getLeft().getName());
		}
		columns = selected.toArray(new ColumnInfo[0]);
		positions = at.stream().mapToInt(Integer::intValue).toArray();
	}

	private int position(String column) throws ContextException
	{
		int i = tableColumns.indexOf(column);
		if (i < 0 && !column.equals("*"))
		{
			throw ErrorFactory.create("The column " + column + " does not exist in " + query.getFrom().getName() + ".");
		}
		return i;
	}

	public abstract void validate() throws Exception;

	// Conditions on inputs and mirrored columns were for the API.
	public boolean accepts(String[] row) throws ContextException
	{
		for (Comparison comparison : FieldHelper.comparisons((Expression) query.getCondition()))
		{
			int i = position(comparison.getLeft().getName());
			// Rows are laid out like tableColumns, so the column's position indexes the row value
			// directly.
			if (!tableColumns.getAll()[i].isForApi() && !comparison.matches(row[i]))
			{
				return false;
			}
		}
		return true;
	}

	protected CommandResult open(RowSource rs, ExecutionContext context) throws Exception
	{
		List<String[]> rows = new ArrayList<String[]>();
		int limit = query.getLimit();
		for (String[] row : rs.getRows())
		{
			// Checked before a row is accepted, so at most LIMIT rows are kept; -1 means no limit.
			if (limit != -1 && rows.size() >= limit)
			{
				break;
			}
			if (accepts(row))
			{
				String[] selected = new String[positions.length];
				for (int i = 0; i < positions.length; i++)
				{
					selected[i] = row[positions[i]];
				}
				rows.add(selected);
			}
		}
		return new CommandResult(columns, rows, adjustReverseMap(getReverseMap()));
	}

	public ReverseMap getReverseMap() throws Exception
	{
		return createReverseMap();
	}

	protected ReverseMap createReverseMap()
	{
		String[] names = new String[columns.length];
		for (int i = 0; i < columns.length; i++)
		{
			names[i] = columns[i].getName();
		}
		return new ReverseMap(query.getFrom().getName(), names);
	}

	protected ReverseMap adjustReverseMap(ReverseMap revmap) throws Exception
	{
		return revmap;
	}
}
