package ZaldaBex;

public class RowNotFoundException extends FilterParseException {
	public RowNotFoundException(String message) {
		super("RowNotFound", message);
	}
}
