/*
 * Callback that receives one Record at a time and may fail with an EngineException.
 */
package ZaldaBex;

public interface ResultHandler {
	void handleResult(Record record) throws EngineException;
}
