/*
 * A RelativeLayout that shows the detail for one chart point: upload and download amounts, each
 * split into a number and a unit, plus a time text. The four-argument setData fills the texts and
 * shows the view, and the no-argument setData hides it.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;

public class ChartDescView extends RelativeLayout {

    // Components
    TextView mUploadText;
    /**
     * Package-visible rather than private, so the binder in this package can assign them directly.
     */
    TextView mDownloadText;
    TextView mUploadUnitText;
    TextView mDownloadUnitText;
    TextView mTimeText;

    public ChartDescView(Context context) {
        super(context, null);
        init();
    }

    public ChartDescView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    /**
     * Inflation must come first, because binding looks up the TextViews among the children just
     * added to this layout.
     */
    private void init() {
        inflate(getContext(), R.layout.monitor_chart_desc, this);
        ButterKnife.bind(this);
    }

    public void setData() {
        // INVISIBLE rather than GONE keeps the view's space in the layout while it shows nothing.
        setVisibility(View.INVISIBLE);
    }

    public void setData(boolean isLiveData, long upload, long download, CharSequence time) {
        ReadableByteConverter.ReadableByte uploadByte = new ReadableByteConverter.ReadableByte(upload);
        ReadableByteConverter.ReadableByte downloadByte = new ReadableByteConverter.ReadableByte(download);

        mTimeText.setText(time);
        mUploadText.setText(uploadByte.getNumberAsString());
        mDownloadText.setText(downloadByte.getNumberAsString());
        // Live data is a rate, so it takes the speed unit; history totals take the plain size
        // unit.
        mUploadUnitText.setText(isLiveData ? uploadByte.getSpeedUnit() : uploadByte.getUnit());
        mDownloadUnitText.setText(isLiveData ? downloadByte.getSpeedUnit() : downloadByte.getUnit());
        setVisibility(View.VISIBLE);
    }
}
