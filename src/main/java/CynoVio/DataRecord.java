/*
 * Key-value row that keeps its values in a vector and maps each key to a position in an
 * insertion-ordered map. Unless case sensitivity is turned on, a lookup tries the exact key first
 * and then the first key equal to it ignoring case. A value may itself be a Vector holding several
 * values, which getAt reads by index.
 */
package CynoVio;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A record of the engine: values by position, and an index of key to position.
 */
public class DataRecord implements ResultRow
{
	private Vector<Object> values = new Vector<Object>();
	private HashMap<String, Integer> index = new LinkedHashMap<String, Integer>();
	private boolean caseSensitive = false;

	public Vector<Object> getValues()
	{
		return values;
	}

	public void setValues(Vector<Object> values)
	{
		this.values = values;
	}

	public HashMap<String, Integer> getIndex()
	{
		return index;
	}

	public void setIndex(HashMap<String, Integer> index)
	{
		this.index = index;
	}

	public void setCaseSensitive(boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
	}

	private Integer position(String key)
	{
		Integer pos = index.get(key);
		if (pos == null && !caseSensitive)
		{
			for (Map.Entry<String, Integer> entry : index.entrySet())
			{
				if (entry.getKey().equalsIgnoreCase(key))
				{
					return entry.getValue();
				}
			}
		}
		return pos;
	}

	public String get(String key)
	{
		return getAt(key, 0);
	}

	// The i-th value of a key that holds several, or the value itself for i = 0.
	public String getAt(String key, int i)
	{
		Integer pos = position(key);
		if (pos == null || pos < 0 || pos >= values.size())
		{
			return null;
		}
		Object value = values.get(pos);
		if (value instanceof Vector)
		{
			Vector<?> list = (Vector<?>) value;
			// An index past the end of the list gives null; for a single value, only i = 0 returns
			// it.
			value = i < list.size() ? list.get(i) : null;
		}
		else if (i != 0)
		{
			value = null;
		}
		return value == null ? null : value.toString();
	}

	public void put(String key, Object value)
	{
		// A key equal ignoring case overwrites in place and keeps the spelling it was first stored
		// with.
		Integer pos = position(key);
		if (pos == null)
		{
			index.put(key, values.size());
			values.add(value);
		}
		else
		{
			values.set(pos, value);
		}
	}

	public String[] keys()
	{
		String[] keys = new String[index.size()];
		int i = 0;
		for (String key : index.keySet())
		{
			keys[i++] = key;
		}
		return keys;
	}

	// "*" removes every key.
	public void remove(String key)
	{
		if ("*".equals(key))
		{
			values = new Vector<Object>();
			index = new LinkedHashMap<String, Integer>();
			return;
		}
		Integer pos = position(key);
		if (pos != null)
		{
			// The slot is nulled instead of removed, so the other keys keep valid positions.
			// Removing the position from the index's values drops the entry that maps to it.
			values.set(pos, null);
			index.values().remove(pos);
		}
	}

	@Override
	public Vector getKeys(String pattern, boolean caseSensitive)
	{
		Vector<String> keys = new Vector<String>();
		for (String key : keys())
		{
			if (Util.like(pattern, key, caseSensitive))
			{
				keys.add(key);
			}
		}
		return keys;
	}

	@Override
	public String getString(String key)
	{
		return get(key);
	}
}
