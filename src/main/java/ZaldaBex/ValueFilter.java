/*
 * Builds a value comparison filter by handing the parsed argument list unchanged to the
 * CompareFilter constructor.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * ValueFilter(operator, 'comparator').
 */
final class ValueFilter extends CompareFilter {
	ValueFilter(ArrayList<String> args) throws EngineException {
		super(args);
	}

	/**
	 * Any EngineException thrown by the superclass constructor reaches the caller unchanged.
	 */
	static ValueFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new ValueFilter(args);
	}
}
