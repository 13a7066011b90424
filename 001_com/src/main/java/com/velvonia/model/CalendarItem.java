/*
 * Describes one calendar entry: its kind, label and timestamp, plus flags for today, selection,
 * disabled and deadline. As a Parcelable it writes and reads these fields in one fixed order, so
 * entries can be saved or passed in a Bundle.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CalendarItem implements Parcelable {

    /**
     * The values do not follow display order (title is 2, interline 3, previous or next month days
     * -1), so compare against the constants rather than numeric ranges.
     */
    public static final int TYPE_DAY = 0;
    public static final int TYPE_DAY_COLUMN = 1;
    public static final int TYPE_DAY_PREV_NEXT = -1;
    public static final int TYPE_MONTH_INTERLINE = 3;
    public static final int TYPE_MONTH_TITLE = 2;


    public int type;
    /**
     * label and timestamp are final and set only in the constructors; type and the flags can
     * change later.
     */
    public final String label;
    public final long timestamp;
    public boolean isToday;
    public boolean isSelected;
    public boolean isDisabled;
    public boolean isDeadline;

    public CalendarItem(int type, String label, long timestamp) {
        this.type = type;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "CalendarItem{" +
                "type=" + type +
                ", label='" + label + '\'' +
                ", timestamp=" + timestamp +
                ", isToday=" + isToday +
                ", isSelected=" + isSelected +
                ", isDisabled=" + isDisabled +
                ", isDeadline=" + isDeadline +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.label);
        dest.writeLong(this.timestamp);
        // Each flag goes out as one byte, 1 or 0, and the Parcel constructor reads them back in
        // this order with non-zero meaning true.
        dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDeadline ? (byte) 1 : (byte) 0);
    }

    protected CalendarItem(Parcel in) {
        this.type = in.readInt();
        this.label = in.readString();
        this.timestamp = in.readLong();
        this.isToday = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.isDisabled = in.readByte() != 0;
        this.isDeadline = in.readByte() != 0;
    }

    public static final Creator<CalendarItem> CREATOR = new Creator<CalendarItem>() {
        @Override
        public CalendarItem createFromParcel(Parcel source) {
            return new CalendarItem(source);
        }

        @Override
        public CalendarItem[] newArray(int size) {
            return new CalendarItem[size];
        }
    };

}
