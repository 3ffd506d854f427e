package CynoVio;

/**
 * A named value with a namespace.
 */
public abstract class PropertyBase
{
	public abstract String getName();

	public abstract String getValue();

	public abstract String getNamespace();
}
