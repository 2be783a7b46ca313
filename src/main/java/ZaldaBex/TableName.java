/*
 * Holds a table's catalog, schema and name exactly as given, unchecked, with read access through
 * its getters.
 */
package ZaldaBex;

public class TableName {
	private final String catalog;
	private final String schema;
	private final String name;

	public TableName(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}
}
