package CynoVio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the values of columns in conditions and in records.
 */
public class FieldHelper
{
	// The comparisons of a condition, AND taken apart.
	public static List<Comparison> comparisons(Expression condition)
	{
		List<Comparison> found = new ArrayList<Comparison>();
		if (condition instanceof Comparison)
		{
			found.add((Comparison) condition);
		}
		else if (condition instanceof AndCondition)
		{
			for (Expression part : ((AndCondition) condition).getParts())
			{
				found.addAll(comparisons(part));
			}
		}
		return found;
	}

	// The value that "column = value" gives the column, or null.
	public static String getConditionValue(Expression condition, String column)
	{
		for (Comparison comparison : comparisons(condition))
		{
			if (comparison.getOperator().equals("=") && comparison.getLeft().getName().equalsIgnoreCase(column))
			{
				return String.valueOf(comparison.getRight().getValue().getObject());
			}
		}
		return null;
	}

	// Lets each column's name find the value kept under its property (such as other:internalname).
	public static void applyNames(HashMap<String, Integer> index, ColumnSet columns, String property)
	{
		for (ColumnInfo column : columns.getAll())
		{
			String name = column.getProperty(property);
			if (name == null || index.containsKey(column.getName()))
			{
				continue;
			}
			for (Map.Entry<String, Integer> entry : index.entrySet())
			{
				if (entry.getKey().equalsIgnoreCase(name))
				{
					index.put(column.getName(), entry.getValue());
					break;
				}
			}
		}
	}

	// A column's value: under its name, else its internal name, its xpath or vector output (a path's
	// "/" read as "_"), else the JSON text of its aggregate.
	public static String getValue(DataRecord record, ColumnInfo column)
	{
		String value = record.get(column.getName());
		// A custom field's value is only the one its metadata gave.
		if (Util.parseBoolean(column.getProperty("other:isdynamic"), false))
		{
			return value;
		}
		for (String property : new String[] { "other:internalname", "other:xpath", "other:vectoroutput" })
		{
			String key = column.getProperty(property);
			if (value == null && key != null)
			{
				value = record.get(key.replace('/', '_'));
			}
		}
		String aggregate = column.getProperty("other:aggregate");
		return value == null && aggregate != null ? record.get(aggregate) : value;
	}
}
