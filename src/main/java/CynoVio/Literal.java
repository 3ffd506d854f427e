package CynoVio;

/**
 * A quoted string or a number of a query.
 */
public class Literal extends Expression
{
	private final Object value;

	public Literal(Object value)
	{
		this.value = value;
	}

	@Override
	public Literal getValue()
	{
		return this;
	}

	public Object getObject()
	{
		return value;
	}
}
