/*
 * Writes a string to a file through a charset writer and turns an I/O failure into a localized
 * EngineException that names the path and the cause.
 */
package ZaldaBex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

final class TextFiles {
	/**
	 * Writes the text in the encoding; the file is created or replaced (mode 2, the only mode
	 * used), or appended to when append is true.
	 */
	static void saveFile (Charset encoding, String text, String path, int mode, boolean append) throws EngineException {
		// The append flag alone picks appending over replacing; try-with-resources closes, and so
		// flushes, the writer even when write throws.
		try (Writer out = new OutputStreamWriter (new FileOutputStream (path, append), encoding)) {
			out.write (text);
		} catch (IOException e) {
			throw LocalizedErrors.create ("TextFiles", "Unable to write the file {0}: {1}", new Object[] { path, StringUtil.getErrorMessage (e), e });
		}
	}
}
