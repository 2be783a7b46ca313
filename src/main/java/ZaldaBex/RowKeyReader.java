/*
 * Collects the RowKey values of a statement in field order, each evaluated against the parameters.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the RowKey values of a statement: those of its WHERE (RowKey = v, RowKey IN (...)), or of
 * its values when it has no WHERE.
 */
public class RowKeyReader {
	public String[] getRowKeys(SqlStatement statement, Record parameters) {
		List<String> keys = new ArrayList<>();
		// A WHERE list, even an empty one, is used instead of the values; names match RowKey
		// ignoring case.
		for (Field field : (statement.getWhere() != null) ? statement.getWhere() : statement.getValues()) {
			if (field.getName().equalsIgnoreCase(HBaseSchema.ROW_KEY)) {
				keys.add(field.getExpression().evaluate(parameters));
			}
		}
		return keys.toArray(new String[0]);
	}
}
