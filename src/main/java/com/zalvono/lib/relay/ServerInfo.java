/*
 * Holds the reply to a relay server-info request and fills it from a JSONObject. The outer
 * parseJson reads the top-level version, command, errno and sites. For each server, service or env
 * key present, it builds a fresh Server, Service or Env and hands it the matching sub-object;
 * Server in turn builds one Interface per array entry. The inner classes are non-static, so Server
 * writes the enclosing object's server ID and falls back to the ID given to the constructor.
 * Absent keys leave defaults or earlier values, and any exception stops parsing with false while
 * keeping whatever was already assigned.
 */
package com.zalvono.lib.relay;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerInfo {

	/**
	 * Sent as the request's version field by ServerInfoTask.
	 */
	public static final int IMPLEMENT_VERSION = 1;
	public static final String GLOBAL_URL = "https://global.quickconnect.to/Serv.php";

	private static final String VERSION = "version";
	private static final String COMMAND = "command";
	private static final String ERRNO = "errno";

	private static final String ENV = "env";
	private static final String RELAY_REGION = "relay_region";
	private static final String CONTROL_HOST = "control_host";

	private static final String SERVER = "server";
	private static final String ID = "id";
	private static final String DDNS = "ddns";
	private static final String FQDN = "fqdn";
	private static final String GATEWAY = "gateway";
	private static final String INTERFACE = "interface";
	private static final String IP = "ip";
	private static final String MASK = "mask";
	private static final String NAME = "name";
	private static final String IPv6 = "ipv6";
	private static final String IPv6_ADDR = "address";
	private static final String EXTERNAL = "external";
	private static final String UDP_PUNCH_PORT = "udp_punch_port";
	private static final String IPv6_TUNNEL = "ipv6_tunnel";

	private static final String SERVICE = "service";
	private static final String PORT = "port";
	private static final String EXT_PORT = "ext_port";
	private static final String RELAY_IP = "relay_ip";
	private static final String RELAY_PORT = "relay_port";

	/**
	 * sites is an array at the reply root, while serverID is read inside the server object.
	 */
	private static final String SITES = "sites";
	private static final String SERVERID = "serverID";

	private int mVersion = 0;
	/**
	 * These stay RELAY_ERR_UNKNOWN and NOT_DEFINIED unless the reply carries errno and command
	 * keys.
	 */
	private Errno mErrno = Errno.RELAY_ERR_UNKNOWN;
	private CommandName mCommand = CommandName.NOT_DEFINIED;
	/**
	 * Used by Server.parseJson when the server object has no serverID key; mServerID stays empty
	 * until a server object is parsed.
	 */
	private String mDefaultServerID = "";
	private String mServerID = "";

	private Server mServer = null;
	private Service mService = null;
	private Env mEnv = null;
	private List<String> mSites = new ArrayList<String>();

	public ServerInfo(String defaultServerID) {
		mDefaultServerID = defaultServerID;
	}

	public int getVersion() {
		return mVersion;
	}

	public Errno getErrno() {
		return mErrno;
	}

	public CommandName getCommand() {
		return mCommand;
	}

	public String getServerID() {
		return mServerID;
	}

	public Server getServer() {
		return mServer;
	}

	public Service getService() {
		return mService;
	}

	public Env getEnv() {
		return mEnv;
	}

	/**
	 * Returns the live list, which the next parseJson call empties and refills.
	 */
	public List<String> getSites() {
		return mSites;
	}

	/**
	 * Returns false as soon as a read throws, for example a non-integer version or a sites entry
	 * that is not a string, and fields assigned before that keep their new values. Reusing an
	 * instance replaces nested objects only for keys present in the new reply.
	 */
	public boolean parseJson(JSONObject JSONObject) {
		try {
			if (JSONObject.has(VERSION)) {
				mVersion = JSONObject.getInt(VERSION);
			}
			if (JSONObject.has(COMMAND)) {
				// If parseString throws IllegalArgumentException, the command falls back to
				// NOT_DEFINIED rather than failing the whole parse.
				try {
					mCommand = CommandName.parseString(JSONObject.getString(COMMAND));
				} catch (IllegalArgumentException e) {
					mCommand = CommandName.NOT_DEFINIED;
				}
			}
			if (JSONObject.has(ERRNO)) {
				mErrno = Errno.getById(JSONObject.getInt(ERRNO));
			}

			if (JSONObject.has(SERVER)) {
				mServer = new Server();
				// The nested boolean result is not checked, so a failure inside the server object
				// still lets this method return true with a partly filled Server.
				mServer.parseJson(JSONObject.getJSONObject(SERVER));
			}
			if (JSONObject.has(SERVICE)) {
				mService = new Service();
				mService.parseJson(JSONObject.getJSONObject(SERVICE));
			}
			if (JSONObject.has(ENV)) {
				mEnv = new Env();
				mEnv.parseJson(JSONObject.getJSONObject(ENV));
			}

			// Emptied before reading so sites from an earlier reply never remain alongside the new
			// ones.
			mSites.clear();
			if (JSONObject.has(SITES)) {
				JSONArray sites = JSONObject.getJSONArray(SITES);
				for (int i = 0; i < sites.length(); ++i) {
					String strSite = sites.getString(i);
					mSites.add(strSite);
				}
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Either field stays null when its key is missing from the env object.
	 */
	public class Env {
		private String relayRegion;
		private String controlHost;

		public String getRelayRegion() {
			return relayRegion;
		}

		public String getControlHost() {
			return controlHost;
		}

		public boolean parseJson(JSONObject JSONObject) {
			try {
				if (JSONObject.has(RELAY_REGION)) {
					relayRegion = JSONObject.getString(RELAY_REGION);
				}
				if (JSONObject.has(CONTROL_HOST)) {
					controlHost = JSONObject.getString(CONTROL_HOST);
				}
			} catch (Exception e) {
				return false;
			}

			return true;
		}
	}

	public class Service {

		/**
		 * Zero and the empty string remain when the reply lacks the key.
		 */
		protected String mID = "";
		protected int mPort = 0;
		protected int mExtPort = 0;
		protected String mRelayIP = "";
		protected int mRelayPort = 0;

		/**
		 * Both parts are required: relay_ip "" with relay_port 1234 gives false, as does a
		 * non-empty IP with port 0.
		 */
		public boolean hasRelayInfo() {
			return mRelayIP.length() > 0 && mRelayPort > 0;
		}

		public String getRelayIP() {
			return mRelayIP;
		}

		public int getRelayPort() {
			return mRelayPort;
		}

		public int getPort() {
			return mPort;
		}

		public int getExternalPort() {
			return mExtPort;
		}

		public boolean parseJson(JSONObject JSONObject) {
			try {
				if (JSONObject.has(ID)) {
					mID = JSONObject.getString(ID);
				}
				if (JSONObject.has(PORT)) {
					mPort = JSONObject.getInt(PORT);
				}
				if (JSONObject.has(EXT_PORT)) {
					mExtPort = JSONObject.getInt(EXT_PORT);
				}
				if (JSONObject.has(RELAY_IP)) {
					mRelayIP = JSONObject.getString(RELAY_IP);
				}
				if (JSONObject.has(RELAY_PORT)) {
					mRelayPort = JSONObject.getInt(RELAY_PORT);
				}
			} catch (Exception e) {
				return false;
			}

			return true;
		}

	}

	public class Interface {
		protected String mIP = "";
		protected String mMask = "";
		protected String mName = "";
		protected final List<Inet6Address> mIPv6List = new LinkedList<Inet6Address>();

		public String getIP() {
			return mIP;
		}

		public List<Inet6Address> getIPv6List() {
			return mIPv6List;
		}

		/**
		 * Mask, name and IPv6 addresses are read only when an ip key exists; without it nothing
		 * changes, not even the IPv6 list, and the method still returns true.
		 */
		public boolean parseJson(JSONObject JSONObject) {
			try {
				if (JSONObject.has(IP)) {
					mIP = JSONObject.getString(IP);

					if (JSONObject.has(MASK)) {
						mMask = JSONObject.getString(MASK);
					}
					if (JSONObject.has(NAME)) {
						mName = JSONObject.getString(NAME);
					}

					mIPv6List.clear();
					if (JSONObject.has(IPv6)) {
						JSONArray array = JSONObject.getJSONArray(IPv6);
						for (int i = 0; i < array.length(); ++i) {
							// Each array element must be an object with an address key, otherwise
							// the JSONException ends the whole parse with false.
							String ipStr = array.getJSONObject(i).getString(IPv6_ADDR);

							try {
								// A string resolving to an IPv4 address fails the cast and, like
								// an unresolvable one, is logged and skipped, so the list can be
								// shorter than the array; getByName may do a DNS lookup when the
								// string is a host name.
								Inet6Address inet6Addr = (Inet6Address) InetAddress.getByName(ipStr);
								mIPv6List.add(inet6Addr);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				return false;
			}

			return true;
		}
	}

	public class Server {
		protected String mDDNS = "";
		protected String mFQDN = "";
		protected String mGateway = "";
		protected final List<Interface> mInterface = new LinkedList<Interface>();
		protected String mExternalIP = "";
		protected int mUdpPunchPort = 0;
		protected final List<Inet6Address> mIPv6TunnelList = new LinkedList<Inet6Address>();

		public List<Interface> getInterface() {
			return mInterface;
		}

		public String getExternalIP() {
			return mExternalIP;
		}

		public String getDDNS() {
			return mDDNS;
		}

		public String getFQDN() {
			return mFQDN;
		}

		public int getUdpPunchPort() {
			return mUdpPunchPort;
		}

		public List<Inet6Address> getIPv6TunnelList() {
			return mIPv6TunnelList;
		}

		public boolean parseJson(JSONObject JSONObject) {
			try {
				if (JSONObject.has(SERVERID)) {
					// This writes the enclosing ServerInfo's server ID, so getServerID reflects
					// only the latest parsed server object.
					mServerID = JSONObject.getString(SERVERID);
				} else {
					mServerID = mDefaultServerID;
				}

				if (JSONObject.has(DDNS)) {
					String temp = JSONObject.getString(DDNS);
					// A literal "null" string in any case, such as "NULL", counts as absent and
					// keeps the previous value.
					if (!"null".equalsIgnoreCase(temp)) {
						mDDNS = temp;
					}
				}
				if (JSONObject.has(FQDN)) {
					String temp = JSONObject.getString(FQDN);
					if (!"null".equalsIgnoreCase(temp)) {
						mFQDN = temp;
					}
				}
				if (JSONObject.has(GATEWAY)) {
					mGateway = JSONObject.getString(GATEWAY);
				}

				// Cleared before refilling so repeated parses do not accumulate interfaces; an
				// entry whose own parse fails is still added with whatever it had read.
				mInterface.clear();
				if (JSONObject.has(INTERFACE)) {
					JSONArray array = JSONObject.getJSONArray(INTERFACE);
					for (int i = 0; i < array.length(); ++i) {
						Interface interfaceInfo = new Interface();
						interfaceInfo.parseJson(array.getJSONObject(i));
						mInterface.add(interfaceInfo);
					}
				}

				// Only the ip inside the external object is kept.
				if (JSONObject.has(EXTERNAL)) {
					JSONObject obj = JSONObject.getJSONObject(EXTERNAL);
					if (obj.has(IP)) {
						mExternalIP = obj.getString(IP);
					}
				}
				if (JSONObject.has(UDP_PUNCH_PORT)) {
					mUdpPunchPort = JSONObject.getInt(UDP_PUNCH_PORT);
				}
				// The same address handling as Interface applies: non-IPv6 or unresolvable entries
				// are logged and dropped.
				mIPv6TunnelList.clear();
				if (JSONObject.has(IPv6_TUNNEL)) {
					JSONArray array = JSONObject.getJSONArray(IPv6_TUNNEL);
					for (int i = 0; i < array.length(); ++i) {
						String ipStr = array.getJSONObject(i).getString(IPv6_ADDR);

						try {
							Inet6Address inet6Addr = (Inet6Address) InetAddress.getByName(ipStr);
							mIPv6TunnelList.add(inet6Addr);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				return false;
			}

			return true;
		}

	}

}
