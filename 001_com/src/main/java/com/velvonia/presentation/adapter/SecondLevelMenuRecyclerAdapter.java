/*
 * Shows second-level menu entries as labelled icons with an optional numeric badge and reports
 * taps to a listener. Each entry carries a label, a drawable id and an Intent. Binding copies the
 * Intent and position into the holder, and a tap on the label hands them to OnItemClickListener.
 * Entries of the notification subclass show their count in a badge when it is not zero. Both entry
 * classes are Parcelable, and the subclass writes the base fields first and its own after them.
 */
package com.velvonia.presentation.adapter;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvonia.R;

import java.util.ArrayList;
import java.util.List;

public class SecondLevelMenuRecyclerAdapter extends RecyclerView.Adapter<SecondLevelMenuRecyclerAdapter.RecyclerViewHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * Empty by default, so the no-argument constructor gives zero rows.
     */
    private List<SecondLevelMenuItem> items = new ArrayList<>();

    public interface OnItemClickListener {
        /**
         * Receives the entry's Intent, the label view, the bound position and the label text.
         */
        void onItemClick(Intent action, View view, int position, String label);
    }

    public static class SecondLevelMenuItem implements Parcelable {
        private int imageResId;
        private String label;
        private Intent action;

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Intent getAction() {
            return action;
        }

        public void setAction(Intent action) {
            this.action = action;
        }

        public SecondLevelMenuItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageResId);
            dest.writeString(this.label);
            dest.writeValue(this.action);
        }

        protected SecondLevelMenuItem(Parcel in) {
            this.imageResId = in.readInt();
            this.label = in.readString();
            this.action = (Intent) in.readValue(Intent.class.getClassLoader());
        }

        public static final Parcelable.Creator<SecondLevelMenuItem> CREATOR = new Parcelable.Creator<SecondLevelMenuItem>() {
            @Override
            public SecondLevelMenuItem createFromParcel(Parcel source) {
                return new SecondLevelMenuItem(source);
            }

            @Override
            public SecondLevelMenuItem[] newArray(int size) {
                return new SecondLevelMenuItem[size];
            }
        };
    }

    /**
     * Declares its own copies of the base fields; its getters and setters use these copies, and
     * writeToParcel stores the base fields followed by these.
     */
    public static class SecondLevelMenuItemWithNotification extends SecondLevelMenuItem implements Parcelable {
        private int imageResId;
        private String label;
        private Intent action;
        private int notification;

        @Override
        public int getImageResId() {
            return imageResId;
        }

        @Override
        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public Intent getAction() {
            return action;
        }

        @Override
        public void setAction(Intent action) {
            this.action = action;
        }

        public int getNotification() {
            return notification;
        }

        public void setNotification(int notification) {
            this.notification = notification;
        }

        public SecondLevelMenuItemWithNotification() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields go first, and the subclass constructor calls super(in) before
            // reading its own fields; both sides must keep this order.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.imageResId);
            dest.writeString(this.label);
            // Uses writeParcelable here while the base class uses writeValue; each side reads with
            // the matching call.
            dest.writeParcelable(this.action, flags);
            dest.writeInt(this.notification);
        }

        protected SecondLevelMenuItemWithNotification(Parcel in) {
            super(in);
            this.imageResId = in.readInt();
            this.label = in.readString();
            this.action = in.readParcelable(Intent.class.getClassLoader());
            this.notification = in.readInt();
        }

        public static final Parcelable.Creator<SecondLevelMenuItemWithNotification> CREATOR = new Parcelable.Creator<SecondLevelMenuItemWithNotification>() {
            @Override
            public SecondLevelMenuItemWithNotification createFromParcel(Parcel source) {
                return new SecondLevelMenuItemWithNotification(source);
            }

            @Override
            public SecondLevelMenuItemWithNotification[] newArray(int size) {
                return new SecondLevelMenuItemWithNotification[size];
            }
        };
    }

    public SecondLevelMenuRecyclerAdapter(){

    }

    public SecondLevelMenuRecyclerAdapter(List<SecondLevelMenuItem> items){
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    /**
     * Holds the Intent and position from the last bind, so a click reports the data of the row
     * currently shown.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView label;
        private TextView notificationLabel;
        private Intent action;
        private int position;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_item_second_level_menu);
            notificationLabel = (TextView) itemView.findViewById(R.id.tv_item_label_notification);
            // Only the label is clickable, not the whole row.
            label.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(action, label, position, label.getText().toString());
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        FrameLayout view = (FrameLayout) layoutInflater.inflate(R.layout.item_second_level_menu,null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(RecyclerViewHolder holder, int position) {
        SecondLevelMenuItem item = items.get(position);
        holder.label.setText(item.getLabel());
        // Draws the icon above the text; a resource id of 0 means no drawable.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, item.getImageResId(), 0, 0);
        holder.action = item.getAction();
        holder.position = position;

        // The badge appears only for notification entries with a nonzero count, e.g. a count of 3
        // shows "3"; otherwise it is GONE, so recycled rows don't keep an old badge.
        if (item instanceof SecondLevelMenuItemWithNotification &&
                ((SecondLevelMenuItemWithNotification) item).getNotification() != 0) {
            holder.notificationLabel.setVisibility(View.VISIBLE);
            holder.notificationLabel
                    .setText(String.valueOf(((SecondLevelMenuItemWithNotification) item).getNotification()));
        } else {
            holder.notificationLabel.setVisibility(View.GONE);
        }
    }
}
