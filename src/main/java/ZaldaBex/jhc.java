/*
 * Exposes result data through an in-memory H2 result set, declaring every column as VARCHAR.
 */
package ZaldaBex;

import java.sql.Types;
import java.util.Arrays;

import org.h2.tools.SimpleResultSet;

/**
 * A read-only result set over result data; each column is text.
 */
public class jhc extends SimpleResultSet {
	protected jhc(dib data, bhc connection) {
		for (String column : data.columns) {
			addColumn(column, Types.VARCHAR, 0, 0);
		}
		for (String[] row : data.rows) {
			// Arrays.copyOf pads rows added before later columns appeared with nulls, so every row
			// has exactly one value per column.
			addRow((Object[]) Arrays.copyOf(row, data.columns.size()));
		}
	}
}
