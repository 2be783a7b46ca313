/*
 * Kinds of literal; only STRING exists, and ParsedQuery uses it for numbers too.
 */
package ZaldaBex;

public enum LiteralType {
	STRING
}
