/*
 * Parses exactly two int arguments in the order limit then offset; a wrong count or a value that
 * is not an int fails with EngineException.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * ColumnPaginationFilter(limit, offset): limit columns of each row from column offset on.
 */
final class ColumnPaginationFilter extends Filter {
	public final int limit;
	public final int offset;

	ColumnPaginationFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 2);
		limit = toInt(args.get(0));
		offset = toInt(args.get(1));
	}

	static ColumnPaginationFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new ColumnPaginationFilter(args);
	}
}
