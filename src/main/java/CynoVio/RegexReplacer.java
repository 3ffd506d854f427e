/*
 * Compiles the pattern once; on sets the text and replace swaps every match, with the value quoted
 * so $ and \ are kept literally.
 */
package CynoVio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces what a pattern matches in a text: new RegexReplacer(p).on(text).replace(value).
 */
public class RegexReplacer
{
	private final Pattern pattern;
	private String text = "";

	public RegexReplacer(String regex)
	{
		pattern = Pattern.compile(regex);
	}

	public RegexReplacer on(String text)
	{
		this.text = text;
		return this;
	}

	public String replace(String replacement)
	{
		return pattern.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
	}
}
