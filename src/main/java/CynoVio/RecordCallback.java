package CynoVio;

/**
 * Takes each record of an answer.
 */
public interface RecordCallback
{
	void onRecord(DataRecord record) throws ContextException;
}
