/*
 * Takes the same arguments as SingleColumnValueFilter and parses them in its constructor; only the
 * type tells the two filters apart.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * As SingleColumnValueFilter, with the tested column left out of the rows returned.
 */
final class SingleColumnValueExcludeFilter extends SingleColumnValueFilter {
	SingleColumnValueExcludeFilter(ArrayList<String> args) throws EngineException {
		super(args);
	}

	static SingleColumnValueExcludeFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new SingleColumnValueExcludeFilter(args);
	}
}
