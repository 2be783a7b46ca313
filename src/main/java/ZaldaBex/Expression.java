/*
 * The base of SQL value expressions, which evaluate either with a chosen NULL text or against the
 * statement's parameters.
 */
package ZaldaBex;

public abstract class Expression {
	/**
	 * The value's text, or nullText when the value is NULL.
	 */
	public abstract String evaluate(String nullText);

	/**
	 * The value's text with the statement's parameters, null for NULL.
	 */
	public abstract String evaluate(Record parameters);
}
