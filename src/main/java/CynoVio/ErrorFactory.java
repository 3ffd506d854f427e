package CynoVio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the engine's exceptions.
 */
public class ErrorFactory
{
	public static final String NOT_SUPPORTED = "NotSupported";

	public static ContextException create(String message)
	{
		return new ContextException("Box", message);
	}

	// For what the driver does not do.
	public static ContextException notSupported(String message)
	{
		return new ContextException(NOT_SUPPORTED, message);
	}

	// An error answer of the API, with the fields of Box's error body.
	public static ContextException fromResponse(int status, String body)
	{
		DataRecord properties = new DataRecord();
		try
		{
			JSONObject json = new JSONObject(body);
			for (String key : json.keySet())
			{
				properties.put(key, String.valueOf(json.get(key)));
			}
		}
		catch (JSONException e)
		{
			properties.put("message", body);
		}
		ContextException error = create("HTTP " + status + ": " + Util.defaultIfEmpty(properties.get("message"), "The request failed."));
		error.getErrors().add(new ErrorRecord("Box", status, properties));
		return error;
	}
}
