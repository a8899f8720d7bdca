/*
 * Stores cache files in the cache subfolder of the root, each named by the 32-digit MD5 hex of its
 * key, so any key string maps to a flat file name.
 */
package com.zalvono.lib.manager;

import java.io.File;

public class CacheFileManager extends AbstractFileManager {
	public static final String ENUM_MODE = "enum_mode";

	public enum EnumMode {
		CACHE_MODE, FORCE_MODE;
	}

	private final static String CACHE_DIR = "/cache/";

	public CacheFileManager(File rootFolder) {
		super(CACHE_DIR, rootFolder);
	}

	protected String encodeFilePath(String name) {
		return getMd5Hash(name);
	}

}
