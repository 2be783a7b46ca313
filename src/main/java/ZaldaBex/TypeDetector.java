/*
 * Remembers one type per name and refines it as samples arrive: each trimmed value is classified
 * by detect and then merged with the type already stored.
 */
package ZaldaBex;

import java.util.HashMap;
import java.util.Map;

/**
 * Detects the type of each named value from samples: "bool", "long", "double", "datetime" or
 * "string". Samples of a name that differ widen to "double" when both are numbers, else "string".
 */
public class TypeDetector {
	private final TypeDetectionOptions options;
	private final Map<String, String> types = new HashMap<>();

	public TypeDetector(TypeDetectionOptions options) {
		this.options = options;
	}

	public void sample(String name, String value) {
		if (value == null) {
			return;
		}
		String type = detect(value.trim());
		String seen = types.get(name);
		if ((seen != null) && !seen.equals(type)) {
			// Any mismatch other than long against double gives string, and string then absorbs
			// every later sample: '1' then '2.5' gives double, and a later 'x' gives string.
			type = (seen + type).matches("longdouble|doublelong") ? "double" : "string";
		}
		types.put(name, type);
	}

	public String getType(String name) {
		return types.getOrDefault(name, "string");
	}

	private String detect(String v) {
		if (options.detectBooleans && v.matches("(?i)true|false")) {
			return "bool";
		}
		// Order matters here: an integer of up to 18 digits is a long before the decimal test
		// runs; 19 digits fall through to double when decimals are on.
		if (options.detectNumbers && v.matches("[-+]?\\d{1,18}")) {
			return "long";
		}
		if (options.detectDecimals && v.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
			return "double";
		}
		// All three shapes are tested, but each counts only when its own switch is on, so a
		// date-shaped value stays a string unless detectDates is set.
		boolean date = v.matches("\\d{4}-\\d{2}-\\d{2}");
		boolean time = v.matches("\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?");
		boolean timestamp = v.matches("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?");
		if ((options.detectDates && date) || (options.detectTimes && time) || (options.detectTimestamps && timestamp)) {
			return "datetime";
		}
		return "string";
	}
}
