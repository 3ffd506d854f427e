package CynoVio;

/**
 * A node of a parsed query: a column, a literal or a condition.
 */
public abstract class Expression
{
	// The literal this node stands for, or null when it is not one.
	public Literal getValue()
	{
		return null;
	}
}
