/*
 * Gives a command its working state. initialize copies the connection, query and parameters from
 * the request and creates a fresh CommandEngine, RowKeyReader and command record, so it must run
 * before any other member is used.
 */
package ZaldaBex;

/**
 * The state a statement's command works on, filled from its request by initialize.
 */
public abstract class CommandBase {
	protected ParsedQuery query;
	protected Record command;
	protected CommandEngine engine;
	protected bhc connection;
	protected RowKeyReader keyReader;
	protected Record parameters;

	/**
	 * The command record starts with the connection's properties.
	 */
	protected void initialize(CommandRequest request) {
		connection = request.connection;
		query = request.query;
		parameters = request.parameters;
		engine = new CommandEngine();
		keyReader = new RowKeyReader();
		// A new record on each initialize, so no values carry over from an earlier run.
		command = engine.newRecord();
		StringUtil.copyValues(connection.getProperties(), command, true);
	}

	/**
	 * The text sent for a value: the expression's text, "" for NULL.
	 */
	protected String formatValue(int type, Expression expression, int size, bhc connection) {
		return expression.evaluate("");
	}
}
