/*
 * Holds the safe search level for Bing, Google and YouTube as enum values. Each value maps to an
 * integer position, as read from SafeAccessProfileListVo's bean, and to a localized label. The
 * no-argument constructor gives Bing and Google ON and YouTube MODERATE. The bean constructor maps
 * each position through fromPosition.
 */
package com.zalvono.dsrouter.data;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.vos.SafeAccessProfileListVo;

import java.io.Serializable;

public class SafeSearch implements Serializable {
    private GoogleBing bing;
    private GoogleBing google;
    private Youtube youtube;


    public SafeSearch() {
        bing = GoogleBing.ON;
        google = GoogleBing.ON;
        youtube = Youtube.MODERATE;
    }

    public SafeSearch(SafeAccessProfileListVo.SafeSearchBean safeSearchBean) {
        setBing(GoogleBing.fromPosition(safeSearchBean.getBing()));
        setGoogle(GoogleBing.fromPosition(safeSearchBean.getGoogle()));
        setYoutube(Youtube.fromPosition(safeSearchBean.getYoutube()));
    }

    public GoogleBing getBing() {
        return bing;
    }

    public void setBing(GoogleBing bing) {
        this.bing = bing;
    }

    public GoogleBing getGoogle() {
        return google;
    }

    public void setGoogle(GoogleBing google) {
        this.google = google;
    }

    public Youtube getYoutube() {
        return youtube;
    }

    public void setYoutube(Youtube youtube) {
        this.youtube = youtube;
    }

    /**
     * True only when all three are OFF; a MODERATE or STRICT YouTube level counts as enabled.
     */
    public boolean isAllDisable() {
        return bing == GoogleBing.OFF && google == GoogleBing.OFF && youtube == Youtube.OFF;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SafeSearch)) return false;

        SafeSearch that = (SafeSearch) o;

        // Enum constants are singletons, so comparing with != matches equals.
        if (getBing() != that.getBing()) return false;
        if (getGoogle() != that.getGoogle()) return false;
        return getYoutube() == that.getYoutube();

    }

    public enum GoogleBing{
        /**
         * Positions are OFF 0 and ON 1.
         */
        OFF(0, R.string.safe_access_off), ON(1, R.string.safe_access_on);

        private int position;
        private int strRes;
        GoogleBing(int position, int strRes) {
            this.position = position;
            this.strRes = strRes;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            // The label is loaded from string resources through the application context, so it
            // follows the device language and needs App.getContext() to be available.
            return App.getContext().getApplicationContext().getString(strRes);
        }

        /**
         * A position with no matching constant, such as 2 or -1, falls back to OFF.
         */
        public static GoogleBing fromPosition(int position) {
            GoogleBing googleBing = OFF;
            for (GoogleBing value : values()) {
                if(value.getPosition() == position){
                    googleBing = value;
                    break;
                }
            }

            return googleBing;
        }
    }

    public enum Youtube{
        /**
         * Positions are OFF 0, MODERATE 1 and STRICT 2.
         */
        OFF(0, R.string.safe_access_off), MODERATE(1, R.string.safe_access_moderate_restricted), STRICT(2, R.string.safe_access_strict_restricted);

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
            // Same localized lookup as GoogleBing, so it also needs the application context.
            return App.getContext().getApplicationContext().getString(strRes);
        }

        /**
         * An unknown position, such as 3, falls back to OFF rather than to the MODERATE default of
         * the no-argument constructor.
         */
        public static Youtube fromPosition(int position) {
            Youtube youtube = OFF;
            for (Youtube value : values()) {
                if(value.getPosition() == position){
                    youtube = value;
                    break;
                }
            }

            return youtube;
        }
    }
}
