/*
 * Holds the output of one command as a growing list of column names and one text array per row;
 * columns are added the first time any row uses them.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Result data: the column names in order of appearance and a row of text values per output row;
 * the update count is -1 when the command reported none.
 */
public class dib {
	final List<String> columns = new ArrayList<>();
	final List<String[]> rows = new ArrayList<>();
	int updateCount = -1;

	void addRow(Map<String, String> values) {
		for (String name : values.keySet()) {
			if (!columns.contains(name)) {
				columns.add(name);
			}
		}
		// Each row is sized to the column count at the time it is added, so earlier rows can be
		// shorter; for example adding {a=1} and then {b=2} gives columns [a, b] and rows ["1"] and
		// [null, "2"].
		String[] row = new String[columns.size()];
		for (int i = 0; i < row.length; i++) {
			row[i] = values.get(columns.get(i));
		}
		rows.add(row);
	}
}
