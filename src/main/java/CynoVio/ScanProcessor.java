package CynoVio;

/*****************************************************************************************************/
/**
 * CLASS: ScanProcessor
 * <p>
 * This class represents a Scan command.
 * <P>
 */
public class ScanProcessor extends CommandProcessor
{		
	/**************************************************************************************/
	/**
	 * FUNCTION: ScanProcessor::validate()
	 * <p>
	 * A scan needs no validation.
	 */
	@Override
	public void validate() throws Exception
	{
	} // end ScanProcessor::validate()


	/*****************************************************************************************************/
	/**
	 * FUNCTION: ScanProcessor::open()
	 * <p>
	 * Opens the command and marks the result as read only.
	 */
	@Override
	protected CommandResult open(RowSource rows, ExecutionContext context) throws Exception
	{
		// A null result from the base open is passed through unchanged, and only a real result is
		// made read only.
		CommandResult result = super.open(rows, context);
		if (result != null)
		{
			result.setReadOnly(true);
		}
		return result;
	} // end ScanProcessor::open()

	@Override
	public ReverseMap getReverseMap() throws Exception
	{
		// A new reverse map is built on every call.
		return createReverseMap();
	}

	@Override
	protected ReverseMap adjustReverseMap(ReverseMap revmap) throws Exception
	{
		// Scans need no adjustment, so the map is returned as is.
		return revmap;
	}
} // end ScanProcessor
