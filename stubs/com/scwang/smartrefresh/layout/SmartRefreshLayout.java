// Stand-in for SmartRefreshLayout (not served on Maven Central): around one scrolling child, pull down
// at its top to refresh, pull up at its end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    // What the current touch gesture is: not yet known, the child's scroll, or one of our pulls.
    private static final int UNDECIDED = 0, CHILD = 1, PULL_DOWN = 2, PULL_UP = 3;

    private final int touchSlop;
    private final float threshold; // pull distance needed to start a refresh / load
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading;
    private float downY;
    private int gesture = UNDECIDED;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return gesture == PULL_DOWN || gesture == PULL_UP;
    }

    /** Not honoured here: the child asks this even at its edges (e.g. to catch its overscroll glow), and a
     *  drag that is not a pull at an edge is left to the child anyway. Still passed up to our parent. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        float dy = ev.getY() - downY;
        boolean pulling = gesture == PULL_DOWN && dy > 0 || gesture == PULL_UP && dy < 0;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (child != null) child.setTranslationY(pulling ? dy / 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && Math.abs(dy) >= threshold) start();
                // fall through: put the child back
            case MotionEvent.ACTION_CANCEL:
                if (child != null) child.setTranslationY(0);
                gesture = UNDECIDED;
                break;
        }
        return true;
    }

    /** Records the touch-down point and, once the finger moves past the slop, decides who owns the drag. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            gesture = UNDECIDED;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && gesture == UNDECIDED) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop) {
                gesture = canPull(dy > 0) ? (dy > 0 ? PULL_DOWN : PULL_UP) : CHILD;
            }
        }
    }

    private boolean canPull(boolean down) {
        if (refreshing || loading) return false;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (down) return refreshListener != null && (child == null || !child.canScrollVertically(-1));
        return loadMoreListener != null && (child == null || !child.canScrollVertically(1));
    }

    private void start() {
        if (gesture == PULL_DOWN) {
            refreshing = true;
            refreshListener.onRefresh(this);
        } else {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }
}
