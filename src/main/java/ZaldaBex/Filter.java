/*
 * The base of the parsed filter nodes. Its static argument converters each return a checked value
 * or throw EngineException with the source ScanFilterParser. Subclass constructors call checkCount
 * first and then convert each argument in place.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed HBase filter string (see FilterParser). Holds the argument checks the
 * filters share; every failed check is a EngineException.
 */
abstract class Filter {
	private static final List<String> OPERATORS = List.of("<", "<=", "=", "!=", ">", ">=");
	private static final List<String> COMPARATORS = List.of("binary:", "binaryprefix:", "regexstring:", "substring:");

	/**
	 * Throws unless ok, naming the filter and the number of arguments it was given.
	 */
	protected void checkCount(ArrayList<String> args, boolean ok) throws EngineException {
		if (!ok) {
			// The message uses the subclass name, e.g. PageFilter does not take 2 arguments.
			throw error(getClass().getSimpleName() + " does not take " + args.size() + " arguments", null);
		}
	}

	protected static long toLong(String s) throws EngineException {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			throw error("Not a number: " + s, e);
		}
	}

	protected static int toInt(String s) throws EngineException {
		long n = toLong(s);
		// Casting back to long detects overflow: 3000000000 becomes a different int, so it fails.
		if (n != (int) n) {
			throw error("Not an int: " + s, null);
		}
		return (int) n;
	}

	protected static boolean toBoolean(String s) throws EngineException {
		// Case matters, so True or TRUE fail.
		if (!s.equals("true") && !s.equals("false")) {
			throw error("Not a boolean: " + s, null);
		}
		return s.equals("true");
	}

	/**
	 * Returns s when it is one of &lt; &lt;= = != &gt; &gt;=.
	 */
	protected static String toOperator(String s) throws EngineException {
		if (!OPERATORS.contains(s)) {
			throw error("Unknown compare operator: " + s, null);
		}
		return s;
	}

	/**
	 * Returns s when it starts with a known comparator type (binary:, binaryprefix:, regexstring:,
	 * substring:).
	 */
	protected static String toComparator(String s) throws EngineException {
		for (String prefix : COMPARATORS) {
			// Only the prefix is checked; the text after the colon may be anything, even empty.
			if (s.startsWith(prefix)) {
				return s;
			}
		}
		throw error("Unknown comparator type: " + s, null);
	}

	private static EngineException error(String message, Throwable cause) {
		return new EngineException("ScanFilterParser", message, cause);
	}
}
