/*
 * A slide-to-confirm control drawn entirely in onDraw: a rounded track with centred text and a
 * square thumb as wide as the view is tall. onTouchEvent moves the thumb with the finger between 0
 * and maxOffset(). Releasing at the far end sets done, pins the thumb there and calls the
 * listener. Any other release, or a cancel, snaps the thumb back to 0. While done, touches are
 * refused until reset() clears the state.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动确认：拖动左侧滑块到最右端时回调 onDone，之后停在末端，直到 reset。
 */
public class SlideView extends View {

    public interface SlideListener {
        void onDone();
    }

    private SlideListener slideListener;
    private String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 滑块离起点的距离
     */
    private float offset;
    /**
     * Finger x minus the thumb's offset at ACTION_DOWN, so later moves keep the grab point under
     * the finger instead of jumping the thumb's left edge to it.
     */
    private float downX;
    private boolean dragging;
    /**
     * Set only by a successful slide; it blocks touch handling and switches the thumb's colour and
     * glyph in onDraw.
     */
    private boolean done;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * 滑块回到起点，重新可以滑动
     */
    public void reset() {
        done = false;
        dragging = false;
        offset = 0;
        invalidate();
    }

    /**
     * The thumb is square: its width equals the view height.
     */
    private float thumbWidth() {
        return getHeight();
    }

    /**
     * Clamped at 0 so a view narrower than it is tall gives no negative range. For a 600x100 view
     * this is 600 - 100 = 500.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - thumbWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the view takes no part in the gesture, so none of its later events
        // arrive here.
        if (done || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 只有按在滑块上才开始滑动
                if (event.getX() > offset + thumbWidth()) {
                    return false;
                }
                dragging = true;
                downX = event.getX() - offset;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag once it has
                    // started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // With width 600 and height 100, a down at x=10 gives downX=10. A move to
                    // x=600 gives 590, which is clamped to 500, the far end.
                    offset = Math.min(maxOffset(), Math.max(0, event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift counts, and only at the far end; a cancel there still snaps the
                // thumb back.
                boolean arrived = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && offset >= maxOffset();
                dragging = false;
                if (arrived) {
                    done = true;
                    offset = maxOffset();
                    invalidate();
                    if (slideListener != null) {
                        // The listener is called after the state and redraw are set, so a reset()
                        // from inside it is not overwritten.
                        slideListener.onDone();
                    }
                } else {
                    offset = 0;
                    invalidate();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        paint.setColor(0xFFDDDDDD);
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, r, r, paint);

        // ascent is negative, so subtracting half of descent+ascent puts the text's vertical
        // middle on the track's centre line; the thumb glyph uses the same baseline.
        float textY = h / 2 - (paint.descent() + paint.ascent()) / 2;
        paint.setColor(0xFF555555);
        if (text != null) {
            canvas.drawText(text, getWidth() / 2f, textY, paint);
        }

        paint.setColor(done ? 0xFF4CAF50 : 0xFFF08519);
        rect.set(offset, 0, offset + thumbWidth(), h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(done ? "✓" : ">>", offset + thumbWidth() / 2, textY, paint);
    }
}
