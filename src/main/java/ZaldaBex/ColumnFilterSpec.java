/*
 * A plain mutable holder of one filter condition's operator, compared value and optional name.
 */
package ZaldaBex;

/**
 * One condition of ColumnCollection.filter: operator 0 to 6, the value compared and, when not
 * null, the name of the extra value compared instead of the key.
 */
public class ColumnFilterSpec {
	public int operator;
	public String value;
	public String name;
}
