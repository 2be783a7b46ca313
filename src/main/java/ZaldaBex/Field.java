/*
 * A named value expression, as used in SET, VALUES and WHERE lists.
 */
package ZaldaBex;

public interface Field {
	String getName();

	Expression getExpression();
}
