package com.velvonia.model.networking.services.listaToDo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * File attached to a to-do item (the keys insertEvent sends): the Base64 content and its name.
 * Travels inside ListaToDo as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ToDoAttachment implements Parcelable {

    @JsonProperty("file")
    private String file;
    @JsonProperty("fileName")
    private String fileName;

    public ToDoAttachment() {
    }

    protected ToDoAttachment(final Parcel in) {
        this.file = in.readString();
        this.fileName = in.readString();
    }

    public String getFile() {
        return file;
    }

    public void setFile(final String file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Read back in this order by the Parcel constructor.
        dest.writeString(this.file);
        dest.writeString(this.fileName);
    }

    public static final Parcelable.Creator<ToDoAttachment> CREATOR = new Parcelable.Creator<ToDoAttachment>() {
        @Override
        public ToDoAttachment createFromParcel(final Parcel source) {
            return new ToDoAttachment(source);
        }

        @Override
        public ToDoAttachment[] newArray(final int size) {
            return new ToDoAttachment[size];
        }
    };
}
