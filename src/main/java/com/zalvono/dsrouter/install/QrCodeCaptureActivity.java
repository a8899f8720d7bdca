/*
 * Full-screen QR scanner built on the zxing-android-embedded CaptureManager and
 * DecoratedBarcodeView. onCreate sets up the toolbar close button, creates the capture manager
 * from the launching intent and starts decoding. Each lifecycle, state-save and permission
 * callback is forwarded to the manager, which needs them to open and release the camera. The inner
 * manager subclass shows a blocking error dialog for camera failures, and confirming it finishes
 * the activity.
 */
package com.zalvono.dsrouter.install;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;

public class QrCodeCaptureActivity extends ToolBarActivity {


    private QrCodeCaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;

    /**
     * @param isShowed true if button should be showed.
     */
    public void setCloseButtonShowed(boolean isShowed) {
        // Without a support action bar there is nothing to show or hide, so the call does nothing.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;

        if (isShowed) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_w);
            // The close icon replaces the up arrow, and its click finishes this activity instead
            // of going to a parent screen.
            getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            actionBar.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.barcode_capture);

        setToolBar(R.id.toolbar);

        // The title text is hidden here, so the setTitle call further down does not show up on the
        // toolbar.
        if(getSupportActionBar() != null) {
            setDisplayShowTitleEnabled(false);
        }

        setCloseButtonShowed(true);

        setTitle(R.string.qr_code_scanner_title);

        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.scanner);
        capture = new QrCodeCaptureManager(this, barcodeScannerView);
        // The manager reads its scan settings from the launching intent and restores any state
        // saved by onSaveInstanceState; decode() then starts scanning once.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();

        final TextView dummyScannerFrame = (TextView) findViewById(R.id.dummy_scanner_frame);
        // Posted to the view's queue so the width is read after the layout pass; read directly in
        // onCreate it would still be 0.
        dummyScannerFrame.post(new Runnable() {
            @Override
            public void run() {
                // Only the xlarge size class counts as a tablet, because the masked size value
                // must be at least SCREENLAYOUT_SIZE_XLARGE.
                boolean isTablet = (getApplicationContext().getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;

                final TextView mStatusView = (TextView) findViewById(R.id.zxing_status_view);
                // On phones the status text is moved down by the width of the placeholder frame,
                // so that it sits below the square scan frame rather than over it.
                if (!isTablet){
                    mStatusView.setY(mStatusView.getY() + dummyScannerFrame.getWidth());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called again on resume so that the action bar is shown and the close listener is set up
        // again after the activity returns to the foreground.
        setCloseButtonShowed(true);
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at every key, and only keys it does not handle
        // reach the default activity handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Inner (non-static) class so that its dialogs can call finish on the enclosing activity and
     * read its string resources.
     */
    public class QrCodeCaptureManager extends CaptureManager {
        private Activity mActivity;
        public QrCodeCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
            super(activity, barcodeView);
            mActivity = activity;
        }

        public void cameraError(Exception e) {
            // No dialog is built for an activity that is already finishing, whose window is going
            // away.
            if(mActivity.isFinishing()) return;
            // The dialog cannot be cancelled, so pressing OK is the only way to dismiss it, and
            // that also closes the scanner.
            new AlertDialog.Builder(mActivity)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.install_can_not_open_camera_desc))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            QrCodeCaptureActivity.this.finish();
                        }
                    })
                    .create()
                    .show();
        }

        @Override
        protected void displayFrameworkBugMessageAndExit(String message) {
            // The failure message is replaced with the app's own camera-permission text, with the
            // app name put in by Utils.replaceAppName.
            if(mActivity.isFinishing()) return;
            new AlertDialog.Builder(mActivity)
                    .setTitle(getString(R.string.error))
                    .setMessage(Utils.replaceAppName(getString(R.string.install_no_camera_permission_desc)))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            QrCodeCaptureActivity.this.finish();
                        }
                    })
                    .create()
                    .show();
        }
    }
}
