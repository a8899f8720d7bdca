/*
 * Keeps a folder of text files under a root folder, naming each file with the subclass's
 * encodeFilePath of a logical name. Paths are plain string concatenation of root, prefix and
 * encoded name, so the prefix must carry a separator on both sides, as "/cache/" does. Files are
 * written whole, read through a BufferedReader, and deleted one at a time or all together, and the
 * newest one can be found by modification time.
 */
package com.zalvono.lib.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public abstract class AbstractFileManager {

	protected String mPrefixFolderName;
	protected File mRootFolder;

	public AbstractFileManager(String prefixFolderName, File rootFolder) {
		mPrefixFolderName = prefixFolderName;
		mRootFolder = rootFolder;
	}

	public final String getBaseFolderName() {
		// File concatenates through its toString, so root /data/app with prefix /cache/ gives
		// /data/app/cache/.
		return mRootFolder + mPrefixFolderName;
	}

	/**
	 * Only direct children are deleted; a missing folder is created instead, so the folder exists
	 * afterwards.
	 */
	public final void clearFiles() {
		final String baseFolderName = mRootFolder + mPrefixFolderName;
		File file = new File(baseFolderName);
		if (!file.exists()) {
			file.mkdir();
		} else {
			for (File f : new File(baseFolderName).listFiles()) {
				f.delete();
			}
		}
	}

	/**
	 * Returns null when the folder was just created or holds no files.
	 */
	protected final String getLatestFilename() {
		final String baseFolderName = getBaseFolderName();

		File file = new File(baseFolderName);
		if (!file.exists()) {
			file.mkdir();
		} else {

			File[] files = new File(baseFolderName).listFiles();

			if (files.length > 0) {
				// newest first
				Arrays.sort(files, new Comparator<File>() {
					public int compare(File f1, File f2) {
						return Long.compare(f2.lastModified(), f1.lastModified());
					}
				});

				return files[0].getAbsolutePath();
			}
		}

		return null;
	}

	/**
	 * Replaces any existing content, since FileWriter opens without append; returns false on any
	 * IOException.
	 */
	protected boolean createFile(String name, String data) {
		String path = getFileRealPath(name);
		return createFile(new File(path), data);
	}

	protected boolean createFile(File file, String data) {
		try {
			if (!file.exists())
				file.createNewFile();

			FileWriter writer = new FileWriter(file);
			writer.write(data);
			writer.close();

			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean removeFile(String name) {
		String path = getFileRealPath(name);
		File file = new File(path);
		if (file.exists())
			return file.delete();

		return false;
	}

	public String getFileRealPath(String name) {
		return getBaseFolderName() + encodeFilePath(name);
	}

	protected BufferedReader readFile(String name) throws FileNotFoundException {
		return readFile(new File(getFileRealPath(name)));
	}

	/**
	 * The caller owns the reader and must close it; a missing file throws FileNotFoundException.
	 */
	protected BufferedReader readFile(File file) throws FileNotFoundException {
		return new BufferedReader(new FileReader(file));
	}

	public static String getMd5Hash(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] data = input.getBytes();
			byte[] resultByte = md.digest(data);
			// Signum 1 reads the digest as positive, and toString(16) drops leading zeros, so a
			// digest starting with byte 0x0a yields 31 hex digits and the loop pads it to 32.
			String result = new BigInteger(1, resultByte).toString(16);
			final int HASH_LENGTH = 32;
			while (HASH_LENGTH > result.length())
				result = "0" + result;

			return result;
		} catch (NoSuchAlgorithmException noex) {
			// Without MD5 the raw input becomes the file name.
			return input;
		}
	}

	protected abstract String encodeFilePath(String name);
}
