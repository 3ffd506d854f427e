package CynoVio;

/**
 * Small helpers shared by the engine.
 */
public class Util
{
	public static boolean equalsIgnoreCase(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}
}
