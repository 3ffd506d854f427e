/*
 * A parsed DELETE. Its target wraps the table, and its filter is the WHERE clause it holds as a
 * QueryObject.
 */
package CynoVio;

/**
 * DELETE FROM table [WHERE ...].
 */
public class DeleteQuery extends QueryObject
{
	public static class Target
	{
		private final QueryTable table;

		Target(QueryTable table)
		{
			this.table = table;
		}

		public QueryTable getTable()
		{
			return table;
		}
	}

	private final Target target;

	public DeleteQuery(TraceContext trace, QueryTable table)
	{
		super(trace);
		target = new Target(table);
	}

	public Target getTarget()
	{
		return target;
	}

	public Filter getFilter()
	{
		return getWhere();
	}
}
