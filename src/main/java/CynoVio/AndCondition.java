/*
 * Holds the operands of an AND as a node list, returned exactly as given.
 */
package CynoVio;

/**
 * Conditions joined with AND.
 */
public class AndCondition extends Expression
{
	private final NodeList<Expression> parts;

	public AndCondition(NodeList<Expression> parts)
	{
		this.parts = parts;
	}

	public NodeList<Expression> getParts()
	{
		return parts;
	}
}
