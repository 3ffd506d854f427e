package CynoVio;

/**
 * One error of a failure: where it came from, its code (the HTTP status of an API error) and the
 * properties of the error body.
 */
public class ErrorRecord
{
	private final String source;
	private final int code;
	private final DataRecord properties;

	public ErrorRecord(String source, int code, DataRecord properties)
	{
		this.source = source;
		this.code = code;
		this.properties = properties;
	}

	public String getSource()
	{
		return source;
	}

	public int getCode()
	{
		return code;
	}

	public DataRecord getProperties()
	{
		return properties;
	}

	@Override
	public String toString()
	{
		StringBuilder text = new StringBuilder("[" + source + "] " + code);
		for (String key : properties.keys())
		{
			text.append(" ").append(key).append("=").append(properties.get(key));
		}
		return text.toString();
	}
}
