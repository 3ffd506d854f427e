/*
 * Buffers rows as Atom-namespaced XML and flushes them to the target in batches. The first write
 * adds the XML declaration and the opening root element named after the entity. Every row then
 * becomes an element typed "<namespace>.<entity>Output", with one child per field. Values are
 * escaped and nulls are marked with m:null.
 */
package CynoVio;

import java.util.Vector;

public class AtomXmlWriter extends XmlWriterBase
{
	/**
	 * Set on the first write so the declaration and root element are emitted once per writer
	 * instance.
	 */
	protected boolean headerWritten = false;

	/**
	 * Rows buffered since the last flush; it stays between 0 and 149 after each write returns.
	 */
	protected int recordCount = 0;

	@Override
	public void write(OutputTarget target, ResultRow row) throws ContextException
	{
		if (!headerWritten)
		{
			writeHeader();
			headerWritten = true;
		}
		writeEntry(row);
		// The count resets after each flush, so a flush happens when it reaches 150.
		recordCount++;
		// flush the buffer every 150 records
		if (recordCount >= 150)
		{
			flush(target);
			recordCount = 0;
		}
	}

	protected void writeHeader()
	{
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		buffer.append("<" + entityName + " xmlns=\"" + "http://www.w3.org/2005/Atom" + "\" ");
		buffer.append("xmlns:m=\"" + getMetadataNamespace() + "\" >\r\n");
	}

	protected void writeEntry(ResultRow row) throws ContextException
	{
		// With namespace "Ns" and entityName "Orders", this yields m:type="Ns.OrdersOutput".
		String type = "\"" + namespace + "." + entityName + "Output\"";
		buffer.append(indent + "<element m:type=" + type + ">\r\n");
		
		// A dynamic schema takes its field list from the row's own keys, in the order getKeys
		// returns them. A fixed schema writes every declared field in schema order, even when the
		// row lacks a value.
		if (isDynamic(schema))
		{
			Vector keys = row.getKeys("*", false);
			for (int i = 0; i < keys.size(); i++)
			{
				String key = (String) keys.get(i);
				// Keys ending in "@type" are skipped, so they produce no element.
				if (key.endsWith("@type"))
					continue;

				String val = row.getString(key);
				if (val != null)
				{
					buffer.append(innerIndent + "<" + key + ">");
					buffer.append(escapeText(val));
					buffer.append("</" + key + ">\r\n");
				}
				else
				{
					// A null value becomes an empty element flagged m:null="true", which keeps it
					// distinct from an empty string.
					buffer.append(innerIndent + "<" + key + " m:null=\"true\"/>\r\n");
				}
			}
		}
		else
		{
			for (int i = 0; i < schema.fields.size(); i++)
			{
				String key = schema.fields.get(i).name;
				String val = row.getString(key);
				if (val != null)
				{
					buffer.append(innerIndent + "<" + key + ">");
					buffer.append(escapeText(val));
					buffer.append("</" + key + ">\r\n");
				}
				else
				{
					buffer.append(innerIndent + "<" + key + " m:null=\"true\"/>\r\n");
				}
			}
		}

		buffer.append(indent + "</element>\r\n");
	}

	private static String escapeText(String s)
	{
		// Escapes the five XML special characters, e.g. "a<b" becomes "a&lt;b"; callers pass only
		// non-null values.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
