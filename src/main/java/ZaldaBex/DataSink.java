package ZaldaBex;

/**
 * The overloads share one name, so a null last argument can make a call ambiguous and need a cast.
 */
public interface DataSink
{
	/**
	 * Write data to data entry
	 */
	void writeEntry(String key, String value);

	/**
	 * Write data to data entry
	 */
	void writeEntry(String catalog, String schema, String name, byte[] data);

	/**
	 * Write data to data entry
	 */
	void writeEntry(String catalog, String schema, String name, String filename);

	/**
	 * Write data to data entry
	 */
	void writeEntry(int type, String filename);

	/**
	 * Write data to data entry
	 */
	void writeEntry(String filename, String[] headers, String data, boolean[] isnull);
}
