package com.privovan.lhc.kha.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.privovan.lhc.kha.TSLuckyDrawActivity;
import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.Utils.ShortcutHelper;
import com.privovan.lhc.kha.Utils.TSResourceUtil;

/**
 * Offers the lucky draw shortcut. Yes asks for a home-screen shortcut to TSLuckyDrawActivity and
 * stores the flag that stops the exit screen offering it again; both buttons close the dialog.
 */
public class LuckyDrawDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public LuckyDrawDialog(Context context) {
        // The style is found by name; id 0 gives the default dialog theme.
        super(context, TSResourceUtil.getStyle(context, "dialog_screen"));
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TSResourceUtil.getLayout(context, "cdts_dialog_lucky_draw"));
        findViewById(TSResourceUtil.getId(context, "cdts_lucky_yes")).setOnClickListener(this);
        findViewById(TSResourceUtil.getId(context, "cdts_lucky_no")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == TSResourceUtil.getId(context, "cdts_lucky_yes")) {
            // Once ShortcutHelper's flags are set this creates nothing, but the lucky flag below
            // is still stored.
            ShortcutHelper.createShortcut(context, context.getApplicationInfo().icon, TSLuckyDrawActivity.class);
            PreferenceStore.putBoolean(context, "cdts_lucky_create_shortcut", true);
        }
        dismiss();
    }
}
