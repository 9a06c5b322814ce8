/*
 * Shows a five-star rating dialog, sized to the screen width, whose fifth star pulses until the
 * dialog closes. onCreate inflates the layout, binds views and then sets listeners; setting
 * listeners also positions the top image after the first layout and starts the pulse. Tapping a
 * star fills the stars up to it, saves a preference flag and dismisses the dialog 300 ms later
 * through a background thread and dismissHandler. Stars one to four show a thank-you toast, and
 * star five opens the Google Play Store page. The overridden dismiss stops the pulse and drops the
 * handler.
 */
package com.privovan.lhc.kha.Views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.Utils.ScreenUtil;
import com.privovan.lhc.kha.Utils.TSResourceUtil;

public class RatingDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    private RelativeLayout titleLayout;
    private ImageView outImage;
    /**
     * 提示文字
     */
    private TextView goodPhotoText;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    private ImageView closeButton;

    private AnimatorSet pulseAnimator;

    public RatingDialog(Context context) {
        // The dialog style, like every layout, id and drawable here, is looked up by name at
        // runtime through TSResourceUtil.
        super(context, TSResourceUtil.getStyle(context, "dialog_screen"));
        this.context = context;

    }

    /**
     * The order matters: findViewById in bindViews needs the inflated layout, and setListeners
     * uses the fields that bindViews fills.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TSResourceUtil.getLayout(context, "cdts_dialog_new_star"));
        // The window width is replaced with the full screen width; the height keeps the style's
        // value.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(context);
        getWindow().setAttributes(params);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        outImage = findViewById(TSResourceUtil.getId(context, "star_out_img"));
        titleLayout = findViewById(TSResourceUtil.getId(context, "star_title_re"));
        closeButton = findViewById(TSResourceUtil.getId(context, "star_close"));
        goodPhotoText = findViewById(TSResourceUtil.getId(context, "star_good_photo"));
        star1 = findViewById(TSResourceUtil.getId(context, "star_star1"));
        star2 = findViewById(TSResourceUtil.getId(context, "star_star2"));
        star3 = findViewById(TSResourceUtil.getId(context, "star_star3"));
        star4 = findViewById(TSResourceUtil.getId(context, "star_star4"));
        star5 = findViewById(TSResourceUtil.getId(context, "star_star5"));
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        // The listener waits for the first layout so titleLayout.getHeight is measured, then
        // removes itself so the margin is set only once.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // For example, with a 1080 px wide screen, 1080 / 3.83 ≈ 281.98, which truncates
                // to 281; a 400 px title then gives a top margin of 119.
                int top = titleLayout.getHeight() - (int) (ScreenUtil.getScreenWidth(context) / 3.83f);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) outImage.getLayoutParams();
                layoutParams.topMargin = top;
                outImage.setLayoutParams(layoutParams);
            }
        });
        startPulseAnimation();
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on every click and compared against the tapped view's id.
        if (view.getId() == TSResourceUtil.getId(context, "star_close")) {
            dismiss();
        } else if (view.getId() == TSResourceUtil.getId(context, "star_star1")) {
            applyRating(1);
            dismissDelayed();
            showThanksToast();
        } else if (view.getId() == TSResourceUtil.getId(context, "star_star2")) {
            applyRating(2);
            dismissDelayed();
            showThanksToast();
        } else if (view.getId() == TSResourceUtil.getId(context, "star_star3")) {
            applyRating(3);
            dismissDelayed();
            showThanksToast();
        } else if (view.getId() == TSResourceUtil.getId(context, "star_star4")) {
            applyRating(4);
            dismissDelayed();
            showThanksToast();
        } else if (view.getId() == TSResourceUtil.getId(context, "star_star5")) {
            applyRating(5);
            dismissDelayed();
            // Only five stars opens the store page through ACTION_VIEW; no toast is shown on this
            // path.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(OtherUtil.getGooglePlayStoreUrl(context)));
            context.startActivity(intent);
        }
    }

    /**
     * Fills stars 1 through count; for example, count 3 selects star1 to star3. Any other count
     * changes no image, but the rated flag is still saved. Stars are never reset to unselected.
     */
    private void applyRating(int count) {
        PreferenceStore.putBoolean(context, "cdts_rated_app_start", true);
        int select = TSResourceUtil.getDrawable(context, "cdts_star_small_select");
        switch (count) {
            case 1:
                star1.setImageResource(select);
                break;
            case 2:
                star1.setImageResource(select);
                star2.setImageResource(select);
                break;
            case 3:
                star1.setImageResource(select);
                star2.setImageResource(select);
                star3.setImageResource(select);
                break;
            case 4:
                star1.setImageResource(select);
                star2.setImageResource(select);
                star3.setImageResource(select);
                star4.setImageResource(select);
                break;
            case 5:
                star1.setImageResource(select);
                star2.setImageResource(select);
                star3.setImageResource(select);
                star4.setImageResource(select);
                star5.setImageResource(select);
                break;
            default:
                break;
        }
    }

    private void startPulseAnimation() {
        pulseAnimator = new AnimatorSet();
        // 18 keyframes over 2000 ms give 17 steps of about 118 ms each. Three pulses to 1.5x end
        // near 941 ms, then the star stays at 1x for the rest of each cycle. The cycle repeats
        // until the dialog is dismissed.
        ObjectAnimator scaX = ObjectAnimator.ofFloat(star5, "scaleX", 1f, 1.5f, 1f, 1f, 1.5f, 1f, 1f, 1.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
        ObjectAnimator scaY = ObjectAnimator.ofFloat(star5, "scaleY", 1f, 1.5f, 1f, 1f, 1.5f, 1f, 1f, 1.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
        scaX.setRepeatCount(ObjectAnimator.INFINITE);
        scaY.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setDuration(2000);
        pulseAnimator.play(scaX).with(scaY);
        pulseAnimator.start();
    }

    /**
     * Sleeping on a new thread keeps the UI thread free; the dismiss itself runs in dismissHandler
     * on the looper the handler was bound to.
     */
    private void dismissDelayed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    if (dismissHandler != null) {
                        dismissHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * handleMessage runs there.
     */
    Handler dismissHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismiss();

        }
    };

    private void showThanksToast() {
        Toast.makeText(context,
                "Thanks for your rating! We will improve it!",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pulse repeats infinitely, so it keeps running unless it is cancelled here.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // Nulling the handler makes a still-sleeping dismissDelayed thread skip sending once the
        // dialog has been dismissed another way.
        dismissHandler = null;
    }
}
