/*
 * Parses the one argument of ColumnCountGetFilter into an int limit; any other argument count, or
 * a value outside int range, fails with EngineException.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * ColumnCountGetFilter(limit): the first limit columns of each row.
 */
final class ColumnCountGetFilter extends Filter {
	public final int limit;

	ColumnCountGetFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 1);
		limit = toInt(args.get(0));
	}

	static ColumnCountGetFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new ColumnCountGetFilter(args);
	}
}
