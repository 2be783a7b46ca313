/*
 * Executes one change per call. The target URL comes from SelectAction.rowUrl with the command's
 * rowkey, and the operation value picks DELETE or PUT. document rebuilds the nested JSON body from
 * the parallel path and value lists.
 */
package ZaldaBex;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a command's change to HBase REST. INSERT and UPDATE PUT the JSON document built from the
 * JSONRequestPath/JSONRequestValue pairs to {Server}/{tablename}/{rowkey}; DELETE deletes that row.
 * Gives one record with Success=true.
 */
public class ModifyAction implements CommandEngine.Action {
	@Override
	public Record[] execute(Record command) throws EngineException {
		HttpDownloader http = new HttpDownloader(null, this);
		String url = SelectAction.rowUrl(command, command.getValue("rowkey"));
		if ("DELETE".equals(command.getValue("operation"))) {
			http.delete(url);
		} else {
			// Both headers go through setOtherHeaders, which splits them on the line break.
			http.setOtherHeaders("Content-Type: application/json\nAccept: application/json");
			http.put(url, document(command).toString().getBytes(StandardCharsets.UTF_8));
		}
		Record result = new Record();
		result.setValue("Success", "true");
		return new Record[] { result };
	}

	/**
	 * Paths such as /json/Row[0]/Cell[1]/$ under the root /json/; each value arrives JSON-escaped
	 * and is stored base64-encoded, as HBase REST takes key, column and $.
	 */
	private static JSONObject document(Record command) {
		JSONObject root = new JSONObject();
		List<String> paths = command.getValues("JSONRequestPath");
		List<String> values = command.getValues("JSONRequestValue");
		// Paths and values are matched by position; pairs that share a path prefix land in the
		// same object.
		for (int i = 0; i < paths.size(); i++) {
			String[] steps = paths.get(i).substring("/json/".length()).split("/");
			JSONObject node = root;
			for (int s = 0; s < steps.length - 1; s++) {
				int open = steps[s].indexOf('[');
				String name = steps[s].substring(0, open);
				// Example: Cell[1] gives the name Cell and the index 1.
				int index = Integer.parseInt(steps[s].substring(open + 1, steps[s].length() - 1));
				if (!node.has(name)) {
					node.put(name, new JSONArray());
				}
				JSONArray list = node.getJSONArray(name);
				if (list.optJSONObject(index) == null) {
					// JSONArray.put at an index pads the gap with nulls, so Cell[1] before Cell[0]
					// still works, and the later Cell[0] fills the null.
					list.put(index, new JSONObject());
				}
				node = list.getJSONObject(index);
			}
			// Wrapping the value in a JSON array literal decodes its escapes, e.g. \n becomes a
			// line break.
			String text = new JSONArray("[\"" + values.get(i) + "\"]").getString(0);
			node.put(steps[steps.length - 1], Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
		}
		return root;
	}
}
