/*
 * Runs the app once under Robolectric the way a launcher would, outside any IDE test runner. It
 * resolves the launcher activity, builds it, lets the main looper's clock run so the splash can
 * start its next screen, and builds that screen too. It then prints every activity that screen
 * started and the text of each button in its view tree.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the launcher does, follows it from the splash into the
 * screen that the splash opens, and prints each activity started and the main screen's buttons.
 * Run by the README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Runs this class's tests through JUnitCore and prints each failure's stack trace. The exit
     * status is 0 only when every test passed, so a calling script can check it.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers the launcher intent; get(0) throws if the package
        // declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // Setting the component turns the query intent into an explicit one, and launch reads its
        // class name from it.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity splash = launch(intent);
        // Advances the clock 2.5 s so the tasks the splash posted within that time run before its
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // If the splash started nothing, this is null and launch fails on the missing component.
        Activity main = launch(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent the main screen queued; one without a component is printed by its
        // action.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            System.out.println("started " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction()));
        }
        printButtons(main.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("started " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the tree depth first and prints buttons in child order. Button subclasses are printed
     * too, and a button's own children are not visited.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
