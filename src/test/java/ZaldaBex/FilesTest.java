/*
 * Tests the user-defined view writer: entries written between begin and end become a JSON object
 * keyed by view name, begin takes a per-file lock that end releases, and a failed save still
 * releases the lock.
 */
package ZaldaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {
	@Test
	void viewsFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("views.json");
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		UserDefinedViewJsonWriter w = new UserDefinedViewJsonWriter(file.toString(), new LogWriter(new PrintStream(log, true)));
		// Begin takes the file lock for the current thread until end.
		w.begin();
		w.writeQueryEntry("View1", "SELECT Column1 FROM Schema1.Table1");
		// Quote characters in both the view name and the query must survive the JSON round trip.
		w.writeQueryEntry("V\"2", "SELECT \"c\" FROM Table2");
		w.end();
		JSONObject o = new JSONObject(Files.readString(file));
		assertEquals(2, o.length());
		assertEquals("SELECT Column1 FROM Schema1.Table1", o.getJSONObject("View1").getString("query"));
		assertEquals("SELECT \"c\" FROM Table2", o.getJSONObject("V\"2").getString("query"));
		// Another thread takes the released lock; its end with no entries deletes the file.
		ExecutorService ex = Executors.newSingleThreadExecutor();
		ex.submit(() -> {
			// A null log writer is accepted; this writer adds no entries before end.
			UserDefinedViewJsonWriter x = new UserDefinedViewJsonWriter(file.toString(), null);
			x.begin();
			x.end();
			return null;
		}).get(5, TimeUnit.SECONDS);
		ex.shutdown();
		assertFalse(Files.exists(file));
		// Ending again from a thread that no longer holds the lock is logged through the LogWriter
		// rather than thrown.
		w.end();
		assertEquals("3 root.UserDefinedViewWriter Closing the user defined view failed. Error: The file lock is not held by this thread.",
			log.toString().trim());
	}

	@Test
	void failedSaveReleasesLock(@TempDir Path dir) throws Exception {
		// The parent folder does not exist, so writing the file at end fails.
		String path = dir.resolve("missing").resolve("views.json").toString();
		UserDefinedViewJsonWriter w = new UserDefinedViewJsonWriter(path, null);
		w.begin();
		w.writeQueryEntry("View1", "SELECT 1");
		assertThrows(EngineException.class, w::end);
		ExecutorService ex = Executors.newSingleThreadExecutor();
		// Begin in another thread completes within the timeout only if the failed end released the
		// lock.
		ex.submit(() -> {
			new UserDefinedViewJsonWriter(path, null).begin();
			return null;
		}).get(5, TimeUnit.SECONDS);
		ex.shutdown();
	}
}
