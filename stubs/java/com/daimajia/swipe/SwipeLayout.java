// Stand-in for AndroidSwipeLayout's SwipeLayout (1.2.x): a FrameLayout whose last child (the surface) is
// dragged along an enabled edge to reveal the child under it (the bottom view, which stays in place: LayDown).
// An edge's switch allows revealing the bottom view at that edge (left: the surface moves right; top: down).
// The open distance is the bottom view's width (sideways) or height (up/down). Dragging is done by the support
// library's ViewDragHelper. Only the members the app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown }

    public interface SwipeDenier {
        boolean shouldDenySwipe(MotionEvent ev);
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private enum Status { CLOSE, MIDDLE, OPEN }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final List<SwipeDenier> deniers = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private boolean leftEnabled = true, rightEnabled = true, topEnabled = true, bottomEnabled = true;
    private Status status = Status.CLOSE;
    private boolean denied;
    private float downX, downY, lastX, lastY;
    // surface offset from its closed place
    private int offsetX, offsetY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightEnabled = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
        topEnabled = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        bottomEnabled = enabled;
    }

    public void addSwipeDenier(SwipeDenier denier) {
        deniers.add(denier);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** LayDown is the only mode: the bottom view stays put; the surface is laid back over it on the next layout pass. */
    public void setShowMode(ShowMode mode) {
        // The mode argument is ignored here, whereas the library stores it and also offers
        // PullOut, where the bottom view moves along with the surface.
        requestLayout();
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * Here the second-last child serves every enabled edge, whereas the library keeps one bottom
     * view per drag edge, assigned by layout gravity or addDrag.
     */
    private View bottom() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
    }

    private int horizontalRange() {
        View bottom = bottom();
        return bottom == null || !(leftEnabled || rightEnabled) ? 0 : bottom.getWidth();
    }

    private int verticalRange() {
        View bottom = bottom();
        return bottom == null || !(topEnabled || bottomEnabled) ? 0 : bottom.getHeight();
    }

    // a gesture moves the surface along one axis only: the one it is already off along, else the one the
    // finger has moved most along
    private boolean horizontal() {
        if (offsetX != 0) return true;
        if (offsetY != 0) return false;
        return Math.abs(lastX - downX) >= Math.abs(lastY - downY);
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            denied = false;
            for (SwipeDenier denier : deniers) {
                if (denier.shouldDenySwipe(ev)) denied = true;
            }
        }
        lastX = ev.getX();
        lastY = ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        if (denied) return false;
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (denied) return super.onTouchEvent(ev);
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = surface();
        if (surface == null) return;
        if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // keep a surface being dragged or settling where it is
            surface.offsetLeftAndRight(offsetX);
            surface.offsetTopAndBottom(offsetY);
        } else {
            // a layout pass lays the surface back over the bottom view
            offsetX = 0;
            offsetY = 0;
            status = Status.CLOSE;
        }
    }

    private void updateStatus() {
        int range = offsetX != 0 ? horizontalRange() : verticalRange();
        int offset = Math.abs(offsetX != 0 ? offsetX : offsetY);
        Status now = offset == 0 ? Status.CLOSE : (range > 0 && offset >= range ? Status.OPEN : Status.MIDDLE);
        if (now == status) return;
        Status before = status;
        status = now;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (now == Status.OPEN) {
                listener.onOpen(this);
            } else if (now == Status.CLOSE) {
                listener.onClose(this);
            } else if (before == Status.CLOSE) {
                listener.onStartOpen(this);
            } else {
                listener.onStartClose(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == surface() && !denied;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return horizontalRange();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return verticalRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closed = getPaddingLeft();
            if (!horizontal()) return closed;
            int range = horizontalRange();
            int min = rightEnabled ? closed - range : closed;
            int max = leftEnabled ? closed + range : closed;
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int closed = getPaddingTop();
            if (horizontal()) return closed;
            int range = verticalRange();
            int min = bottomEnabled ? closed - range : closed;
            int max = topEnabled ? closed + range : closed;
            return Math.max(min, Math.min(max, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offsetX = left - getPaddingLeft();
            offsetY = top - getPaddingTop();
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onUpdate(SwipeLayout.this, offsetX, offsetY);
            }
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int left = getPaddingLeft();
            int top = getPaddingTop();
            if (offsetX != 0) {
                int range = horizontalRange();
                boolean open = Math.abs(offsetX) * 2 > range || Math.signum(xvel) == Math.signum(offsetX)
                        && Math.abs(xvel) > dragHelper.getMinVelocity();
                if (open) left += offsetX > 0 ? range : -range;
            } else if (offsetY != 0) {
                int range = verticalRange();
                boolean open = Math.abs(offsetY) * 2 > range || Math.signum(yvel) == Math.signum(offsetY)
                        && Math.abs(yvel) > dragHelper.getMinVelocity();
                if (open) top += offsetY > 0 ? range : -range;
            }
            if (dragHelper.settleCapturedViewAt(left, top)) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
