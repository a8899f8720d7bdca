/*
 * Holds one download's source path, destination path, size in bytes and SchemeRegistry. All four
 * are set at construction and are only read afterwards.
 */
package com.zalvono.lib.net;

import org.apache.http.conn.scheme.SchemeRegistry;

public class NetDownloadItem {
	private SchemeRegistry mScheme = null;
	private String mSrcPath = "";
	private String mDstPath = "";
	private long mSize = 0;
	
	public NetDownloadItem(String srcPath, String dstPath, long size, SchemeRegistry scheme) {
		mSrcPath = srcPath;
		mDstPath = dstPath;
		mSize = size;
		mScheme = scheme;
	}
	
	public String getSrcPath() {
		return mSrcPath;
	}
	
	public String getDstPath() {
		return mDstPath;
	}

	/**
	 * return the file size in bytes
	 */
	public long getSize() {
		return mSize;
	}
	
	public SchemeRegistry getSchemeRegistry() {
		return mScheme;
	}
}
