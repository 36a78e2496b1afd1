// Stand-in for skydoves ExpandableLayout (com.skydoves.expandablelayout), not served on Maven Central: only the members the app calls.
package com.skydoves.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is the parent layout (always shown) and whose second child is the second
 * layout, shown only while expanded. It starts collapsed.
 */
public class ExpandableLayout extends LinearLayout {
    private boolean expanded;
    private OnExpandListener onExpandListener;

    public ExpandableLayout(Context context) { this(context, null); }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        if (getSecondLayout() != null) getSecondLayout().setVisibility(expanded ? VISIBLE : GONE);
    }

    public View getParentLayout() { return getChildAt(0); }

    public View getSecondLayout() { return getChildAt(1); }

    public boolean isExpanded() { return expanded; }

    public void expand() { setExpanded(true); }

    public void collapse() { setExpanded(false); }

    private void setExpanded(boolean expanded) {
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        if (getSecondLayout() != null) getSecondLayout().setVisibility(expanded ? VISIBLE : GONE);
        if (onExpandListener != null) onExpandListener.onExpand(expanded);
    }

    public OnExpandListener getOnExpandListener() { return onExpandListener; }

    public void setOnExpandListener(OnExpandListener onExpandListener) { this.onExpandListener = onExpandListener; }
}
