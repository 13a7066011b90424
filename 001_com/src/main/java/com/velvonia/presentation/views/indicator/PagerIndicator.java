/*
 * Shows one indicator dot per page of a ViewPager and keeps the dots and the pager in step.
 * setViewPager needs the pager's adapter to be set first. It builds a list of selection flags
 * sized to the page count, wraps the list in an ArrayAdapter for this LinearListView, and wires
 * listeners both ways. Tapping a dot moves the pager and notifies the optional
 * OnIndicatorItemSelected, while a page change clears every flag, sets the current one and
 * refreshes the adapter. The adapter and the page-change listener share the same flag list, so
 * both see one selection.
 */
package com.velvonia.presentation.views.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.presentation.views.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class PagerIndicator extends LinearListView {

    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Optional; it is told which dot was tapped, after the pager has been moved.
     */
    private OnIndicatorItemSelected itemSelectedListener;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setOnIndicatorItemSelected(OnIndicatorItemSelected itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setViewPager(final ViewPager pager) {
        if (pager.getAdapter() == null) {
            throw new IllegalArgumentException("setAdapter to pager first");
        }

        // The page count is read only here, so later changes to the pager's page count are not
        // picked up until setViewPager is called again.
        final List<PagerIndicatorItem> items = createItems(pager.getAdapter().getCount());
        ArrayAdapter<PagerIndicatorItem> adapter = new ArrayAdapter<PagerIndicatorItem>(pager.getContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A view is inflated only when there is none to reuse. The selected state and
                // description are set on every call, so a reused view never keeps an old state.
                if (convertView == null) {
                    convertView = createItemView(parent, getContext());
                }

                PagerIndicatorItem item = getItem(position);

                ImageView imgView = (ImageView) convertView.findViewById(R.id.indicator_image);
                imgView.setSelected(item.selected);
                // For position 1 of 5 pages, this gives the description "2 di 5".
                imgView.setContentDescription(position+1 + " di " + getCount());
                return convertView;
            }

            private View createItemView(ViewGroup parent, Context context) {
                return LayoutInflater.from(context).inflate(R.layout.item_pager_indicator, parent, false);
            }
        };

        setupItemClickListener(pager);
        setAdapter(adapter);

        // bindPageChangeListener first removes the listener that an earlier call left on this
        // pager, then adds the new one.
        bindPageChangeListener(pager, items);
        // createItems always selects item 0, but the pager may already show another page, so the
        // current page is pushed through the listener to sync the dots. An empty pager is skipped
        // because items.get would fail.
        if (!items.isEmpty()) {
            pageChangeListener.onPageSelected(pager.getCurrentItem());
        }
    }

    private void setupItemClickListener(final ViewPager pager) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Changing the page also fires onPageSelected on the listener bound below, which
                // moves the highlighted dot; this handler does not touch the flags itself.
                pager.setCurrentItem(position);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(position);
                }
            }
        });
    }

    private void bindPageChangeListener(ViewPager pager, final List<PagerIndicatorItem> items) {
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing every flag first leaves exactly one dot selected. position must be
                // below items.size(), which holds while the pager's page count matches the count
                // captured in setViewPager.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = false;
                }

                items.get(position).selected = true;
                ((ArrayAdapter) getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Builds count unselected items and pre-selects the first; a count of zero gives an empty
     * list.
     */
    private List<PagerIndicatorItem> createItems(int count) {
        List<PagerIndicatorItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new PagerIndicatorItem(false));
        }

        if (!items.isEmpty()) {
            items.get(0).selected = true;
        }
        return items;
    }

    interface OnIndicatorItemSelected {
        void onItemSelected(int position);
    }

    public static class PagerIndicatorItem {
        public boolean selected;

        public PagerIndicatorItem(boolean selected) {
            this.selected = selected;
        }
    }
}
