package com.zalvono.lib.relay;

/**
 * Numeric error codes of the relay service. getById maps a received code back to its constant.
 */
public enum Errno {
/* common error code */
    RELAY_ERR_SUCCESS               (0),    // success
    RELAY_ERR_UNKNOWN               (1),    // unknown
    RELAY_ERR_AUTH                  (2),    // fail to auth
    RELAY_ERR_NO_SUCH_API           (3),    // no such api
    RELAY_ERR_NOT_FOUND             (4),    // no such resource
    RELAY_ERR_NOT_SUPPORTED_VERSION (5),    // This version doesn't support it
    RELAY_ERR_SESSION               (6),    // Lack of session ID
/* API relate error code */
    RELAY_ERR_HAS_TUNNEL            (7),    // Already has a tunnel for relay service
    RELAY_ERR_TL_FAIL               (8),    // Tunnel buiding failed
    RELAY_ERR_INPUT                 (9),    // Invalid input
    RELAY_ERR_DDNS_OCCUPIED         (10),   // EZ_ID is occupied by other user
    RELAY_ERR_SERVER_LIMIT          (11),   // Reach the limitation of allowed server amount
    RELAY_ERR_TL_TIMEOUT            (12),   // Tunnel buiding timeout
    RELAY_ERR_SERVER_CHANGED        (13),   // Server change the wan ip monitor daemon
    RELAY_ERR_IP_CHANGED            (14),   // wan ip is changed
    RELAY_ERR_API_KEY_EXPIRED       (15),   // API key is expired
    RELAY_ERR_PRIVILEGE             (16),   // User only can access nas on lan
    RELAY_ERR_VULNERABLE            (17),   // Firmware is vulnerable
    RELAY_ERR_MIGRATE               (18),   // Server user migrated
    RELAY_ERR_DISABLED              (19)    // QC Server feature is disabled
    ;
	
	
	public int getErrno(){
		return mErrno;
	}
	
	private int mErrno;
	
	/**
	 * Linear search over all constants. Any unmatched id, e.g. 42 or -1, yields RELAY_ERR_UNKNOWN,
	 * never null. Codes must stay unique, or the first declared constant wins.
	 */
	public static Errno getById(int id){
		for(Errno c : Errno.values()){
			if (c.getErrno() == id)
				return c;
		}
		
		return RELAY_ERR_UNKNOWN;
	}
	
	Errno(int errno){
		mErrno = errno;
	}
}
