/*
 * Maps strength level 1, 2 or 3 to an AES key size of 16, 24 or 32 and keeps half of it; any other
 * level throws IOException.
 */
package CynoVio;

import java.io.IOException;

class AesStrength
{

	private int keySize = 0;
	private int halfKeySize = 0;

	public int getKeySize()
	{
		return keySize;
	}

	public int getHalfKeySize()
	{
		return halfKeySize;
	}

	public AesStrength(int strength) throws IOException
	{
		if (strength == 3)
		{
			keySize = 32;
		}
		else if (strength == 2)
		{
			keySize = 24;
		}
		else if (strength == 1)
		{
			keySize = 16;
		}
		else
		{
			throw new IOException("Unknown level of AES encryption strength.");
		}

		// For example, level 2 gives 24 and 12.
		halfKeySize = keySize / 2;
	}
}
