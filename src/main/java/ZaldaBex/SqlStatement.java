/*
 * Holds a parsed statement's parts in final fields, except bulkSource, which is package-visible
 * and assigned after construction.
 */
package ZaldaBex;

/**
 * One parsed statement: its table, the values it writes, the RowKey conditions of its WHERE and,
 * for a batch, the temporary table that holds its rows.
 */
public class SqlStatement {
	private final TableName table;
	private final boolean strict;
	private final FieldList<Field> values;
	/**
	 * RowKeyReader uses a non-null where, even an empty one, in place of values when it collects
	 * keys.
	 */
	private final FieldList<Field> where;
	/**
	 * The constructor leaves this null, so getBulkSource returns null until code in the package
	 * assigns it.
	 */
	BulkSource bulkSource;

	SqlStatement(TableName table, boolean strict, FieldList<Field> values, FieldList<Field> where) {
		this.table = table;
		this.strict = strict;
		this.values = values;
		this.where = where;
	}

	public TableName getTable() {
		return table;
	}

	public boolean isStrict() {
		return strict;
	}

	public FieldList<Field> getValues() {
		return values;
	}

	public FieldList<Field> getWhere() {
		return where;
	}

	public BulkSource getBulkSource() {
		return bulkSource;
	}
}
