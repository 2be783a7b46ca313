package ZaldaBex;

import java.util.ArrayList;

/**
 * As SingleColumnValueFilter, with the tested column left out of the rows returned.
 */
final class SingleColumnValueExcludeFilter extends SingleColumnValueFilter {
	SingleColumnValueExcludeFilter(ArrayList<String> args) throws FilterParseException {
		super(args);
	}

	static SingleColumnValueExcludeFilter fromArgs(ArrayList<String> args) throws FilterParseException {
		return new SingleColumnValueExcludeFilter(args);
	}
}
