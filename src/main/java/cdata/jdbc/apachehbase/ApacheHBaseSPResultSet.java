/*
 * Implements java.sql.ResultSet by handing result data and its connection to the jhc base class.
 */
package cdata.jdbc.apachehbase;

import ZaldaBex.bhc;
import ZaldaBex.dib;
import ZaldaBex.jhc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ApacheHBaseSPResultSet extends jhc implements ResultSet {

  /**
   * Package-private, so only classes in this package can create one.
   */
  ApacheHBaseSPResultSet(dib resultData, bhc connection) throws SQLException {
    super(resultData, connection);
  }

}
