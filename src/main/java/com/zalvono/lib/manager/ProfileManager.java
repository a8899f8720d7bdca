/*
 * Keeps login profiles as four-line text files holding host and port, account, password and an
 * HTTPS flag, in a profile folder handled by AbstractFileManager. Every read and write goes
 * through a ProfileAccessor; the constructor installs one that encrypts the password with
 * KeyStoreHelper on save and decrypts it on read. saveLatestLogin reads the latest profile before
 * writing the new one and reports whether the login changed.
 */
package com.zalvono.lib.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalvono.lib.object.BaseItem;
import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileManager extends AbstractFileManager {
	private final static String PROFILE_DIR = "/profile/";
	private final static String PREFIX = "profile";

	public static final String IP = "ip";
	public static final String PORT = "port";
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	public static final String HTTPS = "https";

	/**
	 * Replaceable through setProfileAccessor; enumProfile, loadLatestLogin and saveLatestLogin all
	 * use whichever accessor is set here.
	 */
	private ProfileAccessor mAccessor = null;

	public ProfileManager(File rootFolder) {
		super(PROFILE_DIR, rootFolder);
		setProfileAccessor(new ProfileAccessor() {
			public BaseItem read(File file) {
				BufferedReader reader;
				try {
					reader = readFile(file);
					String ipAndPort = reader.readLine();
					String userName = reader.readLine();
					String password = reader.readLine();
					// A password saved before it was encrypted is read as it stands
					password = KeyStoreHelper.get().decryptAsString(CipherData.fromEncoded(password), password);
					String withHttps = reader.readLine();

					BaseItem item = new BaseItem(BaseItem.LayoutMode.TWOROW_MODE,
							PREFIX + createProfileName(ipAndPort, userName), ipAndPort, userName, password);
					// A missing fourth line gives null, which Boolean.valueOf turns into false;
					// only "true" in any case marks the item.
					item.setMarked(Boolean.valueOf(withHttps));

					reader.close();

					return item;
				} catch (IOException e) {
					// Callers treat null as an unreadable profile and skip it.
					return null;
				}
			}

			public boolean save(File file, Bundle data) {
				StringBuffer sb = new StringBuffer();
				// Missing keys become empty strings, so all four lines are always written and read
				// keeps its line order.
				String ipAndPort = data.containsKey(IP) ? data.getString(IP) : "";
				String userName = data.containsKey(ACCOUNT) ? data.getString(ACCOUNT) : "";
				String password = data.containsKey(PASSWORD) ? data.getString(PASSWORD) : "";
				// The password is written encrypted; if encryption yields nothing, it is written as given
				CipherData cipherData = TextUtils.isEmpty(password) ? null : KeyStoreHelper.get().encrypt(password);
				if (cipherData != null) password = cipherData.getEncoded();
				String withHttps = data.containsKey(HTTPS) ? data.getString(HTTPS) : "";
				sb.append(ipAndPort + "\n").append(userName + "\n").append(password + "\n").append(withHttps + "\n");
				return createFile(file, sb.toString());
			}
		});
	}

	public void setProfileAccessor(ProfileAccessor accessor) {
		mAccessor = accessor;
	}

	public boolean saveLatestLogin(Bundle data) {
		// Read before saving, so the comparison below uses the profile as it was before this call.
		BaseItem latest = loadLatestLogin();
		String ipAndPort = data.containsKey(IP) ? data.getString(IP) : "";
		String userName = data.containsKey(ACCOUNT) ? data.getString(ACCOUNT) : "";
		mAccessor.save(createProfile(ipAndPort, userName), data);
		// True when there was no earlier profile or its title or tip differ, e.g. the same host
		// and account as before give false.
		return latest == null || ipAndPort.compareTo(latest.getTitle()) != 0
				|| userName.compareTo(latest.getTipMaster()) != 0;
	}

	public String createProfileName(String ipAndPort, String userName) {
		return ipAndPort + "-" + userName;
	}

	public File createProfile(String ipAndPort, String userName) {
		return new File(getFileRealPath(createProfileName(ipAndPort, userName)));
	}

	public List<BaseItem> enumProfile() {
		List<BaseItem> queue = new ArrayList<BaseItem>();

		final String baseFolderName = getBaseFolderName();
		File fileDir = new File(baseFolderName);
		// When the folder is missing, it is created and an empty list is returned.
		if (!fileDir.exists()) {
			fileDir.mkdir();
		} else {
			for (File file : new File(baseFolderName).listFiles()) {
				BaseItem item = mAccessor.read(file);
				if (item != null) {
					queue.add(item);
				}
			}
		}

		return queue;
	}

	public BaseItem loadLatestLogin() {
		if (getLatestFilename() != null) {
			return readProfile(getLatestFilename());
		}
		return null;
	}

	private BaseItem readProfile(String name) {
		return readProfile(new File(name));
	}

	private BaseItem readProfile(File file) {
		return mAccessor.read(file);
	}

	@Override
	protected String encodeFilePath(String name) {
		// Profile names are used as file names unchanged.
		return name;
	}

	public interface ProfileAccessor {
		boolean save(File file, Bundle data);

		BaseItem read(File file);
	}
}
