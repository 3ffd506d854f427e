/*
 * Delete form of WriteOperation. It sets the delete optimization option key and registers
 * statement type 16 with "DELETE" when a statement type is required and there is a target. It
 * supplies the temp-table and delete SQL, the bulk-delete rule and the batch limit to the base
 * class. Target columns are resolved once through the ColumnResolver service and then cached.
 */
package CynoVio;

/**
 * Deletes records from the target table.
 */
public class DeleteOperation extends WriteOperation {

	private NodeList<QueryColumn> columns;


	public DeleteOperation() {
		behaviorKey = OptionKey.DeleteOptimizationBehavior;
	}

	@Override
	public void initialize() throws Exception{
		super.initialize();
		if (statementTypeRequired && command.getTarget() != null)
		{
			setStatementType(16, "DELETE");
		} // end if()
	} // end initialize()
	
	@Override
	protected int execute(RowBatch batch, StatementContext statement) throws Exception
	{
		// delete-all is supported and there is no filter: nothing to delete row by row
		if (command.getFilter().getCondition() == null && options.getBoolean(OptionKey.SupportDeleteAll, false))
		{
			return 0;
		}

		return super.execute(batch, statement);
	} // end execute()

	@Override
	protected boolean hasSource() {
		return command != null && command.getTarget() != null && command.getTarget().getTable() != null;
	}

	@Override
	protected TableName getSource() {
		return command != null && command.getTarget() != null && command.getTarget().getTable() != null
				? command.getTarget().getTable().getTableName() : null;
	}

	/**
	 * Builds an INSERT into the target table that selects the key columns from "<target>#Temp" in
	 * the same catalog and schema. A key's alias is used in place of its name when one is set. For
	 * example, target Orders with key Id selects Id from Orders#Temp.
	 */
	@Override
	protected String buildTempTableSql(NodeList<QueryColumn> columns, ColumnInfo[] keys) throws Exception
	{
		// Create the column definitions for the query
		NodeList columnExprs = new NodeList<>();
		for(ColumnInfo key : keys) {
			columnExprs.add(new NamedColumn(Util.isEmpty(key.getAlias())? key.getName() : key.getAlias()));
		}
		
		SelectQuery tempSelect = new SelectQuery(null);
		String tableName = targetTable.getName() + "#Temp";
		tempSelect.setFrom(TableName.of(targetTable.getCatalog(), targetTable.getSchema(), tableName).format());
		
		tempSelect.setColumns(columnExprs);
		
		InsertQuery query = new InsertQuery(null);
		query.setTable(targetTable);
		query.setSource(tempSelect);
	
		SqlGenerator generator = SqlGenerator.getInstance();
		generator.add(query);
		
		return generator.toSql();
	}
	
	@Override
	protected String buildDeleteSql(NodeList<QueryColumn> columns) throws Exception {
		// No WHERE clause is added here; the statement names only the formatted target table.
		return "DELETE FROM " + SqlGenerator.getInstance().formatTable(targetTable);
	}

	@Override
	protected boolean isBulkDelete() {
		// Bulk delete applies when BatchOperationMode is "General", or when the filter's mode
		// contains BULK_DELETE.
		return Util.equalsIgnoreCase("General", options.getString(OptionKey.BatchOperationMode)) 
				|| Util.contains(options.getMode(command.getFilter()), "BULK_DELETE");
	}

	@Override
	protected int getLimit() {
		return batchSize;
	}

	@Override
	protected NodeList<QueryColumn> getColumns() throws Exception {
		// Resolved on first call and reused afterwards.
		if(columns == null) {
			columns = ((ColumnResolver) context.getService(ColumnResolver.class)).resolve(context, getTargetTable(), getStatement().getQuery());	
		}
		return columns;
	}

	
} // end class DeleteOperation
