/*
 * Declares error-inspection operations: querying sources and codes, looking up properties,
 * formatting records, accepting a visitor and unwrapping to a ContextException.
 */
package cdata.jdbc.box;

import CynoVio.ContextException;

public interface IDriverSQLException {
  boolean containsErrorSource(String source);
  
  int getErrorCodeFromSource(String source);
  
  boolean containsErrorCode(int code);
  
  String findErrorProperty(String name);
  
  String formatErrorRecords();
  
  void visit(Object visitor) throws Exception;
  
  ContextException unwrap();
}
