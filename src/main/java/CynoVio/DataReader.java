package CynoVio;

/**
 * Reads one page of a table's rows into the execution context.
 */
public interface DataReader
{
	void read(ReadState state) throws ContextException;

	String getLog();
}
