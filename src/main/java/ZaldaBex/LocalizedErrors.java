/*
 * Fills numbered {n} placeholders in messages and builds an EngineException from a pattern.
 */
package ZaldaBex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LocalizedErrors {
	private static final Pattern ARG = Pattern.compile("\\{(\\d+)\\}");

	/**
	 * Builds the error of a message pattern; a trailing Throwable argument becomes its cause.
	 */
	static EngineException create(String source, String pattern, Object[] args) {
		// Example: args ("t", ioEx) make ioEx the cause, and ioEx still fills {1} through
		// String.valueOf.
		Object last = (args.length > 0) ? args[args.length - 1] : null;
		return new EngineException(source, format(pattern, args), (last instanceof Throwable) ? (Throwable) last : null);
	}

	/**
	 * Replaces each {n} with argument n; apostrophes are plain text.
	 */
	static String format(String pattern, Object... args) {
		return ARG.matcher(pattern).replaceAll(m -> {
			int n = Integer.parseInt(m.group(1));
			// A placeholder without an argument stays as written, e.g. {3} with two args;
			// quoteReplacement keeps $ and backslash literal.
			return Matcher.quoteReplacement((n < args.length) ? String.valueOf(args[n]) : m.group());
		});
	}
}
