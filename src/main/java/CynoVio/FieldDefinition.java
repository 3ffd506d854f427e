/*
 * Carries one field name in a public, mutable field.
 */
package CynoVio;

public class FieldDefinition
{
	public String name;

	public FieldDefinition(String name)
	{
		this.name = name;
	}
}
