/*
 * Resolves content URIs for an activity into a file name, a byte stream, a byte count or an
 * in-memory buffer. Each method first treats the URI's path as a plain file and otherwise goes
 * through the activity's ContentResolver. When the path can't be opened as a file, getPathFromUri
 * posts a UIRunnable to the UI thread, which queries the display name, and blocks on its lock
 * until that query ends. One static instance and one static activity are shared by all callers.
 */
package com.zalvono.lib.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class SynoContentResolver {

	/**
	 * Single shared instance, created by the first getSynoContentResolver call and never replaced
	 * afterwards.
	 */
	private static SynoContentResolver contentResolver = null;

	/**
	 * Static, so every instance, including those built with the public constructor, uses whichever
	 * activity was assigned here last.
	 */
	private static Activity mContext = null;

	/**
	 * The activity argument is only used when no instance exists yet; later calls ignore it and
	 * return the first instance.
	 */
	public static SynoContentResolver getSynoContentResolver(Activity activity) {

		if (null == contentResolver) {
			mContext = activity;
			contentResolver = new SynoContentResolver(mContext);
		}

		return contentResolver;
	}

	public SynoContentResolver(Activity activity) {

		mContext = activity;
	}

	/**
	 * When the path can't be opened as a file, the name comes from the provider's display name,
	 * which getLastName returns whole if it has no slash.
	 */
	public String getFileName(Uri uri) {
		return Utilities.getLastName(getPathFromUri(uri));
	}

	public String getFileName(String uriString) {
		return getFileName(Uri.parse(uriString));
	}

	public BufferedInputStream getInputStream(Uri uri) throws IOException {
		ContentResolver resolver = mContext.getContentResolver();
		InputStream inputStream = resolver.openInputStream(uri);

		return new BufferedInputStream(inputStream, 16384);
	}

	public BufferedInputStream getInputStream(String uriString)
			throws IOException {

		return getInputStream(Uri.parse(uriString));

	}
	
	public long getContentLength(String uriString) throws IOException {
		return getContentLength(Uri.parse(uriString));
	}

	/**
	 * A readable file at the URI's path is measured directly; otherwise the whole stream is read
	 * in 64K chunks and counted, so the cost grows with the content size.
	 */
	public long getContentLength(Uri uri) throws IOException {

		ContentResolver resolver = mContext.getContentResolver();
		File file = new File(uri.getPath());
		if (file.exists())
			return file.length();

		BufferedInputStream inputStream = new BufferedInputStream(
				resolver.openInputStream(uri), 16384);
		byte[] buff = new byte[65536]; // read 64K bytes each
		long contentLength = 0;

		try {
		do {
			try {
				int readed = inputStream.read(buff, 0, buff.length);
				if (readed > 0) {
					contentLength += readed;
				}
				if (readed <= 0)
					break;
			} catch (FileNotFoundException e) {
				// A FileNotFoundException raised while reading yields -1 rather than a partial
				// count.
				contentLength = -1;
				break;
			} catch (EOFException e) {
				// end of file
				break;
			}
		} while (true);
		} finally {
			inputStream.close();
		}

		return contentLength;
	}
	
	@Deprecated
	public ByteArrayBuffer getStreamBuffer(Uri uri) throws IOException {

		return getStreamBuffer(uri.toString());
	}
	
	@Deprecated
	public ByteArrayBuffer getStreamBuffer(String uriString) throws IOException {

		ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(4096 * 64);

		ContentResolver resolver = mContext.getContentResolver();
		byte[] buff = new byte[65536]; // read 64K bytes each
		try {
			InputStream inputStream = resolver.openInputStream(Uri.parse(uriString));
			int readed;
			try {
			do {
				readed = inputStream.read(buff, 0, buff.length);
				if (readed > 0)
					byteArrayBuffer.append(buff, 0, readed);
			} while (readed > 0);
			} finally {
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (EOFException e) {
			// end of file
		}

		return byteArrayBuffer;

	}

	public String getPathFromUri(Uri uri) {
		FileInputStream fis = null;
		String filePath;
		try {
			// Opening and closing the stream only tests whether the URI's path names a readable
			// local file.
			fis = new FileInputStream(uri.getPath());
			fis.close();
			filePath = uri.getPath();
		} catch (Exception e) {
			UIRunnable runnable = new UIRunnable(
					mContext.getContentResolver(), uri);

			// The lock is taken before posting, and run() locks the same object, so run() can't
			// set done until wait() releases the lock; the done loop also guards against wakeups
			// that arrive before the query has finished.
			synchronized (runnable.lockObject) {
				mContext.runOnUiThread(runnable);
				try {
					while (!runnable.done) {
						runnable.lockObject.wait();
					}
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}

			// Stays null when the query threw, for example because the cursor was null or had no
			// rows.
			filePath = runnable.result;
		}
		
		return filePath;
	}

	/**
	 * Queries the display name of a URI on the UI thread and hands it back through result,
	 * signalling the waiting caller through done and lockObject.
	 */
	class UIRunnable implements Runnable {
		public boolean done = false;

		ContentResolver mContentResolver;

		Uri mUri;

		public String result;
		public Object lockObject;

		public UIRunnable(ContentResolver resolver, Uri uri) {
			mContentResolver = resolver;
			mUri = uri;
			lockObject = new Object();
		}

		@Override
		public void run() {
			synchronized (lockObject) {
				Cursor cursor = null;
				try {

					final String projection[] = { MediaStore.MediaColumns.DISPLAY_NAME };

					cursor = mContentResolver.query(mUri, projection,
							null, null, null);
					int titleIDX = cursor
							.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
					// The return value of moveToFirst isn't checked; on an empty cursor getString
					// throws, and the exception is caught below.
					cursor.moveToFirst();

					result = cursor.getString(titleIDX);
				} catch (RuntimeException ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
					// Set in finally, so the waiting caller is released even when the query fails.
					done = true;
					lockObject.notifyAll();
				}
			}
		}
	}
}
