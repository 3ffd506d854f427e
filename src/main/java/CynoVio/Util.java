package CynoVio;

import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the engine.
 */
public class Util
{
	public static boolean equalsIgnoreCase(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static String defaultIfEmpty(String s, String defaultValue)
	{
		return isEmpty(s) ? defaultValue : s;
	}

	// Only "true" and "false" are read; anything else gives the default.
	public static boolean parseBoolean(String s, boolean defaultValue)
	{
		if ("true".equalsIgnoreCase(s))
		{
			return true;
		}
		return "false".equalsIgnoreCase(s) ? false : defaultValue;
	}

	// Also reads yes/no, on/off and 1/0.
	public static boolean toBoolean(String s, boolean defaultValue)
	{
		String v = s == null ? "" : s.trim().toLowerCase();
		if (v.equals("yes") || v.equals("on") || v.equals("1"))
		{
			return true;
		}
		return v.equals("no") || v.equals("off") || v.equals("0") ? false : parseBoolean(v, defaultValue);
	}

	public static int parseInt(String s, int defaultValue)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (RuntimeException e)
		{
			return defaultValue;
		}
	}

	public static String asString(int i)
	{
		return String.valueOf(i);
	}

	// The key a table is known by, e.g. "Folders" gives "folders".
	public static String normalize(String name)
	{
		return name == null ? "" : name.trim().toLowerCase();
	}

	// Splits at every occurrence of a literal separator, keeping empty pieces.
	public static String[] split(String s, String separator)
	{
		return s.split(Pattern.quote(separator), -1);
	}

	// Splits at any of the delimiter characters and drops empty pieces.
	public static String[] tokenize(String s, boolean trim, String delimiters)
	{
		ArrayList<String> tokens = new ArrayList<String>();
		if (s != null)
		{
			for (String token : s.split("[" + Pattern.quote(delimiters) + "]"))
			{
				token = trim ? token.trim() : token;
				if (token.length() > 0)
				{
					tokens.add(token);
				}
			}
		}
		return tokens.toArray(new String[0]);
	}

	public static <T> Vector<T> toVector(T[] items)
	{
		Vector<T> vector = new Vector<T>();
		for (T item : items)
		{
			vector.add(item);
		}
		return vector;
	}

	// Replaces {0}, {1}, ... with the arguments.
	public static String format(String pattern, String[] args)
	{
		String result = pattern;
		for (int i = 0; i < args.length; i++)
		{
			result = result.replace("{" + i + "}", args[i] == null ? "" : args[i]);
		}
		return result;
	}

	// A pattern where "*" stands for any text.
	public static boolean like(String pattern, String s, boolean caseSensitive)
	{
		String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
		return Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(s).matches();
	}

	public static boolean contains(String[] items, String item)
	{
		for (String s : items)
		{
			if (equalsIgnoreCase(s, item))
			{
				return true;
			}
		}
		return false;
	}

	public static void copyRecord(DataRecord source, DataRecord target, boolean overwrite)
	{
		for (String key : source.keys())
		{
			if (overwrite || target.get(key) == null)
			{
				target.put(key, source.getValues().get(source.getIndex().get(key)));
			}
		}
	}
}
