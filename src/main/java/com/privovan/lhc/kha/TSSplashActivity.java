/*
 * Launch screen that runs OtherUtil.initAll, then either sends a "game" action straight to
 * WebGameActivity or records a start time and plays a scale animation. When the animation ends, it
 * reads the main activity class name from the app's manifest metadata, starts that activity and
 * finishes. If the name cannot be read or loaded, it only logs, and the splash stays open.
 */
package com.privovan.lhc.kha;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.Utils.TSResourceUtil;
import com.privovan.lhc.kha.Utils.PreferenceStore;

public class TSSplashActivity extends Activity {

    private ImageView splashIcon;
    private ImageView splashStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TSResourceUtil.getLayout(this, "cdts_activity_splash_new"));
        // Initialization runs before the action check, so the game route gets it too.
        OtherUtil.initAll(this);
        if (getIntent().getExtras() != null) {
            String action = getIntent().getExtras().getString("action");

            // An intent extra action of "game" skips the animation and the start time, opens
            // WebGameActivity with the same action and ends here.
            if (action != null && action.equals("game")) {
                Intent intent = new Intent(this, WebGameActivity.class);
                intent.setAction("game");
                startActivity(intent);
                finish();
                return;
            }
        }

        // The launch moment in milliseconds is stored under start_time on the normal route only.
        PreferenceStore.putLong(this, "start_time", System.currentTimeMillis());

        bindViews();
        startAnimations();

    }

    private void bindViews() {
        splashIcon = findViewById(TSResourceUtil.getId(this, "splash_icon"));
        splashStar = findViewById(TSResourceUtil.getId(this, "splash_star"));
    }

    /**
     * Both views scale from 0 to full size: the icon over 600 ms, then the star over 1000 ms.
     */
    private void startAnimations() {
        AnimatorSet animatorSetStep1 = new AnimatorSet();
        animatorSetStep1.playTogether(
                ObjectAnimator.ofFloat(splashIcon, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(splashIcon, "scaleY", 0f, 1f));
        animatorSetStep1.setDuration(600);

        AnimatorSet animatorSetStep2 = new AnimatorSet();
        animatorSetStep2.playTogether(
                ObjectAnimator.ofFloat(splashStar, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(splashStar, "scaleY", 0f, 1f));
        animatorSetStep2.setDuration(1000);

        // An int animator with a single value is used only as a timer whose end listener opens the
        // main activity.
        ValueAnimator animatorWaiting = ValueAnimator.ofInt(0);
        //流程整体耗时
        animatorWaiting.setDuration(600);
        animatorWaiting.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gotoMainActivity();
            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        // Played in sequence, the steps take 600 + 1000 + 600 = 2200 ms before gotoMainActivity
        // runs.
        animatorSet.playSequentially(animatorSetStep1, animatorSetStep2, animatorWaiting);
        animatorSet.start();
    }


    private void gotoMainActivity() {
        String gotoActivity = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            // MAIN_ACTIVITY_NAME must be a fully qualified class name for Class.forName below; if
            // the application has no metadata, the call throws, the catch logs it and the splash
            // stays.
            gotoActivity = appInfo.metaData.getString("MAIN_ACTIVITY_NAME");

        } catch (Exception e) {
            OtherUtil.LogErr("get main activity error");
            e.printStackTrace();
            return;
        }
        // A missing or empty name is only logged, so the splash stays open.
        if (gotoActivity == null || gotoActivity.equalsIgnoreCase("")) {
            OtherUtil.LogErr("main activity not get");
        } else {
            Class nextActivity = null;
            try {
                nextActivity = Class.forName(gotoActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A class that cannot be loaded is only logged as well, and the splash stays open.
            if (nextActivity == null) {
                OtherUtil.LogErr("gotoActivity == null");
                return;
            }
            Intent intent = new Intent(TSSplashActivity.this, nextActivity);
            startActivity(intent);
            finish();
        }
    }
}
