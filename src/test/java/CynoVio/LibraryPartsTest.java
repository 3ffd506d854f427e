/*
 * Unit tests of smaller parts: schema lookup, the Atom writer's output and buffering,
 * ExtendedQuery cloning, ContextException texts, XmlProperty text and AesStrength sizes.
 */
package CynoVio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class LibraryPartsTest
{
	@Test
	void schemaLooksUpScriptsByKeyWithExtension() throws Exception
	{
		BoxSchema schema = BoxSchema.openDefault();
		// Lookup needs the extension but ignores case; no extension, an empty name or null gives
		// null.
		assertTrue(schema.getResource("bookmarks.rsd").contains("title=\"Bookmarks\""));
		assertTrue(schema.hasResource("Sys_Tables.RSD"));
		assertNull(schema.getResource("Bookmarks"));
		assertNull(schema.getResource(""));
		assertNull(schema.getResource(null));
		// The default schema has 47 resources, and its table info has 19 entries, 12 of them of
		// type TABLE, with the name at index 2.
		assertEquals(47, schema.getResourceNames().length);

		List<String[]> info = schema.getTableInfo();
		assertEquals(19, info.size());
		assertEquals(12, info.stream().filter(e -> e[0].equals("TABLE")).count());
		assertEquals("LegalPolicies", info.get(8)[2]);

		// An unknown connector gives an empty schema rather than an error.
		BoxSchema unknown = BoxSchema.forConnector("nobody");
		assertFalse(BoxSchema.hasConnector("nobody"));
		assertNull(unknown.getResource("bookmarks.rsd"));
		assertEquals(0, unknown.getResourceNames().length);
		assertTrue(unknown.getTableInfo().isEmpty());
	}

	/**
	 * Takes alternating keys and values, e.g. "Id", "1", "Name", null.
	 */
	private static DataRecord row(Object... pairs)
	{
		DataRecord record = new DataRecord();
		for (int i = 0; i < pairs.length; i += 2)
		{
			record.put((String) pairs[i], pairs[i + 1]);
		}
		return record;
	}

	private static Document parse(String xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	@Test
	void atomWriterWritesRowsBySchemaAndDynamically() throws Exception
	{
		StringWriter out = new StringWriter();
		OutputTarget target = new OutputTarget(out);
		AtomXmlWriter writer = new AtomXmlWriter();
		writer.entityName = "Folders";
		writer.schema = new XmlWriterBase.Schema();
		writer.schema.fields.add(new FieldDefinition("Id"));
		writer.schema.fields.add(new FieldDefinition("Name"));
		// Extra is not a schema field, so it is dropped; Name's special characters are escaped as
		// entities.
		writer.write(target, row("Id", "1", "Name", "a<b & 'c'", "Extra", "x"));
		// This row has no Name, so the schema field is written as a null element.
		writer.write(target, row("Id", "2"));
		writer.end(target);

		String xml = out.toString();
		assertTrue(xml.contains("<Name>a&lt;b &amp; &apos;c&apos;</Name>"), xml);
		assertTrue(xml.contains("<Name m:null=\"true\"/>"), xml);
		assertFalse(xml.contains("Extra"), xml);
		assertEquals(2, parse(xml).getElementsByTagName("element").getLength());
		// The type name is built from namespace and entityName, here Box and Folders.
		assertTrue(xml.contains("m:type=\"Box.FoldersOutput\""), xml);

		out = new StringWriter();
		AtomXmlWriter dynamic = new AtomXmlWriter();
		// Without a schema the row's keys name the elements; keys with "@" are left out and a null
		// value gives a null element.
		dynamic.write(new OutputTarget(out), row("Id", "7", "Id@type", "string", "Empty", null));
		dynamic.end(new OutputTarget(out));
		xml = out.toString();
		assertTrue(xml.contains("<Id>7</Id>"), xml);
		assertTrue(xml.contains("<Empty m:null=\"true\"/>"), xml);
		assertFalse(xml.contains("@type"), xml);
		// With entityName left at its default, the root element is feed.
		assertEquals("feed", parse(xml).getDocumentElement().getTagName());
	}

	@Test
	void atomWriterFlushesEvery150RowsAndEndsWellFormed() throws Exception
	{
		StringWriter out = new StringWriter();
		OutputTarget target = new OutputTarget(out);
		AtomXmlWriter writer = new AtomXmlWriter();
		// Nothing reaches the output for 149 rows; the 150th flushes them all, and the 151st stays
		// buffered until end.
		for (int i = 1; i <= 149; i++)
		{
			writer.write(target, row("Id", String.valueOf(i)));
		}
		assertEquals(0, out.getBuffer().length());
		writer.write(target, row("Id", "150"));
		assertTrue(out.toString().contains("<Id>150</Id>"));
		int flushed = out.getBuffer().length();
		writer.write(target, row("Id", "151"));
		assertEquals(flushed, out.getBuffer().length());
		writer.end(target);
		assertEquals(151, parse(out.toString()).getElementsByTagName("element").getLength());

		StringWriter empty = new StringWriter();
		// end on a writer with no rows still yields a parsable document with no element entries.
		new AtomXmlWriter().end(new OutputTarget(empty));
		assertEquals(0, parse(empty.toString()).getElementsByTagName("element").getLength());
	}

	@Test
	void extendedQueryClonesSchemaMoveFlagAndAlias()
	{
		NodeList<Expression> cols = new NodeList<Expression>();
		// The clone keeps name, schema, move flag and alias, but gets its own column list.
		ExtendedQuery query = new ExtendedQuery("Folders", "Box", cols, true, new TraceContext("sql"), "f");
		ExtendedQuery copy = (ExtendedQuery) query.clone();
		assertNotSame(query, copy);
		assertEquals("Folders", copy.getName());
		assertEquals("Box", copy.getSchema());
		assertTrue(copy.isMove());
		assertEquals("f", copy.getAlias());
		assertNotSame(cols, copy.getColumns());
		assertFalse(copy.isIgnoreMode());
		// The last argument "ignore" turns on ignore mode; null leaves it off.
		assertTrue(new ExtendedQuery("Folders", cols, null, "ignore").isIgnoreMode());
		assertFalse(new ExtendedQuery("Folders", cols, null, null).isIgnoreMode());
	}

	@Test
	void contextExceptionMessages()
	{
		ContextException e = new ContextException("db", "x");
		// The full message joins source and text with " -- ", and toString puts the source in
		// brackets; an empty source drops the brackets.
		assertEquals("db -- x", e.getFullMessage());
		assertEquals("[db] x", e.toString());
		assertEquals(" -- x", new ContextException(null, "x").getFullMessage());
		assertEquals("x", new ContextException("", "x").toString());
		// A third string replaces the full message, while a Throwable third argument becomes the
		// cause.
		assertEquals("kept", new ContextException("db", "x", "kept").getFullMessage());
		Throwable cause = new IOException("io");
		assertSame(cause, new ContextException("db", "x", cause).getCause());
	}

	@Test
	void xmlPropertyDefaultsAndText()
	{
		XmlProperty empty = new XmlProperty();
		assertEquals("", empty.getName());
		assertEquals("", empty.getNamespace());
		assertEquals("{[]a=1}", new XmlProperty("a", "1").toString());
		assertEquals("{[ns]a=1}", new XmlProperty("a", "1", "ns").toString());
	}

	@Test
	void aesStrengthLevels() throws Exception
	{
		// Levels 1 and 3 give key sizes 16 and 32, level 2 a half key of 12, and level 4 throws an
		// IOException.
		assertEquals(16, new AesStrength(1).getKeySize());
		assertEquals(12, new AesStrength(2).getHalfKeySize());
		assertEquals(32, new AesStrength(3).getKeySize());
		assertThrows(IOException.class, () -> new AesStrength(4));
	}
}
