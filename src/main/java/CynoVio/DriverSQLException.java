/*
 * Wraps an engine ContextException as a SQLException. The vendor code comes from the first error
 * record, or 0 when there is none, and the engine exception is the cause. The records are added to
 * a new list at construction, and a record carrying the message is added when the engine gave
 * none. The lookup methods scan the records in order, and the static helpers turn other failures
 * into this type or into NotSupportedSQLException.
 */
package CynoVio;

import java.sql.SQLException;
import java.util.Vector;
import java.util.function.Consumer;

import cdata.jdbc.box.IDriverSQLException;

/**
 * A failure as the caller sees it, over the engine's exception and its error records.
 */
public class DriverSQLException extends SQLException implements IDriverSQLException
{
	private final ContextException error;
	private final Vector<ErrorRecord> records = new Vector<ErrorRecord>();

	public DriverSQLException(ContextException error)
	{
		super(error.getMessage(), null, error.getErrors().isEmpty() ? 0 : error.getErrors().get(0).getCode(), error);
		this.error = error;
		records.addAll(error.getErrors());
		// Keeps the list non-empty, so formatErrorRecords and the lookups always have a record to
		// report.
		if (records.isEmpty())
		{
			DataRecord properties = new DataRecord();
			properties.put("message", error.getMessage());
			records.add(new ErrorRecord(error.getSource(), 0, properties));
		}
	}

	// Any failure of the engine as the SQLException the caller gets.
	public static SQLException of(Exception e)
	{
		if (e instanceof SQLException)
		{
			return (SQLException) e;
		}
		// Any other exception becomes a ContextException with source "Driver" and the exception's
		// text as its message.
		ContextException error = e instanceof ContextException ? (ContextException) e : new ContextException("Driver", String.valueOf(e), e);
		// An error from the not-supported source gets its own SQLException subclass.
		return ErrorFactory.NOT_SUPPORTED.equals(error.getSource()) ? new NotSupportedSQLException(error) : new DriverSQLException(error);
	}

	// The JDBC object itself as the type a caller unwraps it to.
	static <T> T unwrap(Object self, Class<T> type) throws SQLException
	{
		if (type.isInstance(self))
		{
			return type.cast(self);
		}
		throw new DriverSQLException(ErrorFactory.create("This object is not a " + type.getName() + "."));
	}

	public static SQLException notSupported(String what)
	{
		return new NotSupportedSQLException(ErrorFactory.notSupported(what + " is not supported."));
	}

	@Override
	public boolean containsErrorSource(String source)
	{
		return getErrorCodeFromSource(source) != -1;
	}

	// The code of the first record from the source, or -1.
	@Override
	public int getErrorCodeFromSource(String source)
	{
		for (ErrorRecord record : records)
		{
			if (Util.equalsIgnoreCase(record.getSource(), source))
			{
				return record.getCode();
			}
		}
		return -1;
	}

	@Override
	public boolean containsErrorCode(int code)
	{
		return records.stream().anyMatch(r -> r.getCode() == code);
	}

	@Override
	public String findErrorProperty(String name)
	{
		for (ErrorRecord record : records)
		{
			// When several records hold the property, the first one's value is returned.
			if (record.getProperties().get(name) != null)
			{
				return record.getProperties().get(name);
			}
		}
		return null;
	}

	@Override
	public String formatErrorRecords()
	{
		StringBuilder text = new StringBuilder();
		for (ErrorRecord record : records)
		{
			// The records are joined by newlines with no trailing newline, each in ErrorRecord's
			// string form.
			text.append(text.length() > 0 ? "\n" : "").append(record);
		}
		return text.toString();
	}

	// Hands each error record to a Consumer.
	@Override
	@SuppressWarnings("unchecked")
	public void visit(Object visitor) throws Exception
	{
		if (!(visitor instanceof Consumer))
		{
			throw new IllegalArgumentException("visit takes a Consumer of ErrorRecord.");
		}
		records.forEach((Consumer<ErrorRecord>) visitor);
	}

	@Override
	public ContextException unwrap()
	{
		return error;
	}
}
