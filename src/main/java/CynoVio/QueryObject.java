/*
 * Base for parsed statements: keeps the trace and the WHERE clause, which starts empty so
 * getCondition gives null before any setWhere.
 */
package CynoVio;

/**
 * A parsed statement.
 */
public abstract class QueryObject
{
	private final TraceContext trace;
	private Filter where = new Filter(null);

	protected QueryObject(TraceContext trace)
	{
		this.trace = trace;
	}

	public TraceContext getTrace()
	{
		return trace;
	}

	public Filter getWhere()
	{
		return where;
	}

	public void setWhere(Filter where)
	{
		this.where = where;
	}

	public Object getCondition()
	{
		return where.getCondition();
	}
}
