/*
 * Parses four arguments in fixed order: column text, inclusive flag, column text, inclusive flag.
 * The flags must be exactly true or false in lowercase, and any other count fails.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * ColumnRangeFilter('min', minInclusive, 'max', maxInclusive): columns between min and max.
 */
final class ColumnRangeFilter extends Filter {
	public final String minColumn;
	public final boolean minInclusive;
	public final String maxColumn;
	public final boolean maxInclusive;

	ColumnRangeFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 4);
		minColumn = args.get(0);
		minInclusive = toBoolean(args.get(1));
		maxColumn = args.get(2);
		maxInclusive = toBoolean(args.get(3));
	}

	static ColumnRangeFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new ColumnRangeFilter(args);
	}
}
