/*
 * Parses command-line arguments into a CommandRequest and runs LicenseRegistrar on it.
 */
package ZaldaBex;

/**
 * The jar's start: registers a licence. Arguments are Name=Value pairs (Name, Email, ProductKey,
 * FileLocation); an error prints its message and exits with 1.
 */
public final class Main {
	public static void main(String[] args) {
		CommandRequest request = new CommandRequest();
		for (String arg : args) {
			int i = arg.indexOf('=');
			// Splits at the first =; an argument without = becomes a name with an empty value.
			request.setValue((i < 0) ? arg : arg.substring(0, i), (i < 0) ? "" : arg.substring(i + 1));
		}
		try {
			new LicenseRegistrar().execute(request);
		} catch (EngineException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
