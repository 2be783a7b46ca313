/*
 * An EngineException with the fixed code RowNotFound and the caller's message.
 */
package ZaldaBex;

public class RowNotFoundException extends EngineException {
	public RowNotFoundException(String message) {
		super("RowNotFound", message);
	}
}
