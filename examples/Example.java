/*
 * Runs one write cycle against an HBaseRestStandIn on a port the system picks (0): creates the
 * people table, opens a JDBC connection whose Server points at that port, inserts two rows,
 * changes one, deletes the other, then prints the table's rows.
 */
import hbaserest.HBaseRestStandIn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Starts the HBase REST stand-in on a free port, writes rows through the JDBC driver and prints
 * what the stand-in then holds.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		try (HBaseRestStandIn hbase = new HBaseRestStandIn(0)) {
			hbase.createTable("people");
			try (Connection conn = DriverManager.getConnection("jdbc:apachehbase:Server=http://127.0.0.1:" + hbase.getPort());
					Statement stmt = conn.createStatement()) {
				stmt.executeUpdate("INSERT INTO people (RowKey, [info:name], [info:city]) VALUES ('p1', 'Ann', 'Oslo')");
				stmt.executeUpdate("INSERT INTO people (RowKey, [info:name], [info:city]) VALUES ('p2', 'Bo', 'Rome')");
				// UPDATE and DELETE need a WHERE on one name; ParsedQuery takes = or IN there.
				stmt.executeUpdate("UPDATE people SET [info:city] = 'Paris' WHERE RowKey = 'p1'");
				stmt.executeUpdate("DELETE FROM people WHERE RowKey = 'p2'");
			}
			System.out.println(hbase.getRows("people"));
		}
	}
}
