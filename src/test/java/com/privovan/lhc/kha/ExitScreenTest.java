/*
 * Tests the exit screen: the ad the preloader fetched, loading from the exit slot when the preload
 * failed, and the default exit when nothing fills. It also covers the lucky-draw offer with its
 * one-time pinned shortcut, and the lucky-draw shortcut activity. Each ad test sets the exit slot,
 * runs the preloader to idle, then opens the screen and checks which network's view holds the ad
 * and whose unit id the title shows.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.Views.LuckyDrawDialog;
import com.privovan.lhc.kha.ad.ExitAdPreloader;
import com.privovan.lhc.kha.ad.InteractiveAdHelper;

import net.sfoujpo.njoe.tljmmy.R;

import org.junit.Test;

import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ExitScreenTest extends AppTestBase {

    /** Created and resumed, not made visible, as the popup in AdFlowTest: the shimmer never ends. */
    private static TSExitActivity openExit(Intent intent) {
        // Returns the activity itself because these tests never tear it down.
        return Robolectric.buildActivity(TSExitActivity.class, intent).create().start().resume().get();
    }

    private TSExitActivity openExit() {
        // A plain intent with no lucky-draw extra.
        return openExit(new Intent(app, TSExitActivity.class));
    }

    private static String title(Activity exit) {
        return ((TextView) exit.findViewById(R.id.cdts_exit_ad_title)).getText().toString();
    }

    @Test
    public void exitScreenShowsThePreloadedAd() throws Exception {
        useConfig(1, slot("exit", "facebook:e1:native"));
        // Idling after init lets the preload finish before the screen opens, so the screen has a
        // loaded ad to show.
        ExitAdPreloader.init(app);
        idle();
        TSExitActivity exit = openExit();
        // The default layout hides once an ad is shown.
        assertEquals(View.GONE, exit.findViewById(R.id.cdts_exit_default_re).getVisibility());
        assertTrue(title(exit).contains("e1"));
    }

    @Test
    public void preloadedAdmobAdIsKeptWhenMoreItemsFollow() throws Exception {
        useConfig(1, slot("exit", "admob:e4:native,facebook:e5:native"));
        ExitAdPreloader.init(app);
        idle();
        // The first item, admob, fills; the test expects preloader type 1 and the e4 title, so the
        // facebook item is not loaded over it.
        assertEquals(1, ExitAdPreloader.getAdType());
        assertTrue(title(openExit()).contains("e4"));
    }

    @Test
    public void adtExitAdTakesClicks() throws Exception {
        // The first adt item has an empty unit id and fails, so e3 from the second one is expected
        // in an adt NativeAdView.
        useConfig(1, slot("exit", "adt::native,adt:e3:native"));
        ExitAdPreloader.init(app);
        idle();
        TSExitActivity exit = openExit();
        idle();
        FrameLayout container = exit.findViewById(R.id.cdts_exit_ad_container);
        assertTrue(container.getChildAt(0) instanceof NativeAdView);
        assertTrue(title(exit).contains("e3"));

        clearStarted();
        exit.findViewById(R.id.cdts_exit_ad_open).performClick();
        assertAppComesBackLater();
    }

    @Test
    public void exitScreenLoadsFromTheExitSlotPastAFailingItem() throws Exception {
        // The preload uses a slot whose only item fails, so nothing is cached.
        useConfig(1, slot("exit", "facebook::native"));
        ExitAdPreloader.init(app);
        idle();
        // The config is swapped before the screen opens, so the screen's own load from the exit
        // slot passes the failing item and shows e2 in an AdMob view.
        useConfig(1, slot("exit", "facebook::native,admob:e2:native"));
        TSExitActivity exit = openExit();
        idle();
        FrameLayout container = exit.findViewById(R.id.cdts_exit_ad_container);
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals(View.GONE, exit.findViewById(R.id.cdts_exit_default_re).getVisibility());
        assertTrue(title(exit).contains("e2"));

        // Intents started while opening are dropped, so the check sees only what the ad click
        // starts.
        clearStarted();
        exit.findViewById(R.id.cdts_exit_ad_open).performClick();
        assertAppComesBackLater();
    }

    @Test
    public void defaultExitButtonLeavesAndDotsTheExitWhenNoAdFills() throws Exception {
        // Both items have empty unit ids, so no ad fills and the default layout stays visible.
        useConfig(1, slot("exit", "facebook::native,adt::native"));
        ExitAdPreloader.init(app);
        idle();
        TSExitActivity exit = openExit();
        idle();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.cdts_exit_default_re).getVisibility());
        exit.findViewById(R.id.cdts_exit_default_exit).performClick();
        // The default exit button finishes the screen and logs app_exit.
        assertTrue(exit.isFinishing());
        assertTrue(events().contains("app_exit"));
    }

    @Test
    public void luckyDrawDialogMakesTheShortcutOnce() {
        // Both shortcut flags are cleared so the dialog is offered however earlier tests left
        // them.
        PreferenceStore.putBoolean(app, "cdts_lucky_create_shortcut", false);
        PreferenceStore.putBoolean(app, "cdts_app_create_shortcut", false);
        Intent luckDraw = new Intent(app, TSExitActivity.class).putExtra("isLuckDraw", true);
        openExit(luckDraw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LuckyDrawDialog);
        assertTrue(dialog.isShowing());

        // Accepting hides the dialog, sets the lucky flag and pins a shortcut that opens
        // TSLuckyDrawActivity.
        dialog.findViewById(R.id.cdts_lucky_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceStore.getBoolean(app, "cdts_lucky_create_shortcut", false));
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals(TSLuckyDrawActivity.class.getName(),
                shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());

        openExit(luckDraw);
        // The latest dialog is still the same one, so the second opening offered no new dialog
        // once the flag was set.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void luckyDrawShortcutLoadsTheInteractiveAdFirstWhenNotReady() {
        // A load still under way leaves the ad not ready.
        InteractiveAdHelper.loadAndShow(app, "4843", false);
        // The shortcut activity finishes as soon as it is set up.
        Activity shortcut = Robolectric.buildActivity(TSLuckyDrawActivity.class).setup().get();
        assertTrue(shortcut.isFinishing());
        idle();
        // Two load events are expected, the one started above and one from the shortcut, before a
        // show is logged.
        assertEquals(2, Collections.frequency(events(), "interactive_ad_load"));
        assertTrue(events().contains("interactive_ad_show"));
    }

    @Test
    public void luckyDrawShortcutShowsAReadyInteractiveAdAtOnce() {
        // startMagic on a throwaway activity and an idle loop leave a ready interactive ad that
        // has not been shown.
        TSAdProxy.getInstance().startMagic(Robolectric.buildActivity(Activity.class).setup().get());
        idle();
        assertFalse(events().contains("interactive_ad_show"));
        // Only create runs here, and the ad is already shown by then with no second load.
        Activity shortcut = Robolectric.buildActivity(TSLuckyDrawActivity.class).create().get();
        assertEquals(1, Collections.frequency(events(), "interactive_ad_load"));
        assertTrue(events().contains("interactive_ad_show"));
        assertTrue(shortcut.isFinishing());
    }
}
