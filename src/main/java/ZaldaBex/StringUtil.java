/*
 * Static helpers for text, numbers, JSON, files and Records. Most checks treat a null argument as
 * a non-match instead of throwing, and the parsers return the caller's default on bad input
 * instead of failing.
 */
package ZaldaBex;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class StringUtil {
	static final String NEWLINE = System.lineSeparator();

	static boolean isNullOrEmpty(String s) {
		return (s == null) || s.isEmpty();
	}

	static String ifEmpty(String s, String def) {
		return isNullOrEmpty(s) ? def : s;
	}

	static String normalize(String s) {
		// Composes characters, so 'e' followed by a combining acute accent becomes the single
		// character 'é'.
		return Normalizer.normalize(s, Normalizer.Form.NFC);
	}

	static boolean contains(String text, String value, boolean ignoreCase) {
		if ((text == null) || (value == null)) {
			return false;
		}
		// With ignoreCase, both sides are lowercased in the default locale before the search.
		return ignoreCase ? text.toLowerCase().contains(value.toLowerCase()) : text.contains(value);
	}

	static boolean startsWith(String text, String value, boolean ignoreCase) {
		// Only value's length is compared at the start of text; an empty value always matches, and
		// a value longer than text never does.
		return (text != null) && (value != null) && text.regionMatches(ignoreCase, 0, value, 0, value.length());
	}

	static boolean endsWith(String text, String value, boolean ignoreCase) {
		// The offset is text.length() minus value.length(); a longer value makes it negative, and
		// regionMatches then returns false, so 'ab' does not end with 'abc'.
		return (text != null) && (value != null)
				&& text.regionMatches(ignoreCase, text.length() - value.length(), value, 0, value.length());
	}

	/**
	 * SQL LIKE, case-insensitive: '%' matches any run of characters and '_' one character.
	 */
	static boolean like(String pattern, String text) {
		if ((pattern == null) || (text == null)) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			// Every other character is quoted, so regex signs in the pattern match literally;
			// 'a_%' becomes a, any one character, then any run, matching 'ab' and 'abc' but not
			// 'a'.
			regex.append((c == '%') ? ".*" : (c == '_') ? "." : Pattern.quote(String.valueOf(c)));
		}
		// matches() requires the whole text to fit, and DOTALL lets % and _ also cover line
		// breaks.
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL)
				.matcher(text).matches();
	}

	static boolean equalsText(String a, String b) {
		return Objects.equals(a, b);
	}

	static boolean equalsIgnoreCase(String a, String b) {
		return (a == null) ? (b == null) : a.equalsIgnoreCase(b);
	}

	static double toDouble(String s, double def) {
		try {
			// Trims first, so ' 2.5 ' parses; a null string (NullPointerException) and bad text
			// (NumberFormatException) both land in the catch and give def.
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static boolean toBoolean(String s, boolean def) {
		// Only 'true' or 'false' in any case count; ' true' with a space, 'yes' or null give def.
		if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
			return Boolean.parseBoolean(s);
		}
		return def;
	}

	/**
	 * Plain decimal text with no trailing zeros: 5.0 gives "5" and 5.5 gives "5.5".
	 */
	static String format(double d) {
		// valueOf uses the double's shortest text, so 0.1 stays 0.1, and toPlainString avoids
		// exponents: 1.0E10 gives '10000000000'.
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/**
	 * The content of a JSON string for the text, without the quotes.
	 */
	static String escapeJson(String s) {
		String quoted = quoteJson(s);
		// quote always wraps the result in double quotes, so dropping the first and last
		// characters leaves only the escaped content.
		return quoted.substring(1, quoted.length() - 1);
	}

	static String quoteJson(String s) {
		return JSONObject.quote(s);
	}

	static boolean exists(String path) {
		return new File(path).exists();
	}

	static boolean isDirectory(String path) {
		return new File(path).isDirectory();
	}

	static boolean delete(String path) {
		// Returns false instead of throwing when nothing was deleted.
		return new File(path).delete();
	}

	static String combinePath(String dir, String name) {
		return new File(dir, name).getPath();
	}

	static String getErrorMessage(Throwable e) {
		// Falls back to the class name when the message is null or empty.
		return isNullOrEmpty(e.getMessage()) ? e.getClass().getName() : e.getMessage();
	}

	static String toText(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * Copies every name with all its values; without overwrite a name the target holds is kept.
	 */
	static void copyValues(Record from, Record to, boolean overwrite) {
		for (String name : from.getNames()) {
			List<String> values = from.getValues(name);
			// Holding is tested through getValue, so a target name whose list is empty counts as
			// absent; an empty source list is skipped.
			if ((!overwrite && (to.getValue(name) != null)) || values.isEmpty()) {
				continue;
			}
			// setValue clears the target's list first, so the copied values replace the old ones
			// and keep their order.
			to.setValue(name, values.get(0));
			for (String value : values.subList(1, values.size())) {
				to.addValue(name, value);
			}
		}
	}
}
