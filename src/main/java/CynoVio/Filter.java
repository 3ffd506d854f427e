package CynoVio;

/**
 * The WHERE clause of a statement; its condition is null when there is none.
 */
public class Filter
{
	private final Expression condition;

	public Filter(Expression condition)
	{
		this.condition = condition;
	}

	public Expression getCondition()
	{
		return condition;
	}
}
