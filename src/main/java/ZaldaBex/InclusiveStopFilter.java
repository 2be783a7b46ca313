/*
 * Takes exactly one argument and keeps it as the stop row text; any other count fails through
 * checkCount.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * InclusiveStopFilter('stopRow'): rows up to and including stopRow.
 */
final class InclusiveStopFilter extends Filter {
	public final String stopRow;

	InclusiveStopFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 1);
		stopRow = args.get(0);
	}

	static InclusiveStopFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new InclusiveStopFilter(args);
	}
}
