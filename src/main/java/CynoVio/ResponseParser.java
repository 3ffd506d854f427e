package CynoVio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON answer into records. repeatElementXpath picks the records ("/json" the answer
 * itself, "/json/entries" each entry); with subRepeatElement each element of that nested array is
 * its own record and keeps its parent's values. Keys are JSON paths joined with "_"; the values of
 * one key inside an array of objects form a Vector, and a nested object or array of objects is also
 * kept as JSON text under its path ("/created_by").
 */
public class ResponseParser
{
	private int totalCount = -1;
	private int offset = 0;
	private int entryCount = 0;

	public List<DataRecord> parse(String body, Settings config) throws ContextException
	{
		JSONObject answer;
		try
		{
			answer = new JSONObject(body);
		}
		catch (JSONException e)
		{
			throw ErrorFactory.create("The answer is not JSON: " + e.getMessage());
		}
		String repeat = Util.defaultIfEmpty(config.get("repeatElementXpath"), "/json");
		String sub = Util.defaultIfEmpty(config.get("subRepeatElement"), "");
		totalCount = answer.optInt("total_count", -1);
		offset = answer.optInt("offset", 0);
		List<JSONObject> entries = select(answer, repeat);
		entryCount = entries.size();
		String nested = sub.toLowerCase().startsWith(repeat.toLowerCase() + "/") ? sub.substring(repeat.length() + 1) : null;

		List<DataRecord> records = new ArrayList<DataRecord>();
		for (JSONObject entry : entries)
		{
			DataRecord record = newRecord();
			flatten(entry, "", "", record);
			if (entry != answer)
			{
				for (String key : new String[] { "total_count", "offset" })
				{
					if (answer.has(key))
					{
						putOnce(record, key, String.valueOf(answer.get(key)));
					}
				}
			}
			JSONArray children = nested == null ? null : entry.optJSONArray(nested);
			if (children == null || children.isEmpty())
			{
				records.add(record);
				continue;
			}
			for (int i = 0; i < children.length(); i++)
			{
				DataRecord child = newRecord();
				for (String key : record.keys())
				{
					if (!key.startsWith(nested.replace('/', '_') + "_") && !key.startsWith("/" + nested))
					{
						child.put(key, record.getValues().get(record.getIndex().get(key)));
					}
				}
				flatten(children.optJSONObject(i) == null ? new JSONObject() : children.getJSONObject(i), nested.replace('/', '_'), "/" + nested, child);
				records.add(child);
			}
		}
		for (DataRecord record : records)
		{
			record.setCaseSensitive(false);
		}
		return records;
	}

	public int getTotalCount()
	{
		return totalCount;
	}

	public int getOffset()
	{
		return offset;
	}

	public int getEntryCount()
	{
		return entryCount;
	}

	private static DataRecord newRecord()
	{
		DataRecord record = new DataRecord();
		record.setCaseSensitive(true);
		return record;
	}

	// The objects at a path such as "/json/entries": each element of an array, or the object.
	private static List<JSONObject> select(JSONObject answer, String path)
	{
		List<JSONObject> found = new ArrayList<JSONObject>();
		Object node = answer;
		for (String step : Util.tokenize(path.replaceFirst("^/json", ""), true, "/"))
		{
			node = node instanceof JSONObject ? ((JSONObject) node).opt(step) : null;
		}
		if (node instanceof JSONObject)
		{
			found.add((JSONObject) node);
		}
		else if (node instanceof JSONArray)
		{
			for (Object element : (JSONArray) node)
			{
				if (element instanceof JSONObject)
				{
					found.add((JSONObject) element);
				}
			}
		}
		return found;
	}

	// A key that comes twice in one record is stored again as "dupe:" + key.
	private static void putOnce(DataRecord record, String key, Object value)
	{
		record.put(record.getIndex().containsKey(key) ? "dupe:" + key : key, value);
	}

	private static void flatten(JSONObject object, String prefix, String path, DataRecord record)
	{
		for (String name : object.keySet())
		{
			String key = prefix.isEmpty() ? name : prefix + "_" + name;
			Object value = object.get(name);
			if (value instanceof JSONObject)
			{
				putOnce(record, path + "/" + name, value.toString());
				flatten((JSONObject) value, key, path + "/" + name, record);
			}
			else if (value instanceof JSONArray)
			{
				flattenArray((JSONArray) value, key, path + "/" + name, record);
			}
			else
			{
				putOnce(record, key, value == JSONObject.NULL ? null : String.valueOf(value));
			}
		}
	}

	private static void flattenArray(JSONArray array, String key, String path, DataRecord record)
	{
		Map<String, Vector<Object>> columns = new LinkedHashMap<String, Vector<Object>>();
		boolean objects = false;
		for (Object element : array)
		{
			if (element instanceof JSONObject)
			{
				objects = true;
				DataRecord item = newRecord();
				flatten((JSONObject) element, key, path, item);
				for (String itemKey : item.keys())
				{
					columns.computeIfAbsent(itemKey, k -> new Vector<Object>()).add(item.getValues().get(item.getIndex().get(itemKey)));
				}
			}
			else
			{
				columns.computeIfAbsent(key, k -> new Vector<Object>()).add(element == JSONObject.NULL ? null : String.valueOf(element));
			}
		}
		if (objects)
		{
			putOnce(record, path, array.toString());
		}
		if (columns.isEmpty())
		{
			putOnce(record, key, new Vector<Object>());
		}
		for (Map.Entry<String, Vector<Object>> column : columns.entrySet())
		{
			putOnce(record, column.getKey(), column.getValue());
		}
	}
}
