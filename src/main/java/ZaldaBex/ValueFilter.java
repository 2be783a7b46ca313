package ZaldaBex;

import java.util.ArrayList;

/**
 * ValueFilter(operator, 'comparator').
 */
final class ValueFilter extends CompareFilter {
	ValueFilter(ArrayList<String> args) throws FilterParseException {
		super(args);
	}

	static ValueFilter fromArgs(ArrayList<String> args) throws FilterParseException {
		return new ValueFilter(args);
	}
}
