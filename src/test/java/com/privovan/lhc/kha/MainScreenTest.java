/*
 * Tests the main screen: its start-up chain, the daily level bonus, its buttons, banner placement
 * and clicks, banner pause and resume, and the back press. Most tests build TSMainActivity with
 * setup() and read the results from stored preferences, logged events, started intents or the
 * banner frame. Banner tests use small configs whose failing items have empty unit ids.
 */
package com.privovan.lhc.kha;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.Views.RatingDialog;
import com.privovan.lhc.kha.ad.ExitAdPreloader;

import net.sfoujpo.njoe.tljmmy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startRunsTheWholeStartUpChain() {
        // Leaves the app unrated so start-up offers the rating dialog, and zeroes the daily-level
        // timestamp so today's bonus is due.
        PreferenceStore.putBoolean(app, "cdts_rated_app_start", false);
        PreferenceStore.putLong(app, "cdts_level_auto_time", 0);
        int level = PreferenceStore.getInt(app, "cdts_level", 0);

        TSMainActivity main = Robolectric.buildActivity(TSMainActivity.class).setup().get();
        idle();

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // One start with the bonus due is expected to add 2 to the stored level.
        assertEquals(level + 2, PreferenceStore.getInt(app, "cdts_level", 0));
        // The shipped config names the installed version, so no update is offered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The interactive ad loads successfully during start-up but is not shown.
        assertTrue(events().contains("interactive_ad_success"));
        assertFalse(events().contains("interactive_ad_show"));
        assertTrue(TSAdProxy.getInstance().isInited());
        assertTrue(ExitAdPreloader.isLoaded());
        assertTrue(events().contains("fb_interstitial_show"));
    }

    @Test
    public void levelIsAddedAutomaticallyOnceADay() {
        PreferenceStore.putBoolean(app, "cdts_rated_app_start", true);
        PreferenceStore.putLong(app, "cdts_level_auto_time", 0);
        int level = PreferenceStore.getInt(app, "cdts_level", 0);
        Robolectric.buildActivity(TSMainActivity.class).setup();
        Robolectric.buildActivity(TSMainActivity.class).setup();
        // Two starts add 3 in all: the first start adds 2 with the daily bonus, the second adds
        // only 1 because the bonus already ran.
        assertEquals(level + 3, PreferenceStore.getInt(app, "cdts_level", 0));
    }

    @Test
    public void gameButtonOpensTheGamePage() {
        TSMainActivity main = Robolectric.buildActivity(TSMainActivity.class).setup().get();
        clearStarted();
        // The game button opens WebGameActivity.
        main.findViewById(R.id.button_show_pop_ad).performClick();
        Intent game = nextStarted();
        assertEquals(WebGameActivity.class.getName(), game.getComponent().getClassName());

        WebGameActivity activity = Robolectric.buildActivity(WebGameActivity.class, game).setup().get();
        // The WebView is the only content child, added straight into android.R.id.content.
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.web_game_url), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void bannerFromTheSlotIsPlacedPastAFailingItem() throws Exception {
        // The facebook item has an empty unit id and fails, so admob's b2 is expected in the
        // frame.
        useConfig(1, slot("banner", "facebook::banner,admob:b2:banner"));
        TSMainActivity main = Robolectric.buildActivity(TSMainActivity.class).setup().get();
        idle();
        FrameLayout frame = main.findViewById(R.id.cdts_ad_banner_fl_ex);
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // A non-zero height shows the frame was laid out with the banner in it.
        assertTrue(frame.getHeight() > 0);
        TextView shown = (TextView) ((FrameLayout) frame.getChildAt(0)).getChildAt(0);
        assertTrue(shown.getText().toString().contains("b2"));
    }

    @Test
    public void bannerClickBringsTheAppBackOnEachNetwork() throws Exception {
        // The same click check is run once per banner network, each with a freshly built main
        // screen.
        for (String network : new String[] {"facebook", "admob", "adt"}) {
            useConfig(1, slot("banner", network + ":b1:banner"));
            TSMainActivity main = Robolectric.buildActivity(TSMainActivity.class).setup().get();
            idle();
            clearStarted();
            ((FrameLayout) main.findViewById(R.id.cdts_ad_banner_fl_ex)).getChildAt(0).performClick();
            assertAppComesBackLater();
        }
    }

    @Test
    public void bannerPausesAndResumesWithItsHost() throws Exception {
        // With no banner slot the banner tries again in 10 s.
        useConfig(1);
        // Both screens start with no banner slot and wait to retry; one stays paused, the other is
        // resumed again.
        ActivityController<TSMainActivity> paused = Robolectric.buildActivity(TSMainActivity.class).setup().pause();
        ActivityController<TSMainActivity> resumed = Robolectric.buildActivity(TSMainActivity.class).setup().pause().resume();
        // The banner slot is added only now, so it is used by the retries that run after 10 s.
        useConfig(1, slot("banner", "facebook:b1:banner"));
        idleFor(10_000);
        idle();
        // Only the resumed screen places a banner; the paused one stays empty.
        assertEquals(0, ((FrameLayout) paused.get().findViewById(R.id.cdts_ad_banner_fl_ex)).getChildCount());
        assertEquals(1, ((FrameLayout) resumed.get().findViewById(R.id.cdts_ad_banner_fl_ex)).getChildCount());
    }

    @Test
    public void backOpensTheExitScreenWithTheLuckyDrawOffer() {
        TSMainActivity main = Robolectric.buildActivity(TSMainActivity.class).setup().get();
        clearStarted();
        // Back opens the exit screen with the lucky-draw extra set and finishes the main screen.
        main.onBackPressed();
        Intent exit = nextStarted();
        assertEquals(TSExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("isLuckDraw", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void testScreenOpensWithItsButton() {
        // TSMainActivity2 sets up and has its test button.
        TSMainActivity2 screen = Robolectric.buildActivity(TSMainActivity2.class).setup().get();
        assertNotNull(screen.findViewById(R.id.cdts_test_button));
    }
}
