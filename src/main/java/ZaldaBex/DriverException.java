/*
 * An EngineException whose source is always the name Driver.
 */
package ZaldaBex;

public class DriverException extends EngineException {
	public DriverException(String message) {
		super("Driver", message);
	}
}
