/*
 * Parses an optional boolean argument; more than one argument fails through checkCount.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * KeyOnlyFilter([lenAsVal]): keys only; with true each value is replaced by its length.
 */
final class KeyOnlyFilter extends Filter {
	public final boolean lenAsVal;

	KeyOnlyFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() <= 1);
		// The isEmpty test comes first, so toBoolean is never called without an argument; no
		// argument means false.
		lenAsVal = !args.isEmpty() && toBoolean(args.get(0));
	}

	static KeyOnlyFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new KeyOnlyFilter(args);
	}
}
