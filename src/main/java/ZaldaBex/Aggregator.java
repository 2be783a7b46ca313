/*
 * Declares a single aggregate computed over arrays of text values, which may fail with
 * EngineException.
 */
package ZaldaBex;

/**
 * An aggregate over the text values of a column.
 */
public interface Aggregator {
	String computeMedian (String[] items, String[] VC) throws EngineException;
}
