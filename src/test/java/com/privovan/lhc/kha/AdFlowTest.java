/*
 * Tests the app's ad flows by swapping in small ad configs and driving the main screen, the proxy
 * and the popup activity under Robolectric. Each slot built with slot() lists groups of items, and
 * the tests check from the logged events which item was shown after earlier ones fail. Items given
 * an empty unit id stand for a load that fails, so the tests can check that a failure passes on to
 * the next item. Popups are opened from the intent the proxy started, and each one is destroyed
 * before the next is requested.
 */
package com.privovan.lhc.kha;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.Views.TSNativeActivity;

import net.sfoujpo.njoe.tljmmy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdFlowTest extends AppTestBase {

    /** The main screen, hearing its video ad callbacks. */
    public static class RecordingMainActivity extends TSMainActivity {
        /**
         * Callback names in the order the activity received them; the video test counts them.
         */
        final List<String> heard = new ArrayList<>();

        /**
         * Records the callback without calling the inherited handler.
         */
        @Override
        public void onAdPrepare(Context context) {
            heard.add("prepare");
        }

        @Override
        public void onAdDismiss(Context context) {
            heard.add("dismiss");
        }
    }

    /**
     * Marks the app as already rated so start-up does not offer the rating dialog. It then runs
     * queued tasks and drops the intents start-up began, so nextStarted later sees only what the
     * test itself triggers.
     */
    private TSMainActivity startMain() {
        PreferenceStore.putBoolean(app, "cdts_rated_app_start", true);
        TSMainActivity main = Robolectric.buildActivity(TSMainActivity.class).setup().get();
        idle();
        clearStarted();
        return main;
    }

    /**
     * Created and resumed, not made visible: laid out, the call to action's shimmer restarts for
     * ever and Robolectric's looper would never run idle.
     */
    private static ActivityController<TSNativeActivity> open(Intent popup) {
        // Returns the controller rather than the activity so the test can later pause, stop and
        // destroy it.
        return Robolectric.buildActivity(TSNativeActivity.class, popup).create().start().resume();
    }

    /**
     * Fails with a NullPointerException if the proxy started nothing.
     */
    private ActivityController<TSNativeActivity> showPopup(Context context) {
        TSAdProxy.getInstance().showPopupAd(context);
        idle();
        Intent popup = nextStarted();
        assertEquals(TSNativeActivity.class.getName(), popup.getComponent().getClassName());
        return open(popup);
    }

    private static String title(ActivityController<TSNativeActivity> popup) {
        return ((TextView) popup.get().findViewById(R.id.cdts_exit_ad_title)).getText().toString();
    }

    @Test
    public void startAdButtonShowsAnInterstitial() {
        TSMainActivity main = startMain();
        ShadowLog.clear();
        // With the shipped config restored by the base class, the start ad button ends in a
        // Facebook interstitial.
        main.findViewById(R.id.button_showad).performClick();
        idle();
        assertTrue(events().contains("fb_interstitial_show"));
    }

    @Test
    public void startAdMovesOnPastEachFailingNetwork() throws Exception {
        // One group of four items: split(":", -1) keeps the empty middle field, so the first three
        // get an empty unit id and fail. Only applovin with s4 is expected to show.
        useConfig(1, slot("start", "facebook::interstitial,admob::interstitial,adt::interstitial,applovin:s4:interstitial"));
        TSAdProxy.getInstance().showStartAd(app);
        idle();
        assertTrue(events().contains("applovin_ad_show"));
        assertFalse(events().contains("fb_interstitial_show"));
        assertFalse(events().contains("admob_interstitial_show"));
        assertFalse(events().contains("adt_interstitial_show"));
    }

    @Test
    public void popupShowsTheNativeAdAndClosingLetsTheNextOneLoad() throws Exception {
        useConfig(1, slot("popup", "facebook:p1:native"));
        TSMainActivity main = startMain();
        main.findViewById(R.id.button_show_interstitial_ad).performClick();
        idle();
        Intent shown = nextStarted();
        assertEquals(TSNativeActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<TSNativeActivity> popup = open(shown);
        assertTrue(title(popup).contains("p1"));

        // While it shows, no other popup loads.
        TSAdProxy.getInstance().showPopupAd(main);
        idle();
        assertNull(nextStarted());

        popup.get().findViewById(R.id.cdts_exit_ad_exit).performClick();
        assertTrue(popup.get().isFinishing());
        // Destroying the closed popup comes before asking again, and the next request shows p1
        // once more.
        popup.pause().stop().destroy();
        assertTrue(title(showPopup(main)).contains("p1"));
    }

    @Test
    public void popupMovesOnToTheNextNetwork() throws Exception {
        useConfig(1, slot("popup", "facebook::native,admob:p2:native"));
        ActivityController<TSNativeActivity> popup = showPopup(app);
        // The title's grandparent being the AdMob native view shows that the admob item, not the
        // failing facebook one, filled.
        assertTrue(popup.get().findViewById(android.R.id.content).findViewById(R.id.cdts_exit_ad_title).getParent().getParent() instanceof UnifiedNativeAdView);
        assertTrue(title(popup).contains("p2"));
        popup.pause().stop().destroy();

        // A second config in the same test checks the same move past a failed admob item onto adt.
        useConfig(1, slot("popup", "admob::native,adt:p3:native"));
        popup = showPopup(app);
        assertTrue(title(popup).contains("p3"));
    }

    @Test
    public void adClickClosesThePopupAndBringsTheAppBackLater() throws Exception {
        // The same click path is checked for each network that can fill a native popup.
        for (String item : new String[] {"facebook:p1:native", "admob:p1:native", "adt:p1:native"}) {
            useConfig(1, slot("popup", item));
            ActivityController<TSNativeActivity> popup = showPopup(app);
            popup.get().findViewById(R.id.cdts_exit_ad_open).performClick();
            assertTrue(item, popup.get().isFinishing());
            assertAppComesBackLater();
            popup.pause().stop().destroy();
        }
    }

    @Test
    public void videoSlotWithoutAnOrderPlaysNothing() throws Exception {
        // slot() writes "order":[1] for one group; replacing it with [] leaves the group listed
        // but never in the order, so v1 must not load.
        useConfig(1, slot("video", "adt:v1:video").replace("\"order\":[1]", "\"order\":[]"));
        startMain().findViewById(R.id.button_show_video_ad).performClick();
        idle();
        assertFalse(logs().contains("start load video ad:v1"));
    }

    @Test
    public void videoGroupsTakeTurnsAndTheHostHearsEachPlay() throws Exception {
        // Two groups with order [1,2]: group 1 holds an item with an empty unit id and then v1,
        // group 2 holds v2. Two clicks give each group one turn.
        useConfig(1, slot("video", "adt::video,adt:v1:video", "adt:v2:video"));
        PreferenceStore.putBoolean(app, "cdts_rated_app_start", true);
        RecordingMainActivity main = Robolectric.buildActivity(RecordingMainActivity.class).setup().get();
        main.findViewById(R.id.button_show_video_ad).performClick();
        idle();
        main.findViewById(R.id.button_show_video_ad).performClick();
        idle();

        List<String> played = new ArrayList<>();
        for (String log : logs()) {
            // The unit id is what follows the first colon, so "start load video ad:v1" gives "v1"
            // and the empty unit gives "".
            if (log.startsWith("start load video ad:")) played.add(log.substring(log.indexOf(':') + 1));
        }
        Collections.sort(played);
        // Group 1 plays v1 after its empty unit fails; group 2 plays v2.
        assertEquals(java.util.Arrays.asList("", "v1", "v2"), played);
        assertEquals(2, Collections.frequency(logs(), "video ad finish"));
        // Two plays give two finishes and two prepares, while the host is expected to hear three
        // dismisses.
        assertEquals(2, Collections.frequency(main.heard, "prepare"));
        assertEquals(3, Collections.frequency(main.heard, "dismiss"));
    }
}
