/*
 * Holds the name of the row key column, shared across the package.
 */
package ZaldaBex;

final class HBaseSchema {
	static final String ROW_KEY = "RowKey";
}
