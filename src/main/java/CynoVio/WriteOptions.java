package CynoVio;

/**
 * The settings of a write operation, read from the connection settings by OptionKey.
 */
public class WriteOptions
{
	private final Settings settings;
	private OptionKey behaviorKey;

	public WriteOptions(Settings settings)
	{
		this.settings = settings;
	}

	// The setting that names the optimization modes of the operation.
	void setBehaviorKey(OptionKey behaviorKey)
	{
		this.behaviorKey = behaviorKey;
	}

	Settings getSettings()
	{
		return settings;
	}

	public boolean getBoolean(OptionKey key, boolean defaultValue)
	{
		return Util.parseBoolean(settings.get(key.name()), defaultValue);
	}

	public String getString(OptionKey key)
	{
		return settings.get(key.name());
	}

	// The modes the behavior setting names, e.g. "BULK_DELETE"; Box's modes are the same
	// whatever the statement's filter.
	public String[] getMode(Filter filter)
	{
		return Util.tokenize(behaviorKey == null ? null : getString(behaviorKey), true, ",");
	}
}
