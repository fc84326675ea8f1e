package com.fenberix.okio;

/**
 * Static helper that computes a string's UTF-8 byte length without encoding it.
 */
public final class Utf8
{
	/**Returns the number of bytes used to encode {@code string} in UTF-8*/
	public static long size(String string)
	{
		return size(string, 0, string == null ? 0 : string.length());
	}

	/**
	 * @param beginIndex The index within {@code string} of the first character to be
	 *     counted (inclusive)
	 * @param endIndex The index within {@code string} of the character past the last
	 *     character to be counted (exclusive)
	 */
	public static long size(String string, int beginIndex, int endIndex)
	{
		if (string == null)
		{
			throw new IllegalArgumentException("string == null");
		}
		if (beginIndex < 0)
		{
			throw new IllegalArgumentException("beginIndex < 0: " + beginIndex);
		}
		if (endIndex < beginIndex)
		{
			throw new IllegalArgumentException("endIndex < beginIndex: " + endIndex + " < "
					+ beginIndex);
		}
		if (endIndex > string.length())
		{
			throw new IllegalArgumentException("endIndex > string.length: " + endIndex + " > "
					+ string.length());
		}

		// A long holds the total, since three bytes per char over a string near Integer.MAX_VALUE
		// chars exceeds the int range.
		long result = 0;
		for (int i = beginIndex; i < endIndex;)
		{
			char c = string.charAt(i);

			// Example: 'a' is 1 byte, U+00E9 is 2, U+20AC is 3, and the surrogate pair for U+1F600
			// is 4.
			if (c < 0x80)
			{
				result += 1;
				i++;
			} else if (c < 0x800)
			{
				result += 2;
				i++;
			} else if (c < 0xd800 || c > 0xdfff)
			{
				result += 3;
				i++;
			} else
			{
		    	final char high = c;
		    	char low = 0;
		    	// A high surrogate at endIndex - 1 has no partner in range, so low stays 0 and it
		    	// is counted as a lone surrogate.
		    	if (i + 1 < endIndex)
		    	{
		    		low = string.charAt(i + 1);
		    	}

		        if (high > 0xdbff || low < 0xdc00 || low > 0xdfff)
		        {
		            // A valid pair consists of a high surrogate followed by a low surrogate.
		            // Anything else is a lone surrogate, counted as a single byte.
		            result++;
		            i++;
		            continue;
		        }

				result += 4;
				i += 2;
			}
		}

		return result;
	}

	private Utf8()
	{
	}
}
