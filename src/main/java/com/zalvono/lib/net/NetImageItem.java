/*
 * Holds one image's path, size in bytes, SchemeRegistry and a clean-cache flag. The flag defaults
 * to false and is the only value that can change after construction.
 */
package com.zalvono.lib.net;

import org.apache.http.conn.scheme.SchemeRegistry;

public class NetImageItem {
	private SchemeRegistry mScheme = null;
	private String mPath = "";
	private long mSize = 0;
	private boolean mCleanCache = false;
	public NetImageItem(String path, long size, SchemeRegistry scheme) {
		this(path,size,scheme,false);
	}
	
	public NetImageItem(String path, long size, SchemeRegistry scheme, boolean cleanCache) {
		mPath = path;
		mSize = size;
		mScheme = scheme;
		mCleanCache = cleanCache;
	}
	
	public void setCleanCache(boolean cleanCache) {
		mCleanCache = cleanCache;
	}

	public boolean isCleanCache() {
		return mCleanCache;
	}

	public String getPath() {
		return mPath;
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
