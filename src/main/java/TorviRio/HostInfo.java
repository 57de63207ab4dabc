package TorviRio;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * This machine's host name and the node id derived from it.
 */
public class HostInfo {

	public static String getHostname() throws Exception {
		return InetAddress.getLocalHost().getHostName();
	}

	/**
	 * Eight hex digits derived from the host name, so the same host always gets the same id.
	 */
	public static String getNodeId(String hostname) {
		CRC32 crc = new CRC32();
		crc.update(hostname.getBytes(StandardCharsets.UTF_8));
		// %08X pads the unsigned CRC-32 to eight upper-case hex digits: a CRC of 0x1F gives
		// 0000001F.
		return String.format("%08X", crc.getValue());
	}

	/**
	 * The node id of this machine; "00000000" stands for the host name when the lookup fails.
	 */
	public static String getNodeId() {
		String hostname = "00000000";
		try {
			// On failure the literal 00000000 is hashed, so every such host shares one id.
			hostname = getHostname();
		} catch (Exception e) {
		}
		return getNodeId(hostname);
	}
}
