/*
 * Keeps each name's values in a list inside a case-insensitive sorted map, and keeps a separate
 * list of names in first-use order for getNames. getValue looks in an optional column map first;
 * that map gives a position in a row vector set through setValues.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Named text values; names are case-insensitive and a name can hold several values in order.
 */
public class Record {
	private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final List<String> names = new ArrayList<>();
	private HashMap columnMap;
	private Vector rowValues;
	private boolean newRow;

	public void setValue(String name, String value) {
		List<String> list = list(name);
		list.clear();
		list.add(value);
	}

	public void addValue(String name, String value) {
		list(name).add(value);
	}

	/**
	 * The first value of the name, or null. A name of the column map reads its value by position.
	 */
	public String getValue(String name) {
		if ((columnMap != null) && columnMap.containsKey(name)) {
			// A mapped name reads rowValues at the map's integer, so setValues must have been
			// called first; this lookup is case-sensitive, unlike the named values.
			return (String) rowValues.get((Integer) columnMap.get(name));
		}
		List<String> list = values.get(name);
		return ((list == null) || list.isEmpty()) ? null : list.get(0);
	}

	public List<String> getValues(String name) {
		// An unknown name gets a new empty list that is not stored, so adding to it changes
		// nothing.
		return values.getOrDefault(name, new ArrayList<>());
	}

	public List<String> getNames() {
		return names;
	}

	public void setNewRow(boolean newRow) {
		this.newRow = newRow;
	}

	public void setColumnMap(HashMap columnMap) {
		this.columnMap = columnMap;
	}

	public void setValues(Vector rowValues) {
		this.rowValues = rowValues;
	}

	/**
	 * Only a new name's list is created here, so each name enters names once, spelled as first
	 * used.
	 */
	private List<String> list(String name) {
		return values.computeIfAbsent(name, n -> {
			names.add(n);
			return new ArrayList<>();
		});
	}
}
