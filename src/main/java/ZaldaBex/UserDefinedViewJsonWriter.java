/*
 * Collects user-defined view queries into one JSON object in memory and writes it to filePath
 * while holding the writer's lock. Calls must run in order: begin, any number of writeQueryEntry,
 * then end. begin acquires the lock and clears the buffer. Each entry adds an opening brace or a
 * comma before its member. end closes the object, replaces the file and releases the lock.
 */
package ZaldaBex;

/** user defined views are stored like this:
 *
	{
	  "View1": {
		"query": "SELECT Column1 FROM Schema1.Table1"
	  },
	  "View2": {
		"query": "SELECT Column2 FROM Table2"
	  }
	}
 **/

class UserDefinedViewJsonWriter extends ViewFileWriter {
	StringBuilder buffer;

	public UserDefinedViewJsonWriter(String fileLocation, LogWriter logger) {
		super(fileLocation, logger);
	}
	public void begin() throws EngineException {
	    getLock().acquire();
		if (buffer == null) {
			buffer = new StringBuilder();
		}
		else {
			buffer.setLength(0);
		}
	}
	public void end() throws EngineException {
		// When no entries were written, the existing file is deleted instead of being saved as an
		// empty object.
		if (buffer != null && buffer.length() > 0) {
			buffer.append(StringUtil.NEWLINE).append("}");
			if (StringUtil.exists(filePath)) {
				StringUtil.delete(filePath);
			}
			try {
				TextFiles.saveFile(TextEncoding.DEFAULT, buffer.toString(), filePath, 2, false);
			} catch (EngineException e) {
				if (logger != null) {
					logger.log(1, LogCategory.ROOT.getChild("UserDefinedViewWriter"), "Closing the user defined view failed. Error: {0}", StringUtil.getErrorMessage(e));
				}
				// The lock is released before rethrowing so that a failed save does not leave it
				// held.
				getLock().release();
				throw e;
			}
			buffer.setLength(0);
		}
		else if (StringUtil.exists(filePath)) {
			StringUtil.delete(filePath);
		}
		try {
			getLock().release();
		} catch (EngineException e) {
			if (logger != null) {
				logger.log(3, LogCategory.ROOT.getChild("UserDefinedViewWriter"), "Closing the user defined view failed. Error: {0}", StringUtil.getErrorMessage(e));
			}
		}
	}
	public void writeQueryEntry(String name, String query) {
		if (buffer.length() == 0) {
			buffer.append("{").append(StringUtil.NEWLINE);
		}
		else {
			buffer.append(",").append(StringUtil.NEWLINE);
		}
		buffer.append("\t").append(StringUtil.quoteJson(name)).append(":{").append(StringUtil.NEWLINE);
		buffer.append("\t\t\"query\":").append(StringUtil.quoteJson(query)).append(StringUtil.NEWLINE);
		buffer.append("\t}");
	}
}
