package com.zalvono.lib.net;

/**
 * Told by NotifierHttpGetEntity/NotifierHttpPutEntity how many bytes of a file have been moved so far.
 */
public interface ProgressUpdateListener {
	/**
	 * path tells apart files, so one listener can follow several transfers.
	 */
	void onProgressUpdate(long size, String path);
}
