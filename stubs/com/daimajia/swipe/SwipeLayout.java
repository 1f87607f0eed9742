/*
 * Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout), which is not served by any
 * package registry. A small working swipe row: the last child is the surface, the views handed to
 * addDrag are the bottom views of their edges. A horizontal drag moves the surface and uncovers the
 * bottom view of that edge (left edge: drag to the right); on release the row stays open when the
 * drag went past half of the bottom view, and close() covers it again.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Top, Right, Bottom }

    private final Map<DragEdge, View> mBottomViews = new EnumMap<DragEdge, View>(DragEdge.class);
    private ShowMode mShowMode = ShowMode.PullOut;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        setOffset(getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX());
    }

    public void addDrag(DragEdge dragEdge, View child) {
        mBottomViews.put(dragEdge, child);
        child.setVisibility(View.INVISIBLE);
    }

    /**
     * smooth is ignored and the row snaps shut at once, whereas the library animates when smooth
     * is true.
     */
    public void close(boolean smooth) {
        setOffset(0);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Moves the surface to offset (positive: to the right) and shows the uncovered bottom view. */
    private void setOffset(float offset) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Only Left and Right edges move; a Top or Bottom view given to addDrag stays hidden,
        // unlike the library, which also drags vertically.
        View left = mBottomViews.get(DragEdge.Left);
        View right = mBottomViews.get(DragEdge.Right);
        float max = left == null ? 0 : left.getWidth();
        float min = right == null ? 0 : -right.getWidth();
        offset = Math.max(min, Math.min(max, offset));
        surface.setTranslationX(offset);
        reveal(left, offset > 0, offset - max);
        reveal(right, offset < 0, offset - min);
    }

    private void reveal(View bottom, boolean shown, float pullOutOffset) {
        if (bottom == null) {
            return;
        }
        bottom.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        bottom.setTranslationX(mShowMode == ShowMode.PullOut && shown ? pullOutOffset : 0);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mStartOffset = getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset(mStartOffset + ev.getX() - mDownX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Opens fully the edge that was dragged past half of its bottom view, else closes. */
    private void settle() {
        float offset = getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX();
        View left = mBottomViews.get(DragEdge.Left);
        View right = mBottomViews.get(DragEdge.Right);
        if (offset > 0 && left != null && offset > left.getWidth() / 2f) {
            setOffset(left.getWidth());
        } else if (offset < 0 && right != null && -offset > right.getWidth() / 2f) {
            setOffset(-right.getWidth());
        } else {
            setOffset(0);
        }
    }
}
