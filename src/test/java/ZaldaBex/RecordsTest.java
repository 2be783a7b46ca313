/*
 * Tests record encodings and helpers: data records and session settings rebuilt from bytes, the
 * long and boolean codecs and field packing of BinaryRecord, median computation, default user
 * privileges, the LIKE matcher, and message formatting with a cause.
 */
package ZaldaBex;

import static ZaldaBex.BinaryRecord.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

class RecordsTest {
	@Test
	void dataRecordRoundTripAndWrap() throws Exception {
		// The properties field is written as writeUTF name and value pairs, so "k" maps to "v".
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeUTF("k");
		d.writeUTF("v");
		DataRecord r = new DataRecord("n", "é v");
		r.setField(b.toByteArray(), 2);
		DataRecord w = DataRecord.wrap(r);
		assertEquals("n", w.getName());
		assertEquals("é v", w.getValue());
		assertEquals("v", w.getProperties().get("k"));
		// Wrapping a record that holds nothing gives null instead of an empty wrapper.
		assertNull(DataRecord.wrap(new DataRecord()));
		// A null value reads back as an empty string, while a null name stays null.
		DataRecord e = new DataRecord(null, null);
		assertNull(e.getName());
		assertEquals("", e.getValue());
		assertTrue(e.getProperties().isEmpty());
	}

	@Test
	void sessionSettingsSurviveBytes() {
		SettingsBlock block = new SettingsBlock();
		// A nested settings block is stored as a field of the session settings and must survive
		// the byte round trip.
		block.setField(encodeLong(7), 3);
		SessionSettings s = new SessionSettings();
		s.setLongOne(42);
		s.setEnabledThree(false);
		s.setSettingsFour(block);
		SessionSettings t = new SessionSettings();
		t.setBytes(s.getBytes());
		assertEquals(42, t.getLongOne());
		assertFalse(t.isEnabledThree());
		// A fresh SessionSettings reports enabledThree as true until it is set otherwise.
		assertTrue(new SessionSettings().isEnabledThree());
		assertEquals(7, decodeLong(t.getSettingsFour().getField(3), 0));
		assertTrue(new SessionSettings().getSettingsFour().isEmpty());
	}

	@Test
	void binaryRecordEncodings() {
		// The extreme long must round-trip, and a null field yields the supplied default.
		assertEquals(Long.MIN_VALUE, decodeLong(encodeLong(Long.MIN_VALUE), 1));
		assertEquals(9, decodeLong(null, 9));
		assertTrue(decodeBoolean(encodeBoolean(true), false));
		assertFalse(decodeBoolean(encodeBoolean(false), true));
		assertTrue(decodeBoolean(null, true));
		// Any non-zero value is read as true.
		assertTrue(toBoolean(-1) && !toBoolean(0));
		BinaryRecord r = new BinaryRecord();
		// Flags 5 sets bits 4 and 1, so hasFlag(4) holds and hasFlag(2) does not.
		r.setFlags(5);
		r.setField(packText("x"), 1);
		// A field set to an empty array still counts as present.
		r.setField(new byte[0], 9);
		BinaryRecord c = new BinaryRecord();
		c.setBytes(r.getBytes());
		assertArrayEquals(r.getBytes(), c.getBytes());
		assertTrue(c.hasFlag(4) && !c.hasFlag(2) && c.hasField(9));
		assertEquals("x", fieldAsText(c.getField(1), null));
		// Packing a null string clears field 1.
		c.setField(packString(null), 1);
		assertFalse(c.hasField(1));
		// Null bytes empty the record and clear its flags.
		c.setBytes(null);
		assertTrue(c.isEmpty() && !c.hasFlag(1));
	}

	@Test
	void median() throws Exception {
		MedianFunction m = new MedianFunction();
		// Sorted as 4, 5, 5, 6, the two middle values are both 5, so the median is 5.
		assertEquals("5", m.computeMedian(new String[] { "5", "6", "4", "5" }, null));
		// Both expected results match non-numeric and empty entries counting as 0: 0, 3, 9 gives
		// 3, and 0, 5 gives 2.5.
		assertEquals("3", m.computeMedian(new String[] { "9", "x", "3" }, null));
		assertEquals("2.5", m.computeMedian(new String[] { "5", "" }, null));
	}

	@Test
	void privilegeDefaults() throws Exception {
		// The default privilege row has 25 columns.
		Record r = new UserPrivilegeDefaults().defaults();
		assertEquals(25, r.getNames().size());
		assertEquals("%", r.getValue("host"));
		assertEquals("Y", r.getValue("Reload_priv"));
		assertEquals("0", r.getValue("max_user_connections"));
		assertEquals("mysql_native_password", r.getValue("plugin"));
		assertEquals("N", r.getValue("Create_Tablespace_priv"));
	}

	@Test
	void likeAndMessages() {
		// Matching ignores case, _ matches exactly one character and % any run, even an empty one;
		// a dot is only a literal dot.
		assertTrue(StringUtil.like("a_c%", "ABCdef"));
		assertFalse(StringUtil.like("a_c", "abcd"));
		assertFalse(StringUtil.like("a.c", "abc"));
		assertTrue(StringUtil.like("%", ""));
		Exception cause = new Exception();
		// Placeholders may appear in any order, and $ and backslash in arguments are inserted
		// literally; a Throwable argument is printed with toString and also becomes the cause.
		EngineException e = LocalizedErrors.create("S", "{1} doesn't {0} {2}", new Object[] { "a$1\\", 2, cause });
		assertEquals("2 doesn't a$1\\ " + cause, e.getMessage());
		assertSame(cause, e.getCause());
		// Without a Throwable among the arguments, the exception has no cause.
		assertNull(LocalizedErrors.create("S", "{0}", new Object[] { "x" }).getCause());
	}
}
