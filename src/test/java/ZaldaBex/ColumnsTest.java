/*
 * Tests column descriptors and column sets: descriptor constructors and copies, case-insensitive
 * attribute and name lookup, and how a set indexes, filters, sorts and appends columns from
 * another set. T and F only shorten the boolean constructor arguments.
 */
package ZaldaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class ColumnsTest {
	static final boolean T = true, F = false;

	@Test
	void descriptors() {
		Hashtable<String, String> at = new Hashtable<>();
		at.put("SystemDataType", "VARCHAR");
		// The seven booleans are read back as flags one to seven, so T, F, F, F, F, F, T sets
		// flags one and seven.
		ColumnDescriptor cd = new ColumnDescriptor(3, "cat", "sch", "tab", "col", Types.VARCHAR, 5, 10, 1, T, F, F, F, F, F, T, "rem", null, at);
		assertTrue(cd.hasFlagOne() && cd.hasFlagSeven() && !cd.hasFlagTwo());
		// Attribute lookup ignores case, while getAttributeNames keeps the name as it was stored.
		assertEquals("VARCHAR", cd.getAttribute("systemdatatype"));
		assertArrayEquals(new String[] { "SystemDataType" }, cd.getAttributeNames());
		// Copying with a new ordinal changes only the ordinal; flags and attributes carry over.
		ColumnDescriptor o = new ColumnDescriptor(7, cd);
		assertEquals(7, o.getOrdinal());
		assertTrue(o.hasFlagSeven());
		assertEquals("VARCHAR", o.getSystemDataTypeName());
		assertEquals(5, cd.copy().getDecimalDigits());
		// The copy takes new names and flags but keeps the source's attributes, as the system data
		// type check below shows.
		ColumnDescriptor w = ColumnDescriptor.copyWith(cd, 1, "c", "s", "t", null, "n", null, Types.BINARY, 0, 0, 0, 0, F, T, F, F, F, F, F, "r", null);
		// Binary-typed descriptors report size 1 in these tests, whether built with 0 or 4.
		assertEquals(1, w.getSize());
		assertTrue(w.hasFlagTwo() && !w.hasFlagOne());
		assertEquals("VARCHAR", w.getSystemDataTypeName());
		// Mode 1 upper-cases column and table names, mode 2 drops the column name, and mode 0
		// keeps it as given.
		assertEquals("COL", ColumnDescriptor.copyNormalized(cd, 1).getColumnName());
		assertEquals("TAB", ColumnDescriptor.copyNormalized(cd, 1).getTableName());
		assertNull(ColumnDescriptor.copyNormalized(cd, 2).getColumnName());
		assertEquals("col", ColumnDescriptor.copyNormalized(cd, 0).getColumnName());
		// The two-string constructor fills defaults: 2000 decimal digits, flags four and five set,
		// no attributes.
		ColumnDescriptor f = new ColumnDescriptor("f", "src");
		assertEquals(2000, f.getDecimalDigits());
		assertTrue(f.hasFlagFour() && f.hasFlagFive() && !f.hasFlagSix());
		assertNull(f.getSystemDataTypeName());
		assertEquals(0, f.getAttributeNames().length);
		assertEquals(1, new ColumnDescriptor("b", Types.VARBINARY, 4).getSize());
		assertEquals("t", new ColumnDescriptor(2, "t", "s", "f", "src", 4, 9).getTableName());
		// The attribute list is read as name and value pairs, so "A", "1" gives one attribute
		// found again under "a".
		ColumnDescriptor l = new ColumnDescriptor(0, "c", "s", "t", "n", Types.INTEGER, 8, 0, 0, 0, F, F, F, F, F, F, F, null, null, List.of("A", "1"));
		assertEquals(8, l.getSize());
		assertEquals("1", l.getAttribute("a"));
		assertNull(l.getAttribute("b"));
	}

	/**
	 * Gives a fresh array on each call, so sets built from it never share filter or sort state.
	 */
	static ColumnDescriptor[] cols() {
		return new ColumnDescriptor[] {
			new ColumnDescriptor(0, "", "", "t1", "b", Types.BINARY, 0, 0, 0, 0, F, F, F, F, F, F, F, null, null, List.of("other:sourcefield", "cf:b")),
			new ColumnDescriptor("t2", "s", "Ab", null, 4, 0),
			new ColumnDescriptor("t3", "s", "c", null, 4, 0) };
	}

	static String names(ColumnSet s) {
		return s.getItems().stream().map(ColumnDescriptor::getColumnName).collect(Collectors.joining(","));
	}

	/**
	 * Applies one filter of the given operator and value to a fresh set and returns the surviving
	 * names in their original order.
	 */
	static String filtered(int op, String value) {
		ColumnFilterSpec f = new ColumnFilterSpec();
		f.operator = op;
		f.value = value;
		ColumnSet s = new ColumnSet(cols());
		s.filter(List.of(f));
		return names(s);
	}

	@Test
	void columnSet() throws Exception {
		ColumnSet s = new ColumnSet(cols());
		// Name lookups ignore case: "AB" finds the column named Ab at index 1.
		assertTrue(s.containsName("AB"));
		assertEquals(1, s.indexOfName("ab"));
		assertEquals("cf:b", s.getAttribute("B", "OTHER:SOURCEFIELD"));
		assertEquals(Types.BINARY, s.getDataType("b"));
		assertEquals(1, s.getSize("b"));
		assertEquals("t3", s.getTableName(2));
		// Both a too-large and a negative index raise an engine exception rather than an array
		// index error.
		assertEquals("The index 3 out of range", assertThrows(EngineException.class, () -> s.get(3)).getMessage());
		assertThrows(EngineException.class, () -> s.getTableName(-1));
		assertEquals("The key [zz] does not exist.", assertThrows(EngineException.class, () -> s.getSize("zz")).getMessage());
		// Entry op in expected lists the names that operator op keeps when given values[op].
		String[] expected = { "b,Ab,c", "Ab", "b,Ab", "Ab", "c", "Ab", "Ab,c", "" };
		String[] values = { "x", "AB", "B", "a", "C", "_B", "b", "b" };
		for (int op = 0; op < 8; op++)
			assertEquals(expected[op], filtered(op, values[op]), "operator " + op);
		ColumnFilterSpec f = new ColumnFilterSpec();
		f.operator = 6;
		f.value = "b";
		s.filter(List.of(f));
		// Filtering removes b, so the index of c drops from 2 to 1; indexes always follow the
		// current contents.
		assertEquals(1, s.indexOfName("c"));
		ColumnSet t = new ColumnSet(cols());
		assertEquals(0, t.indexOfName("b"));
		// After sorting, lookups use the new order, so b moves from index 0 to 1.
		t.sort();
		assertEquals("Ab,b,c", names(t));
		assertEquals(1, t.indexOfName("b"));
		ColumnSet u = new ColumnSet(new ColumnDescriptor[0]);
		// A name copies only the matching column, ignoring case; null copies all columns and an
		// unknown name copies none.
		u.addFrom(s, "C");
		assertEquals("c", names(u));
		t.addFrom(s, null);
		t.addFrom(s, "zz");
		// Appending does not remove duplicates, so Ab and c appear twice.
		assertEquals("Ab,b,c,Ab,c", names(t));
	}
}
