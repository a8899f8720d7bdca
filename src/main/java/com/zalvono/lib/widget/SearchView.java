/*
 * Platform SearchView that swaps two of its built-in icons for a library drawable by walking its
 * child views at fixed positions.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvono.lib.R;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
        changeSearchView();
    }

    /**
     * The casts and indices assume the platform's internal layout; any mismatch throws, is caught
     * and logged, and the default icons stay.
     */
    private void changeSearchView() {
        try {
            int targetID = R.drawable.search_view_icon;
            LinearLayout serachView = (LinearLayout) this.getChildAt(0);

            ImageView view = (ImageView) serachView.getChildAt(1);
            view.setImageResource(targetID);

            LinearLayout searchPlateLayout = (LinearLayout) serachView.getChildAt(2);
            LinearLayout searchLayout = (LinearLayout) searchPlateLayout.getChildAt(0);
            view = (ImageView) searchLayout.getChildAt(0);
            view.setImageResource(targetID);
        } catch (Throwable t) {
            Log.e("CustonSearchView", "Unable to set the custom look of SearchView");
        }
    }
}
