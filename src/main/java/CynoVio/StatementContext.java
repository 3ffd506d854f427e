package CynoVio;

/**
 * The statement a reader or a write operation serves.
 */
public class StatementContext
{
	private final QueryObject query;

	public StatementContext(QueryObject query)
	{
		this.query = query;
	}

	public QueryObject getQuery()
	{
		return query;
	}
}
