/*
 * Builds a prefix filter from its parsed arguments: checkCount is told whether exactly one
 * argument came, and that argument becomes the prefix as written.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * PrefixFilter('prefix'): rows whose key starts with prefix.
 */
final class PrefixFilter extends Filter {
	public final String prefix;

	PrefixFilter(ArrayList<String> args) throws EngineException {
		checkCount(args, args.size() == 1);
		prefix = args.get(0);
	}

	static PrefixFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new PrefixFilter(args);
	}
}
