/*
 * Holds the name of a temporary table and the list of column names to read from it for a bulk
 * statement; the list is kept as given, not copied.
 */
package ZaldaBex;

import java.util.List;

/**
 * The rows of a bulk statement: a temporary table and the columns to read from it.
 */
public class BulkSource {
	private final String tempTableName;
	private final List<String> columnNames;

	public BulkSource(String tempTableName, List<String> columnNames) {
		this.tempTableName = tempTableName;
		this.columnNames = columnNames;
	}

	public String getTempTableName() {
		return tempTableName;
	}

	public List<String> getColumnNames() {
		return columnNames;
	}
}
