/*
 * Drives the menu drawer list: each MenuItem becomes one row, styled from the colours, font, size
 * and icon the item itself carries. getItemViewType turns each item's layout type into an int,
 * buildViewHolder maps it back to choose the layout, minimum height and whether the row is
 * clickable, and bindItem applies the item's styling, padding, badge and selected state. Shared
 * state is the item list, a position-keyed badge map and the selected position. A click on a
 * clickable row records its position, tells the listener and then rebinds every row so the
 * selected styling moves.
 */
package com.velvonia.presentation.adapter;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.menuinternal.MenuItem;
import com.velvonia.presentation.views.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuDrawerRecyclerAdapter extends RecyclerView.Adapter<MenuDrawerRecyclerAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        void onItemClick(MenuItem item, int position);
    }

    /**
     * The list is held as given, not copied; getItem, getItemCount and the click handler all read
     * this same reference.
     */
    private List<MenuItem> items = new ArrayList<>();
    /**
     * Badges are stored per adapter position, not per item, so setItems keeps any existing counts
     * on whatever items now sit at those positions.
     */
    private Map<Integer, Integer> badgeCounts = new HashMap<>();

    /**
     * -1 matches no position, so no row is bound as selected until a click or a later value sets
     * it.
     */
    private int selectedPosition = -1;



    @Override
    public void onBindViewHolder(MenuDrawerRecyclerAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public MenuDrawerRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A size of 0 removes the position's entry, which makes bindItem hide that badge; any other
     * value, including a negative one, is stored and shown as text.
     */
    public void setItemBadge(int position, int size) {
        if(size == 0) {
            if(badgeCounts.containsKey(position)) {
                badgeCounts.remove(position);
            }
        }
        else {
            badgeCounts.put(position, size);
        }
        // A full rebind is used even though only one row changes.
        notifyDataSetChanged();
    }

    /**
     * The view type is the int from getItemViewType, mapped back through
     * MenuItem.LayoutType.fromInt. SECTION rows inflate the header layout instead of the label
     * layout. SECTION, DEFAULT, INVISIBLE, APP_LAYOUT and unmatched types build rows that cannot be
     * clicked.
     */
    public MenuDrawerRecyclerAdapter.ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        MenuDrawerRecyclerAdapter.ViewHolder viewHolder = null;
        // The label layout is inflated for every type first; only SECTION replaces it with the
        // header layout, and the padding below is applied to whichever view v holds at the end.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ico_label_notification, parent, false);
        switch(MenuItem.LayoutType.fromInt(viewType)) {
            case SECTION:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ico_header_notification, parent, false);
                // Header rows get their minimum height from the picker_btn_border_width dimension.
                viewHolder = createPlainHolder(v,
                        v.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.picker_btn_border_width));
                break;
            case NORMAL:
                viewHolder = createNormalHolder(v, v.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.item_normal_height));
                break;
            case NORMAL_BIG:
                viewHolder = createNormalHolder(v, v.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.item_normal_big_height));
                break;
            case NORMAL_VERY_BIG:
                viewHolder = createNormalHolder(v, v.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.item_normal_height));
                break;
            case OPTIONS:
                viewHolder = createClickableHolder(v, v.getContext()
                                .getResources().getDimensionPixelSize(R.dimen.item_options_height),
                        R.dimen.item_options_font_size);
                break;
            case DEFAULT:
                viewHolder = createPlainHolder(v, v.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.item_normal_height));
                break;
            case INVISIBLE:
            case APP_LAYOUT:
            default:
                viewHolder = createPlainHolder(v, v.getContext()
                        .getResources().getDimensionPixelSize(R.dimen.item_normal_height));
                break;

        }
        // Left padding comes from getDimensionPixelSize, which rounds, and right padding from
        // getDimensionPixelOffset, which truncates; vertical padding is left to bindItem.
        v.setPadding(v.getContext().getResources().getDimensionPixelSize(R.dimen.item_menu_padding), 0,
                v.getContext().getResources().getDimensionPixelOffset(R.dimen.item_menu_right_padding), 0);
        return viewHolder;
    }

    private MenuDrawerRecyclerAdapter.ViewHolder createPlainHolder(View v, int minimumHeight) {
        v.setClickable(false);
        // WRAP_CONTENT with a minimum height lets the row grow for long text but never shrink
        // below the chosen size.
        v.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
        v.setMinimumHeight(minimumHeight);
        return new MenuDrawerRecyclerAdapter.ViewHolder(v);
    }

    private MenuDrawerRecyclerAdapter.ClickableViewHolder createNormalHolder(View v, int minimumHeight) {

        return createClickableHolder(v, minimumHeight, R.dimen.text_size_l);
    }

    /**
     * The textSize argument is not read here; the text size shown comes from the item's own font
     * size in bindItem.
     */
    private ClickableViewHolder createClickableHolder(View v, int minimumHeight, int textSize) {
        v.setClickable(true);
        v.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
        v.setMinimumHeight(minimumHeight);
        return new MenuDrawerRecyclerAdapter.ClickableViewHolder(v, new MenuDrawerRecyclerAdapter.ClickableViewHolder.OnViewHolderClickListener() {
            @Override
            public void onViewHolderClick(View v, int position) {
                // NO_POSITION is skipped because the holder can be clicked while its row is being
                // removed or rebound. The selection is only recorded when a listener is set.
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    selectedPosition = position;
                    itemClickListener.onItemClick(items.get(position), position);
                    // Rebinding everything is what clears the old selected row and marks the new
                    // one, because selection is drawn from selectedPosition in bindItem.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The int returned here is the viewType that buildViewHolder decodes with
        // LayoutType.fromInt, so both sides must use the same mapping.
        return getItem(position).getLayoutType().intValue();
    }

    public void bindItem(MenuDrawerRecyclerAdapter.ViewHolder clickableViewHolder, int pos) {
        MenuItem item = getItem(pos);
        String itemCode = item.getPageTitle();
        int backColor = UiUtils.parseColorOrDefault(item.getBackColor());
        int textColor = UiUtils.parseColorOrDefault(item.getFontColor());
        int selectionBackColor = UiUtils.parseColorOrDefault(item.getSelectionBackColor());
        int selectionTextColor = UiUtils.parseColorOrDefault(item.getSelectionFontColor());

        // The state lists are checked in order and the first match wins, so the selected entry
        // must come before the empty catch-all entry.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        int[] colors = new int[]{
                selectionTextColor,
                textColor
        };

        // Top and bottom padding are rebuilt on every bind, because recycled views keep the
        // padding and margin left by their previous item.
        int topBottomPadding = clickableViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.padding_ss);
        int leftPadding = clickableViewHolder.itemView.getPaddingLeft();
        int rightPadding = clickableViewHolder.itemView.getPaddingRight();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) clickableViewHolder.itemView.getLayoutParams();
        params.topMargin = 0;
        // Each setPadding call replaces all four values. When a later condition below also
        // matches, the top padding set by an earlier one is dropped. For example, a NORMAL item
        // with order 0 that is last in the list ends up with bottom padding only.
        clickableViewHolder.itemView.setPadding(leftPadding, 0, rightPadding, 0);
        if (isTopItem(item)) {
            clickableViewHolder.itemView.setPadding(leftPadding, topBottomPadding, rightPadding, 0);
        }

        if (needsBottomPadding(item, pos)) {
            clickableViewHolder.itemView.setPadding(leftPadding, 0, rightPadding, topBottomPadding);
        }

        // NORMAL_VERY_BIG rows get a top margin through the layout params as well as bottom
        // padding, which separates them from the row above.
        if (isNormalVeryBig(item)) {
            params.topMargin = (clickableViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.padding_27_5));
            clickableViewHolder.itemView.setPadding(leftPadding, 0, rightPadding, topBottomPadding);

        }

        ColorStateList colorList = new ColorStateList(states, colors);
        clickableViewHolder.title.setTextColor(colorList);

        // The font size string goes through Float.parseFloat, so a null or non-numeric value
        // throws here. The converted value is truncated to an int and applied in dip units.
        int pixels = (int) UiUtils.pxToDp(clickableViewHolder.itemView.getContext(), Float.parseFloat(item.getFontSize()));
        Typeface tf = UiUtils.getTypefaceForStyle(clickableViewHolder.itemView.getContext().getAssets(), item.getFontName());
        clickableViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pixels);
        clickableViewHolder.title.setTypeface(tf);

        StateListDrawable states2 = new StateListDrawable();
        int[] state1 = new int[] { android.R.attr.state_selected };
        ColorDrawable colorSelected = new ColorDrawable(selectionBackColor);
        ColorDrawable colorUnselected = new ColorDrawable(backColor);
        states2.addState(state1, colorSelected);
        // WILD_CARD matches any state, so it is added last as the fallback for unselected rows.
        states2.addState(StateSet.WILD_CARD, colorUnselected);
        clickableViewHolder.itemView.setBackground(states2);
        clickableViewHolder.title.setText(itemCode);
        // Layouts without the icon view leave icon null and are skipped here. When the icon
        // exists, the icon container is expected to exist too.
        if(clickableViewHolder.icon != null) {
            if(item.getIconContent() != null && !item.getIconContent().isEmpty()) {
                clickableViewHolder.iconContainer.setVisibility(View.VISIBLE);
                clickableViewHolder.icon.setImageResource(UiUtils.getDrawableId(clickableViewHolder.itemView.getContext(), item.getIconContent()));
            }
            else {
                clickableViewHolder.iconContainer.setVisibility(View.GONE);
            }
        }
        TextView notification = (TextView) clickableViewHolder.itemView.findViewById(R.id.tv_item_label_notification);
        // Both branches set the selected state, but only inside this check, so a row whose layout
        // lacks the badge view never gets the selected state from bindItem.
        if(notification != null) {
            if(badgeCounts.containsKey(pos)) {
                notification.setText(String.valueOf(badgeCounts.get(pos)));
                notification.setVisibility(View.VISIBLE);
                clickableViewHolder.itemView.setSelected(pos == selectedPosition);
            }
            else {
                // The text and content description are cleared as well as hidden, so a recycled
                // view does not carry over the previous row's count.
                notification.setText("");
                notification.setContentDescription("");
                notification.setVisibility(View.GONE);
                clickableViewHolder.itemView.setSelected(pos == selectedPosition);
            }
        }
    }

    private boolean isTopItem(MenuItem item) {
        // Only NORMAL and OPTIONS items with order 0 count as the top item; order is compared as a
        // long.
        return (item.getLayoutType() == MenuItem.LayoutType.NORMAL || item.getLayoutType() == MenuItem.LayoutType.OPTIONS) && item.getOrder() == 0L;
    }

    private boolean needsBottomPadding(MenuItem item, int pos) {
        // For example, with 5 items, position 4 ends the list. Position 2 as a NORMAL item needs
        // padding if item 3 is a SECTION. The size check stops getItem from going past the end of
        // the list.
        boolean listEnds = items.size() == pos + 1;
        boolean hasHeaderAfter = item.getLayoutType() == MenuItem.LayoutType.NORMAL
                && items.size() >= pos + 2 && getItem(pos+1).getLayoutType() == MenuItem.LayoutType.SECTION;
        return listEnds || hasHeaderAfter;
    }

    private boolean isNormalVeryBig(MenuItem item) {
        return item.getLayoutType() == MenuItem.LayoutType.NORMAL_VERY_BIG;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MenuItem getItem(int position) {
        return items.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView notificationLabel;
        private View iconContainer;

        public ViewHolder(View i) {
            super(i);
            // Each lookup returns null when the inflated layout lacks that id, and bindItem
            // null-checks icon and the badge view for that reason.
            title = (TextView) i.findViewById(R.id.tv_item_label);
            icon = (ImageView) i.findViewById(R.id.iv_item_image);
            iconContainer = i.findViewById(R.id.item_image_container);
            notificationLabel = (TextView) i.findViewById(R.id.tv_item_label_notification);
        }
    }

    public static class ClickableViewHolder extends MenuDrawerRecyclerAdapter.ViewHolder {

        ClickableViewHolder(View itemView, final OnViewHolderClickListener clickListener) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is built,
                    // so it follows the row after inserts or moves. It can be NO_POSITION, which
                    // the adapter's handler ignores.
                    clickListener.onViewHolderClick(v, getAdapterPosition());
                }
            });
        }

        public static interface OnViewHolderClickListener {
            public void onViewHolderClick(View v, int position);
        }
    }

    /**
     * Resetting to -1 and rebinding every row removes the selected state from all of them.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
