/*
 * Builds one Record through put, which replaces any earlier value of the name; ints are stored as
 * decimal text, and defaults returns the same record on every call.
 */
package ZaldaBex;

/**
 * Collects named text values; subclasses put theirs in defaults() and then call it here.
 */
class RecordBuilder {
	private final Record record = new Record();

	protected void put (String name, String value) {
		record.setValue (name, value);
	}

	protected void put (String name, int value) {
		put (name, String.valueOf (value));
	}

	public Record defaults () throws Exception {
		return record;
	}
}
