/*
 * Wraps a list of Abilitazioni entries under the JSON key "abilitazioni" and lets it be sent as a
 * Parcel. Because of NON_NULL, Jackson omits the key when the list is null. Parcel transfer hands
 * each element to the Abilitazioni writer and to its CREATOR.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"abilitazioni"})
public class AbilitazioniUtente implements Parcelable {

    @JsonProperty("abilitazioni")
    private List<Abilitazioni> abilitazioni = new ArrayList<Abilitazioni>();

    public AbilitazioniUtente() {
    }

    @JsonProperty("abilitazioni")
    public List<Abilitazioni> getAbilitazioni() {
        return abilitazioni;
    }

    @JsonProperty("abilitazioni")
    public void setAbilitazioni(List<Abilitazioni> abilitazioni) {
        // Stores the caller's list reference as given; passing null makes the key disappear from
        // the JSON output.
        this.abilitazioni = abilitazioni;
    }

    @Override
    public String toString() {
        return "AbilitazioniUtente{" +
                "abilitazioni=" + abilitazioni +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count followed by each entry; a null list is written as a count of
        // -1.
        dest.writeTypedList(this.abilitazioni);
    }

    protected AbilitazioniUtente(Parcel in) {
        // Reads the count and rebuilds each element with Abilitazioni.CREATOR, giving a new
        // ArrayList, or null if the writer's list was null.
        this.abilitazioni = in.createTypedArrayList(Abilitazioni.CREATOR);
    }

    public static final Parcelable.Creator<AbilitazioniUtente> CREATOR = new Parcelable.Creator<AbilitazioniUtente>() {
        @Override
        public AbilitazioniUtente createFromParcel(Parcel source) {
            return new AbilitazioniUtente(source);
        }

        @Override
        public AbilitazioniUtente[] newArray(int size) {
            return new AbilitazioniUtente[size];
        }
    };
}
