/*
 * Checks the two ways the splash screen hands off. A plain launch waits out its animation, at
 * least 2200 ms of the uptime clock, before it starts the main screen. An intent whose "action"
 * extra is "game" starts the web game at once. Both tests first reset "start_time" to 0, so the
 * assertions can tell whether the launch stored a fresh value.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.privovan.lhc.kha.Utils.AdIds;
import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.ad.AdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashTest extends AppTestBase {

    @Test
    public void launcherOpensTheMainActivityAfterTheAnimation() {
        // The choreographer is unpaused so that frame callbacks, and with them the animation, can
        // advance as the clock moves.
        ShadowChoreographer.setPaused(false);
        PreferenceStore.putLong(app, "start_time", 0);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(TSSplashActivity.class, launch).create().get();
        // Creating the activity is enough to store a start time above zero, yet nothing is started
        // until the animation ends.
        assertTrue(PreferenceStore.getLong(app, "start_time", 0) > 0);
        assertNull(nextStarted());

        // Robolectric moves the clock frame by frame until the animation has run out.
        long start = SystemClock.uptimeMillis();
        idle();
        assertEquals(TSMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The elapsed uptime shows that the hand-off waited for the animation rather than firing
        // on create.
        assertTrue(SystemClock.uptimeMillis() - start >= 2200);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameActionOpensTheGameAtOnce() throws Exception {
        PreferenceStore.putLong(app, "start_time", 0);
        useConfig(1);
        Intent game = new Intent(app, TSSplashActivity.class).putExtra("action", "game");
        Activity splash = Robolectric.buildActivity(TSSplashActivity.class, game).setup().get();

        Intent started = nextStarted();
        assertEquals(WebGameActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries "game" as its action. Unlike the plain launch, this path
        // leaves start_time at 0.
        assertEquals("game", started.getAction());
        assertTrue(splash.isFinishing());
        assertEquals(0, PreferenceStore.getLong(app, "start_time", 0));
        // The ad config is loaded on this path too.
        assertNotNull(AdManager.getInstance().getAdConfig(AdIds.startAdId));
    }
}
