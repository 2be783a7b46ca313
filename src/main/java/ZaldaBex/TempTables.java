/*
 * Keeps rows and column descriptors per table name; setColumns attaches to the table most recently
 * created, so createTable must come before it.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection's temporary tables: named lists of rows with the columns set for them.
 */
public class TempTables {
	private final Map<String, List<Record>> rows = new HashMap<>();
	private final Map<String, ColumnDescriptor[]> columns = new HashMap<>();
	private String current;

	/**
	 * Creates the table empty, or empties it, and makes it the current table.
	 */
	public void createTable(String name) {
		rows.put(name, new ArrayList<>());
		current = name;
	}

	public void setColumns(ColumnDescriptor[] schema) {
		columns.put(current, schema);
	}

	public void addRow(String name, Record row) {
		// The name must have been created first: otherwise rows.get returns null and add throws.
		rows.get(name).add(row);
	}

	public Record[] getRows(String name) {
		// Returns a new array of the stored references, so changing the array leaves the table as
		// it was.
		return rows.get(name).toArray(new Record[0]);
	}
}
