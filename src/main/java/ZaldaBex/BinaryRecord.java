/*
 * Keeps numbered byte fields with a ValueType and an int of flag bits, and turns them into one
 * byte array and back. setBytes reads exactly what getBytes writes and resets all state first, so
 * it replaces rather than merges; copyFrom and setNested reuse that same byte form. The static
 * helpers turn strings, longs, booleans and name/value tables into field bytes and back, with a
 * default for a missing field.
 */
package ZaldaBex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Numbered fields holding bytes, with a type and flags. getBytes writes the type code, the flags,
 * the field count and then each field as number, length and bytes.
 */
public class BinaryRecord implements Persistent2 {
	/**
	 * A TreeMap keeps fields in ascending number order, so two records with the same type, flags
	 * and fields always give the same bytes.
	 */
	private final TreeMap<Integer, byte[]> fields = new TreeMap<Integer, byte[]>();
	private ValueType type = ValueType.ZERO;
	private int flags;

	public byte[] getField (int n) {
		return fields.get (n);
	}

	/**
	 * Null removes the field.
	 */
	public void setField (byte[] val, int n) {
		if (val == null) {
			fields.remove (n);
		} else {
			fields.put (n, val);
		}
	}

	public boolean hasField (int n) {
		return fields.containsKey (n);
	}

	public boolean isEmpty () {
		return fields.isEmpty();
	}

	public void setFlags (int val) {
		flags = val;
	}

	/**
	 * True when any bit of the mask is set, e.g. flags 4 and mask 6 gives true.
	 */
	public boolean hasFlag (int bit) {
		return (flags & bit) != 0;
	}

	public void setType (ValueType val) {
		type = val;
	}

	/**
	 * Builds the type from the code that setBytes read, tied to this record's runtime class; the
	 * long is cut to int.
	 */
	protected ValueType createType (long code) {
		return new ValueType ((int) code, getClass());
	}

	public void copyFrom (BinaryRecord rec) {
		// Goes through the byte form, so this record takes rec's type, flags and fields, and the
		// field bytes are read into new arrays, not shared.
		setBytes (rec.getBytes());
	}

	public void setNested (Persistent2 rec, int n) {
		setField (rec.getBytes(), n);
	}

	@Override
	public byte[] getBytes () {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream (bytes);
			out.writeInt (type.code);
			out.writeInt (flags);
			out.writeInt (fields.size());
			for (Map.Entry<Integer, byte[]> e : fields.entrySet()) {
				out.writeInt (e.getKey());
				// Example: field 3 holding 2 bytes adds 4 + 4 + 2 = 10 bytes after the 12-byte
				// header of type, flags and count.
				out.writeInt (e.getValue().length);
				out.write (e.getValue());
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException (e);
		}
	}

	/**
	 * Reads what getBytes wrote; null gives an empty record.
	 */
	@Override
	public void setBytes (byte[] val) {
		// Resets first, so a null input or one that fails partway never leaves old fields behind.
		fields.clear();
		type = ValueType.ZERO;
		flags = 0;
		if (val == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream (new ByteArrayInputStream (val));
			type = createType (in.readInt());
			flags = in.readInt();
			for (int count = in.readInt(); count > 0; count--) {
				int n = in.readInt();
				// The length read sizes the array; readFully throws at end of input if fewer bytes
				// remain.
				byte[] field = new byte[in.readInt()];
				in.readFully (field);
				fields.put (n, field);
			}
		} catch (IOException e) {
			throw new UncheckedIOException (e);
		}
	}

	protected static byte[] packString (String value) {
		return (value == null) ? null : value.getBytes (StandardCharsets.UTF_8);
	}

	protected static String fieldAsString (byte[] bytes, String def) {
		return (bytes == null) ? def : new String (bytes, StandardCharsets.UTF_8);
	}

	protected static byte[] packText (String value) {
		return packString (value);
	}

	protected static String fieldAsText (byte[] bytes, String def) {
		return fieldAsString (bytes, def);
	}

	/**
	 * Name/value pairs written with DataOutputStream.writeUTF; a missing field gives an empty table.
	 */
	protected static Hashtable fieldAsTable (byte[] bytes) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		if (bytes == null) {
			return table;
		}
		try {
			DataInputStream in = new DataInputStream (new ByteArrayInputStream (bytes));
			// Reads pairs until the bytes run out; a name without its value ends in an
			// EOFException, wrapped as UncheckedIOException.
			while (in.available() > 0) {
				table.put (in.readUTF(), in.readUTF());
			}
			return table;
		} catch (IOException e) {
			throw new UncheckedIOException (e);
		}
	}

	protected static byte[] encodeLong (long value) {
		return ByteBuffer.allocate (8).putLong (value).array();
	}

	protected static long decodeLong (byte[] bytes, long def) {
		return (bytes == null) ? def : ByteBuffer.wrap (bytes).getLong();
	}

	protected static byte[] encodeBoolean (boolean value) {
		return new byte[] { (byte) (value ? 1 : 0) };
	}

	protected static boolean decodeBoolean (byte[] bytes, boolean def) {
		// Only the first byte counts, and any nonzero value is true.
		return (bytes == null) ? def : (bytes[0] != 0);
	}

	protected static boolean toBoolean (long value) {
		return value != 0;
	}
}
