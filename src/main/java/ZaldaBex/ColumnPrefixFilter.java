/*
 * Checks for exactly one argument and keeps it as the prefix text, with no check of its content.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * ColumnPrefixFilter('prefix'): columns whose qualifier starts with prefix.
 */
final class ColumnPrefixFilter extends Filter {
	public final String prefix;

	ColumnPrefixFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 1);
		prefix = args.get(0);
	}

	static ColumnPrefixFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new ColumnPrefixFilter(args);
	}
}
