/*
 * Holds one image attachment's URI string, caption, name, MIME type and extension, and can cross
 * Android component boundaries as a Parcelable. Each field is a plain string with a getter and
 * setter, and none is required.
 */
package com.velvonia.applogic.contracts.messaggi;

import android.os.Parcel;
import android.os.Parcelable;

public class AllegatoImmagine implements Parcelable  {

    /**
     * Kept as a string rather than a Uri, so it goes into a Parcel with writeString like the other
     * fields.
     */
    private String mUriString;
    private String mCaption;
    private String mNome;
    private String mMime;
    private String mEstensione;


    public AllegatoImmagine() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: URI, caption, name, MIME type,
     * extension. Reordering either side without the other would put each value into the wrong
     * field.
     */
    protected AllegatoImmagine(Parcel in) {
        mUriString = in.readString();
        mCaption = in.readString();
        mNome = in.readString();
        mMime = in.readString();
        mEstensione = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR, which rebuilds instances and arrays when a Parcel
     * is unpacked.
     */
    public static final Creator<AllegatoImmagine> CREATOR = new Creator<AllegatoImmagine>() {
        @Override
        public AllegatoImmagine createFromParcel(Parcel in) {
            return new AllegatoImmagine(in);
        }

        @Override
        public AllegatoImmagine[] newArray(int size) {
            return new AllegatoImmagine[size];
        }
    };

    public String getUriString() {
        return mUriString;
    }

    public void setUriString(String mUriString) {
        this.mUriString = mUriString;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String mCaption) {
        this.mCaption = mCaption;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUriString);
        dest.writeString(mCaption);
        dest.writeString(mNome);
        dest.writeString(mMime);
        dest.writeString(mEstensione);
    }

    public String getNome() {
        return mNome;
    }

    public void setNome(String mNome) {
        this.mNome = mNome;
    }

    public String getMime() {
        return mMime;
    }

    public void setMime(String mMime) {
        this.mMime = mMime;
    }

    public void setEstensione(String mEstensione) {
        this.mEstensione = mEstensione;
    }

    public String getEstensione() {
        return mEstensione;
    }
}
