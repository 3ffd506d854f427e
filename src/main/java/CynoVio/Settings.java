package CynoVio;

import java.util.Map;
import java.util.TreeMap;

/**
 * Named string values whose names are matched ignoring case: connection settings, a table's
 * attributes and the configuration of a request.
 */
public class Settings
{
	private final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public Settings()
	{
	}

	public Settings(Settings defaults)
	{
		values.putAll(defaults.values);
	}

	public String get(String name)
	{
		return values.get(name);
	}

	public void set(String name, String value)
	{
		values.put(name, value);
	}

	public Map<String, String> asMap()
	{
		return values;
	}
}
