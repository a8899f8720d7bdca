package com.zalvono.lib.net;

import java.io.IOException;

/**
 * Thrown by ConnectionClient when a transfer gets a status outside 200-299; an IOException, as its callers
 * (DownloadFileManager) treat it.
 */
public class ConnectionException extends IOException {
	/**
	 * For example, message "Upload failed" with 404 "Not Found" reads "Upload failed (404 Not
	 * Found)". path is not included.
	 */
	public ConnectionException(String message, String path, int statusCode, String reason) {
		super(message + " (" + statusCode + " " + reason + ")");
	}
}
