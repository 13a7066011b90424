/*
 * Image bean with five string fields (MIME type, base64 content, file name, URL and description)
 * that Jackson maps to and from JSON and Android passes as a Parcelable. Documento nests one of
 * these in both its JSON and its parcel. The five strings are written to and read from the parcel
 * in one fixed order, and null fields are left out of output JSON.
 */
package com.velvonia.model.networking.services.getdettaglioanagrafica;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "mimeType", "base64Content", "nomeFile", "url", "descrizione" })
public class Immagine implements Parcelable {

    @JsonProperty("mimeType")
    private String mimeType;
    @JsonProperty("base64Content")
    private String base64Content;
    @JsonProperty("nomeFile")
    private String nomeFile;
    @JsonProperty("url")
    private String url;
    @JsonProperty("descrizione")
    private String descrizione;

    /**
     * *************
     * BEAN METHODS
     * **************
     */

    @JsonProperty("mimeType")
    public String getMimeType() {
        return mimeType;
    }
    @JsonProperty("mimeType")
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @JsonProperty("base64Content")
    public String getBase64Content() {
        return base64Content;
    }
    @JsonProperty("base64Content")
    public void setBase64Content(String base64Content) {
        this.base64Content = base64Content;
    }

    @JsonProperty("nomeFile")
    public String getNomeFile() {
        return nomeFile;
    }
    @JsonProperty("nomeFile")
    public void setNomeFile(String nomeFile) {
        this.nomeFile = nomeFile;
    }

    @JsonProperty("url")
    public Object getUrl() {
        return url;
    }
    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("descrizione")
    public Object getDescrizione() {
        return descrizione;
    }
    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }


    /**
     * *************
     * PARCELABLE
     * **************
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format and must match the Parcel constructor. A null
        // string written here reads back as null.
        dest.writeString(this.mimeType);
        dest.writeString(this.base64Content);
        dest.writeString(this.nomeFile);
        dest.writeString(this.url);
        dest.writeString(this.descrizione);
    }

    // No-argument constructor for Jackson and for building by hand; all fields start null.
    public Immagine() {
    }

    // Reads the five strings back in the order writeToParcel wrote them.
    protected Immagine(Parcel in) {
        this.mimeType = in.readString();
        this.base64Content = in.readString();
        this.nomeFile = in.readString();
        this.url = in.readString();
        this.descrizione = in.readString();
    }

    // Factory the framework uses to rebuild instances, including when Documento calls
    // readParcelable for its nested image.
    public static final Parcelable.Creator<Immagine>
        CREATOR = new Parcelable.Creator<Immagine>() {
            @Override
            public Immagine createFromParcel(Parcel source) {
                return new Immagine(source);
            }

            @Override
            public Immagine[] newArray(int size) {
                return new Immagine[size];
            }
        };
}
