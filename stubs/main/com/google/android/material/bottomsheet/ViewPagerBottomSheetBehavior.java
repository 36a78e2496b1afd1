// Stand-in for ViewPagerBottomSheetBehavior (a BottomSheetBehavior for sheets that hold a ViewPager, kept in
// Material's package by the app), not served on Maven Central: only the members the app calls.
package com.google.android.material.bottomsheet;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** Told when the sheet changes state and each time it is laid out. */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onLayout(@NonNull View bottomSheet);
    }

    private BottomSheetCallback callback;

    public void setBottomSheetCallback(final BottomSheetCallback callback) {
        this.callback = callback;
        addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        if (callback != null) callback.onLayout(child);
        return handled;
    }
}
