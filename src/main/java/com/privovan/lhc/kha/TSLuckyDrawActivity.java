/*
 * Reports a shortcut-click event, makes the window fullscreen, has InteractiveAdHelper show with
 * this activity, and finishes within the same onCreate, so it never shows a screen of its own.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.privovan.lhc.kha.Utils.EventTracker;
import com.privovan.lhc.kha.ad.InteractiveAdHelper;

public class TSLuckyDrawActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.reportEvent("interactive_shortcut_click");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        InteractiveAdHelper.show(this);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
