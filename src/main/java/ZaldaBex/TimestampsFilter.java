/*
 * Converts each argument, in order, to a long through Filter's toLong; no count is checked, so an
 * empty list gives a filter with no timestamps.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * TimestampsFilter(t1, t2, ...): cells with one of the given timestamps.
 */
final class TimestampsFilter extends Filter {
	public final List<Long> timestamps = new ArrayList<>();

	TimestampsFilter(ArrayList<String> args) throws EngineException {
		for (String arg : args) {
			timestamps.add(toLong(arg));
		}
	}

	static TimestampsFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new TimestampsFilter(args);
	}
}
