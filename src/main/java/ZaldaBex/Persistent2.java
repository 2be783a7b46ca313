/*
 * Adds raw byte-array reading and writing to a Persistent object.
 */
package ZaldaBex;

public interface Persistent2 extends Persistent {
	byte[] getBytes ();

	void setBytes (byte[] val);
}
