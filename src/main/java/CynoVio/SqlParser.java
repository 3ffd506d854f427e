/*
 * Turns one SQL statement into a query object in two phases: the constructor splits the whole text
 * into tokens, and parse walks those tokens with a shared cursor to build a SelectQuery or a
 * DeleteQuery with an optional WHERE filter. peek reads the current token, and accept consumes it
 * on a case-insensitive match. identifier, alias and literal consume typed tokens or raise a
 * ContextException that quotes the whole statement.
 */
package CynoVio;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SELECT cols|* FROM table [alias] [WHERE a op literal [AND ...]] [LIMIT n] and
 * DELETE FROM table [alias] [WHERE ...]. Identifiers may be bracketed or double-quoted.
 */
public class SqlParser
{
	/**
	 * Alternatives are tried in order, so two-character operators such as <= win over a single <,
	 * and a quoted string keeps doubled '' inside it. Group 1 leaves out the leading whitespace.
	 */
	private static final Pattern TOKEN = Pattern.compile("\\s*(\\[[^\\]]*\\]|\"[^\"]*\"|'(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?|[A-Za-z_@#$][\\w@#$]*|<=|>=|<>|!=|[=<>,*.;()])");

	private final String sql;
	private final TraceContext trace;
	private final ArrayList<String> tokens = new ArrayList<String>();
	private int pos = 0;

	public SqlParser(String sql) throws ContextException
	{
		// A null statement is treated as empty, which parse later reports as an empty statement.
		this.sql = sql == null ? "" : sql;
		this.trace = new TraceContext(this.sql);
		Matcher m = TOKEN.matcher(this.sql);
		int end = 0;
		// Tokens must follow one another with only whitespace between them. Requiring m.start() ==
		// end stops find from skipping over text no alternative matches. In "SELECT a ? b",
		// tokenizing stops before "?", and the check below reports "? b".
		while (end < this.sql.length() && m.find(end) && m.start() == end)
		{
			tokens.add(m.group(1));
			end = m.end();
		}
		// Only trailing whitespace may remain unread.
		if (this.sql.substring(end).trim().length() > 0)
		{
			throw error("Unexpected text: " + this.sql.substring(end).trim());
		}
	}

	private ContextException error(String message)
	{
		return new ContextException("Parser", message + " [" + sql + "]");
	}

	private String peek()
	{
		// Returns "" past the last token, so checks at the end fail by a mismatch rather than by
		// an index error.
		return pos < tokens.size() ? tokens.get(pos) : "";
	}

	private boolean accept(String keyword)
	{
		if (peek().equalsIgnoreCase(keyword))
		{
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String keyword) throws ContextException
	{
		if (!accept(keyword))
		{
			throw error("Expected " + keyword + (peek().isEmpty() ? " at the end" : " before " + peek()));
		}
	}

	private static boolean isKeyword(String token)
	{
		return token.matches("(?i)FROM|WHERE|AND|LIMIT|AS");
	}

	private String identifier() throws ContextException
	{
		String token = peek();
		if (token.startsWith("[") || token.startsWith("\""))
		{
			pos++;
			// Strips the surrounding brackets or double quotes, so [Order Id] gives Order Id.
			return token.substring(1, token.length() - 1);
		}
		// A bare reserved keyword is not a name, so "SELECT a FROM WHERE" fails here.
		if (!token.matches("[A-Za-z_@#$][\\w@#$]*") || isKeyword(token))
		{
			throw error(token.isEmpty() ? "Expected a name at the end" : "Expected a name before " + token);
		}
		pos++;
		return token;
	}

	// A name that may be qualified by a table alias: the qualifier is dropped.
	private String columnName() throws ContextException
	{
		String name = identifier();
		// For example, t.id yields id.
		return accept(".") ? identifier() : name;
	}

	private String alias() throws ContextException
	{
		if (accept("AS"))
		{
			return identifier();
		}
		String token = peek();
		// Without AS, a token is taken as an alias only if it could be a name. A following WHERE,
		// LIMIT or the end of input therefore leaves the alias null.
		boolean name = token.startsWith("[") || token.startsWith("\"") || token.matches("[A-Za-z_@#$][\\w@#$]*") && !isKeyword(token);
		return name ? identifier() : null;
	}

	public QueryObject parse() throws ContextException
	{
		QueryObject query;
		if (accept("SELECT"))
		{
			SelectQuery select = new SelectQuery(trace);
			NodeList<Expression> columns = new NodeList<Expression>();
			if (accept("*"))
			{
				// * becomes the only column; nothing may follow it in the list, because FROM is
				// expected next.
				columns.add(new NamedColumn("*"));
			}
			else
			{
				do
				{
					String name = columnName();
					columns.add(new NamedColumn(name, alias()));
				}
				while (accept(","));
			}
			select.setColumns(columns);
			expect("FROM");
			// The column list is handed to the table as well as kept on the query.
			select.setFrom(table(columns));
			where(select);
			if (accept("LIMIT"))
			{
				// Reads the value before consuming its token; a value below zero, including the -1
				// fallback, is rejected.
				select.setLimit(Util.parseInt(peek(), -1));
				if (select.getLimit() < 0)
				{
					throw error("LIMIT takes a whole number");
				}
				pos++;
			}
			query = select;
		}
		else if (accept("DELETE"))
		{
			expect("FROM");
			// A DELETE target has no column list, so null is passed.
			DeleteQuery delete = new DeleteQuery(trace, table(null));
			where(delete);
			query = delete;
		}
		else if (peek().matches("(?i)INSERT|UPDATE|EXEC|EXECUTE|CALL|UPSERT|MERGE|REPLACE"))
		{
			// The listed verbs raise a not-supported error rather than a syntax error, and the
			// token is left unconsumed.
			throw ErrorFactory.notSupported(peek().toUpperCase() + " is not supported.");
		}
		else
		{
			throw error(peek().isEmpty() ? "The statement is empty" : "Expected SELECT or DELETE before " + peek());
		}
		// One trailing semicolon is allowed; any token after it, such as a second statement, is
		// reported as unexpected.
		accept(";");
		if (pos < tokens.size())
		{
			throw error("Unexpected " + peek());
		}
		return query;
	}

	private QueryTable table(NodeList<Expression> columns) throws ContextException
	{
		String name = identifier();
		String schema = null;
		if (accept("."))
		{
			schema = name;
			name = identifier();
		}
		String alias = alias();
		// An ExtendedQuery is built only when an alias is present. For example, "FROM s.t x" gives
		// schema s, name t and alias x.
		return alias == null ? new QueryTable(name, schema, columns, false, trace) : new ExtendedQuery(name, schema, columns, false, trace, alias);
	}

	private void where(QueryObject query) throws ContextException
	{
		if (!accept("WHERE"))
		{
			return;
		}
		NodeList<Expression> parts = new NodeList<Expression>();
		do
		{
			NamedColumn column = new NamedColumn(columnName());
			String operator = peek();
			if (!operator.matches("=|<>|!=|<|>|<=|>="))
			{
				throw error("Expected a comparison after " + column.getName());
			}
			pos++;
			// Each condition is a column, an operator and a literal; columnName drops the column's
			// table qualifier.
			parts.add(new Comparison(column, operator, literal()));
		}
		while (accept("AND"));
		// A single comparison is used directly; two or more, as in "a = 1 AND b > 2", are wrapped
		// in one AndCondition.
		query.setWhere(new Filter(parts.size() == 1 ? parts.get(0) : new AndCondition(parts)));
	}

	private Literal literal() throws ContextException
	{
		String token = peek();
		if (token.startsWith("'"))
		{
			pos++;
			// Drops the outer quotes and turns each doubled quote into one, so 'it''s' gives it's.
			return new Literal(token.substring(1, token.length() - 1).replace("''", "'"));
		}
		if (token.matches("-?\\d+(\\.\\d+)?"))
		{
			pos++;
			// Numbers are kept as text, so -2.5 is stored as the string "-2.5".
			return new Literal(token);
		}
		throw error(token.isEmpty() ? "Expected a value at the end" : "Expected a quoted string or a number before " + token);
	}
}
