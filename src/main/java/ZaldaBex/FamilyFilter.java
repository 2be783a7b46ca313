package ZaldaBex;

import java.util.ArrayList;

/**
 * FamilyFilter(operator, 'comparator').
 */
final class FamilyFilter extends CompareFilter {
	FamilyFilter(ArrayList<String> args) throws FilterParseException {
		super(args);
	}

	static FamilyFilter fromArgs(ArrayList<String> args) throws FilterParseException {
		return new FamilyFilter(args);
	}
}
