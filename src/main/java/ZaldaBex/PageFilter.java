/*
 * Parses one argument as a long page size; any count other than one, or a value that is not a
 * number, fails.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * PageFilter(pageSize): at most pageSize rows.
 */
final class PageFilter extends Filter {
	public final long pageSize;

	PageFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 1);
		pageSize = toLong(args.get(0));
	}

	static PageFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new PageFilter(args);
	}
}
