/*
 * Declares lookup of text attributes by name and listing of their names.
 */
package ZaldaBex;

/**
 * Named text attributes.
 */
public interface AttributeProvider {
	String getAttribute (String name);

	String[] getAttributeNames ();
}
