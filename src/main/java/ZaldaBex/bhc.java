/*
 * Connection state: properties copied from the driver Properties into a case-insensitive Record, a
 * column cache keyed by table name, and the temporary tables. getColumns learns a table's columns
 * by reading all its rows through SelectAction and keeps them until resetColumns. The
 * java.sql.Connection methods report a writable, auto-committing connection without transactions
 * and reject the rest; subclasses supply createResultSet.
 */
package ZaldaBex;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The connection core: its properties (Server, the HBase REST base URL; ResetTableMetadataOnDelete;
 * Strict), the cached columns of each table and the temporary tables, and the methods of
 * java.sql.Connection. What the driver does not support throws SQLFeatureNotSupportedException.
 */
public abstract class bhc {
	/**
	 * Case-insensitive, so a property given as 'server' is still found as Server; it is filled
	 * once, in the constructor.
	 */
	private final Record properties = new Record();
	/**
	 * Keyed by table name alone; catalog and schema play no part in caching.
	 */
	private final Map<String, ColumnDescriptor[]> columns = new HashMap<>();
	private final TempTables tempTables = new TempTables();
	/**
	 * close sets this, and isClosed and isValid report it; nothing clears it again.
	 */
	private boolean closed;

	protected bhc(Properties info) {
		// stringPropertyNames includes the defaults of the Properties and skips entries that are
		// not Strings.
		for (String name : info.stringPropertyNames()) {
			properties.setValue(name, info.getProperty(name));
		}
		// An absent or empty Server gets the built-in local default, so rowUrl always has a base.
		properties.setValue("Server", StringUtil.ifEmpty(properties.getValue("Server"), "http://localhost:8080"));
	}

	/**
	 * The result set of a command's output rows.
	 */
	protected abstract ResultSet createResultSet(dib data) throws SQLException;

	/**
	 * Returns the live record, so a caller's changes reach later getColumns requests.
	 */
	Record getProperties() {
		return properties;
	}

	public TempTables getTempTables() {
		return tempTables;
	}

	/**
	 * RowKey and each family:qualifier seen in the table's rows, cached until resetColumns. A
	 * missing table is an error; a table with no rows has only RowKey.
	 */
	public ColumnDescriptor[] getColumns(String catalog, String schema, String table) throws EngineException {
		// The cache lookup uses only the table name and ignores catalog and schema.
		ColumnDescriptor[] cached = columns.get(table);
		if (cached != null) {
			return cached;
		}
		Record request = new Record();
		// Copies every connection property into the request, with overwrite, so that rowUrl finds
		// Server there.
		StringUtil.copyValues(properties, request, true);
		request.setValue("tablename", table);
		HttpDownloader http = new HttpDownloader(null, this);
		http.setOtherHeaders("Accept: application/json");
		// Requests the table's schema resource, built by putting 'schema' in the key position of
		// rowUrl.
		http.get(SelectAction.rowUrl(request, "schema"));
		request.setValue("row_key", "*");
		Record[] rows;
		try {
			rows = new SelectAction().execute(request);
		} catch (EngineException e) {
			// Only a failure whose message holds '404' is taken as a table with no rows; any other
			// error propagates and nothing is cached.
			if (!e.getMessage().contains("404")) {
				throw e;
			}
			rows = new Record[0];
		}
		// RowKey always comes first; every other name is added once, in the order rows and their
		// names were first seen, and a row's own RowKey is already listed.
		List<String> names = new ArrayList<>(List.of(HBaseSchema.ROW_KEY));
		for (Record row : rows) {
			for (String name : row.getNames()) {
				if (!names.contains(name)) {
					names.add(name);
				}
			}
		}
		ColumnDescriptor[] result = new ColumnDescriptor[names.size()];
		for (int i = 0; i < result.length; i++) {
			// Every column is reported as VARCHAR, matching the decoded text values.
			result[i] = new ColumnDescriptor(table, null, names.get(i), null, Types.VARCHAR, 0);
		}
		// Cached only after a successful read, so a failed lookup is tried again on the next call.
		columns.put(table, result);
		return result;
	}

	public void resetColumns(String catalog, String schema, String table) {
		// Drops the cached entry so that the next getColumns reads the rows again; catalog and
		// schema are ignored.
		columns.remove(table);
	}

	private static SQLFeatureNotSupportedException unsupported() {
		// One shared message for every rejected feature.
		return new SQLFeatureNotSupportedException("Not supported by the Apache HBase driver.");
	}

	public void close() { closed = true; }
	public boolean isClosed() { return closed; }
	/**
	 * Reports the opposite of the closed flag and ignores the timeout.
	 */
	public boolean isValid(int timeout) { return !closed; }
	public String nativeSQL(String sql) { return sql; }
	/**
	 * Auto-commit can only stay on: passing true is accepted and does nothing, and passing false
	 * throws.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException { if (!autoCommit) throw unsupported(); }
	public boolean getAutoCommit() { return true; }
	public boolean isReadOnly() { return false; }
	public String getCatalog() { return null; }
	public String getSchema() { return null; }
	/**
	 * TRANSACTION_NONE matches commit and rollback, which throw below.
	 */
	public int getTransactionIsolation() { return Connection.TRANSACTION_NONE; }
	public int getHoldability() { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	/**
	 * unwrap succeeds only for a type this object already is and returns the object itself;
	 * isWrapperFor applies the same test.
	 */
	public <T> T unwrap(Class<T> type) throws SQLException { if (type.isInstance(this)) return type.cast(this); throw unsupported(); }
	public boolean isWrapperFor(Class<?> type) { return type.isInstance(this); }
	/**
	 * Every prepareStatement and prepareCall form throws, whatever its arguments.
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String sql) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { throw unsupported(); }
	/**
	 * Commit, rollback and savepoints all throw, since the connection has no transactions.
	 */
	public void commit() throws SQLException { throw unsupported(); }
	public void rollback() throws SQLException { throw unsupported(); }
	public void rollback(Savepoint savepoint) throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint(String name) throws SQLException { throw unsupported(); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw unsupported(); }
	/**
	 * Driver metadata cannot be read through this connection.
	 */
	public DatabaseMetaData getMetaData() throws SQLException { throw unsupported(); }
	/**
	 * These setters throw even when given the value that the matching getter already returns.
	 */
	public void setReadOnly(boolean readOnly) throws SQLException { throw unsupported(); }
	public void setCatalog(String catalog) throws SQLException { throw unsupported(); }
	public void setSchema(String schema) throws SQLException { throw unsupported(); }
	public void setTransactionIsolation(int level) throws SQLException { throw unsupported(); }
	public void setHoldability(int holdability) throws SQLException { throw unsupported(); }
	/**
	 * The type map can be neither read nor set.
	 */
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	/**
	 * No LOB, XML, array or struct object can be created here.
	 */
	public Clob createClob() throws SQLException { throw unsupported(); }
	public Blob createBlob() throws SQLException { throw unsupported(); }
	public NClob createNClob() throws SQLException { throw unsupported(); }
	public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw unsupported(); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw unsupported(); }
	/**
	 * The client info setters throw SQLClientInfoException, the type their Connection signatures
	 * declare, while the getters throw the shared unsupported error.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo(Properties info) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public String getClientInfo(String name) throws SQLException { throw unsupported(); }
	public Properties getClientInfo() throws SQLException { throw unsupported(); }
	/**
	 * Aborting and network timeouts are rejected as well.
	 */
	public void abort(Executor executor) throws SQLException { throw unsupported(); }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw unsupported(); }
	public int getNetworkTimeout() throws SQLException { throw unsupported(); }
}
