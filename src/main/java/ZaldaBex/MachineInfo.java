/*
 * Derives an id for this machine from its host name.
 */
package ZaldaBex;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

final class MachineInfo {
	/**
	 * A stable id of this machine: the SHA-256 hex digest of its host name.
	 */
	static String getNodeId() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// A host that cannot be resolved falls back to a fixed name, so all such machines
			// share one id.
			host = "localhost";
		}
		try {
			// SHA-256 gives 32 bytes, so the id is always 64 lowercase hex characters.
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(host.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
