package CynoVio;

/**
 * The statement text a query node was parsed from.
 */
public class TraceContext
{
	private final String sql;

	public TraceContext(String sql)
	{
		this.sql = sql;
	}

	@Override
	public String toString()
	{
		return sql;
	}
}
