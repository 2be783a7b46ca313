/*
 * Fetches rows from the HBase REST interface as JSON and turns each into a Record of
 * Base64-decoded row key, column names and cell values; bhc reuses rowUrl for its own requests.
 */
package ZaldaBex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the rows of {Server}/{tablename}/{row_key} from HBase REST: a record per row holding
 * RowKey and each family:qualifier value. A missing row fails with "404" in the message.
 */
public class SelectAction implements CommandEngine.Action {
	@Override
	public Record[] execute(Record command) throws EngineException {
		HttpDownloader http = new HttpDownloader(null, this);
		http.setOtherHeaders("Accept: application/json");
		http.get(rowUrl(command, command.getValue("row_key")));
		// The UTF-8 body's Row array gives one record per element, in the order served; a body
		// without Row fails in getJSONArray.
		JSONArray rows = new JSONObject(StringUtil.toText(http.getTransferredData())).getJSONArray("Row");
		Record[] records = new Record[rows.length()];
		for (int r = 0; r < records.length; r++) {
			JSONObject row = rows.getJSONObject(r);
			records[r] = new Record();
			records[r].setValue(HBaseSchema.ROW_KEY, decode(row.getString("key")));
			// A row with no Cell array yields a record that holds only RowKey.
			JSONArray cells = row.optJSONArray("Cell", new JSONArray());
			for (int c = 0; c < cells.length(); c++) {
				// setValue keeps only the last cell of a column that repeats.
				records[r].setValue(decode(cells.getJSONObject(c).getString("column")), decode(cells.getJSONObject(c).getString("$")));
			}
		}
		return records;
	}

	/**
	 * {Server}/{tablename}/{key} with the table name and key encoded as path segments.
	 */
	static String rowUrl(Record command, String key) {
		return command.getValue("Server") + "/" + segment(command.getValue("tablename")) + "/" + segment(key);
	}

	private static String segment(String text) {
		// Form encoding turns a space into '+'; replacing it gives %20 for a path, so 'my table'
		// becomes 'my%20table'. A literal '+' is already %2B, so it is untouched.
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private static String decode(String base64) {
		return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}
}
