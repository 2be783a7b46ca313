/*
 * An ArrayList restricted to Field items, used for a statement's column lists.
 */
package ZaldaBex;

import java.util.ArrayList;

public class FieldList<T extends Field> extends ArrayList<T> {
}
