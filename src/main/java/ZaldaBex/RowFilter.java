/*
 * Parses a RowFilter call's operator and comparator through the CompareFilter constructor;
 * fromArgs is a plain factory.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * RowFilter(operator, 'comparator').
 */
final class RowFilter extends CompareFilter {
	RowFilter(ArrayList<String> args) throws EngineException {
		super(args);
	}

	static RowFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new RowFilter(args);
	}
}
