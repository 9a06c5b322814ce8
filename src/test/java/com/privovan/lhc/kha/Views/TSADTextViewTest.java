package com.privovan.lhc.kha.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.privovan.lhc.kha.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TSADTextViewTest extends AppTestBase {

    /** Keeps where onDraw puts the band: its last translate along x alone. */
    private static class BandCanvas extends Canvas {
        float band;

        BandCanvas() {
            super(Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void translate(float dx, float dy) {
            super.translate(dx, dy);
            if (dy == 0) band = dx;
        }
    }

    private static float band(View view) {
        BandCanvas canvas = new BandCanvas();
        view.draw(canvas);
        return canvas.band;
    }

    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 50);
    }

    /** Frame by frame: the sweep restarts for ever, so the looper never runs idle. */
    private static void runFor(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void bandSweepsAcrossAfterEachSizeChange() {
        TSADTextView view = new TSADTextView(app);
        layout(view, 300);
        float start = band(view);
        assertTrue(start < 0);
        runFor(2000);
        assertEquals(start, band(view), 0);
        runFor(800);
        float middle = band(view);
        assertTrue(middle > start && middle < 600);
        runFor(1000);
        // The sweep ends at twice the width, past the right edge.
        assertEquals(600, band(view), 0.5);

        layout(view, 200);
        assertEquals(start, band(view), 0);
        runFor(2800);
        assertTrue(band(view) > start);
    }
}
