/*
 * Executes Actions for a command: run hands each result record to a ResultHandler, while query
 * returns them. Output columns collect through setOutput into one ordered row until flushRow moves
 * that row into the dib output and starts a new one.
 */
package ZaldaBex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs a command's actions and collects its output rows. An "@affectedrows" output adds to the
 * update count instead of forming a column.
 */
public class CommandEngine {
	/**
	 * One request against the server, giving a record per result.
	 */
	interface Action {
		Record[] execute(Record command) throws EngineException;
	}

	private final dib output = new dib();
	private final Map<String, String> row = new LinkedHashMap<>();

	public Record newRecord() {
		return new Record();
	}

	public void run(Action action, Record command, ResultHandler handler) throws EngineException {
		for (Record result : action.execute(command)) {
			handler.handleResult(result);
		}
	}

	public Record[] query(Action action, Record record) throws EngineException {
		return action.execute(record);
	}

	public void setOutput(String name, String value) {
		row.put(name, value);
	}

	public void flushRow() {
		// Example: with count -1, rows with @affectedrows 1 and then 2 give 1 and then 3; a
		// negative count counts as 0 before adding.
		String affected = row.remove("@affectedrows");
		if (affected != null) {
			output.updateCount = Math.max(output.updateCount, 0) + Integer.parseInt(affected);
		}
		if (!row.isEmpty()) {
			output.addRow(row);
		}
		row.clear();
	}

	public dib getOutput() {
		return output;
	}
}
