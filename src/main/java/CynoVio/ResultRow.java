package CynoVio;

import java.util.Vector;

/**
 * A row that a writer can read by key.
 */
public interface ResultRow
{
	Vector getKeys(String pattern, boolean caseSensitive);

	String getString(String key);
}
