/*
 * QueryTable that also carries an alias. The alias is kept through clone, and an alias of "IGNORE"
 * in any case switches on ignore mode.
 */
package CynoVio;

public class ExtendedQuery extends QueryTable {

	private final String alias;

	public ExtendedQuery(final String table, final NodeList<Expression> cols, final TraceContext trc, final String alias) {
		super(table, cols, trc);
		this.alias = alias;
	}
	
	public ExtendedQuery(final String table, final String schema, final NodeList<Expression> cols, final boolean isMove, final TraceContext trc,
			final String alias) {
		super(table, schema, cols, isMove, trc);
		this.alias = alias;
	}

	@Override
	public Object clone() {
		// The constructor copies the name, schema, columns, move flag, trace and alias; copyFrom
		// then brings over the rest of the base state.
		final ExtendedQuery extendedQuery = new ExtendedQuery(getName(), getSchema(), getColumns(), isMove(), getTrace(), alias);
		extendedQuery.copyFrom(this);

		return extendedQuery;
	}

	public String getAlias() {
		return alias;
	}
	
	public boolean isIgnoreMode() {
		return Util.equalsIgnoreCase("IGNORE", alias);
	}

}
