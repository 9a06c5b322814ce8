package com.privovan.lhc.kha;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.privovan.lhc.kha.Utils.EventTracker;
import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.ad.AdManager;
import com.privovan.lhc.kha.ad.NativeAdFacade;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the app's singletons outlive a test in Robolectric's sandbox, so each test starts
 * from the shipped ad config, an idle popup manager and empty logs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // Reloads the shipped asset config, undoing any useConfig from an earlier test.
        AdManager.getInstance().init(app);
        NativeAdFacade.reset();
        idle();
        ShadowLog.clear();
        clearStarted();
    }

    protected void clearStarted() {
        while (nextStarted() != null) {
            // drop what was started before
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Frame by frame: a running animation keeps the looper busy, and idleFor would run it
     * ahead to its end. With nothing queued, the time just passes.
     */
    protected static void runFor(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            // A zero next-task time means nothing is queued, so the clock jumps straight to the
            // end.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                idleFor(end - SystemClock.uptimeMillis());
            } else {
                // Runs one task at a time so a running animation advances as it would, instead of
                // being run ahead to its end.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** An ad click brings the app back: nothing at once, the launcher in a new task after the delay. */
    protected void assertAppComesBackLater() {
        assertNull(nextStarted());
        // 2.5 s of looper time covers the delay before the app is relaunched.
        idleFor(2500);
        Intent back = nextStarted();
        assertEquals(TSSplashActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    protected static List<String> events() {
        return messages(EventTracker.TAG);
    }

    protected static List<String> logs() {
        return messages(OtherUtil.TAG);
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Replaces the ad config with these slots, each one group of "network:unitId:type" items. */
    protected static void useConfig(int latestVersionCode, String... slots) throws Exception {
        // The caller sets latest_version_code so tests can compare it with the app's own version.
        StringBuilder json = new StringBuilder("{\"app_key\":\"key\",\"latest_version_code\":" + latestVersionCode + ",\"slots\":{");
        for (int i = 0; i < slots.length; i++) {
            json.append(i > 0 ? "," : "").append(slots[i]);
        }
        AdManager.getInstance().loadConfig(json.append("}}").toString());
    }

    protected static String slot(String name, String... groups) {
        // The order lists every group from 1 to n, so two groups give [1,2].
        StringBuilder json = new StringBuilder("\"" + name + "\":{\"enabled\":true,\"order\":[");
        for (int i = 0; i < groups.length; i++) {
            json.append(i > 0 ? "," : "").append(i + 1);
        }
        // Title and media take clicks. The other click flags are left out and read as false.
        json.append("],\"title_clickable\":true,\"media_clickable\":true,\"groups\":[");
        for (int g = 0; g < groups.length; g++) {
            json.append(g > 0 ? "," : "").append("[");
            // Items are split on commas and their parts on colons, so a unit id cannot contain
            // either.
            String[] items = groups[g].split(",");
            for (int i = 0; i < items.length; i++) {
                // The -1 limit keeps trailing empty parts, so "adt::video" yields an empty unit id
                // rather than a shorter array.
                String[] parts = items[i].split(":", -1);
                json.append(i > 0 ? "," : "").append("{\"network\":\"").append(parts[0]).append("\",\"unit_id\":\"")
                        .append(parts[1]).append("\",\"type\":\"").append(parts[2]).append("\"}");
            }
            json.append("]");
        }
        return json.append("]}").toString();
    }
}
