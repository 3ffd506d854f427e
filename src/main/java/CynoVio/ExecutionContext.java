package CynoVio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The state of one statement: its values and objects, the current record, the rows written so far,
 * and the HTTP requests to the API.
 */
public class ExecutionContext
{
	private final ColumnSet columns;
	private final RowSource rows;
	private final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final HashMap<String, Object> objects = new HashMap<String, Object>();
	private final HashMap<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	private final DataRecord current = new DataRecord();

	public ExecutionContext(ColumnSet columns, RowSource rows)
	{
		this.columns = columns;
		this.rows = rows;
	}

	public String getValue(String name)
	{
		return values.get(name);
	}

	public void setValue(String name, String value)
	{
		values.put(name, value);
	}

	// Removes the values whose names match a pattern such as "*".
	public void clear(String pattern)
	{
		values.keySet().removeIf(name -> Util.like(pattern, name, false));
	}

	public Object getObject(String name)
	{
		return objects.get(name);
	}

	public void setObject(String name, Object value)
	{
		objects.put(name, value);
	}

	public Object getService(Class<?> type)
	{
		return services.get(type);
	}

	public void addService(Class<?> type, Object service)
	{
		services.put(type, service);
	}

	public DataRecord currentRecord()
	{
		return current;
	}

	// A new record that starts with the values of the mirrored columns, which rows echo.
	public DataRecord createRecord()
	{
		DataRecord record = new DataRecord();
		for (ColumnInfo column : columns.getAll())
		{
			String key = values.ceilingKey(column.getName());
			if (Util.parseBoolean(column.getProperty("other:mirror"), false) && key != null && key.equalsIgnoreCase(column.getName()))
			{
				record.put(key, values.get(key));
			}
		}
		return record;
	}

	// Adds a row: each column takes its value, else what the current record holds for it.
	public void writeRecord()
	{
		ColumnInfo[] all = columns.getAll();
		String[] row = new String[all.length];
		for (int i = 0; i < all.length; i++)
		{
			String value = values.get(all[i].getName());
			row[i] = Util.isEmpty(value) ? FieldHelper.getValue(current, all[i]) : value;
		}
		rows.add(row);
	}

	public void execute(ResponseParser parser, Settings config, RecordCallback callback) throws ContextException
	{
		int[] status = new int[1];
		String body = request(config, status);
		List<DataRecord> records;
		if (status[0] >= 400)
		{
			if (Util.isEmpty(config.get("recurring")))
			{
				throw ErrorFactory.fromResponse(status[0], body);
			}
			// A follow-up request hands the error body on as a record.
			Settings errorConfig = new Settings();
			errorConfig.set("repeatElementXpath", "/json");
			records = new ResponseParser().parse(body, errorConfig);
		}
		else
		{
			records = body.isBlank() ? new ArrayList<DataRecord>() : parser.parse(body, config);
		}
		for (DataRecord record : records)
		{
			current.setValues(record.getValues());
			current.setIndex(record.getIndex());
			callback.onRecord(record);
		}
		if (status[0] < 400)
		{
			leaveNextPage(parser, config);
		}
	}

	// Folder collections write their own token; other lists leave |next url|rows so far| while
	// the answer's total_count says more rows remain.
	private void leaveNextPage(ResponseParser parser, Settings config)
	{
		if (BoxTables.isFolderCollection(config.get("query:table")) || parser.getEntryCount() == 0)
		{
			return;
		}
		int next = parser.getOffset() + parser.getEntryCount();
		int rowsSoFar = Util.parseInt(config.get("resultsSoFar"), 0) + parser.getEntryCount();
		// LIMIT counts the rows that match the WHERE clause, which the engine checks.
		if (parser.getTotalCount() > next)
		{
			String url = new RegexReplacer("(?<=[?&]offset=)\\d+").on(config.get("url")).replace(String.valueOf(next));
			setValue("rows@next", "|" + url + "|" + rowsSoFar + "|");
		}
	}

	public List<DataRecord> fetch(ResponseParser parser, Settings config) throws ContextException
	{
		int[] status = new int[1];
		String body = request(config, status);
		if (status[0] >= 400)
		{
			throw ErrorFactory.fromResponse(status[0], body);
		}
		return body.isBlank() ? new ArrayList<DataRecord>() : parser.parse(body, config);
	}

	private static String request(Settings config, int[] status) throws ContextException
	{
		String url = config.get("url");
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(Util.defaultIfEmpty(config.get("requesttype"), "GET"));
			if (!Util.isEmpty(config.get("AsUserId")))
			{
				connection.setRequestProperty("As-User", config.get("AsUserId"));
			}
			if (!Util.isEmpty(config.get("SharedLink")))
			{
				connection.setRequestProperty("BoxApi", "shared_link=" + config.get("SharedLink"));
			}
			status[0] = connection.getResponseCode();
			InputStream in = status[0] >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null)
			{
				in.transferTo(body);
				in.close();
			}
			return body.toString(StandardCharsets.UTF_8);
		}
		catch (IOException | IllegalArgumentException e)
		{
			throw new ContextException("Box", "The request to " + url + " failed: " + e, e);
		}
	}
}
