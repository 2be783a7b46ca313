/*
 * Prints each message straight to the given stream, with no filtering by level;
 * LocalizedErrors.format fills in the text.
 */
package ZaldaBex;

import java.io.PrintStream;

/**
 * Writes one line per message: level, category and the message with its {n} arguments.
 */
public class LogWriter {
	private final PrintStream out;

	public LogWriter (PrintStream out) {
		this.out = out;
	}

	public void log (int level, LogCategory category, String pattern, Object... args) {
		out.println (level + " " + category + " " + LocalizedErrors.format (pattern, args));
	}
}
