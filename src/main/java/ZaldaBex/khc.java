/*
 * Implements the statement side of the driver: SQL text is parsed with the connection's Strict
 * setting, run as one modify command, and the command's output is turned into a result set and an
 * update count that stay on the statement until the next run. Batches are collected as strings and
 * either merged into one bulk command over a connection temp table or run one by one. Every entry
 * point that runs SQL wraps the engine exception in an SQLException, keeping it as the cause.
 */
package ZaldaBex;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

/**
 * The methods of java.sql.Statement. Each statement runs as an HBaseModifyCommand; its
 * "@affectedrows" output is the update count and its other output rows are the result set.
 */
public class khc {
	/**
	 * Name of the connection temp table that carries one row per batched statement into the bulk
	 * command.
	 */
	private static final String BATCH_TABLE = "BatchRows";
	private final bhc connection;
	private final int kind;
	private final int resultSetType;
	private final int resultSetConcurrency;
	private final int resultSetHoldability;
	/**
	 * SQL text queued by addBatch; executeBatch always empties it, even when it throws.
	 */
	private final List<String> batch = new ArrayList<>();
	/**
	 * Both fields are overwritten by every run, so after a batch they reflect only the last
	 * command run.
	 */
	private ResultSet resultSet;
	private int updateCount = -1;
	private boolean closed;

	protected khc(bhc connection, int kind, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
		this.connection = connection;
		this.kind = kind;
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		this.resultSetHoldability = resultSetHoldability;
	}

	/**
	 * Always returns false, whatever the command produced; callers read the output through
	 * getResultSet and getUpdateCount.
	 */
	public boolean execute(String sql) throws SQLException {
		try {
			run(parse(sql));
		} catch (EngineException e) {
			throw new SQLException(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Returns the result set of the command just run, which can be a modify command's output rows
	 * rather than a query result.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		execute(sql);
		return resultSet;
	}

	/**
	 * Returns -1 when the command reported no affected row count.
	 */
	public int executeUpdate(String sql) throws SQLException {
		execute(sql);
		return updateCount;
	}

	public void addBatch(String sql) {
		batch.add(sql);
	}

	public void clearBatch() {
		batch.clear();
	}

	/**
	 * Statements of one operation on one table with the same columns run as one bulk command over
	 * a temporary table, counted by its LastResultInfo rows; any other batch runs one by one.
	 */
	public int[] executeBatch() throws SQLException {
		// A shape is the operation name, the table name and every field name in order, joined by
		// newlines; two statements share a shape only if all of these match.
		try {
			List<ParsedQuery> queries = new ArrayList<>();
			List<String> shapes = new ArrayList<>();
			for (String sql : batch) {
				ParsedQuery query = parse(sql);
				queries.add(query);
				List<String> names = new ArrayList<>(List.of(query.getOperation().name(), query.getStatement().getTable().getName()));
				fields(query).forEach(field -> names.add(field.getName()));
				// Only distinct shapes are kept, so a size of 1 means every statement in the batch
				// has the same shape, including a batch of a single statement.
				if (!shapes.contains(String.join("\n", names))) {
					shapes.add(String.join("\n", names));
				}
			}
			// An empty batch gives no shapes and falls to the per-statement branch, which then
			// returns an empty array.
			int[] counts = new int[queries.size()];
			if (shapes.size() == 1) {
				TempTables temp = connection.getTempTables();
				// The bulk path reuses the fixed table name, so each bulk batch creates BatchRows
				// again on the same connection.
				temp.createTable(BATCH_TABLE);
				List<String> columns = new ArrayList<>();
				// Column names come from the first statement; since all shapes match, they are the
				// same for every row.
				fields(queries.get(0)).forEach(field -> columns.add(field.getName()));
				for (ParsedQuery query : queries) {
					Record row = new Record();
					// Field expressions are evaluated with no source record, so only values that
					// need no row can be read here.
					fields(query).forEach(field -> row.setValue(field.getName(), field.getExpression().evaluate((Record) null)));
					temp.addRow(BATCH_TABLE, row);
				}
				// Only the first parsed statement runs; its bulk source makes the command read
				// every queued row from the temp table instead of its own literal values.
				queries.get(0).getStatement().bulkSource = new BulkSource(BATCH_TABLE, columns);
				run(queries.get(0));
				Record[] results = temp.getRows("LastResultInfo");
				// The array is resized to the number of LastResultInfo rows, so its length comes
				// from the command's report and not from the batch size.
				counts = new int[results.length];
				for (int i = 0; i < results.length; i++) {
					// A missing or non-numeric AffectedRows value counts as 0.
					counts[i] = StringUtil.toInt(results[i].getValue("AffectedRows"), 0);
				}
			} else {
				for (int i = 0; i < counts.length; i++) {
					// Statements run in order and the first engine failure stops the loop, so
					// later statements never run.
					counts[i] = run(queries.get(i));
				}
			}
			return counts;
		} catch (EngineException e) {
			throw new SQLException(e.getMessage(), e);
		} finally {
			batch.clear();
		}
	}

	private ParsedQuery parse(String sql) throws EngineException {
		// Strict defaults to false when the connection property is absent or unreadable.
		return new ParsedQuery(sql, StringUtil.toBoolean(connection.getProperties().getValue("Strict"), false));
	}

	/**
	 * The fields a statement writes: its values, then its WHERE.
	 */
	private static List<Field> fields(ParsedQuery query) {
		// A statement without a WHERE contributes only its values; the copy keeps the statement's
		// own list from being changed.
		List<Field> fields = new ArrayList<>(query.getStatement().getValues());
		if (query.getStatement().getWhere() != null) {
			fields.addAll(query.getStatement().getWhere());
		}
		return fields;
	}

	/**
	 * Runs one parsed query, then stores the command's output as the current result set and update
	 * count and returns that count.
	 */
	private int run(ParsedQuery query) throws EngineException, SQLException {
		CommandRequest request = new CommandRequest();
		request.connection = connection;
		request.query = query;
		HBaseModifyCommand command = new HBaseModifyCommand();
		command.execute(request);
		dib output = command.engine.getOutput();
		// The connection decides the result set class; ApacheHBaseConnection wraps the data in
		// ApacheHBaseSPResultSet.
		resultSet = connection.createResultSet(output);
		updateCount = output.updateCount;
		return updateCount;
	}

	private static SQLFeatureNotSupportedException unsupported() {
		return new SQLFeatureNotSupportedException("Not supported by the Apache HBase driver.");
	}

	public ResultSet getResultSet() { return resultSet; }
	public int getUpdateCount() { return updateCount; }
	/**
	 * Only one result exists per run, so moving on clears both values and always reports that no
	 * further result follows.
	 */
	public boolean getMoreResults() { resultSet = null; updateCount = -1; return false; }
	public boolean getMoreResults(int current) { return getMoreResults(); }
	public Connection getConnection() { return (Connection) connection; }
	public int getResultSetType() { return resultSetType; }
	public int getResultSetConcurrency() { return resultSetConcurrency; }
	public int getResultSetHoldability() { return resultSetHoldability; }
	/**
	 * Only sets the flag returned by isClosed; no other method here reads it.
	 */
	public void close() { closed = true; }
	public boolean isClosed() { return closed; }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	/**
	 * Casts only to a type this object already is; any other type gives the unsupported-feature
	 * exception.
	 */
	public <T> T unwrap(Class<T> type) throws SQLException { if (type.isInstance(this)) return type.cast(this); throw unsupported(); }
	public boolean isWrapperFor(Class<?> type) { return type.isInstance(this); }
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw unsupported(); }
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw unsupported(); }
	public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw unsupported(); }
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw unsupported(); }
	public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw unsupported(); }
	public boolean execute(String sql, String[] columnNames) throws SQLException { throw unsupported(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
	public int getMaxFieldSize() throws SQLException { throw unsupported(); }
	public void setMaxFieldSize(int max) throws SQLException { throw unsupported(); }
	public int getMaxRows() throws SQLException { throw unsupported(); }
	public void setMaxRows(int max) throws SQLException { throw unsupported(); }
	public void setEscapeProcessing(boolean enable) throws SQLException { throw unsupported(); }
	public int getQueryTimeout() throws SQLException { throw unsupported(); }
	public void setQueryTimeout(int seconds) throws SQLException { throw unsupported(); }
	public void cancel() throws SQLException { throw unsupported(); }
	public void setCursorName(String name) throws SQLException { throw unsupported(); }
	public void setFetchDirection(int direction) throws SQLException { throw unsupported(); }
	public int getFetchDirection() throws SQLException { throw unsupported(); }
	public void setFetchSize(int rows) throws SQLException { throw unsupported(); }
	public int getFetchSize() throws SQLException { throw unsupported(); }
	public void setPoolable(boolean poolable) throws SQLException { throw unsupported(); }
	public boolean isPoolable() throws SQLException { throw unsupported(); }
	public void closeOnCompletion() throws SQLException { throw unsupported(); }
	public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
}
