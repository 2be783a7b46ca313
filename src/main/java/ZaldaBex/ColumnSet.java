/*
 * Specializes ColumnCollection for ColumnDescriptor, keying each item by its column name and
 * ordering items by that name through compareNullSafe.
 */
package ZaldaBex;

/**
 * The columns of a table, keyed and sorted by column name.
 */
public class ColumnSet extends ColumnCollection<ColumnDescriptor> {
	public ColumnSet (ColumnDescriptor[] columns) {
		super (columns);
	}

	@Override
	protected String getKey (ColumnDescriptor item) {
		return item.getColumnName();
	}

	@Override
	public int compare (ColumnDescriptor a, ColumnDescriptor b) {
		return compareNullSafe (a.getColumnName(), b.getColumnName());
	}

	public String getTableName (int index) throws EngineException {
		return get (index).getTableName();
	}

	/**
	 * These lookups go through getItemByName, which finds items by the key getKey gives, the
	 * column name.
	 */
	public String getAttribute (String column, String attr) throws EngineException {
		return getItemByName (column).getAttribute (attr);
	}

	public int getDataType (String column) throws EngineException {
		return getItemByName (column).getDataType();
	}

	public int getSize (String column) throws EngineException {
		return getItemByName (column).getSize();
	}
}
