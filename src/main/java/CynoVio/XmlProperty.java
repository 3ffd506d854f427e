package CynoVio;

/*****************************************************************************************************/
/** 
 * FUNCTION: XmlProperty::XmlProperty()
 * <p>
 * This class represents a property in an xml element.
 * 
 */
public class XmlProperty extends PropertyBase {

    /**
     * Empty defaults mean the no-argument constructor never leaves a null in any getter.
     */
    private String name = "";
    private String value = "";
    private String namespace = "";
    
    public XmlProperty()
    {
    } // end XmlProperty::XmlProperty()

	/*****************************************************************************************************/
	/** 
	 * FUNCTION: XmlProperty::XmlProperty()
	 * <p>
	 * 
	 * @param name - The name of the property
	 * @param value - The value of the property.
	 */
	public XmlProperty(String name, String value){
	    // Omitting the namespace stores an empty one, not null.
	    this(name, value, "");
	} // end XmlProperty::XmlProperty()

	/*****************************************************************************************************/
	/** 
	 * FUNCTION: XmlProperty::XmlProperty()
	 * <p>
	 * 
	 * @param name - The name of the property
	 * @param value - The value of the property.
	 * @param namespace - The namespace of the property.
	 */
	public XmlProperty(String name, String value, String namespace){
		// Values are stored as passed, so nulls given here are returned unchanged by the getters.
		this.name=name;
		this.value=value;
		this.namespace=namespace;
	} // end XmlProperty::XmlProperty()

	
	/*****************************************************************************************************/
	/** 
	 * FUNCTION: XmlProperty::getName()
	 * <p>
	 * 
	 * @return - The name of the property
	 */
	public String getName(){
		return name;
	}
	
	
	/*****************************************************************************************************/
	/** 
	 * FUNCTION: XmlProperty::getNamespace()
	 * <p>
	 * 
	 * @return The namespace for this property.
	 */
	public String getNamespace(){
		return namespace;
	}
	
	/*****************************************************************************************************/
	/** 
	 * FUNCTION: XmlProperty::getValue()
	 * <p>
	 * 
	 * @return - The value of the property.
	 */
	public String getValue(){
		return value;
	}
	
	/*****************************************************************************************************/
	/** 
	 * FUNCTION: XmlProperty.toString()
	 * <p>
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){	
		// Example: namespace "ns", name "a" and value "1" give "{[ns]a=1}"; an empty namespace
		// gives "{[]a=1}".
		return "{[" + namespace + "]" + name + "=" + value + "}";
	}
}
