/*
 * Sends one GET, PUT or DELETE per call over HttpURLConnection and stores the whole response body
 * for getTransferredData. Each request applies the redirect, keep-alive, SSL and extra header
 * settings held on the instance. config settings are keyed without regard to case, and send reads
 * EncodeURL from them. A non-2xx status or any other failure surfaces as EngineException with
 * source HttpDownloader.
 */
package ZaldaBex;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * An HTTP client over java.net. A status outside 2xx fails with the status code in the message.
 */
public class HttpDownloader {
	private final LogWriter logger;
	private final LogCategory category;
	private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private int redirectMode;
	private String otherHeaders;
	private boolean keepAlive;
	private int sslProvider;
	/**
	 * Replaced by each successful call; a failed call leaves the previous response in place.
	 */
	private byte[] transferredData;

	public HttpDownloader(LogWriter logger, Object owner) {
		this.logger = logger;
		// A null owner gives the category root.Http; otherwise it is root plus the owner's simple
		// class name, e.g. root.ModifyAction.
		this.category = LogCategory.ROOT.getChild((owner == null) ? "Http" : owner.getClass().getSimpleName());
	}

	/**
	 * "Name=Value" sets a setting; "Name" reads it. Both return the setting's value.
	 */
	public String config(String setting) {
		int i = setting.indexOf('=');
		if (i < 0) {
			return settings.get(setting);
		}
		// Only the first = splits, so A=b=c stores b=c under A.
		settings.put(setting.substring(0, i), setting.substring(i + 1));
		return setting.substring(i + 1);
	}

	/**
	 * 1 follows redirects; any other mode returns them as they are.
	 */
	public void setRedirectMode(int mode) {
		redirectMode = mode;
	}

	/**
	 * Header lines "Name: value", separated by line breaks.
	 */
	public void setOtherHeaders(String headers) {
		otherHeaders = headers;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	/**
	 * 1 takes the JDK's default SSL context for HTTPS.
	 */
	public void setSslProvider(int provider) {
		sslProvider = provider;
	}

	public void get(String url) throws EngineException {
		send("GET", url, null);
	}

	public void put(String url, byte[] body) throws EngineException {
		send("PUT", url, body);
	}

	public void delete(String url) throws EngineException {
		send("DELETE", url, null);
	}

	public byte[] getTransferredData() {
		return transferredData;
	}

	private void send(String method, String url, byte[] body) throws EngineException {
		if (logger != null) {
			logger.log(3, category, "{0} {1}", method, url);
		}
		try {
			URL target = new URL(url);
			// With EncodeURL true, the multi-argument URI constructor quotes characters not
			// allowed in each part, e.g. a space in the path becomes %20.
			if (StringUtil.toBoolean(config("EncodeURL"), false)) {
				target = new URI(target.getProtocol(), target.getUserInfo(), target.getHost(), target.getPort(),
						target.getPath(), target.getQuery(), target.getRef()).toURL();
			}
			HttpURLConnection http = (HttpURLConnection) target.openConnection();
			http.setRequestMethod(method);
			http.setInstanceFollowRedirects(redirectMode == 1);
			http.setRequestProperty("Connection", keepAlive ? "keep-alive" : "close");
			if ((sslProvider == 1) && (http instanceof HttpsURLConnection)) {
				((HttpsURLConnection) http).setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
			}
			for (String line : (otherHeaders == null) ? new String[0] : otherHeaders.split("\r?\n")) {
				int i = line.indexOf(':');
				// Name and value are trimmed on both sides of the first colon.
				http.setRequestProperty(line.substring(0, i).trim(), line.substring(i + 1).trim());
			}
			if (body != null) {
				// Output is enabled only when there is a body, so GET and DELETE send none.
				http.setDoOutput(true);
				try (OutputStream out = http.getOutputStream()) {
					out.write(body);
				}
			}
			int status = http.getResponseCode();
			// The status is checked before the body is read, so an error response never reaches
			// transferredData.
			if ((status < 200) || (status > 299)) {
				throw new EngineException("HttpDownloader", "HTTP " + status + " " + http.getResponseMessage() + ": " + method + " " + url);
			}
			try (InputStream in = http.getInputStream()) {
				transferredData = in.readAllBytes();
			}
		} catch (EngineException e) {
			throw e;
		} catch (Exception e) {
			throw new EngineException("HttpDownloader", StringUtil.getErrorMessage(e), e);
		}
	}
}
