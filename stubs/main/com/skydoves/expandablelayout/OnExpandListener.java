// Stand-in for skydoves ExpandableLayout (com.skydoves.expandablelayout), not served on Maven Central: only the members the app calls.
package com.skydoves.expandablelayout;

public interface OnExpandListener {
    void onExpand(boolean isExpanded);
}
