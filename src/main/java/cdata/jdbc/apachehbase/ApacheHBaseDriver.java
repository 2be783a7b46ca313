/*
 * Registers itself with DriverManager when the class loads and opens connections for URLs with the
 * jdbc:apachehbase: prefix. Connect copies the caller's properties, lays the URL's Name=Value
 * pairs over them, and passes the merged set to a new ApacheHBaseConnection.
 */
package cdata.jdbc.apachehbase;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver of URLs jdbc:apachehbase:Name=Value;... ; the URL's values are merged over the
 * given properties.
 */
public class ApacheHBaseDriver implements Driver {
  private static final String PREFIX = "jdbc:apachehbase:";

  static {
    // Loading the class is enough to register it; a registration failure becomes
    // ExceptionInInitializerError, so the class fails to load.
    try {
      DriverManager.registerDriver(new ApacheHBaseDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      // Returning null for other URLs lets DriverManager move on to other registered drivers.
      return null;
    }
    // The caller's Properties object is only read, and URL values replace any equally named
    // entries in the copy.
    Properties merged = new Properties();
    if (info != null) {
      merged.putAll(info);
    }
    for (String pair : url.substring(PREFIX.length()).split(";")) {
      int i = pair.indexOf('=');
      // Pairs with no '=' or with '=' as their first character are ignored, and a later pair
      // overrides an earlier one with the same name.
      if (i > 0) {
        merged.setProperty(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
      }
    }
    return new ApacheHBaseConnection(merged);
  }

  @Override
  public boolean acceptsURL(String url) {
    // The prefix is matched case-insensitively, so JDBC:ApacheHBase: is accepted too.
    return (url != null) && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("Not supported by the Apache HBase driver.");
  }
}
