/*
 * Callback interface for emitting results through typed write methods that take strings and ints,
 * plus finish. The shown code gives no call order and no meaning for the parameters beyond their
 * names.
 */
package CynoVio;

public interface ResultWriter {

	void writeInt(int mode, String type);
	
	void writeRecord(int index, String groupProdVersion, int count, String justification,
									  String value, String bossColumnName, String bossTableName, int integerValue);
	
	void writePair(final String first, final String second);
	
	void writeTriple(final String first, final String second, final String third);
	
	void writeNamed(final String groupName, final String localName, final String dashboardUrl);
	
	void writeQuad(final String productType, final String executionName, final String hostName,
												final String value);
	
	void writeText(final String text);
	
	void finish();
	
	void writeTyped(String typeName, String value, int catchPattern, String value2);
	
	void writeTypedRef(String refName, String refType, int reflection, String dayTimestamp);
	
	/**
	 * Has the same parameter list as writeNamed, so implementations must keep the two apart by
	 * method, not by signature.
	 */
	void writeRef(final String groupName, final String localName, final String dashboardUrl);

	void writeLink(String prodCode, String description, String sourceName, String value);
	
}
