/*
 * Registers itself with DriverManager when the class loads, and turns a URL plus connect
 * Properties into one Settings for a new BoxConnection.
 */
package cdata.jdbc.box;

import CynoVio.Settings;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver of jdbc:box: URLs: "jdbc:box:Name=Value;Name=Value", merged with the properties
 * given to connect. Names are case-insensitive.
 */
public class BoxDriver implements Driver {
  private static final String PREFIX = "jdbc:box:";

  static {
    try {
      // A failed registration makes loading the class fail instead of leaving a driver that
      // DriverManager can't find.
      DriverManager.registerDriver(new BoxDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url) {
    // The prefix is matched without regard to case, so "JDBC:Box:" is accepted too.
    return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      // Per the JDBC contract, null tells DriverManager that this driver does not handle the URL.
      return null;
    }
    Settings settings = new Settings();
    for (String pair : url.substring(PREFIX.length()).split(";")) {
      int eq = pair.indexOf('=');
      // Skips pieces with no '=' or an empty name, such as "flag", "=x" or the empty piece between
      // ";;".
      if (eq > 0) {
        settings.set(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
      }
    }
    // Properties are set after the URL pairs, one by one.
    if (info != null) {
      for (String name : info.stringPropertyNames()) {
        settings.set(name, info.getProperty(name));
      }
    }
    return new BoxConnection(settings);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    // Only these three settings are listed, each with the value given in info or null.
    String[] names = { "APIRoot", "DirectoryRetrievalDepth", "IncludeCustomFields" };
    DriverPropertyInfo[] properties = new DriverPropertyInfo[names.length];
    for (int i = 0; i < names.length; i++) {
      properties[i] = new DriverPropertyInfo(names[i], info == null ? null : info.getProperty(names[i]));
    }
    return properties;
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("No logging.");
  }
}
