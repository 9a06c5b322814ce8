/*
 * Displays the activity_cdts_main2 layout, loaded through the generated R class instead of by
 * name, and finds its test button by name through TSResourceUtil to attach a click listener.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.privovan.lhc.kha.Utils.TSResourceUtil;

import net.sfoujpo.njoe.tljmmy.R;

public class TSMainActivity2 extends Activity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdts_main2);
        context = this;
        findViewById(TSResourceUtil.getId(this, "cdts_test_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
