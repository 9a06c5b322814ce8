/*
 * Checks the sweep of TSADTextView's band by drawing the view into a canvas that records its last
 * horizontal-only translate, taken as the band's position. After a layout the band holds a
 * negative start through a 2000 ms pause. It then moves right and sits at twice the width, 600 for
 * width 300, after 3800 ms in all. A new size restarts that cycle, and the sweep halts while the
 * view is detached.
 */
package com.privovan.lhc.kha.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.privovan.lhc.kha.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
            // Translates with a vertical part are skipped, so only the horizontal placement is
            // kept. If onDraw makes no such call, band stays at 0.
            if (dy == 0) band = dx;
        }
    }

    private static float band(View view) {
        BandCanvas canvas = new BandCanvas();
        view.draw(canvas);
        return canvas.band;
    }

    private static void layout(View view, int width) {
        // EXACTLY specs force the given width and a height of 50, so the view's size, and with it
        // the sweep length, is fixed by the test.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 50);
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
        // At 2800 ms the band lies strictly between its start and 600, so it moves gradually
        // rather than jumping to the end.
        assertTrue(middle > start && middle < 600);
        runFor(1000);
        // The sweep ends at twice the width, past the right edge.
        assertEquals(600, band(view), 0.5);

        // The new size replaces the running sweep: the band waits out the pause once more.
        layout(view, 200);
        // Laid out again at width 200, the band is back at the same start value it had at width
        // 300.
        assertEquals(start, band(view), 0);
        runFor(2000);
        assertEquals(start, band(view), 0);
        runFor(800);
        assertTrue(band(view) > start);
    }

    @Test
    public void sweepStopsWhileDetachedAndResumesOnAttach() {
        FrameLayout frame = new FrameLayout(app);
        // The frame sits in a set-up activity, so adding the view attaches it to a window and
        // removing it detaches it.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(frame);
        TSADTextView view = new TSADTextView(app);
        frame.addView(view);
        layout(view, 300);
        float start = band(view);
        frame.removeView(view);
        runFor(3000);
        // Three seconds is past the 2000 ms pause, yet the band has not moved while detached.
        assertEquals(start, band(view), 0);
        frame.addView(view);
        runFor(3000);
        // Once the view is attached again, the same 3000 ms moves the band, so the sweep resumes.
        assertTrue(band(view) > start);
    }
}
