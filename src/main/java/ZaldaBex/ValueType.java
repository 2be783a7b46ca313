/*
 * Pairs an integer code with a Class; the shared ZERO and ONE instances have no class.
 */
package ZaldaBex;

public class ValueType {
	public static ValueType ZERO = new ValueType (0, null);
	public static ValueType ONE = new ValueType (1, null);

	public final int code;
	public final Class type;

	public ValueType (int code, Class type) {
		this.code = code;
		this.type = type;
	}
}
