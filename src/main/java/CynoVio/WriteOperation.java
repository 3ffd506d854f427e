package CynoVio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A statement that changes rows of a target table: the rows it touches are read through the
 * SELECT path and handed to execute in batches.
 */
public abstract class WriteOperation
{
	public ExecutionContext context;
	public DeleteQuery command;
	public WriteOptions options;
	public TableName targetTable;
	public int batchSize = 100;

	protected OptionKey behaviorKey;
	protected boolean statementTypeRequired = true;
	private int statementType;
	private String statementName;

	public void initialize() throws Exception
	{
		options.setBehaviorKey(behaviorKey);
	}

	// The kind of the statement, as a flag and a name.
	protected void setStatementType(int type, String name)
	{
		statementType = type;
		statementName = name;
	}

	public TableName getTargetTable()
	{
		return targetTable;
	}

	public StatementContext getStatement()
	{
		return new StatementContext(command);
	}

	protected abstract boolean hasSource();

	protected abstract TableName getSource();

	protected abstract String buildTempTableSql(NodeList<QueryColumn> columns, ColumnInfo[] keys) throws Exception;

	protected abstract String buildDeleteSql(NodeList<QueryColumn> columns) throws Exception;

	protected abstract boolean isBulkDelete();

	protected abstract int getLimit();

	protected abstract NodeList<QueryColumn> getColumns() throws Exception;

	// Runs the statement and answers the number of rows it changed.
	public int run() throws Exception
	{
		NodeList<QueryColumn> columns = getColumns();
		ColumnInfo[] keys = new ColumnInfo[columns.size()];
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = columns.get(i).getInfo();
		}
		TableName source = hasSource() ? getSource() : targetTable;
		Filter filter = command.getFilter();
		int count = 0;
		if (filter.getCondition() == null && options.getBoolean(OptionKey.SupportDeleteAll, false))
		{
			// Box has no request that empties a table: the rows of the statement's table go one by one.
			DeleteQuery all = (DeleteQuery) new SqlParser(buildDeleteSql(columns)).parse();
			count += deleteRows(new RowBatch(keys, readRows(all.getTarget().getTable().getTableName(), all.getFilter(), keys)));
		}
		List<String[]> rows = readRows(source, filter, keys);
		int size = getLimit();
		if (isBulkDelete())
		{
			// Box has no bulk delete request and no temporary tables: the SQL that would stage the
			// rows is built, and the rows still go one by one, in one batch.
			buildTempTableSql(columns, keys);
			size = Math.max(rows.size(), 1);
		}
		for (int start = 0; start < rows.size(); start += size)
		{
			count += execute(new RowBatch(keys, rows.subList(start, Math.min(rows.size(), start + size))), getStatement());
		}
		return count;
	}

	// The distinct key values of the rows of a table that match a filter.
	private List<String[]> readRows(TableName table, Filter filter, ColumnInfo[] keys) throws Exception
	{
		SelectQuery select = new SelectQuery(command.getTrace());
		NodeList<Expression> names = new NodeList<Expression>();
		for (ColumnInfo key : keys)
		{
			names.add(new NamedColumn(key.getName()));
		}
		select.setColumns(names);
		select.setFrom(new QueryTable(table.getName(), table.getSchema(), names, false, command.getTrace()));
		select.setWhere(filter);
		Map<String, String[]> distinct = new LinkedHashMap<String, String[]>();
		for (String[] row : Engine.select(select, options.getSettings()).getRows())
		{
			distinct.put(String.join("\u0000", row), row);
		}
		return new ArrayList<String[]>(distinct.values());
	}

	protected int execute(RowBatch batch, StatementContext statement) throws Exception
	{
		return deleteRows(batch);
	}

	// One HTTP DELETE of each row's key, at the table's delete path.
	private int deleteRows(RowBatch batch) throws ContextException
	{
		String path = BoxTables.get(targetTable.getName()).deletePath;
		for (String[] row : batch.getRows())
		{
			Settings config = new Settings();
			config.set("url", BoxSession.apiRoot(options.getSettings()) + BoxSession.fill(path, name -> batch.value(row, name)));
			config.set("requesttype", "DELETE");
			config.set("AsUserId", FieldHelper.getConditionValue(command.getFilter().getCondition(), "AsUserId"));
			context.fetch(new ResponseParser(), config);
		}
		return batch.getRows().size();
	}
}
