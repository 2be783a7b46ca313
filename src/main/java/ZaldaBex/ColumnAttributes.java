/*
 * Static helpers over a flat string list that alternates names and values, plus a packer of seven
 * booleans into one byte.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Helpers of ColumnDescriptor: the packed flags byte and the attribute list name, value, name, value...
 */
final class ColumnAttributes {
	/**
	 * Flag n is bit n-1.
	 */
	static byte packFlags (boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6, boolean f7) {
		// Example: f1, f3 and f7 true give 1 | 4 | 0x40 = 0x45; bit 7 is never set.
		return (byte) ( (f1 ? 1 : 0) | (f2 ? 2 : 0) | (f3 ? 4 : 0) | (f4 ? 8 : 0) | (f5 ? 0x10 : 0) | (f6 ? 0x20 : 0) | (f7 ? 0x40 : 0));
	}

	/**
	 * The base list followed by each attribute name and value; null when both are null.
	 */
	static List<String> toList (List<String> base, Hashtable attribs) {
		if ( (base == null) && (attribs == null)) {
			return null;
		}
		// Copies base, so the caller's list is never changed.
		List<String> list = (base == null) ? new ArrayList<String>() : new ArrayList<String> (base);
		if (attribs != null) {
			for (Object key : attribs.keySet()) {
				list.add (String.valueOf (key));
				list.add (String.valueOf (attribs.get (key)));
			}
		}
		return list;
	}

	/**
	 * The value of the first attribute of that name, ignoring case; null if absent.
	 */
	static String getAttribute (List<String> list, String name) {
		// Steps by pairs; a trailing name without a value is never matched.
		for (int i = 0; (list != null) && (i + 1 < list.size()); i += 2) {
			if (list.get (i).equalsIgnoreCase (name)) {
				return list.get (i + 1);
			}
		}
		return null;
	}

	static String[] getNames (List<String> list) {
		// Integer division drops an odd trailing name: a list of 5 strings gives 2 names.
		int count = (list == null) ? 0 : list.size() / 2;
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = list.get (2 * i);
		}
		return names;
	}
}
