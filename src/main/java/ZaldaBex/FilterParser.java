package ZaldaBex;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Stack;

/**
 * <p>
 * This class allows a user to specify a filter via a string. The string is parsed by parse(), which returns a Filter.
 * </p>
 * <p/>
 * Individual filters are specified as FilterName(arg, arg, ... arg). Arguments are separated by commas and parentheses delimit the entire set of
 * arguments. Simple arguments like numbers or booleans can be typed in directly; strings need to be enclosed with single quotes.
 * <p/>
 * Filters can be combined with AND and OR and wrapped with SKIP and WHILE. Parentheses can be used to specify the order of operation.
 * <p/>
 * SKIP and WHILE have higher precedence than AND, which has higher precedence than OR.
 * <p/>
 * A single quote inside a quoted argument is written as two single quotes; \' is also read as a single quote.
 */
class FilterParser {
	/**
	 * Lower number binds tighter: SKIP and WHILE bind tighter than AND, which binds tighter than
	 * OR. Every operator pushed by parse must have an entry here.
	 */
	private static HashMap<String, Integer> operatorPrecedence = new HashMap<String, Integer>();

	static {
		operatorPrecedence.put ("SKIP", 1);
		operatorPrecedence.put ("WHILE", 1);
		operatorPrecedence.put ("AND", 2);
		operatorPrecedence.put ("OR", 3);
	}

	/**
	 * Parses the filter string and returns the resulting filter.
	 */
	public Filter parse (String filterString) throws EngineException {
		// Two-stack operator-precedence parse: operators and open parentheses go on one stack,
		// finished filters on the other.
		Stack<String> operatorStack = new Stack<>();
		Stack<Filter> filterStack = new Stack<>();

		// Backslash quotes are turned into doubled quotes before scanning, so \' and '' are both
		// read as one quote character inside a quoted argument.
		char[] filterChars = unescapeBackslashQuotes (filterString.toCharArray());

		Filter filter = null;
		for (int i = 0; i < filterChars.length; i++) {
			if (filterChars[i] == '(') {
				// If it is an open parenthesis, then push it on the operator stack
				operatorStack.push ("(");
			} else if ( (filterChars[i] == ' ') || (filterChars[i] == ' ')) {
				// Ignore all spaces.
				continue;
			} else if (isOrAt (filterChars, i)) {
				// Found an OR. Skip the word OR
				i = i + 1;
				// Before OR is pushed, every stacked operator that binds tighter is applied, so "A
				// AND B OR C" groups as (A AND B) OR C.
				reduceOperators (operatorStack, filterStack, "OR");
				operatorStack.push ("OR");
			} else if (isAndAt (filterChars, i)) {
				// Found an AND. Skip the word AND . This can be AND() or AND (
				i = i + 2;
				// Only SKIP and WHILE are reduced here; earlier ANDs stay stacked so
				// applyTopOperator can gather a run of ANDs into one list.
				reduceOperators (operatorStack, filterStack, "AND");
				operatorStack.push ("AND");
			} else if (isSkipAt (filterChars, i)) {
				// Found a SKIP. Skip the word SKIP. This can be skip() or skip (
				i = i + 3;
				// Nothing binds tighter than SKIP, so this reduces nothing; the wrapper is applied
				// once its operand has been built.
				reduceOperators (operatorStack, filterStack, "SKIP");
				operatorStack.push ("SKIP");
			} else if (isWhileAt (filterChars, i)) {
				// Found a WHILE. Skip the word WHILE. This can be WHILE() or WHILE (
				i = i + 4;
				reduceOperators (operatorStack, filterStack, "WHILE");
				operatorStack.push ("WHILE");
			} else if (filterChars[i] == ')') {
				if (operatorStack.empty()) {
					// A ')' with an empty operator stack has no matching '('.
					throw new EngineException ("ScanFilterParser", "Mismatched parenthesis");
				}
				String op = operatorStack.peek();
				// If the top is the matching open parenthesis, just remove it
				if (op.equals ("(")) {
					operatorStack.pop();
				} else {
					// Otherwise, apply all operators up to the open parens
					while (!op.equals ("(")) {
						// Apply operators until the matching '(' is on top; that '(' is then
						// popped below.
						filter = applyTopOperator (operatorStack, filterStack);
						filterStack.push (filter);
						if (operatorStack.empty()) {
							throw new EngineException ("ScanFilterParser", "Mismatched parenthesis");
						}
						op = operatorStack.peek();
					}
					operatorStack.pop();
				}
			} else {
				// It must be a filter. Get its text and add it
				char[] filterText = extractFilterText (filterChars, i);
				// The extracted text ends at its own closing ')', so this leaves i on that ')' and
				// the loop's i++ moves past it.
				i = i + filterText.length - 1;
				filter = createFilter (filterText);
				filterStack.push (filter);
			}
		}
		// Done parsing. Apply all outstanding operators
		while (!operatorStack.empty()) {
			filter = applyTopOperator (operatorStack, filterStack);
			filterStack.push (filter);
		}

		// Nothing was parsed, for example a string of only spaces and parentheses.
		if (filterStack.empty()) {
			throw new EngineException ("ScanFilterParser", "Incorrect Filter String");
		}
		// We expect the entry to be the only thing remaining from parsing
		Filter f = filterStack.pop();
		// Two filters with no operator between them leave two entries here.
		if (!filterStack.empty()) {
			// More than one filter remains, the expression was not reduced correctly
			throw new EngineException ("ScanFilterParser", "Incorrect Filter String");
		}
		return f;
	}

	/**
	 * OR must follow ' ' or ')' and be followed by ' ' or '('. An out-of-range index counts as no
	 * match, so OR at position 0 or at the very end is read as filter text.
	 */
	private boolean isOrAt (char[] filterChars, int i) throws ArrayIndexOutOfBoundsException {
		boolean or = true;
		try {
			if (! ( (filterChars[i - 1] == ' ') || (filterChars[i - 1] == ')'))) {
				// The character before must be ' ' or ')'
				or = false;
			} else if (filterChars[i] != 'O') or = false;
			else if (filterChars[i + 1] != 'R') {
				or = false;
			} else if (! ( (filterChars[i + 2] == ' ') || (filterChars[i + 2] == '('))) {
				// The character after must be ' ' or '('
				or = false;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			or = false;
		}

		return or;
	}

	/**
	 * Same boundary rules as OR, with one more letter to check.
	 */
	private boolean isAndAt (char[] filterChars, int i) throws ArrayIndexOutOfBoundsException {
		boolean and = true;
		try {
			if (! ( (filterChars[i - 1] == ' ') || (filterChars[i - 1] == ')'))) {
				// The character before must be ' ' or ')'
				and = false;
			} else if (filterChars[i] != 'A') {
				and = false;
			} else if ( (filterChars[i + 1] != 'N') | (filterChars[i + 2] != 'D')) {
				and = false;
			} else if (! ( (filterChars[i + 3] == ' ') || (filterChars[i + 3] == '('))) {
				// The character after must be ' ' or '('
				and = false;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			and = false;
		}

		return and;
	}

	/**
	 * Unlike OR and AND, SKIP may start the string and must follow ' ' or '(' rather than ')'.
	 */
	private boolean isSkipAt (char[] filterChars, int i) throws ArrayIndexOutOfBoundsException {
		boolean skip = true;
		try {
			if (filterChars[i] != 'S') {
				skip = false;
			} else if (filterChars[i + 1] != 'K') {
				skip = false;
			} else if (filterChars[i + 2] != 'I') {
				skip = false;
			} else if (filterChars[i + 3] != 'P') {
				skip = false;
			} else if (! ( (filterChars[i + 4] == ' ') || (filterChars[i + 4] == '('))) {
				// The character after must be ' ' or '('
				skip = false;
			}
			// The character before must be ' ' or '('
			else if ( (i != 0) && ! ( (filterChars[i - 1] == ' ') || (filterChars[i - 1] == '('))) {
				skip = false;
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			skip = false;
		}

		return skip;
	}

	/**
	 * Same rules as SKIP for the five letters of WHILE.
	 */
	private boolean isWhileAt (char[] filterChars, int i) throws ArrayIndexOutOfBoundsException {
		boolean whileFilter = true;
		try {
			if (filterChars[i] != 'W') {
				whileFilter = false;
			} else if (filterChars[i + 1] != 'H') {
				whileFilter = false;
			} else if (filterChars[i + 2] != 'I') {
				whileFilter = false;
			} else if (filterChars[i + 3] != 'L') {
				whileFilter = false;
			} else if (filterChars[i + 4] != 'E') {
				whileFilter = false;
			} else if (! ( (filterChars[i + 5] == ' ') || (filterChars[i + 5] == '('))) {
				// The character after must be ' ' or '('
				whileFilter = false;
			}
			// The character before must be ' ' or '('
			else if ( (i != 0) && ! ( (filterChars[i - 1] == ' ') || (filterChars[i - 1] == '('))) {
				whileFilter = false;
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			whileFilter = false;
		}

		return whileFilter;
	}

	private Filter applyTopOperator (Stack<String> operatorStack, Stack<Filter> filterStack) throws EngineException {
		String op = operatorStack.peek();
		// Identity comparison works because only string literals from this class are pushed, and
		// Java interns equal literals.
		if (op == "OR") {
			try {
				ArrayList<Filter> filters = new ArrayList<>();
				// A run of n ORs pops n filters, then one more below, giving n+1 operands. For "A
				// OR B OR C" the stacks hold [OR, OR] and [A, B, C], and the list comes out as [C,
				// B, A], the reverse of the written order.
				while (!operatorStack.empty() && operatorStack.peek().equals ("OR")) {
					Filter f = filterStack.pop();
					filters.add (f);
					operatorStack.pop();
				}
				Filter f = filterStack.pop();
				filters.add (f);
				// The code 1 is passed for OR lists and 0 for AND lists.
				return FilterList.create (1, filters);
			} catch (EmptyStackException e) {
				// Running out of filters means an operator had too few operands.
				throw new EngineException ("ScanFilterParser", "Incorrect input string - an OR needs two filters", e);
			}
		} else if (op == "AND") {
			try {
				ArrayList<Filter> filters = new ArrayList<>();
				while (!operatorStack.empty() && operatorStack.peek().equals ("AND")) {
					Filter f = filterStack.pop();
					filters.add (f);
					operatorStack.pop();
				}
				Filter f = filterStack.pop();
				filters.add (f);
				return FilterList.create (0, filters);
			} catch (EmptyStackException e) {
				throw new EngineException ("ScanFilterParser", "Incorrect input string - an AND needs two filters", e);
			}
		} else if (op == "SKIP") {
			Filter f;
			try {
				// Pop the skip off the operator stack
				operatorStack.pop();
				f = filterStack.pop();
				// SKIP wraps exactly one filter, the most recently completed one.
				f = SkipFilter.wrap (f);
				return f;
			} catch (EmptyStackException e) {
				throw new EngineException ("ScanFilterParser", "Incorrect input string - an SKIP needs one filters", e);
			}
		} else if (op == "WHILE") {
			Filter f;
			try {
				// Pop the while off the operator stack
				operatorStack.pop();
				f = filterStack.pop();
				f = WhileMatchFilter.wrap (f);
				return f;
			} catch (EmptyStackException e) {
				throw new EngineException ("ScanFilterParser", "Incorrect input string - an WHILE needs one filters", e);
			}
		} else if (op == "(") {
			// Reached only from the end-of-input loop: an unclosed '(' is dropped, and its filter
			// is popped and returned unchanged.
			try {
				// Pop the parenthesis off the operator stack
				operatorStack.pop();
				return filterStack.pop();
			} catch (EmptyStackException e) {
				throw new EngineException ("ScanFilterParser", "Incorrect input string", e);
			}
		}
		// Any string other than the five pushed by parse ends here.
		throw new EngineException ("ScanFilterParser", "Incorrect arguments on operatorStack");
	}

	private void reduceOperators (Stack<String> operatorStack, Stack<Filter> filterStack, String op) throws EngineException {
		Filter filter;

		// Apply all previous operators that have a higher precedence than op
		while (!operatorStack.empty() && !operatorStack.peek().equals ("(") && hasLowerPrecedence (operatorStack.peek(), op)) {
			filter = applyTopOperator (operatorStack, filterStack);
			filterStack.push (filter);
		}
	}

	private boolean hasLowerPrecedence (String topOperator, String newOperator) {
		// True when the stacked operator has the smaller number, meaning it binds tighter and must
		// be applied first; equal numbers give false. For example, top AND (2) and new OR (3)
		// gives 2 - 3 < 0, so it is true. Both arguments must be keys of the map; the caller
		// already excludes '('.
		if (operatorPrecedence.get (topOperator) - operatorPrecedence.get (newOperator) < 0) {
			return true;
		} else {
			return false;
		}
	}

	// Extract the filter text from start up to and including the matching ')'
	private char[] extractFilterText (char[] filterChars, int start) throws EngineException {
		// A ')' ends the filter only when an even number of unescaped quotes has been seen, so in
		// ValueFilter('a)b') the inner ')' is skipped.
		int quoteCount = 0;
		for (int i = start; i < filterChars.length; i++) {
			if (filterChars[i] == '\'') {
				if (isQuoteUnescaped (filterChars, i)) {
					quoteCount++;
				} else {
					// Skip the escaped quote
					i++;
				}
			}
			if ( (filterChars[i] == ')') && (quoteCount % 2 == 0)) {
				return copyRange (filterChars, start, i + 1);
			}

		}
		// There is no matching ')' on the string
		throw new EngineException ("ScanFilterParser", "Incorrect Filter String");
	}

	// Create a Filter given the filterString
	// First extract the filter name and its parameters
	private Filter createFilter (char[] filterChars) throws EngineException {
		// The whole text, including the name and the surrounding parentheses, is passed to both
		// parsers.
		String filterName = parseFilterName (filterChars);
		ArrayList<String> param = parseParameters (filterChars);
		if (StringUtil.equalsText ("PageFilter", filterName)) {
			return PageFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("PrefixFilter", filterName)) {
			return PrefixFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("RowFilter", filterName)) {
			return RowFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("SingleColumnValueFilter", filterName)) {
			return SingleColumnValueFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("ColumnCountGetFilter", filterName)) {
			return ColumnCountGetFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("ColumnPaginationFilter", filterName)) {
			return ColumnPaginationFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("ColumnRangeFilter", filterName)) {
			return ColumnRangeFilter.fromArgs (param);

		} else if (StringUtil.equalsText ("ColumnPrefixFilter", filterName)) {
			return ColumnPrefixFilter.fromArgs (param);

		} else if (StringUtil.equalsText ("MultipleColumnPrefixFilter", filterName)) {
			return MultipleColumnPrefixFilter.fromArgs (param);

		} else if (StringUtil.equalsText ("KeyOnlyFilter", filterName)) {
			return KeyOnlyFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("FirstKeyOnlyFilter", filterName)) {
			// This filter takes no arguments; any parsed parameters are ignored.
			return FirstKeyOnlyFilter.create();
		} else if (StringUtil.equalsText ("PrefixFilter", filterName)) {
			return PrefixFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("FamilyFilter", filterName)) {
			return FamilyFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("SingleColumnValueExcludeFilter", filterName)) {
			return SingleColumnValueExcludeFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("TimestampsFilter", filterName)) {
			return TimestampsFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("QualifierFilter", filterName)) {
			return QualifierFilter.fromArgs (param);

		} else if (StringUtil.equalsText ("InclusiveStopFilter", filterName)) {
			return InclusiveStopFilter.fromArgs (param);
		} else if (StringUtil.equalsText ("ValueFilter", filterName)) {
			return ValueFilter.fromArgs (param);
		}

		// Unknown names are rejected here instead of being skipped.
		throw new EngineException ("ScanFilterParser", filterName + " not implemented");
	}

	private boolean isQuoteUnescaped (char[] array, int quoteIndex) throws EngineException {
		// A quote followed directly by another quote is the first half of a doubled quote; a quote
		// in the last position always counts as unescaped.
		if ( (array == null) || (array.length == 0)) {
			throw new EngineException ("ScanFilterParser", "isQuoteUnescaped called with a null array");
		}

		if (quoteIndex == array.length - 1) {
			return true;
		} else if (array[quoteIndex + 1] == '\'') {
			return false;
		} else {
			return true;
		}

	}

	// Based on the filter string, return the filter name
	// The filter name is the text before the first ( or space
	private String parseFilterName (char[] filterChar) throws EngineException {
		int start = 0;
		int end = 0;
		for (int i = 0; i < filterChar.length; i++) {
			if ( (filterChar[i] == '(') || (filterChar[i] == ' ')) {
				end = i;
				break;
			}
		}
		// end stays 0 both when the text starts with '(' or a space and when no delimiter exists,
		// so both cases are rejected.
		if (end == 0) {
			// This is not a valid string
			throw new EngineException ("ScanFilterParser", "Incorrect Filter Name");
		}
		return new String (copyRange (filterChar, start, end));
	}

	// Based on the filter string, return the parameters for the filter
	// Parameters can be either integer, or strings
	// Strings are enclosed with single quote ' and need to be unescaped
	private ArrayList<String> parseParameters (char[] filterChars) throws EngineException {
		int parameterStart = 0;
		int parameterEnd = 0;
		// Only called with start 0, so the scan covers every index before the last one.
		int i = indexOfChar (filterChars, '(', 0, filterChars.length - 1);

		if (i == -1) {
			throw new EngineException ("ScanFilterParser", "Incorrect Filter Parameters");
		}

		ArrayList<String> param = new ArrayList<>();
		// Bare arguments end at ')', a space or ','; one that runs to the end of the text without
		// a delimiter is an error.
		for (i = i + 1; i < filterChars.length; i++) {
			// Start reading at the first character other than space, comma or ')'
			if ( (filterChars[i] == ')') || (filterChars[i] == ' ') || (filterChars[i] == ',')) {
				// Ignore all separators before parameters
				continue;
			} else if (filterChars[i] != '\'') {
				parameterStart = i;
				for (int j = i + 1; j < filterChars.length; j++) {
					if ( (filterChars[j] == ')') || (filterChars[j] == ' ') || (filterChars[j] == ',')) {
						parameterEnd = j;
						// Reuse i and skip everything that was already read
						i = j;
						param.add (new String (copyRange (filterChars, parameterStart, parameterEnd)));
						break;
					}
					if (j == filterChars.length - 1) {
						throw new EngineException ("ScanFilterParser", "Incorrect Filter Parameters");
					}
				}
			} else {
				// This is a parameter that is quote enclosed
				parameterStart = i + 1;
				for (int j = parameterStart; j < filterChars.length; j++) {
					if (filterChars[j] == '\'') {
						if (isQuoteUnescaped (filterChars, j)) {
							parameterEnd = j;
							// Leaves i on the character after the closing quote; the loop's i++
							// then moves past it.
							i = j + 1;
							param.add (unescapeParameter (filterChars, parameterStart, parameterEnd));
							break;
						} else {
							j++;
						}
					} else if (j == filterChars.length - 1) {
						throw new EngineException ("ScanFilterParser", "Incorrect Filter Parameters");
					}
				}
			}
		}
		return param;
	}

	// Return a substring from start to end-1 from array
	// Replace every doubled single quote with one single quote
	private String unescapeParameter (char[] array, int start, int end) throws EngineException {
		// This method is only called when parsing parameters and start is at a position after the
		// starting ' and end is the position of the ending '
		if ( (start >= 0) && (end <= array.length) && (start < end)) {

			// The output is never longer than the input, so end - start is enough room. Example:
			// it''s becomes it's, count 4 of 5.
			int count = 0;
			char[] newArray = new char[end - start];

			for (int i = start; i < end; i++) {
				if (array[i] == '\'') {
					if ( (i == end - 1) || (array[i + 1] != '\'')) {
						newArray[count++] = array[i];
					}
					// Doubled quote: keep one and skip the next
					else {
						newArray[count++] = array[i + 1];
						i++;
					}
				} else {
					newArray[count++] = array[i];
				}
			}
			// The new array could be shorter than end-start in case of escaped chars.
			// We need to copy over the contents from the previous array
			if (count < end - start) {
				newArray = copyRange (newArray, 0, count);
			}

			return new String (newArray);
		}
		// end is < start. This should not be possible
		throw new EngineException ("ScanFilterParser", "Incorrect parameter when called createUnescapedParameter()");
	}

	// Return a copy of the array between start(inclusive) to end(exclusive)
	private char[] copyRange (char[] array, int start, int end) throws EngineException {
		// Requires 0 <= start < end <= length; an empty range throws instead of returning an empty
		// array.
		if ( (start >= 0) && (end <= array.length) && (start < end)) {
			int count = 0;
			char[] newArray = new char[end - start];
			for (int i = start; i < end; i++) {
				newArray[count++] = array[i];
			}
			return newArray;
		}
		throw new EngineException ("ScanFilterParser", "Incorrect parameter when called charArrayCopy()");
	}

	// Return the location of the first occurrence of the character c
	private int indexOfChar (char[] array, char c, int start, int end) throws EngineException {
		if ( (start < 0) || (end >= array.length) || (start > end)) {
			// throw a parsing exception
			throw new EngineException ("ScanFilterParser", "Incorrect parameter when called getDelimiter()");
		}
		for (int i = start; i < end - start; i++) {
			if (c == array[i]) {
				return i;
			}
		}
		// Nothing found
		return -1;
	}

	// Replace all occurrences of slash single quotes with a doubled single quote
	private char[] unescapeBackslashQuotes (char[] array) {
		// Null or empty input is returned as it is.
		if ( (array == null) || (array.length == 0)) {
			return array;
		}

		int count = 0;
		int arrayLen = array.length;
		char[] newArray = new char[arrayLen];

		for (int i = 0; i < arrayLen; i++) {
			if (array[i] == '\\') {
				// A trailing backslash, or one not followed by a quote, is kept. Example: a\'b
				// becomes a''b.
				if ( (i != arrayLen - 1) && (array[i + 1] == '\'')) {
					// When a \ precedes a ', write the quote doubled
					newArray[count++] = array[i + 1];
					newArray[count++] = array[i + 1];
					i++;
				} else {
					newArray[count++] = array[i];
				}
			} else {
				newArray[count++] = array[i];
			}
		}
		// Trim to the characters actually written.
		if (count < arrayLen) {
			char[] temp = newArray;
			newArray = new char[count];
			System.arraycopy (temp, 0, newArray, 0, count);
		}
		return newArray;
	}

}
