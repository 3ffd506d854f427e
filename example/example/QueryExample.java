/*
 * Command-line runner for one SQL statement over a JDBC URL. It opens the connection and statement
 * in try-with-resources, so both close on every path. It prints either the update count, or a
 * header of column labels followed by one " | "-joined line per row and a final row count.
 */
package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import cdata.jdbc.box.IDriverSQLException;

/**
 * The host's part: connects with the URL given first, runs the SQL given second, and prints the
 * column labels and the rows, or the count of a DELETE.
 */
public class QueryExample
{
	public static void main(String[] args) throws SQLException
	{
		if (args.length != 2)
		{
			System.err.println("usage: QueryExample <jdbc:box:...> <sql>");
			// Status 2 marks bad usage, apart from the status 1 used when the statement fails.
			System.exit(2);
		}
		try (Connection connection = DriverManager.getConnection(args[0]);
				Statement statement = connection.createStatement())
		{
			// execute returns false when the statement produced an update count instead of a
			// result set.
			if (!statement.execute(args[1]))
			{
				System.out.println("(" + statement.getUpdateCount() + " rows deleted)");
				return;
			}
			ResultSet rows = statement.getResultSet();
			ResultSetMetaData meta = rows.getMetaData();
			StringBuilder line = new StringBuilder();
			for (int i = 1; i <= meta.getColumnCount(); i++)
			{
				line.append(i > 1 ? " | " : "").append(meta.getColumnLabel(i));
			}
			System.out.println(line);
			int count = 0;
			while (rows.next())
			{
				line.setLength(0);
				for (int i = 1; i <= meta.getColumnCount(); i++)
				{
					line.append(i > 1 ? " | " : "").append(rows.getObject(i));
				}
				System.out.println(line);
				count++;
			}
			System.out.println("(" + count + " rows)");
		}
		catch (SQLException e)
		{
			System.err.println("Error: " + e.getMessage());
			// Driver exceptions carry error records beyond the message, printed after it.
			if (e instanceof IDriverSQLException)
			{
				System.err.println(((IDriverSQLException) e).formatErrorRecords());
			}
			System.exit(1);
		}
	}
}
