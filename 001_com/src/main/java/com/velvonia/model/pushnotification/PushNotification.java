package com.velvonia.model.pushnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A received push as the app passes it around: the shown notification and the data that says
 * which service and section it is for. It travels in intent extras and fragment arguments from
 * the dispatcher to the splash, landing and login screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "notification",
        "data"
})
public class PushNotification implements Parcelable {

    @JsonProperty("notification")
    private Notification notification;

    @JsonProperty("data")
    private Data data;

    public PushNotification() {
        super();
    }

    protected PushNotification(final Parcel in) {
        this.notification = in.readParcelable(Notification.class.getClassLoader());
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(final Parcel parcel) {
            return new PushNotification(parcel);
        }

        @Override
        public PushNotification[] newArray(final int size) {
            return new PushNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.notification, flags);
        dest.writeParcelable(this.data, flags);
    }
}
