package com.velvonia.model.pushnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The visible part of a push: the title and body shown in the notification and the heads-up
 * banner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "title",
        "body"
})
public class Notification implements Parcelable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("body")
    private String body;

    public Notification() {
        super();
    }

    protected Notification(final Parcel in) {
        this.title = in.readString();
        this.body = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(final Parcel parcel) {
            return new Notification(parcel);
        }

        @Override
        public Notification[] newArray(final int size) {
            return new Notification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.title);
        dest.writeString(this.body);
    }
}
