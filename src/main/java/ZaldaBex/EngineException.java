/*
 * A checked exception that carries, besides message and optional cause, the name of the part that
 * raised it, read back with getSource.
 */
package ZaldaBex;

/**
 * The package's one error type: a message and the name of the part that raised it.
 */
public class EngineException extends Exception {
	private final String source;

	public EngineException(String source, String message) {
		this(source, message, null);
	}

	public EngineException(String source, String message, Throwable cause) {
		super(message, cause);
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
