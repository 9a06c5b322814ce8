package com.privovan.lhc.kha.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privovan.lhc.kha.Utils.ScreenUtil;

/**
 * TextView that sweeps a white diagonal light band across itself repeatedly.
 */
@SuppressLint("AppCompatCustomView")
public class TSADTextView extends TextView {

    private Paint shimmerPaint;

    private int viewWidth;
    private int viewHeight;

    // width of shimmer effect
    private int shimmerWidth;

    // offset from the left for the shimmer effect
    private float shimmerOffset;

    private ValueAnimator shimmerAnimator;

    public TSADTextView(Context context) {
        super(context);
        initPaint();
    }

    public TSADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // initialize Paint for shimmer effect drawing
        shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shimmerPaint.setColor(Color.WHITE);
        shimmerPaint.setStyle(Paint.Style.FILL);
        // SRC_ATOP draws the band only where pixels already have alpha, leaving transparent areas
        // untouched.
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        // width of shimmer animation
        shimmerWidth = ScreenUtil.dpToPx(getContext(), 16.0F);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // horizontal gradient across the shimmer band
        int shimmerTranslucence = 0x0DFFFFFF;  // white with 5% opacity
        int shimmerOpaque = 0xFFFFFFFF;        // opaque white

        // Gradient runs across the band's width: nearly clear at both edges, opaque in the middle.
        // CLAMP repeats the edge colour outside it.
        LinearGradient gradient = new LinearGradient(0, 0, shimmerWidth, 0,
                new int[]{shimmerTranslucence, shimmerOpaque, shimmerTranslucence},
                null, Shader.TileMode.CLAMP);
        shimmerPaint.setShader(gradient);

        // start the shimmer left of the view
        shimmerOffset = -shimmerWidth * 2;

        startShimmer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // translate shimmer to the required offset before drawing
        canvas.save();
        canvas.translate(shimmerOffset, 0);

        // draw diagonally from top-left to bottom-right with 45 degrees rotation
        canvas.rotate(45);
        // After the 45-degree turn the rect reaches twice the height above and below, so the
        // tilted band still spans the view.
        canvas.drawRect(0, -viewHeight * 2, shimmerWidth, viewHeight * 2, shimmerPaint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view sized before it was detached sweeps again once it is back.
        if (viewWidth > 0) {
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    private void stopShimmer() {
        if (shimmerAnimator != null) {
            // Listeners go first: cancel ends the animator, and its end listener would start the next.
            shimmerAnimator.removeAllListeners();
            shimmerAnimator.cancel();
        }
    }

    private void startShimmer() {
        stopShimmer();
        // Band 16px and width 300px: the offset runs from -32 to 600, starting and ending
        // off-screen.
        shimmerAnimator = ValueAnimator.ofFloat(-shimmerWidth * 2, viewWidth * 2);
        shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                shimmerOffset = (Float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        // 2.2 s pause, then a 1.2 s sweep: one pass every 3.4 s.
        shimmerAnimator.setStartDelay(2200);
        shimmerAnimator.setDuration(1200);
        shimmerAnimator.start();
        // Each end starts a fresh animator, so the sweep repeats while the view is attached.
        shimmerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startShimmer();
            }
        });
    }

}
