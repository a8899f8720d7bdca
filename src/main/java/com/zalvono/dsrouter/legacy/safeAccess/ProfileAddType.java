/*
 * Lists the three kinds of profile a user can add. Each kind is tied to four Android resource ids:
 * a title string, a description string, a still raw resource and an animated raw resource, read
 * back through the four getters.
 */
package com.zalvono.dsrouter.legacy.safeAccess;

import com.zalvono.dsrouter.legacy.R;

public enum ProfileAddType {
    KID(R.string.safe_access_add_profile_child, R.string.safe_access_add_profile_child_desc, R.raw.child_normal, R.raw.child_animation),
    ADULT(R.string.safe_access_add_profile_adult, R.string.safe_access_add_profile_adult_desc, R.raw.adult_normal, R.raw.adult_animation),
    DEFAULT_DEVICES(R.string.safe_access_add_profile_lan, R.string.safe_access_add_profile_lan_desc, R.raw.lan_normal, R.raw.lan_animation);

    private final int descRes;
    private final int titleRes;
    private final int drawableRes;
    private final int animDrawableRes;

    /**
     * Arguments arrive as title, description, still, animation, which differs from the field
     * declaration order; keep the enum entries in this argument order.
     */
    ProfileAddType(int titleRes, int descRes, int drawableRes, int animDrawableRes) {
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.drawableRes = drawableRes;
        this.animDrawableRes = animDrawableRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescRes() {
        return descRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getAnimDrawableRes() {
        return animDrawableRes;
    }
}
