/*
 * Adds nothing to CompareFilter: both arguments are checked there, and fromArgs only calls the
 * constructor.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * FamilyFilter(operator, 'comparator').
 */
final class FamilyFilter extends CompareFilter {
	FamilyFilter(ArrayList<String> args) throws EngineException {
		super(args);
	}

	static FamilyFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new FamilyFilter(args);
	}
}
