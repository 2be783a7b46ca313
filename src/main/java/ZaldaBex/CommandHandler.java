/*
 * Declares a described command that runs against a CommandRequest.
 */
package ZaldaBex;

public interface CommandHandler {
	String getDescription();

	void execute(CommandRequest request) throws EngineException;
}
