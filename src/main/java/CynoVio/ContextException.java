/*
 * Exception that carries a source label, a full message and a list of ErrorRecords. Callers can
 * add to that list through getErrors because the list itself is returned.
 */
package CynoVio;

public class ContextException extends Exception {

	private String source;
	private String fullMessage; 
	private final java.util.Vector<ErrorRecord> errors = new java.util.Vector<ErrorRecord>();
	
	public ContextException(final String source, final String message) { 
		super(message);

		this.source = source;
		// A null source becomes empty, so source null with message "failed" gives " -- failed".
		fullMessage = (source == null ? "" : source) + " -- " + message;
	}
	
	public ContextException(final String source, final String message, final Throwable t) { 
		super(message, t);
		
		this.source = source;
		fullMessage = (source == null ? "" : source) + " -- " + message;
	}
	
	public ContextException(final String source, final String message, final String fullMessage) { 
		super(message);
		
		this.source = source;
		// The given full message is kept as is and may differ from getMessage.
		this.fullMessage = fullMessage;
	}
	
	public String getFullMessage() {
		return fullMessage;
	}
	
	public void setFullMessage(String message) {
		fullMessage = message;
	}	

	public String getSource() {
		return source;
	}

	public java.util.Vector<ErrorRecord> getErrors() {
		return errors;
	}

	@Override
	public String toString() {
		// With source "Parser", this gives "[Parser] bad input"; a null or empty source gives the
		// bare message.
		return source == null || source.equals("") ? getMessage() : "[" + source + "] " + getMessage();
	}
	
}
