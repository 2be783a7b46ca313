/*
 * Provides the JDBC connection of the driver on top of bhc, creating statements that all funnel
 * into the three-argument form and supplying the result-set factory that statements use for
 * command output.
 */
package cdata.jdbc.apachehbase;

import ZaldaBex.bhc;
import ZaldaBex.dib;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class ApacheHBaseConnection extends bhc implements Connection {
  ApacheHBaseConnection(Properties info) {
    super(info);
  }

  @Override
  public Statement createStatement() throws SQLException {
    // The no-argument form uses forward-only, read-only results.
    return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  @Override
  public Statement createStatement(int resultsetType, int resultsetConcurrency) throws SQLException {
    // Holdability falls back to the connection's current setting from getHoldability.
    return createStatement(resultsetType, resultsetConcurrency, getHoldability());
  }

  @Override
  public Statement createStatement(int resultsetType, int resultsetConcurrency, int holdability) throws SQLException {
    return new ApacheHBaseStatement(this, resultsetType, resultsetConcurrency, holdability);
  }

  @Override
  protected ResultSet createResultSet(dib resultData) throws SQLException {
    // Called after each command run in khc.run to turn the command's result data into the
    // statement's result set.
    return new ApacheHBaseSPResultSet(resultData, this);
  }
}
