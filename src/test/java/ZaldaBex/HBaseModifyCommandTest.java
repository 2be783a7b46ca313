/*
 * Runs insert, update, upsert and delete SQL through DriverManager against a local HBase REST
 * server created for each test, then checks the stored rows, update counts, batch results,
 * refreshed column metadata and error messages. Each test starts with an empty table t and one
 * statement on a default connection.
 */
package ZaldaBex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hbaserest.HBaseRestStandIn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HBaseModifyCommandTest {
	private HBaseRestStandIn hbase;
	private Connection conn;
	private Statement stmt;

	@BeforeEach
	void start() throws Exception {
		// Port 0 leaves the port choice to HBaseRestStandIn; the actual port is read back through
		// getPort when building the URL.
		hbase = new HBaseRestStandIn(0);
		hbase.createTable("t");
		conn = connect("");
		stmt = conn.createStatement();
	}

	@AfterEach
	void stop() throws Exception {
		conn.close();
		hbase.close();
	}

	private Connection connect(String properties) throws SQLException {
		// Extra properties must begin with ';' because they are appended straight after the Server
		// value.
		return DriverManager.getConnection("jdbc:apachehbase:Server=http://127.0.0.1:" + hbase.getPort() + properties);
	}

	private Map<String, String> row(String key) {
		return hbase.getRows("t").get(key);
	}

	private String[] columns(Connection c) throws EngineException {
		// Reads column metadata through bhc, which is where the tests see cached columns being
		// rebuilt.
		return Arrays.stream(((bhc) c).getColumns(null, null, "t")).map(ColumnDescriptor::getColumnName).toArray(String[]::new);
	}

	private String fails(String sql) {
		return assertThrows(SQLException.class, () -> stmt.executeUpdate(sql)).getMessage();
	}

	@Test
	void insertsRows() throws Exception {
		// Bracketed names hold the family:qualifier column, and the doubled quote is stored as one
		// quote.
		assertEquals(1, stmt.executeUpdate("INSERT INTO t (RowKey, [cf:a], [cf:b]) VALUES ('r1', 'x', 'it''s')"));
		assertEquals(Map.of("cf:a", "x", "cf:b", "it's"), row("r1"));
		// A #n suffix groups columns into separate rows, so one statement inserts r2 and r3; the
		// number 3 is stored as the text "3".
		stmt.executeUpdate("INSERT INTO t (RowKey#1, [cf:a]#1, RowKey#2, [cf:a]#2) VALUES ('r2', 'two', 'r3', 3)");
		assertEquals(Map.of("cf:a", "two"), row("r2"));
		assertEquals(Map.of("cf:a", "3"), row("r3"));
	}

	@Test
	void updatesUpsertsAndDeletes() throws Exception {
		stmt.executeUpdate("INSERT INTO t (RowKey, [cf:a], [cf:z]) VALUES ('r1', 'x', 'old')");
		stmt.executeUpdate("UPDATE t SET [cf:a] = 'y' WHERE RowKey = 'r1'");
		stmt.executeUpdate("UPSERT INTO t (RowKey, [cf:a]) VALUES ('r2', 'new')");
		assertEquals(Map.of("cf:a", "y", "cf:z", "old"), row("r1"));
		assertEquals(Map.of("cf:a", "new"), row("r2"));
		// With ResetTableMetadataOnDelete, the delete rebuilds the column list from the remaining
		// data, so cf:z, present only in r1, disappears.
		try (Connection resetting = connect(";ResetTableMetadataOnDelete=true")) {
			assertTrue(Arrays.asList(columns(resetting)).contains("cf:z"));
			resetting.createStatement().executeUpdate("DELETE FROM t WHERE RowKey = 'r1'");
			assertNull(row("r1"));
			assertArrayEquals(new String[] { "RowKey", "cf:a" }, columns(resetting));
		}
		stmt.executeUpdate("DELETE FROM t WHERE RowKey = 'r2'");
		assertTrue(hbase.getRows("t").isEmpty());
	}

	@Test
	void batchRunsAsOneBulkCommand() throws Exception {
		stmt.addBatch("INSERT INTO t (RowKey, [cf:a]) VALUES ('b1', 'one')");
		stmt.addBatch("INSERT INTO t (RowKey, [cf:a]) VALUES ('b2', 'two')");
		// Two inserts of the same shape run as one bulk command and get one count per
		// LastResultInfo row, in statement order.
		assertArrayEquals(new int[] { 1, 1 }, stmt.executeBatch());
		assertEquals(Map.of("cf:a", "two"), row("b2"));
		Record[] info = ((bhc) conn).getTempTables().getRows("LastResultInfo");
		assertEquals("b2", info[1].getValue("RowKey"));
		// A delete followed by an update has two shapes, so the statements run one by one.
		stmt.addBatch("DELETE FROM t WHERE RowKey = 'b1'");
		stmt.addBatch("UPDATE t SET [cf:a] = 'zwei' WHERE RowKey = 'b2'");
		assertArrayEquals(new int[] { 1, 1 }, stmt.executeBatch());
		assertEquals(Map.of("b2", Map.of("cf:a", "zwei")), hbase.getRows("t"));
	}

	@Test
	void queryGivesTheCommandsOutputRows() throws Exception {
		// A modify command still yields output rows, here one with Success set to true, while the
		// update count is also recorded.
		ResultSet rs = stmt.executeQuery("INSERT INTO t (RowKey, [cf:a]) VALUES ('q1', 'x')");
		assertTrue(rs.next());
		assertEquals("true", rs.getString("Success"));
		assertFalse(rs.next());
		assertEquals(1, stmt.getUpdateCount());
	}

	@Test
	void newColumnResetsTheCachedColumns() throws Exception {
		stmt.executeUpdate("INSERT INTO t (RowKey, [cf:a]) VALUES ('r1', 'x')");
		assertArrayEquals(new String[] { "RowKey", "cf:a" }, columns(conn));
		// Writing a column the table has not shown before refreshes the cached column list on the
		// same connection.
		stmt.executeUpdate("UPDATE t SET [cf:new] = 'n' WHERE RowKey = 'r1'");
		assertArrayEquals(new String[] { "RowKey", "cf:a", "cf:new" }, columns(conn));
	}

	@Test
	void modifyErrors() throws Exception {
		stmt.executeUpdate("INSERT INTO t (RowKey, [cf:a]) VALUES ('r1', 'x')");
		assertEquals("A RowKey must be specified when inserting or modifying a row.", fails("INSERT INTO t ([cf:a]) VALUES ('x')"));
		assertEquals("The row [r1] already exists.", fails("INSERT INTO t (RowKey, [cf:a]) VALUES ('r1', 'y')"));
		assertEquals("The row [nope] does not exist.", fails("UPDATE t SET [cf:a] = 'y' WHERE RowKey = 'nope'"));
		assertEquals("The row [nope] does not exist.", fails("DELETE FROM t WHERE RowKey = 'nope'"));
		assertEquals("Only one row can be deleted at a time.", fails("DELETE FROM t WHERE RowKey IN ('r1', 'r2')"));
		assertEquals("A RowKey must be specified to update a record.", fails("UPDATE t SET [cf:a] = 'y' WHERE [cf:a] = 'x'"));
		// Both statements use suffix #3, so the merged bulk command fails, and the final check
		// shows neither row was written.
		stmt.addBatch("INSERT INTO t (RowKey#3, [cf:a]#3) VALUES ('s1', 'x')");
		stmt.addBatch("INSERT INTO t (RowKey#3, [cf:a]#3) VALUES ('s2', 'x')");
		assertTrue(assertThrows(SQLException.class, stmt::executeBatch).getMessage().contains("incorrectly sequenced"));
		assertEquals(Map.of("r1", Map.of("cf:a", "x")), hbase.getRows("t"));
	}
}
