/*
 * Keeps HTTP cookies in memory as a java.net.CookieStore, grouped in a map from a URI built from
 * each cookie's domain and path to a set of cookies. The outer class's CookieStore methods are
 * synchronized and delegate to the nested CookieData, which owns the map. add, a successful remove
 * and removeAll then call onCookieChanged, which forwards to an optional listener. setAllCookies
 * and getAllCookies pass the raw map in and out.
 */
package com.zalvono.sylib.syapi.webapi.net;

import android.util.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentCookieStore implements CookieStore {

    private static final String TAG = PersistentCookieStore.class.getSimpleName();
    /**
     * Holds every stored cookie; each CookieStore call below goes through it.
     */
    private final CookieData mCookieData = new CookieData();

    private OnCookieChangedListener mOnCookieChangedListener;

    /**
     * @category OnCookieChangedListener
     */
    public interface OnCookieChangedListener {
        void onCookieChanged();
    }

    public void setOnCoockieChangedListener(OnCookieChangedListener onCookieChangedListener) {
        mOnCookieChangedListener = onCookieChangedListener;
    }

    public void notifyOnCookieChanged() {
        if (mOnCookieChangedListener != null) {
            mOnCookieChangedListener.onCookieChanged();
        }
    }

    protected static class CookieData{
        /**
         * Keyed by the URI from cookieUri, so cookies that share a domain and path share one set.
         */
        private Map<URI, Set<HttpCookie>> allCookies;

        public CookieData() {
            this.allCookies = new HashMap<URI, Set<HttpCookie>>();
        }

        public Map<URI, Set<HttpCookie>> getAllCookies() {
            return allCookies;
        }

        public void setAllCookies(Map<URI, Set<HttpCookie>> allCookiesMap){
            this.allCookies = allCookiesMap;
        }

        public void clear(){
            this.allCookies.clear();
        }

        public synchronized List<URI> getURIs() {
            return new ArrayList<URI>(allCookies.keySet());
        }

        /**
         * Removing before adding replaces an equal cookie (HttpCookie equality is by name, domain
         * and path), so a newer value or expiry takes the old one's place; a plain HashSet add
         * would keep the old element.
         */
        public synchronized void add(URI uri, HttpCookie cookie) {
            Set<HttpCookie> cookies = allCookies.get(uri);
            if (cookies == null) {
                cookies = new HashSet<HttpCookie>();
                allCookies.put(uri, cookies);
            } else {
                cookies.remove(cookie);
            }
            cookies.add(cookie);
        }

        /**
         * Returns false when the URI has no set; a set emptied here stays in the map, so getURIs
         * still lists that URI.
         */
        public synchronized boolean remove(URI uri, HttpCookie cookie) {
            Set<HttpCookie> cookies = allCookies.get(uri);
            if (cookies != null) {
                return cookies.remove(cookie);
            } else {
                return false;
            }
        }

        /**
         * Collects unexpired cookies from every stored URI whose scheme and host match ignoring
         * case and whose path is null, "/" or exactly the requested path; a stored /a matches a
         * request for /a but not /a/b. The HashSet drops duplicates across entries.
         */
        private List<HttpCookie> getValidCookies(URI uri) {
            final Set<HttpCookie> set = new HashSet<HttpCookie>();
            for (Map.Entry<URI, Set<HttpCookie>> entry : allCookies.entrySet()) {
                URI uri2 = entry.getKey();
                if (uri2.getScheme().equalsIgnoreCase(uri.getScheme()) &&
                        uri2.getHost().equalsIgnoreCase(uri.getHost()) &&
                        ((uri2.getPath() == null || uri2.getPath().equals("/") || uri2.getPath().equals(uri.getPath())))) {
                    Set<HttpCookie> cookies = allCookies.get(uri2);
                    for (HttpCookie cookie : cookies) {
                        if (!cookie.hasExpired()) {
                            set.add(cookie);
                        }
                    }
                }
            }

            return new ArrayList<HttpCookie>(set);
        }

        /**
         * Runs the match once per stored URI, so cookies held under "/" for a host are added again
         * for every stored URI on that host, and the list can hold repeats.
         */
        public synchronized List<HttpCookie> getCookies() {
            List<HttpCookie> list = new ArrayList<>();
            for (Map.Entry<URI, Set<HttpCookie>> entry : allCookies.entrySet()) {
                list.addAll(getValidCookies(entry.getKey()));
            }
            return list;
        }
    }

    /**
     * Swaps in the caller's map, which CookieData then reads and changes in place; no change
     * notice is sent.
     */
    public void setAllCookies(Map<URI, Set<HttpCookie>> allCookies) {
        mCookieData.setAllCookies(allCookies);
    }

    public Map<URI, Set<HttpCookie>> getAllCookies(){
        return mCookieData.getAllCookies();
    }

    /**
     * @category CookieStore
     */
    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // When the cookie names a domain, it is stored under a URI rebuilt from that domain and
        // its path rather than under the request URI.
        URI cookieUri = cookieUri(uri, cookie);
        mCookieData.add(cookieUri, cookie);
        onCookieChanged();
    }

    private static URI cookieUri(URI uri, HttpCookie cookie) {
        URI cookieUri = uri;
        if (cookie.getDomain() != null) {
            String domain = cookie.getDomain();
            if (domain.endsWith(".local") && domain.startsWith("[")) {
                domain = domain.substring(0, domain.length() - 6);
            }
            if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            try {
                cookieUri = new URI(uri.getScheme() != null ? uri.getScheme() : "http", domain, cookie.getPath() != null ? cookie.getPath() : "/", null);
            } catch (URISyntaxException e) {
                Log.w(TAG, "cookieUri", e);
            }
        }
        return cookieUri;
    }

    /**
     * @category CookieStore
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        // Matching uses only the scheme, host and path of the given URI.
        return mCookieData.getValidCookies(uri);
    }

    /**
     * @category CookieStore
     */
    @Override
    public synchronized List<HttpCookie> getCookies() {
        return mCookieData.getCookies();
    }

    /**
     * @category CookieStore
     */
    @Override
    public synchronized List<URI> getURIs() {
        return mCookieData.getURIs();
    }

    /**
     * @category CookieStore
     */
    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // Only a true result, where a cookie was actually removed, fires the change notice.
        boolean remove = mCookieData.remove(uri, cookie);
        if(remove) {
            onCookieChanged();
        }
        return remove;
    }

    /**
     * @category CookieStore
     */
    @Override
    public synchronized boolean removeAll() {
        // Always reports true and notifies, even when the store was already empty.
        mCookieData.clear();
        onCookieChanged();
        return true;
    }

    /**
     * @category local interface
     */
    protected void onCookieChanged() {
        // Subclasses can override onCookieChanged; this default only forwards to the listener.
        notifyOnCookieChanged();
    }
}
