/*
 * Parses SQL and runs it as a SELECT or a DELETE. A SELECT loads the table script, checks its GET
 * operation and the table, and may add custom-field columns. It then reads API pages into a
 * RowSource, which a ScanProcessor filters and projects. A DELETE checks that the script has a
 * DELETE operation, then runs a DeleteOperation set up with the settings and a ColumnResolver.
 * execute accepts either kind and casts any parsed statement that is not a SelectQuery to
 * DeleteQuery; executeQuery and executeUpdate each reject the other kind.
 */
package CynoVio;

/**
 * Runs a statement's SQL text with the connection settings.
 */
public class Engine
{
	// A SELECT answers its CommandResult, a DELETE the number of rows it deleted.
	public static Object execute(String sql, Settings settings) throws Exception
	{
		QueryObject query = new SqlParser(sql).parse();
		return query instanceof SelectQuery ? select((SelectQuery) query, settings) : delete((DeleteQuery) query, settings);
	}

	public static CommandResult executeQuery(String sql, Settings settings) throws Exception
	{
		QueryObject query = new SqlParser(sql).parse();
		if (!(query instanceof SelectQuery))
		{
			throw ErrorFactory.create("The statement does not return rows: run it with executeUpdate.");
		}
		return select((SelectQuery) query, settings);
	}

	public static int executeUpdate(String sql, Settings settings) throws Exception
	{
		QueryObject query = new SqlParser(sql).parse();
		if (!(query instanceof DeleteQuery))
		{
			throw ErrorFactory.create("The statement returns rows: run it with executeQuery.");
		}
		return delete((DeleteQuery) query, settings);
	}

	static CommandResult select(SelectQuery select, Settings settings) throws Exception
	{
		TableScript script = TableScript.load(select.getFrom().getName());
		String op = script.getOp("GET");
		// A script with no GET operation is allowed; only a different operation name is refused.
		if (op != null && !op.equals("boxadoSelect"))
		{
			throw ErrorFactory.notSupported("Reading " + script.getName() + " is not supported.");
		}
		// Called only for its check, which throws when BoxTables has no entry for the table.
		BoxTables.get(select.getFrom().getName());
		if (Util.parseBoolean(settings.get("IncludeCustomFields"), false) && BoxTables.supportsCustomFields(script.getName()))
		{
			// The custom columns are added before init, so the processor can resolve them, and "*"
			// selects them because they are not inputs.
			script.addColumns(customFieldColumns(settings));
		}
		ScanProcessor processor = new ScanProcessor();
		processor.init(select, script.getColumns());
		processor.validate();
		RowSource rows = new RowSource();
		// The processor goes to read so that LIMIT is counted with the same filter open applies.
		read(select, script, settings, processor, rows);
		return processor.open(rows, new ExecutionContext(script.getColumns(), rows));
	}

	static int delete(DeleteQuery delete, Settings settings) throws Exception
	{
		QueryTable table = delete.getTarget().getTable();
		BoxTables.get(table.getName());
		if (TableScript.load(table.getName()).getOp("DELETE") == null)
		{
			throw ErrorFactory.create("Rows of " + table.getName() + " can't be deleted.");
		}
		DeleteOperation operation = new DeleteOperation();
		// The context starts with no columns or rows; the ColumnResolver service supplies the key
		// columns taken from the table's delete path.
		operation.context = new ExecutionContext(new ColumnSet(new ColumnInfo[0]), new RowSource());
		operation.context.addService(ColumnResolver.class, new ColumnResolver());
		operation.command = delete;
		operation.options = new WriteOptions(settings);
		operation.targetTable = table.getTableName();
		operation.initialize();
		return operation.run();
	}

	// One column per field of each enterprise metadata template, named "templateKey.fieldKey",
	// which no script column can be.
	private static ColumnInfo[] customFieldColumns(Settings settings) throws ContextException
	{
		ExecutionContext context = new ExecutionContext(new ColumnSet(new ColumnInfo[0]), new RowSource());
		java.util.List<ColumnInfo> columns = new java.util.ArrayList<ColumnInfo>();
		Settings config = new Settings();
		config.set("repeatElementXpath", "/json/entries");
		config.set("subRepeatElement", "/json/entries/fields");
		ResponseParser parser = new ResponseParser();
		// Offset 0 always runs first. Later pages continue while the offset is below the reported
		// total, moving on by the entries just read. For example, a total of 250 in pages of 100
		// reads offsets 0, 100 and 200. The empty-page break stops a page that would leave the
		// offset unchanged.
		for (int offset = 0; offset == 0 || offset < parser.getTotalCount(); offset += parser.getEntryCount())
		{
			config.set("url", BoxSession.apiRoot(settings) + "/metadata_templates/enterprise?limit=100&offset=" + offset);
			for (DataRecord field : context.fetch(parser, config))
			{
				// Records with no fields_key are skipped, so a template with no fields adds no
				// columns.
				if (field.get("fields_key") != null)
				{
					ColumnInfo column = new ColumnInfo(field.get("templateKey") + "." + field.get("fields_key"), false);
					// Only the "date" field type becomes datetime; every other type is read as
					// string.
					column.addProperty("xs:type", "date".equals(field.get("fields_type")) ? "datetime" : "string");
					column.addProperty("other:isdynamic", "true");
					column.addProperty("other:templateScope", field.get("scope"));
					column.addProperty("other:templatekey", field.get("templateKey"));
					column.addProperty("other:internalname", field.get("fields_key"));
					columns.add(column);
				}
			}
			if (parser.getEntryCount() == 0)
			{
				break;
			}
		}
		return columns.toArray(new ColumnInfo[0]);
	}

	// Reads page after page while a page leaves a new rows@next token, until LIMIT rows match.
	static void read(SelectQuery select, TableScript script, Settings settings, CommandProcessor processor, RowSource rows) throws Exception
	{
		ExecutionContext context = new ExecutionContext(script.getColumns(), rows);
		context.setObject("query", select);
		StatementContext statement = new StatementContext(select);
		String last = null;
		while (true)
		{
			new BoxItemMetadataReader().read(new ReadState(context, statement, script, settings));
			String token = context.getValue("rows@next");
			// The loop stops when there is no token, when the token repeats the one before (so the
			// same page is not read again), or when enough rows already pass the filter to fill
			// LIMIT.
			if (Util.isEmpty(token) || token.equals(last) || select.getLimit() != -1 && matching(processor, rows) >= select.getLimit())
			{
				return;
			}
			last = token;
		}
	}

	private static int matching(CommandProcessor processor, RowSource rows) throws ContextException
	{
		// Counts across every page read so far, using the same accepts test as open.
		int count = 0;
		for (String[] row : rows.getRows())
		{
			count += processor.accepts(row) ? 1 : 0;
		}
		return count;
	}
}
