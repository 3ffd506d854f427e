package cdata.jdbc.box;

import CynoVio.ContextException;

/**
 * Lookups by error source, code or property; visit may throw any checked exception.
 */
public interface IDriverSQLException {
  boolean containsErrorSource(String paramString);
  
  int getErrorCodeFromSource(String paramString);
  
  boolean containsErrorCode(int paramInt);
  
  String findErrorProperty(String paramString);
  
  String formatErrorRecords();
  
  void visit(Object paramObject) throws Exception;
  
  ContextException unwrap();
}
