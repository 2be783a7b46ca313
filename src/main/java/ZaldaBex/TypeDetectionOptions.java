/*
 * Six public switches, all false at construction and again after reset; TypeDetector reads them on
 * every sample.
 */
package ZaldaBex;

/**
 * Which types a TypeDetector may detect; a type that is off is read as a string.
 */
public class TypeDetectionOptions {
	public boolean detectNumbers;
	public boolean detectDecimals;
	public boolean detectBooleans;
	public boolean detectDates;
	public boolean detectTimes;
	public boolean detectTimestamps;

	public void reset() {
		detectNumbers = detectDecimals = detectBooleans = detectDates = detectTimes = detectTimestamps = false;
	}
}
