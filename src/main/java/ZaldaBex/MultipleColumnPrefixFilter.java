/*
 * Requires at least one argument and keeps the given list itself as the prefixes, so later changes
 * to that list show here.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * MultipleColumnPrefixFilter('p1', 'p2', ...): columns whose qualifier starts with one of the prefixes.
 */
final class MultipleColumnPrefixFilter extends Filter {
	public final List<String> prefixes;

	MultipleColumnPrefixFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, !args.isEmpty());
		prefixes = args;
	}

	static MultipleColumnPrefixFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new MultipleColumnPrefixFilter(args);
	}
}
