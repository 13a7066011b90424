/*
 * Holds one page of document-search results: the list of Document entries, the pagination data and
 * an updated service profile string. Jackson fills these from the JSON fields named in the
 * annotations. The payload can also travel through an Android Parcel. The Parcel constructor reads
 * the three fields in exactly the order writeToParcel writes them: the string, then the typed
 * list, then the nested Parcelable.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.Paginazione;

import java.util.List;

public class SearchDocumentPayload implements Parcelable
{

    @JsonProperty("paginazione")
    private Paginazione paginazione;

    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    @JsonProperty("listaDocumenti")
    private List<Document> listaDocumenti;

    public SearchDocumentPayload()
    {
        super();
    }

    /**
     * The reads must match the write order in writeToParcel, or swapping any two of them would
     * misread the parcel.
     */
    protected SearchDocumentPayload(Parcel in)
    {
        this.updatedServiceProfile = in.readString();
        // Document.CREATOR rebuilds each list element, and a list that was written as null comes
        // back null.
        this.listaDocumenti = in.createTypedArrayList(Document.CREATOR);
        // Paginazione's own class loader is passed so its class can be found when the object is
        // rebuilt.
        this.paginazione = in.readParcelable(Paginazione.class.getClassLoader());
    }

    public static final Creator<SearchDocumentPayload> CREATOR = new Creator<SearchDocumentPayload>()
    {
        @Override
        public SearchDocumentPayload createFromParcel(Parcel source)
        {
            return new SearchDocumentPayload(source);
        }

        @Override
        public SearchDocumentPayload[] newArray(int size)
        {
            return new SearchDocumentPayload[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(updatedServiceProfile);
        dest.writeTypedList(listaDocumenti);
        dest.writeParcelable(paginazione, flags);
    }

    public Paginazione getPaginazione()
    {
        return paginazione;
    }

    public void setPaginazione(Paginazione paginazione)
    {
        this.paginazione = paginazione;
    }

    public String getUpdatedServiceProfile()
    {
        return updatedServiceProfile;
    }

    /**
     * Returns the held list itself, so a caller's changes show up in this payload.
     */
    public List<Document> getListaDocumenti()
    {
        return listaDocumenti;
    }
}
