/*
 * Extends Record with package-level fields; parameters starts as an empty Record, while connection
 * and query start null.
 */
package ZaldaBex;

/**
 * The named values of a command; for a statement also its connection, parsed query and parameters.
 */
public class CommandRequest extends Record {
	bhc connection;
	ParsedQuery query;
	Record parameters = new Record();
}
