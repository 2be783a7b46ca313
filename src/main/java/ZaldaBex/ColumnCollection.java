/*
 * Keeps an ordered list of items and looks them up by a case-insensitive key that subclasses
 * supply through getKey. The key-to-position table is built lazily on the first name lookup, and
 * the mutating methods clear it so the next lookup rebuilds it from the current order. The class
 * is its own Comparator, so a subclass's compare decides what sort does. filter keeps only items
 * that pass every spec, and each test is done by matches against the key or a named extra value.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public abstract class ColumnCollection<T> implements Comparator<T> {
	protected List<T> items;
	/**
	 * Maps an upper-cased key to its position in items; null means the table must be rebuilt
	 * before use.
	 */
	private Hashtable<String, Integer> keyIndex;

	/**
	 * Copies the array's elements into a new list, so later changes to the array itself do not
	 * reach the collection.
	 */
	protected ColumnCollection (T[] args) {
		items = new ArrayList<T> ();
		for (T t : args) {
			items.add (t);
		}
	}

	public int size () {
		return items.size();
	}

	public void sort () throws EngineException {
		Collections.sort (items, this);
		// Sorting moves items, so any cached positions would now point at the wrong items.
		keyIndex = null;
	}

	/**
	 * Specs are combined with AND, and a null or empty spec list leaves the items untouched.
	 * Example: a single spec with operator 6 and value "x" drops an item keyed "X" and keeps one
	 * keyed "y".
	 */
	public void filter (List<ColumnFilterSpec> spec) {
		if ( (spec == null) || (spec.size() <= 0)) {
			return;
		}

		List<T> kept = new ArrayList<T> ();
		for (T e : items) {
			boolean keep = true;
			for (ColumnFilterSpec op : spec) {
				if (! (matches (e, op.operator, op.value, op.name))) {
					keep = false;
					break;
				}
			}
			if (keep) {
				kept.add (e);
			}
		}

		// kept is an ordered subset of items, so equal sizes mean nothing was dropped and the
		// index is still valid.
		if (kept.size() != items.size()) {
			items = kept;
			invalidateIndex();
		}
	}

	public void addAllFrom (ColumnCollection<T> collection) throws EngineException {
		addFrom (collection, null);
	}

	/**
	 * A non-null name adds only that one item, and nothing if the other collection lacks it; a
	 * null name appends all of its items. The same item references end up in both collections.
	 */
	public void addFrom (ColumnCollection<T> collection, String name) throws EngineException {
		if (name != null) {
			if (collection.containsName (name)) {
				T item = collection.getItemByName (name);
				items.add (item);
				keyIndex = null;
			}
		} else {
			items.addAll (collection.items);
			keyIndex = null;
		}
	}

	public void addAll (T[] collection) throws EngineException {
		if ( (collection != null) && (collection.length > 0)) {
			for (T e : collection) {
				items.add (e);
			}
		}

		keyIndex = null;
	}

	public void add (T item) {
		items.add (item);
		keyIndex = null;
	}

	public void remove (T item) {
		items.remove (item);
		keyIndex = null;
	}

	public String getExtraInfo (int ordinal, String extraDataName) throws EngineException {
		throw LocalizedErrors.create ("ColumnCollection", "ExtraInfo is not implemented on ColumnCollection", new Object[0]);
	}

	public String getNamedExtraInfo (String itemName, String extraDataName) throws EngineException {
		throw LocalizedErrors.create ("ColumnCollection", "ExtraInfo is not implemented on ColumnCollection", new Object[0]);
	}

	public boolean containsName (String itemName) {
		try {
			buildIndex();

			// A null name looks up the empty key, which buildIndex never stores, so it yields
			// false; any failure also yields false.
			String key = ( (itemName == null) ? "" : itemName.toUpperCase());
			return keyIndex.containsKey (key);
		} catch (Exception e) {
			return false;
		}
	}

	public void invalidateIndex () {
		keyIndex = null;
	}

	public int indexOfName (String itemName) throws EngineException {
		buildIndex();

		String key = ( (itemName == null) ? "" : itemName.toUpperCase());
		if (keyIndex.containsKey (key)) {
			return keyIndex.get (key);
		}

		// The return after this is reached only if a subclass override of throwKeyNotFound does
		// not throw.
		throwKeyNotFound (itemName);
		return -1;
	}

	public boolean isEmpty () {
		return ( (items == null) || (items.size() <= 0));
	}

	public T get (int index) throws EngineException {
		// Valid indexes are 0 through size minus 1.
		if ( (index <= -1) || (index >= items.size())) {
			throwIndexOutOfRange (index);
			return null;
		}

		return items.get (index);
	}

	public void set (int index, T value) throws EngineException {
		if ( (index <= -1) || (index >= items.size())) {
			throwIndexOutOfRange (index);
			return;
		}

		items.set (index, value);
		keyIndex = null;
	}

	public int indexOf (T item) {
		return items.indexOf (item);
	}

	List<T> getItems () {
		return items;
	}

	protected void throwIndexOutOfRange (int index) throws EngineException {
		throw LocalizedErrors.create ("Collection", "The {0} {1} out of range", new Object[] { "index", index });
	}

	protected void throwKeyNotFound (String key) throws EngineException {
		throw LocalizedErrors.create ("Collection", "The key [{0}] does not exist.", new Object[] { key });
	}

	/**
	 * Null or empty keys are left out of the name index, so those items can only be reached by
	 * position.
	 */
	protected abstract String getKey (T item);

	/**
	 * Returns no extra values by default, so a spec that names an extra value sees null for every
	 * item.
	 */
	protected String getExtraValue (T item, String key) {
		return null;
	}

	protected T getItemByName (String key) throws EngineException {
		buildIndex();

		String upperKey = ( (key == null) ? "" : key.toUpperCase());
		T item = null;

		if (keyIndex.containsKey (upperKey)) {
			int index = keyIndex.get (upperKey);
			item = items.get (index);
		} else {
			throwKeyNotFound (key);
		}

		return item;
	}

	/**
	 * Both strings are normalized first, and null sorts before any non-null value. Example: (null,
	 * "a") gives -1, ("a", null) gives 1, and two nulls give 0.
	 */
	protected int compareNullSafe (String str1, String str2) {
		String compareValue1 = ( (str1 == null) ? null : StringUtil.normalize (str1));
		String compareValue2 = ( (str2 == null) ? null : StringUtil.normalize (str2));

		if (compareValue1 != null) {
			if (compareValue2 == null) {
				return 1;
			}

			return compareValue1.compareTo (compareValue2);
		}

		if (compareValue2 == null) {
			return 0;
		}

		return -1;
	}

	// operator: 0 no-op, 1 equal, 2 contains, 3 starts with, 4 ends with, 5 like, 6 not equal
	protected boolean matches (T instance, int operator, String value, String name) {
		// A null name tests the item's key, and a non-null name tests getExtraValue for that name;
		// an unknown operator fails every item. Operator 6 counts a null value as not equal, so
		// the item passes.
		if (0 == operator) {
			return true;
		}

		if (1 == operator) {
			String name1 = ( (name == null) ? getKey (instance) : getExtraValue (instance, name));
			return ( (name1 != null) && name1.equalsIgnoreCase (value));
		}
		if (2 == operator) {
			String name1 = ( (name == null) ? getKey (instance) : getExtraValue (instance, name));
			return StringUtil.contains (name1, value, true);
		}
		if (3 == operator) {
			String name1 = ( (name == null) ? getKey (instance) : getExtraValue (instance, name));
			return StringUtil.startsWith (name1, value, true);
		}
		if (4 == operator) {
			String name1 = ( (name == null) ? getKey (instance) : getExtraValue (instance, name));
			return StringUtil.endsWith (name1, value, true);
		}
		if (5 == operator) {
			String name1 = ( (name == null) ? getKey (instance) : getExtraValue (instance, name));
			return StringUtil.like (value, name1);
		}
		if (6 == operator) {
			String name1 = ( (name == null) ? getKey (instance) : getExtraValue (instance, name));
			return ( (name1 == null) || (! (name1.equalsIgnoreCase (value))));
		}

		return false;
	}

	private void buildIndex () throws EngineException {
		if (keyIndex == null) {
			keyIndex = new Hashtable<String, Integer> ();

			// Starts at -1 so that the increment at the top of the loop gives the first item
			// position 0.
			int index = -1;
			for (T item : items) {
				++index;
				final String key = getKey (item);
				if ( (! (StringUtil.isNullOrEmpty (key)))) {
					String itemName = key.toUpperCase();

					// With duplicate keys that differ only in case, the later item wins. Example:
					// keys "id" at 0 and "ID" at 1 leave "ID" mapped to 1.
					keyIndex.put (itemName, index);
				}
			}
		}
	}
}
