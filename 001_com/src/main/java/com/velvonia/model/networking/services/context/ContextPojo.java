/*
 * Wraps a ContextPojoPayload together with a timestamp and an exit code string, and carries all
 * three across Android components as a Parcelable, writing and reading them in the same fixed
 * order. It carries no Jackson annotations of its own.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

public class ContextPojo  implements Parcelable {

    /**
     * Primitive long, so an unset timestamp is 0 rather than null, both in memory and after a
     * parcel round trip.
     */
    private long timestamp;
    private ContextPojoPayload payload;
    private String exitCode;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ContextPojoPayload getPayload() {
        return payload;
    }

    public void setPayload(ContextPojoPayload payload) {
        this.payload = payload;
    }

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @Override
    public String toString() {
        return "ContextPojo{" +
                "timestamp=" + timestamp +
                ", payload=" + payload +
                ", exitCode='" + exitCode + '\'' +
                '}';
    }

    public static final Creator<ContextPojo> CREATOR = new Creator<ContextPojo>() {
        @Override
        public ContextPojo createFromParcel(Parcel source) {
            return new ContextPojo(source);
        }

        @Override
        public ContextPojo[] newArray(int size) {
            return new ContextPojo[size];
        }
    };

    public ContextPojo(){}

    protected ContextPojo(Parcel in) {
        this.timestamp = in.readLong();
        // readParcelable needs the payload's class loader to rebuild it from the class name that
        // writeParcelable stores; a null payload round-trips as null.
        this.payload = in.readParcelable(ContextPojoPayload.class.getClassLoader());
        this.exitCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.exitCode);
    }
}
