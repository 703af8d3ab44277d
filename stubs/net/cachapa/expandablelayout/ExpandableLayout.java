// Stand-in for cachapa's ExpandableLayout (net.cachapa.expandablelayout.ExpandableLayout): a small
// working replacement, a FrameLayout whose height is its content's height times its expansion
// (0 collapsed, the start, to 1 expanded), animated or set at once, each change reported to the
// listener.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private static final long DURATION = 300;

    private float expansion;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // This stub hands attrs only to FrameLayout and reads none of the el_ layout attributes
        // (such as el_expanded or el_duration), unlike cachapa's ExpandableLayout, so it always
        // starts collapsed and animates for 300 ms.
        super(context, attrs);
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(1f, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(0f, animate);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpanded(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target == expansion) {
            return;
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(expansion, target);
            animator.setDuration(DURATION);
            animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
            animator.start();
        } else {
            setExpansion(target);
        }
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        if (listener != null) {
            listener.onExpansionUpdate(expansion);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }
}
