/*
 * Shared constructor of the two-argument compare filters: checks the count, then validates the
 * operator and the comparator prefix through Filter's helpers.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * The (operator, comparator) arguments of RowFilter, FamilyFilter, QualifierFilter and ValueFilter.
 */
abstract class CompareFilter extends Filter {
	public final String operator;
	public final String comparator;

	CompareFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 2);
		operator = toOperator(args.get(0));
		comparator = toComparator(args.get(1));
	}
}
