/*
 * Tests the rating dialog and the update offer against a plain host activity. The rating dialog is
 * only created, never shown, and its stars are read from their drawables. Star clicks are checked
 * for the stored rated flag, the toast, the delayed dismiss and the store link. Update checks
 * depend only on the latest version code in a config that has no slots.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.Views.RatingDialog;

import net.sfoujpo.njoe.tljmmy.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogsTest extends AppTestBase {
    /**
     * The store page that both the five-star choice and the update offer are expected to open.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=net.sfoujpo.njoe.tljmmy";

    private Activity host;

    @Before
    public void openHost() {
        // A bare Activity is enough to host the dialogs; no app screen is started.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Created without a window: Robolectric's queue loses the window's traversal barrier when the
     * delayed dismiss comes from another thread while the star pulses.
     */
    private RatingDialog openRating() {
        // Clears the rated flag, so a test that rated earlier in the sandbox cannot suppress the
        // dialog.
        PreferenceStore.putBoolean(app, "cdts_rated_app_start", false);
        RatingDialog dialog = new RatingDialog(host);
        dialog.create();
        return dialog;
    }

    private static boolean selected(RatingDialog dialog, int star) {
        // The selected star is an image; the unselected one a shape.
        return ((ImageView) dialog.findViewById(star)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void lowStarsAreMarkedStoredThankedAndClosed() throws Exception {
        RatingDialog dialog = openRating();
        // Three stars select stars 1 to 3 and leave 4 unselected, set the rated flag and show the
        // thank-you toast at once.
        dialog.findViewById(R.id.star_star3).performClick();
        assertTrue(selected(dialog, R.id.star_star1) && selected(dialog, R.id.star_star3));
        assertFalse(selected(dialog, R.id.star_star4));
        assertTrue(PreferenceStore.getBoolean(app, "cdts_rated_app_start", false));
        assertEquals("Thanks for your rating! We will improve it!", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(dialog).hasBeenDismissed());
        // The dismiss is posted after a delay from another thread, so real time has to pass before
        // idle() can run it.
        Thread.sleep(600);
        idle();
        assertTrue(shadowOf(dialog).hasBeenDismissed());

        // Once rated, the dialog is not offered again.
        TSAdProxy.getInstance().showRateDialog(host);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        RatingDialog dialog = openRating();
        dialog.findViewById(R.id.star_star5).performClick();
        // Five stars start a view intent for the store page instead of the low-star thank-you.
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        assertTrue(selected(dialog, R.id.star_star5));
    }

    @Test
    public void closeDismissesWithoutRatingAndStopsThePulse() {
        RatingDialog dialog = openRating();
        View star5 = dialog.findViewById(R.id.star_star5);
        // Runs frame by frame for 300 ms, so the pulse has scaled star 5 above 1 by the time it is
        // read.
        runFor(300);
        assertTrue(star5.getScaleX() > 1);
        dialog.findViewById(R.id.star_close).performClick();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertFalse(PreferenceStore.getBoolean(app, "cdts_rated_app_start", false));
        // The scale stays the same across a further second of idle time, which shows the pulse
        // stopped on close.
        float scale = star5.getScaleX();
        idleFor(1000);
        assertEquals(scale, star5.getScaleX(), 0);
    }

    @Test
    public void newerVersionInTheConfigOffersTheStorePage() throws Exception {
        // A config naming version code 2 is expected to count as newer and bring up the update
        // dialog.
        useConfig(2);
        TSAdProxy.getInstance().checkAppUpdate(host);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE_PAGE, nextStarted().getDataString());
    }

    @Test
    public void sameVersionShowsNoUpdate() throws Exception {
        // With version code 1, no alert dialog is shown.
        useConfig(1);
        TSAdProxy.getInstance().checkAppUpdate(host);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
