/*
 * Buffers the XML of a rows writer: subclasses append to buffer in write and writeHeader, flush
 * hands the buffer to the target and empties it, and end closes the root element named by
 * entityName and flushes the rest.
 */
package CynoVio;

import java.util.Vector;

/**
 * Buffers a document of rows and flushes it to an output target.
 */
public abstract class XmlWriterBase
{
	public static class Schema
	{
		public Vector<FieldDefinition> fields = new Vector<FieldDefinition>();
	}

	protected StringBuilder buffer = new StringBuilder();
	public String entityName = "feed";
	public String namespace = "Box";
	public String indent = "  ";
	public String innerIndent = "    ";
	public Schema schema;
	private boolean flushed = false;

	public abstract void write(OutputTarget target, ResultRow row) throws ContextException;

	protected abstract void writeHeader();

	public String getMetadataNamespace()
	{
		return "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata";
	}

	// Without fields the element names come from each row's keys.
	protected boolean isDynamic(Schema schema)
	{
		return schema == null || schema.fields.isEmpty();
	}

	protected void flush(OutputTarget target) throws ContextException
	{
		target.write(buffer.toString());
		buffer.setLength(0);
		flushed = true;
	}

	public void end(OutputTarget target) throws ContextException
	{
		// A writer that has neither written a row nor flushed still gets its header, so an empty
		// result is a complete document.
		if (!flushed && buffer.length() == 0)
		{
			writeHeader();
		}
		buffer.append("</" + entityName + ">\r\n");
		flush(target);
	}
}
