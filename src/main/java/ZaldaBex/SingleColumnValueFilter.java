/*
 * Parses the four or six arguments of a single-column comparison into public fields, converting
 * the operator, comparator and booleans with Filter's helpers.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * SingleColumnValueFilter('family', 'qualifier', operator, 'comparator'[, filterIfMissing,
 * latestVersionOnly]): rows whose family:qualifier value compares as given. The optional booleans
 * default to false and true.
 */
class SingleColumnValueFilter extends Filter {
	public final String family;
	public final String qualifier;
	public final String operator;
	public final String comparator;
	public final boolean filterIfMissing;
	public final boolean latestVersionOnly;

	SingleColumnValueFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 4 || args.size() == 6);
		family = args.get(0);
		qualifier = args.get(1);
		operator = toOperator(args.get(2));
		comparator = toComparator(args.get(3));
		// The size tests come first, so args.get(4) and args.get(5) are read only in the
		// six-argument form. With four arguments filterIfMissing is false and latestVersionOnly is
		// true.
		filterIfMissing = args.size() == 6 && toBoolean(args.get(4));
		latestVersionOnly = args.size() == 4 || toBoolean(args.get(5));
	}

	static SingleColumnValueFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new SingleColumnValueFilter(args);
	}
}
