/*
 * Implements java.sql.Statement by forwarding the connection and JDBC result set settings to the
 * khc base class.
 */
package cdata.jdbc.apachehbase;

import ZaldaBex.bhc;
import ZaldaBex.khc;

import java.sql.SQLException;
import java.sql.Statement;

public class ApacheHBaseStatement extends khc implements Statement {
  public ApacheHBaseStatement (bhc connection, int resultsetType, int resultsetConcurrency, int holdability) throws SQLException {
    // Passes a fixed 2 ahead of the caller's type, concurrency and holdability values.
    super(connection, 2, resultsetType, resultsetConcurrency, holdability);
  }
  
}
