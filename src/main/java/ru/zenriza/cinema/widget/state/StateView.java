/*
 * A frame that shows one state view at a time. Each public show method inflates a new view, or
 * reuses the content, and passes it to the private show pass. That pass makes the given view
 * visible, hides the content and removes every other child, so loading, empty and error views do
 * not pile up. The state field and getters report what the last pass showed.
 */
package ru.zenriza.cinema.widget.state;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import ru.zenriza.cinema.ui.R;

/**
 * Shows one of its states: loading, content, empty or error. The content is inflated once from
 * stateContentLayout; loading, error and empty views are inflated each time they are shown.
 */
public class StateView extends FrameLayout {

    public enum State { NONE, LOADING, CONTENT, EMPTY, ERROR }

    private final int contentLayout;
    private final int loadingLayout;
    private final int errorLayout;
    private final int emptyLayout;
    /**
     * Starts as NONE, so nothing is shown and getError returns null until a show method runs.
     */
    private State state = State.NONE;
    private View content;
    private View loadingView;
    private View error;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateView);
        // With no stateContentLayout attribute the id stays 0, which LayoutInflater cannot
        // resolve, so createContent needs that attribute set.
        contentLayout = a.getResourceId(R.styleable.StateView_stateContentLayout, 0);
        loadingLayout = a.getResourceId(R.styleable.StateView_stateLoadingLayout, R.layout.state_loading);
        errorLayout = a.getResourceId(R.styleable.StateView_stateErrorLayout, R.layout.state_error);
        emptyLayout = a.getResourceId(R.styleable.StateView_stateEmptyLayout, R.layout.state_empty);
        a.recycle();
    }

    public State getState() {
        return state;
    }

    public View getContent() {
        return content;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getError() {
        // Returns the error view only while ERROR is the state. After a switch the removed view is
        // still referenced but not handed out.
        return state == State.ERROR ? error : null;
    }

    /** Inflates the content once and adds it hidden; later calls return the same view. */
    public View createContent() {
        if (content == null) {
            // With attachToRoot false, inflate returns the inflated view itself with layout params
            // from this frame, and addView attaches it.
            content = LayoutInflater.from(getContext()).inflate(contentLayout, this, false);
            content.setVisibility(GONE);
            addView(content);
        }
        return content;
    }

    public View showContent() {
        View view = createContent();
        show(State.CONTENT, view);
        return view;
    }

    public View showLoading() {
        loadingView = inflate(loadingLayout);
        show(State.LOADING, loadingView);
        return loadingView;
    }

    public View showEmpty() {
        View view = inflate(emptyLayout);
        show(State.EMPTY, view);
        return view;
    }

    /** A new error view, shown at once. */
    public View createErrorView() {
        error = inflate(errorLayout);
        show(State.ERROR, error);
        return error;
    }

    public View showError() {
        return createErrorView();
    }

    /** Removes every state view but the content, and hides the content. */
    public void clear() {
        show(State.NONE, null);
    }

    private View inflate(int layout) {
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(view);
        return view;
    }

    private void show(State newState, View shown) {
        // Walks children from last to first, so removeViewAt(i) does not shift the indexes still
        // to visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == shown) {
                child.setVisibility(VISIBLE);
            } else if (child == content) {
                child.setVisibility(GONE);
            } else {
                removeViewAt(i);
            }
        }
        // Keeps loadingView only while the loading view is the one shown. In any other state the
        // field drops the view just removed.
        if (shown != loadingView) loadingView = null;
        state = newState;
    }
}
