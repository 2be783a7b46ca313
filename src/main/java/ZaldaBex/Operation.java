/*
 * The kinds of statement ParsedQuery recognizes; each parse sets exactly one.
 */
package ZaldaBex;

public enum Operation {
	INSERT, UPDATE, UPSERT, DELETE
}
