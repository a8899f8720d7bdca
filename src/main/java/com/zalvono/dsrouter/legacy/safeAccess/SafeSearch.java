/*
 * Holds safe-search settings: three on/off switches and one three-level setting. Each setting is
 * an enum whose position equals the integer carried in the server bean and whose toString returns
 * a localized label. The no-arg constructor turns everything on, with the three-level setting at
 * MODERATE. The bean constructor maps each integer through fromPosition. isAllDisable and equals
 * compare enum constants by identity.
 */
package com.zalvono.dsrouter.legacy.safeAccess;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.R;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo;

import java.io.Serializable;

public class SafeSearch implements Serializable {

    public enum OnOff {
        OFF(0, R.string.safe_access_off),
        ON(1, R.string.safe_access_on);

        /**
         * The integer stored in the server bean for this choice.
         */
        private int position;
        private int strRes;

        OnOff(int position, int strRes) {
            this.position = position;
            this.strRes = strRes;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            // Resolves the label at call time through the application context held by CoreModule,
            // so the label follows the current locale resources.
            return CoreModule.applicationContext.getString(strRes);
        }

        /**
         * Linear scan over the constants; an unknown position such as 5 or -1 falls back to OFF
         * instead of throwing.
         */
        public static OnOff fromPosition(int position) {
            OnOff result = OFF;
            for (OnOff onoff : OnOff.values()) {
                if (onoff.getPosition() == position) {
                    result = onoff;
                    break;
                }
            }
            return result;
        }
    }

    public enum Youtube {
        OFF(0, R.string.safe_access_off),
        MODERATE(1, R.string.safe_access_moderate_restricted),
        STRICT(2, R.string.safe_access_strict_restricted);

        private int position;
        private int strRes;

        Youtube(int position, int strRes) {
            this.position = position;
            this.strRes = strRes;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            return CoreModule.applicationContext.getString(strRes);
        }

        /**
         * The same fallback applies: any position other than 0, 1 or 2 gives OFF, so 3 reads as
         * OFF.
         */
        public static Youtube fromPosition(int position) {
            Youtube result = OFF;
            for (Youtube youtube : Youtube.values()) {
                if (youtube.getPosition() == position) {
                    result = youtube;
                    break;
                }
            }
            return result;
        }
    }

    private OnOff bing;
    private OnOff google;
    private Youtube youtube;
    private OnOff duckduckgo;

    public SafeSearch() {
        bing = OnOff.ON;
        google = OnOff.ON;
        youtube = SafeSearch.Youtube.MODERATE;
        duckduckgo = OnOff.ON;
    }

    /**
     * The bean is dereferenced at once, so it must not be null. Each value goes through its
     * setter.
     */
    public SafeSearch(SafeAccessProfileListVo.SafeSearchBean bean) {
        setBing(OnOff.fromPosition(bean.getBing()));
        setGoogle(OnOff.fromPosition(bean.getGoogle()));
        setYoutube(Youtube.fromPosition(bean.getYoutube()));
        setDuckduckgo(OnOff.fromPosition(bean.getDuckduckgo()));
    }

    public OnOff getBing() {
        return bing;
    }

    public void setBing(OnOff bing) {
        this.bing = bing;
    }

    public OnOff getGoogle() {
        return google;
    }

    public void setGoogle(OnOff google) {
        this.google = google;
    }

    public Youtube getYoutube() {
        return youtube;
    }

    public void setYoutube(Youtube youtube) {
        this.youtube = youtube;
    }

    public OnOff getDuckduckgo() {
        return duckduckgo;
    }

    public void setDuckduckgo(OnOff duckduckgo) {
        this.duckduckgo = duckduckgo;
    }

    /**
     * True only when all four fields are their OFF constants; a default-constructed object gives
     * false.
     */
    public boolean isAllDisable() {
        return bing == OnOff.OFF && google == OnOff.OFF && youtube == SafeSearch.Youtube.OFF && duckduckgo == OnOff.OFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SafeSearch)) return false;
        SafeSearch safeSearch = (SafeSearch) obj;
        // Uses == on getter results, which is exact because each value is an enum constant.
        return getBing() == safeSearch.getBing() && getGoogle() == safeSearch.getGoogle() && getYoutube() == safeSearch.getYoutube() && getDuckduckgo() == safeSearch.getDuckduckgo();
    }
}
