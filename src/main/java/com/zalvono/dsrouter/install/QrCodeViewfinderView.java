/*
 * Viewfinder for the QR scanner that sets its own scan frame and draws it. Each onDraw asks the
 * library to refresh its sizes, then places framingRect either as a square set by side margins on
 * phones or as a fixed-size centered box on xlarge screens. It darkens everything outside the
 * frame and draws short accent bars at the four corners. Sizes are fixed dp values turned into
 * pixels once, when the view is constructed.
 */
package com.zalvono.dsrouter.install;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.journeyapps.barcodescanner.ViewfinderView;

public class QrCodeViewfinderView extends ViewfinderView {

    /**
     * Thickness of the corner bars: 4dp, so 12px at a density of 3.
     */
    private final float mLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    private int mFrameMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    private int mFrameMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    /**
     * Vertical position of the phone frame's top edge, measured from the top of the canvas.
     */
    private int mFrameY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 136, getResources().getDisplayMetrics());
    private int tabletFrameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 412, getResources().getDisplayMetrics());
    private int tabletFrameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 560, getResources().getDisplayMetrics());
    private int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
    public QrCodeViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The library fills framingRect only once it knows the preview size; until then nothing is
        // drawn.
        refreshSizes();
        if (framingRect == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The phone frame is a square whose side is the canvas width minus both margins, so the
        // frame always fills the width between them.
        int frameLength = width - mFrameMarginLeft - mFrameMarginRight;
        boolean isTablet = (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if (isTablet){
            // The box is centered horizontally, and its top is moved down by titleHeight while its
            // bottom is not, so it is tabletFrameHeight minus titleHeight tall. At density 2 on a
            // 1600x2560 canvas this gives left 388, top 112+720=832, right 1212 and bottom 1840,
            // which is 1008px tall.
            framingRect.set((width - tabletFrameWidth) / 2, titleHeight + (height - tabletFrameHeight) / 2, (width + tabletFrameWidth) / 2, (height + tabletFrameHeight) / 2);
        }else {
            // At density 3 on a 1080px-wide canvas: margins 60 each give a side of 960, so the
            // frame runs from x 60 to 1020 and from y 408 (136dp) to 1368.
            framingRect.set((width - frameLength) / 2, mFrameY, (width + frameLength) / 2, mFrameY + frameLength);
        }

        Rect frame = framingRect;

        // The shade uses resultColor once a result bitmap exists and a fixed color while scanning;
        // the four rectangles cover the area above, left of, right of and below the frame, leaving
        // the frame itself uncovered.
        paint.setColor(resultBitmap != null ? resultColor : 0xD9000000);
        // top
        canvas.drawRect(0, 0, width, framingRect.top, paint);
        // left
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);
        // right
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);
        // bottom
        canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);

        // Each corner gets two bars of thickness mLineDepth, one along the horizontal edge and one
        // along the vertical edge, each 5% of the frame's width or height long; for a 960px frame
        // that is 48px. They lie along the frame border, spanning from the edge outward by
        // mLineDepth.
        paint.setColor(0xFF008EE1);
        // top left
        canvas.drawRect(frame.left - mLineDepth, frame.top, frame.left + (frame.width() * 0.05f), frame.top - mLineDepth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left - mLineDepth, frame.top + (frame.height() * 0.05f), paint);
        // top right
        canvas.drawRect(frame.right - (frame.width() * 0.05f), frame.top, frame.right + mLineDepth, frame.top - mLineDepth, paint);
        canvas.drawRect(frame.right + mLineDepth, frame.top, frame.right, frame.top + (frame.height() * 0.05f), paint);
        // bottom left
        canvas.drawRect(frame.left - mLineDepth, frame.bottom + mLineDepth, frame.left + (frame.width() * 0.05f), frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - (frame.height() * 0.05f), frame.left - mLineDepth, frame.bottom, paint);
        // bottom right
        canvas.drawRect(frame.right - (frame.width() * 0.05f), frame.bottom + mLineDepth, frame.right + mLineDepth, frame.bottom, paint);
        canvas.drawRect(frame.right + mLineDepth, frame.bottom - (frame.height() * 0.05f), frame.right, frame.bottom, paint);
    }
}
