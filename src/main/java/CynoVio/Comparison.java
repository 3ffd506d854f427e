/*
 * Compares a row value with the literal on the right. Both sides compare as doubles when both
 * parse as numbers, and otherwise by String.compareTo; the operator picks which sign of the order
 * counts as a match.
 */
package CynoVio;

/**
 * column op literal, where op is one of = != <> < > <= >=.
 */
public class Comparison extends Expression
{
	private final NamedColumn left;
	private final String operator;
	private final Expression right;

	public Comparison(NamedColumn left, String operator, Expression right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public NamedColumn getLeft()
	{
		return left;
	}

	public String getOperator()
	{
		return operator;
	}

	public Expression getRight()
	{
		return right;
	}

	// Numbers compare as numbers, other values as text.
	public boolean matches(String value)
	{
		if (value == null)
		{
			// A null value never matches, not even with != or <>.
			return false;
		}
		String other = String.valueOf(right.getValue().getObject());
		int order;
		try
		{
			// For example, "10" > "9" as numbers, though as text "10" sorts first.
			order = Double.compare(Double.parseDouble(value), Double.parseDouble(other));
		}
		catch (NumberFormatException e)
		{
			order = value.compareTo(other);
		}
		switch (operator)
		{
			case "=": return order == 0;
			case "<": return order < 0;
			case ">": return order > 0;
			case "<=": return order <= 0;
			case ">=": return order >= 0;
			// Both != and <> end up here, as does any other operator text.
			default: return order != 0;
		}
	}
}
