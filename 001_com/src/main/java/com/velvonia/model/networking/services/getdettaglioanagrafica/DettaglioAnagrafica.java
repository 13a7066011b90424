/*
 * Profile detail record that Jackson fills from JSON and Android can pass between components as a
 * Parcelable. It holds domicile and residence, the profile-completion steps list, four phone-type
 * entries, fax and email. writeToParcel and the Parcel constructor must visit the fields in the
 * same order, since a Parcel has no keys. The steps list gets a leading presence byte so that null
 * and empty survive the round trip as different values.
 */
package com.velvonia.model.networking.services.getdettaglioanagrafica;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.Fax;
import com.velvonia.model.networking.services.common.TelefonoCasa;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.common.TelefonoJiffy;
import com.velvonia.model.networking.services.common.TelefonoUfficio;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "domicilio",
    "stepsCompletamentoProfilo",
    "residenza",
    "telefonoCellulare",
    "telefonoUfficio",
    "telefonoCasa",
    "fax",
    "email",
    "telefonoJiffy"
})
public class DettaglioAnagrafica implements Parcelable {

    @JsonProperty("domicilio")
    private Domicilio domicilio;
    @JsonProperty("stepsCompletamentoProfilo")
    private List<StepsCompletamentoProfilo> stepsCompletamentoProfilo = new ArrayList<>();
    @JsonProperty("residenza")
    private Residenza residenza;
    @JsonProperty("telefonoCellulare")
    private TelefonoCellulare telefonoCellulare;
    @JsonProperty("telefonoUfficio")
    private TelefonoUfficio telefonoUfficio;
    @JsonProperty("telefonoCasa")
    private TelefonoCasa telefonoCasa;
    @JsonProperty("fax")
    private Fax fax;
    @JsonProperty("email")
    private String email;
    @JsonProperty("telefonoJiffy")
    private TelefonoJiffy telefonoJiffy;

    // No-arg constructor that Jackson uses before calling the annotated setters.
    public DettaglioAnagrafica() {
    }

    @JsonProperty("domicilio")
    public Domicilio getDomicilio() {
        return domicilio;
    }

    @JsonProperty("domicilio")
    public void setDomicilio(Domicilio domicilio) {
        this.domicilio = domicilio;
    }

    @JsonProperty("stepsCompletamentoProfilo")
    public List<StepsCompletamentoProfilo> getStepsCompletamentoProfilo() {
        return stepsCompletamentoProfilo;
    }

    @JsonProperty("stepsCompletamentoProfilo")
    public void setStepsCompletamentoProfilo(List<StepsCompletamentoProfilo> stepsCompletamentoProfilo) {
        this.stepsCompletamentoProfilo = stepsCompletamentoProfilo;
    }

    @JsonProperty("residenza")
    public Residenza getResidenza() {
        return residenza;
    }

    @JsonProperty("residenza")
    public void setResidenza(Residenza residenza) {
        this.residenza = residenza;
    }

    @JsonProperty("telefonoCellulare")
    public TelefonoCellulare getTelefonoCellulare() {
        return telefonoCellulare;
    }

    @JsonProperty("telefonoCellulare")
    public void setTelefonoCellulare(TelefonoCellulare telefonoCellulare) {
        this.telefonoCellulare = telefonoCellulare;
    }

    @JsonProperty("telefonoUfficio")
    public TelefonoUfficio getTelefonoUfficio() {
        return telefonoUfficio;
    }

    @JsonProperty("telefonoUfficio")
    public void setTelefonoUfficio(TelefonoUfficio telefonoUfficio) {
        this.telefonoUfficio = telefonoUfficio;
    }

    @JsonProperty("telefonoCasa")
    public TelefonoCasa getTelefonoCasa() {
        return telefonoCasa;
    }

    @JsonProperty("telefonoCasa")
    public void setTelefonoCasa(TelefonoCasa telefonoCasa) {
        this.telefonoCasa = telefonoCasa;
    }

    @JsonProperty("fax")
    public Fax getFax() {
        return fax;
    }

    @JsonProperty("fax")
    public void setFax(Fax fax) {
        this.fax = fax;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("telefonoJiffy")
    public TelefonoJiffy getTelefonoJiffy() {
        return telefonoJiffy;
    }

    @JsonProperty("telefonoJiffy")
    public void setTelefonoJiffy(TelefonoJiffy telefonoJiffy) {
        this.telefonoJiffy = telefonoJiffy;
    }


    // Zero: no file descriptors are written into the parcel.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value and accepts null, so each nested object
        // needs a type that Parcel.writeValue supports or writing throws.
        dest.writeValue(this.domicilio);
        // Flag byte is 0 for null and 1 for present; an empty list writes 1 then a zero-length
        // list and reads back as an empty ArrayList, not null.
        if (this.stepsCompletamentoProfilo == null) {
            dest.writeByte((byte) 0);
        } else{
            dest.writeByte((byte) 1);
            dest.writeList(this.stepsCompletamentoProfilo);
        }
        dest.writeValue(this.residenza);
        dest.writeValue(this.telefonoCellulare);
        dest.writeValue(this.telefonoUfficio);
        dest.writeValue(this.telefonoCasa);
        dest.writeValue(this.fax);
        // writeString carries null as well, so a missing email comes back null.
        dest.writeString(this.email);
        dest.writeValue(this.telefonoJiffy);
    }

    // Reads in exactly the write order above; adding a field means inserting it at the same
    // position in both methods.
    protected DettaglioAnagrafica(Parcel in) {
        // The cast assumes the tagged value read back is a Domicilio, which holds as long as
        // writeToParcel stores this field first.
        this.domicilio = (Domicilio) in.readValue(Domicilio.class.getClassLoader());
        // Only a flag of 1 rebuilds the list; any other value, including 0, restores null.
        if (in.readByte() == 0x01) {
            this.stepsCompletamentoProfilo = new ArrayList<>();
            // Elements are rebuilt with StepsCompletamentoProfilo's class loader so their classes
            // resolve during unparceling.
            in.readList(this.stepsCompletamentoProfilo, StepsCompletamentoProfilo.class.getClassLoader());
        } else {
            this.stepsCompletamentoProfilo = null;
        }
        this.residenza = (Residenza) in.readValue(Residenza.class.getClassLoader());
        this.telefonoCellulare = (TelefonoCellulare) in.readValue(TelefonoCellulare.class.getClassLoader());
        this.telefonoUfficio = (TelefonoUfficio) in.readValue(TelefonoUfficio.class.getClassLoader());
        this.telefonoCasa = (TelefonoCasa) in.readValue(TelefonoCasa.class.getClassLoader());
        this.fax = (Fax) in.readValue(Fax.class.getClassLoader());
        this.email = in.readString();
        this.telefonoJiffy = (TelefonoJiffy) in.readValue(TelefonoJiffy.class.getClassLoader());
    }

    // Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
    public static final Parcelable.Creator<DettaglioAnagrafica> CREATOR = new Parcelable.Creator<DettaglioAnagrafica>() {
        @Override
        public DettaglioAnagrafica createFromParcel(Parcel source) {
            return new DettaglioAnagrafica(source);
        }

        @Override
        public DettaglioAnagrafica[] newArray(int size) {
            // Returns an array of the given size holding only nulls; for example, size 3 gives
            // three null slots.
            return new DettaglioAnagrafica[size];
        }
    };
}
