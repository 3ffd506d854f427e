package CynoVio;

/**
 * What a reader needs for one page: the statement's context, the statement, the table's script
 * and the connection settings.
 */
public class ReadState
{
	private final ExecutionContext context;
	private final StatementContext statement;
	private final TableScript script;
	private final Settings settings;

	public ReadState(ExecutionContext context, StatementContext statement, TableScript script, Settings settings)
	{
		this.context = context;
		this.statement = statement;
		this.script = script;
		this.settings = settings;
	}

	public ExecutionContext getContext()
	{
		return context;
	}

	public StatementContext getStatement()
	{
		return statement;
	}

	public TableScript getScript()
	{
		return script;
	}

	public Settings getSettings()
	{
		return settings;
	}
}
