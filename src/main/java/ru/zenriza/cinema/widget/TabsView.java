/*
 * A horizontal RecyclerView of tabs kept in step with a ViewPager. setUpWithAdapter installs a
 * TabsAdapter, which holds the pager and the selected index, and subscribes to the pager. On each
 * page change it stores the new index in the adapter, rebinds the tabs and scrolls the strip to
 * that tab.
 */
package ru.zenriza.cinema.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/** A horizontal strip of tabs that follows a ViewPager: the page shown is the selected tab. */
public class TabsView extends RecyclerView {

    protected final LinearLayoutManager tabsLayoutManager;
    protected TabsAdapter tabsAdapter;

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(tabsLayoutManager);
    }

    public LinearLayoutManager getTabsLayoutManager() {
        return tabsLayoutManager;
    }

    public TabsAdapter getTabsAdapter() {
        return tabsAdapter;
    }

    public void setUpWithAdapter(TabsAdapter adapter) {
        tabsAdapter = adapter;
        setAdapter(adapter);
        adapter.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setSelectedPosition(position);
                // notifyDataSetChanged rebinds every tab, so both the old and the new selection
                // redraw. Rebinding a single item would need the previous index, which
                // setSelectedPosition does not keep.
                adapter.notifyDataSetChanged();
                smoothScrollToPosition(position);
            }
        });
        // Jumps without animation to the stored index, 0 unless set earlier. The listener only
        // fires on later page changes.
        scrollToPosition(adapter.getSelectedPosition());
    }

    public abstract static class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ViewPager viewPager;
        /**
         * Starts at 0. Only the page listener and callers of setSelectedPosition change it, and
         * nothing checks it against the item count.
         */
        private int selectedPosition;

        public TabsAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }
}
