/*
 * Immutable category names: getChild builds a new instance on each call by appending a dot and the
 * child, e.g. root.Http.
 */
package ZaldaBex;

/**
 * A dotted log category name below ROOT.
 */
public final class LogCategory {
	public static final LogCategory ROOT = new LogCategory ("root");

	private final String name;

	private LogCategory (String name) {
		this.name = name;
	}

	public LogCategory getChild (String child) {
		return new LogCategory (name + "." + child);
	}

	@Override
	public String toString () {
		return name;
	}
}
