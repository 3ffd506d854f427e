/*
 * Writes text to a wrapped Writer, flushing after each write so the text leaves at once, and turns
 * I/O failures into engine errors.
 */
package CynoVio;

import java.io.IOException;
import java.io.Writer;

/**
 * The target a writer flushes its buffer to.
 */
public class OutputTarget
{
	private final Writer writer;

	public OutputTarget(Writer writer)
	{
		this.writer = writer;
	}

	public void write(String text) throws ContextException
	{
		try
		{
			writer.write(text);
			writer.flush();
		}
		catch (IOException e)
		{
			throw new ContextException("OutputTarget", e.getMessage(), e);
		}
	}
}
