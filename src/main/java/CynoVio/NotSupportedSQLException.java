/*
 * Lets a not-supported failure be caught as the standard JDBC feature exception while still
 * offering the driver's error-record queries. The constructor wraps the engine error twice, as the
 * JDBC cause and inside a DriverSQLException, and each overridden method hands its work to that
 * inner object.
 */
package CynoVio;

import java.sql.SQLFeatureNotSupportedException;

import cdata.jdbc.box.IDriverSQLException;

/**
 * What the driver does not do, answered through the same error records as any failure.
 */
public class NotSupportedSQLException extends SQLFeatureNotSupportedException implements IDriverSQLException
{
	private final DriverSQLException details;

	NotSupportedSQLException(ContextException error)
	{
		// The SQL state is null and the vendor code 0; the engine error becomes the exception's
		// cause.
		super(error.getMessage(), null, 0, error);
		details = new DriverSQLException(error);
	}

	@Override
	public boolean containsErrorSource(String source)
	{
		return details.containsErrorSource(source);
	}

	@Override
	public int getErrorCodeFromSource(String source)
	{
		return details.getErrorCodeFromSource(source);
	}

	@Override
	public boolean containsErrorCode(int code)
	{
		return details.containsErrorCode(code);
	}

	@Override
	public String findErrorProperty(String name)
	{
		return details.findErrorProperty(name);
	}

	@Override
	public String formatErrorRecords()
	{
		return details.formatErrorRecords();
	}

	@Override
	public void visit(Object visitor) throws Exception
	{
		details.visit(visitor);
	}

	@Override
	public ContextException unwrap()
	{
		return details.unwrap();
	}
}
