package ZaldaBex;

public class DriverException extends FilterParseException {
	public DriverException(String message) {
		super("Driver", message);
	}
}
