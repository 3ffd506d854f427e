package CynoVio;

/**
 * A node of a parsed query: a column, a literal or a condition.
 */
public abstract class Expression
{
}
