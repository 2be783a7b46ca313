/*
 * Tests the license registrar: required values are checked in a fixed order before any download is
 * tried, and a refused download writes nothing to the target folder.
 */
package ZaldaBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseRegistrarTest {
	@TempDir
	Path dir;

	/**
	 * Arguments are name and value pairs, and every call expects the registrar to throw, returning
	 * the message.
	 */
	private String register(String... pairs) {
		CommandRequest request = new CommandRequest();
		for (int i = 0; i < pairs.length; i += 2) {
			request.setValue(pairs[i], pairs[i + 1]);
		}
		return assertThrows(EngineException.class, () -> new LicenseRegistrar().execute(request)).getMessage();
	}

	@Test
	void trialRegistrationIsRefusedByTheLicenceServer() {
		// Name and Email without a product key take the trial path, and the refusal leaves the
		// folder empty.
		String message = register("Name", "Jo", "Email", "jo@mail.example", "FileLocation", dir.toString());
		assertTrue(message.startsWith("Unable to download trial license file: "), message);
		assertEquals(0, dir.toFile().list().length);
	}

	@Test
	void checksComeBeforeTheDownload() throws Exception {
		String location = dir.toString();
		// Name, Email and FileLocation are required in that order, then the location must exist
		// and must be a folder.
		assertEquals("The 'Name' is required.", register("Email", "e", "FileLocation", location));
		assertEquals("The 'Email' is required.", register("Name", "Jo", "FileLocation", location));
		assertEquals("The 'FileLocation' is required.", register("Name", "Jo", "Email", "e"));
		String missing = dir.resolve("missing").toString();
		assertEquals("The location doesn't exist. '" + missing + "'", register("Name", "Jo", "Email", "e", "FileLocation", missing));
		File file = dir.resolve("a.txt").toFile();
		assertTrue(file.createNewFile());
		assertEquals("The FileLocation should be a directory name.", register("Name", "Jo", "Email", "e", "FileLocation", file.getPath()));
		// A product key takes the other download path, with no Name or Email needed.
		assertTrue(register("ProductKey", "K-1", "FileLocation", location).startsWith("Unable to download license file: "));
	}
}
