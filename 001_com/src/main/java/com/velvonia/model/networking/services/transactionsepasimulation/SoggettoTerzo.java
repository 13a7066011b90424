/*
 * Holds one third party's data so that Jackson can map it to and from JSON and Android can pass it
 * between components in a Parcel. Jackson uses the annotated fields and accessors. The Parcel
 * constructor and writeToParcel move all twelve fields in one fixed order. The two sides must stay
 * in step: adding, removing or reordering a field on one side only would shift every later read.
 * Nested objects must be Parcelable themselves for the round trip to work.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.checkregistry.Persona;
import com.velvonia.model.networking.services.checkregistry.PersonaFisica;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SoggettoTerzo implements Parcelable {
    @JsonProperty("ndgdataIncomplete")
    private boolean ndgdataIncomplete;
    @JsonProperty("ndgExists")
    private boolean ndgExists;
    @JsonProperty("consolida")
    private String consolida;
    @JsonProperty("ordinanteEffettivo")
    private OrdinanteEffettivo ordinanteEffettivo;
    @JsonProperty("residenteIn")
    private String residenteIn;
    @JsonProperty("costituitaIn")
    private String costituitaIn;
    @JsonProperty("personaFisica")
    private PersonaFisica personaFisica;
    @JsonProperty("persona")
    private Persona persona;
    @JsonProperty("listaTIE")
    private List<Object> listaTIE = new ArrayList<>();
    @JsonProperty("personaGiuridica")
    private PersonaGiuridica personaGiuridica;
    @JsonProperty("legame")
    private Legame legame;
    @JsonProperty("dittaIndividualeFlag")
    private boolean dittaIndividualeFlag;

    public SoggettoTerzo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected SoggettoTerzo(Parcel in) {
        // The two leading booleans travel as single bytes, so any nonzero byte reads back as true.
        ndgdataIncomplete = in.readByte() != 0;
        ndgExists = in.readByte() != 0;
        consolida = in.readString();
        ordinanteEffettivo = in.readParcelable(OrdinanteEffettivo.class.getClassLoader());
        residenteIn = in.readString();
        costituitaIn = in.readString();
        personaFisica = in.readParcelable(PersonaFisica.class.getClassLoader());
        persona = in.readParcelable(Persona.class.getClassLoader());
        // A fresh list is created first because readList fills the list it is given instead of
        // returning a new one.
        listaTIE = new ArrayList<>();
        in.readList(this.listaTIE, List.class.getClassLoader());
        personaGiuridica = in.readParcelable(PersonaGiuridica.class.getClassLoader());
        legame = in.readParcelable(Legame.class.getClassLoader());
        // Reads a boxed Boolean and unboxes it into the primitive field, to match the writeValue
        // call that ends writeToParcel.
        dittaIndividualeFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<SoggettoTerzo> CREATOR = new Creator<SoggettoTerzo>() {
        @Override
        public SoggettoTerzo createFromParcel(Parcel in) {
            return new SoggettoTerzo(in);
        }

        @Override
        public SoggettoTerzo[] newArray(int size) {
            return new SoggettoTerzo[size];
        }
    };

    @JsonProperty("ndgdataIncomplete")
    public boolean isNdgdataIncomplete() {
        return ndgdataIncomplete;
    }

    @JsonProperty("ndgdataIncomplete")
    public void setNdgdataIncomplete(boolean ndgdataIncomplete) {
        this.ndgdataIncomplete = ndgdataIncomplete;
    }

    @JsonProperty("ndgExists")
    public boolean isNdgExists() {
        return ndgExists;
    }

    @JsonProperty("ndgExists")
    public void setNdgExists(boolean ndgExists) {
        this.ndgExists = ndgExists;
    }

    @JsonProperty("consolida")
    public String getConsolida() {
        return consolida;
    }

    @JsonProperty("consolida")
    public void setConsolida(String consolida) {
        this.consolida = consolida;
    }

    @JsonProperty("ordinanteEffettivo")
    public OrdinanteEffettivo getOrdinanteEffettivo() {
        return ordinanteEffettivo;
    }

    @JsonProperty("ordinanteEffettivo")
    public void setOrdinanteEffettivo(OrdinanteEffettivo ordinanteEffettivo) {
        this.ordinanteEffettivo = ordinanteEffettivo;
    }

    @JsonProperty("residenteIn")
    public String getResidenteIn() {
        return residenteIn;
    }

    @JsonProperty("residenteIn")
    public void setResidenteIn(String residenteIn) {
        this.residenteIn = residenteIn;
    }

    @JsonProperty("costituitaIn")
    public String getCostituitaIn() {
        return costituitaIn;
    }

    @JsonProperty("costituitaIn")
    public void setCostituitaIn(String costituitaIn) {
        this.costituitaIn = costituitaIn;
    }

    @JsonProperty("personaFisica")
    public PersonaFisica getPersonaFisica() {
        return personaFisica;
    }

    @JsonProperty("personaFisica")
    public void setPersonaFisica(PersonaFisica personaFisica) {
        this.personaFisica = personaFisica;
    }


    @JsonProperty("persona")
    public Persona getPersona() {
        return persona;
    }

    @JsonProperty("persona")
    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    /**
     * Returns the live list, so a caller's changes show up in this object and in the next
     * writeToParcel.
     */
    @JsonProperty("listaTIE")
    public List<Object> getListaTIE() {
        return listaTIE;
    }

    @JsonProperty("listaTIE")
    public void setListaTIE(List<Object> listaTIE) {
        this.listaTIE = listaTIE;
    }

    @JsonProperty("personaGiuridica")
    public PersonaGiuridica getPersonaGiuridica() {
        return personaGiuridica;
    }

    @JsonProperty("personaGiuridica")
    public void setPersonaGiuridica(PersonaGiuridica personaGiuridica) {
        this.personaGiuridica = personaGiuridica;
    }

    /**
     * Unlike the other accessors, this pair has no annotation; the JSON name comes from the
     * annotation on the field.
     */
    public boolean getDittaIndividualeFlag() {
        return dittaIndividualeFlag;
    }

    public void setDittaIndividualeFlag(boolean dittaIndividualeFlag) {
        this.dittaIndividualeFlag = dittaIndividualeFlag;
    }

    @JsonProperty("legame")
    public Legame getLegame() {
        return legame;
    }

    @JsonProperty("legame")
    public void setLegame(Legame legame) {
        this.legame = legame;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is two flag bytes, consolida, the effective payer, the two place strings, the two
     * person objects, the list, the legal entity, the relationship and then the boxed flag. Nested
     * Parcelables receive flags 0 instead of the incoming flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two flags are written with different casts, but both produce byte 1 for true and 0
        // for false.
        dest.writeByte(ndgdataIncomplete ? (byte) 1 : 0);
        dest.writeByte((byte) (ndgExists ? 1 : 0));
        dest.writeString(consolida);
        dest.writeParcelable(ordinanteEffettivo, 0);
        dest.writeString(residenteIn);
        dest.writeString(costituitaIn);
        dest.writeParcelable(personaFisica, 0);
        dest.writeParcelable(persona, 0);
        // writeList writes each element according to its runtime type, so listaTIE may hold only
        // values that Parcel can write, or writing fails.
        dest.writeList(listaTIE);
        dest.writeParcelable(personaGiuridica, 0);
        dest.writeParcelable(legame, 0);
        // Because the value goes through writeValue, the stream carries a type tag before the
        // boolean, and the constructor's readValue depends on that tag.
        dest.writeValue(dittaIndividualeFlag);
    }
}
