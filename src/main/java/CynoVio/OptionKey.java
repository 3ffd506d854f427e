package CynoVio;

/**
 * Connection settings that write operations read.
 */
public enum OptionKey
{
	DeleteOptimizationBehavior,
	SupportDeleteAll,
	BatchOperationMode
}
