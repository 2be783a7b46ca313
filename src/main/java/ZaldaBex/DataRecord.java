/*
 * Exposes a binary record of a fixed type as a name, a text value and a property table stored in
 * fields 0, 1 and 2. Its two flag bits are read as enabled and hidden, and wrap turns a generic
 * record into one by copying it.
 */
package ZaldaBex;

import java.util.Hashtable;

class DataRecord extends BinaryRecord {
	public DataRecord () {
		setType (createType (29L));
		setFlags (192);
	}

	public DataRecord (String name, String value) {
		setType (createType (29L));
		setFlags (192);

		setName (name);
		setValue (value);
	}

	public String getName () {
		return fieldAsString (getField (0), null);
	}

	public String getValue () {
		return fieldAsText (getField (1), "");
	}

	public Hashtable getProperties () {
		return fieldAsTable (getField (2));
	}

	public boolean isEnabled () {
		return hasFlag (1);
	}

	public boolean isHidden () {
		return hasFlag (2);
	}

	public void setName (String value) {
		setField (packString (value), 0);
	}

	public void setValue (String value) {
		setField (packText (value), 1);
	}

	public static DataRecord wrap (BinaryRecord obj) {
		// A null or empty record gives null rather than an empty wrapper.
		if ( (obj == null) || (obj.isEmpty())) {
			return null;
		}

		DataRecord newObj = new DataRecord();
		newObj.copyFrom (obj);
		return newObj;
	}
}
