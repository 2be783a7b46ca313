/*
 * Tests the filter parser: nesting with AND, OR, SKIP and WHILE, quote escapes in string
 * arguments, and the exact messages for malformed strings and bad arguments.
 */
package ZaldaBex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FilterParserTest {
	private static Filter parse(String s) throws EngineException {
		return new FilterParser().parse(s);
	}

	private static String fail(String s) {
		return assertThrows(EngineException.class, () -> parse(s)).getMessage();
	}

	@Test
	void parsesOperatorsIntoTree() throws Exception {
		// A doubled single quote inside a quoted argument stands for one quote, so 'it''s' parses
		// to it's.
		FilterList and = (FilterList) parse("(PrefixFilter('it''s') OR PageFilter(10)) AND SKIP ValueFilter(=, 'binary:x')");
		// The AND list reports op 0 and the OR list op 1.
		assertEquals(0, and.op);
		// The parser lists operands in reverse written order.
		ValueFilter value = (ValueFilter) ((SkipFilter) and.filters.get(0)).filter;
		assertEquals("=", value.operator);
		assertEquals("binary:x", value.comparator);
		FilterList or = (FilterList) and.filters.get(1);
		assertEquals(1, or.op);
		// Page sizes are parsed as long values.
		assertEquals(10L, ((PageFilter) or.filters.get(0)).pageSize);
		assertEquals("it's", ((PrefixFilter) or.filters.get(1)).prefix);
		assertEquals(2, or.filters.size());
		// A backslash also escapes a quote, and a doubled quote at the very start of the text
		// still gives one quote.
		assertEquals("a'b", ((PrefixFilter) parse("PrefixFilter('a\\'b')")).prefix);
		assertEquals("'a", ((PrefixFilter) parse("PrefixFilter('''a')")).prefix);
		assertInstanceOf(RowFilter.class, ((WhileMatchFilter) parse("WHILE RowFilter(!=, 'substring:a')")).filter);
	}

	@Test
	void rejectsMalformedStrings() {
		// An extra closing parenthesis, two filters with no operator, an unknown filter name, an
		// unclosed quote and empty input each give one fixed message.
		assertEquals("Mismatched parenthesis", fail("PrefixFilter('a'))"));
		assertEquals("Incorrect Filter String", fail("PrefixFilter('a') PageFilter(1)"));
		assertEquals("FooFilter not implemented", fail("FooFilter(1)"));
		assertEquals("Incorrect Filter String", fail("PrefixFilter('abc)"));
		assertEquals("Incorrect Filter String", fail(""));
	}

	@Test
	void checksArguments() throws Exception {
		// Argument counts are checked per filter before any argument is read as a number or
		// boolean.
		assertEquals("PageFilter does not take 2 arguments", fail("PageFilter(1, 2)"));
		assertEquals("Not a number: ten", fail("PageFilter(ten)"));
		assertEquals("Not a boolean: yes", fail("ColumnRangeFilter('a', yes, 'b', false)"));
		assertEquals("Unknown compare operator: =>", fail("RowFilter(=>, 'binary:a')"));
		assertEquals("Unknown comparator type: exact:a", fail("ValueFilter(=, 'exact:a')"));
		assertEquals("SingleColumnValueFilter does not take 5 arguments",
				fail("SingleColumnValueFilter('f', 'q', =, 'binary:v', true)"));
		SingleColumnValueFilter six = (SingleColumnValueFilter) parse("SingleColumnValueExcludeFilter('f', 'q', >=, 'binary:v', true, false)");
		assertInstanceOf(SingleColumnValueExcludeFilter.class, six);
		assertEquals("q", six.qualifier);
		assertTrue(six.filterIfMissing);
		assertFalse(six.latestVersionOnly);
		// With four arguments, latestVersionOnly defaults to true.
		assertTrue(((SingleColumnValueFilter) parse("SingleColumnValueFilter('f', 'q', <, 'substring:v')")).latestVersionOnly);
	}
}
