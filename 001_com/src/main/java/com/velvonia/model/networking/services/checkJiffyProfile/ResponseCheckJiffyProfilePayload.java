/*
 * Holds the payload of the check-profile reply. Jackson fills it from JSON by the @JsonProperty
 * names, and it can be written to and rebuilt from an Android Parcel. A Parcel carries no field
 * names, so writeToParcel and the Parcel constructor must walk the values in exactly the same
 * order. Nested objects such as Utente are parceled through their own CREATORs. The list of
 * RapportiJiffy is scanned by containsConto and containsCarta to find which instrument types the
 * profile holds.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.EsitoWS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ignoreUnknown lets the reply carry keys this class lacks without failing deserialization, and
 * NON_NULL leaves null fields out when the object is written back as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"updatedServiceProfile", "esitoWS", "hasJiffy", "utente", "lRapporti", "limitiPrelogin", "limitiOperativi", "residuiPrelogin", "residuiOperativi", "saldoDisponibile"})
public class ResponseCheckJiffyProfilePayload implements Parcelable{

    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;
    @JsonProperty("hasJiffy")
    private boolean hasJiffy;
    @JsonProperty("utente")
    private Utente utente;
    @JsonProperty("lRapporti")
    private ArrayList<RapportiJiffy> lRapporti;
    @JsonProperty("limitiPrelogin")
    private LimitiPrelogin limitiPrelogin;
    @JsonProperty("limitiOperativi")
    private LimitiOperativi limitiOperativi;
    @JsonProperty("residuiPrelogin")
    private ResiduiPrelogin residuiPrelogin;
    @JsonProperty("residuiOperativi")
    private ResiduiOperativi residuiOperativi;
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    private long timeSession;
    @JsonProperty("residuiBonifico")
    private ResiduiBonifico residuiBonifico;

    @JsonProperty("saldoDisponibile")
    private Double saldoDisponibile;

    public String getUpdatedServiceProfile() {return updatedServiceProfile;}

    // Reports the top-level hasJiffy flag, which is kept apart from the hasJiffy flag inside
    // Utente.
    public boolean isHasJiffy() { return hasJiffy;}

    public Utente getUtente() {
        return utente;
    }

    public EsitoWS getEsitoWS() {
        return esitoWS;
    }

    public ArrayList<RapportiJiffy> getlRapporti() {
        return lRapporti;
    }

    public LimitiPrelogin getLimitiPrelogin() {
        return limitiPrelogin;
    }

    public LimitiOperativi getLimitiOperativi() {
        return limitiOperativi;
    }

    public ResiduiPrelogin getResiduiPrelogin() {
        return residuiPrelogin;
    }

    public ResiduiOperativi getResiduiOperativi() {
        return residuiOperativi;
    }

    public Double getSaldoDisponibile() {
        return saldoDisponibile;
    }

    public void setSaldoDisponibile(Double saldoDisponibile) {
        this.saldoDisponibile = saldoDisponibile;
    }

    public ResiduiBonifico getResiduiBonifico() {
        return residuiBonifico;
    }

    public void setResiduiBonifico(ResiduiBonifico residuiBonifico) {
        this.residuiBonifico = residuiBonifico;
    }

    public long getTimeSession() {
        return timeSession;
    }

    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors in this object's
        // flattened form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.updatedServiceProfile);
        dest.writeByte(this.hasJiffy ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.utente, flags);
        dest.writeList(this.lRapporti);
        dest.writeParcelable(this.esitoWS, flags);
        dest.writeParcelable(this.limitiPrelogin, flags);
        dest.writeParcelable(this.limitiOperativi, flags);
        dest.writeParcelable(this.residuiPrelogin, flags);
        dest.writeParcelable(this.residuiOperativi, flags);
        // writeValue tags the value with its type, so a null balance survives the round trip and
        // readValue hands it back as null.
        dest.writeValue(this.saldoDisponibile);
        dest.writeParcelable(this.residuiBonifico, flags);
    }

    // Android finds the rebuilding factory through this public static field named CREATOR.
    // newArray only allocates an array of the given size, with every entry null.
    public static final Creator<ResponseCheckJiffyProfilePayload> CREATOR = new Creator<ResponseCheckJiffyProfilePayload>() {
        @Override
        public ResponseCheckJiffyProfilePayload createFromParcel(final Parcel source) {
            return new ResponseCheckJiffyProfilePayload(source);
        }

        @Override
        public ResponseCheckJiffyProfilePayload[] newArray(final int size) {
            return new ResponseCheckJiffyProfilePayload[size];
        }
    };

    // No-argument constructor that Jackson uses to create the object before filling its fields.
    public ResponseCheckJiffyProfilePayload() {
    }

    protected ResponseCheckJiffyProfilePayload(Parcel in) {
        this.updatedServiceProfile = in.readString();
        // Any non-zero byte reads back as true, matching the 1 or 0 written for hasJiffy.
        this.hasJiffy = in.readByte() != 0;
        this.utente = in.readParcelable(Utente.class.getClassLoader());
        // A fresh list is created before readList fills it, and readList cannot replace the field,
        // so lRapporti is never null after unparceling.
        this.lRapporti = new ArrayList<RapportiJiffy>();
        in.readList(this.lRapporti, RapportiJiffy.class.getClassLoader());
        // read in the same order as writeToParcel writes
        this.esitoWS = in.readParcelable(EsitoWS.class.getClassLoader());
        this.limitiPrelogin = in.readParcelable(LimitiPrelogin.class.getClassLoader());
        this.limitiOperativi = in.readParcelable(LimitiOperativi.class.getClassLoader());
        this.residuiPrelogin = in.readParcelable(ResiduiPrelogin.class.getClassLoader());
        this.residuiOperativi = in.readParcelable(ResiduiOperativi.class.getClassLoader());
        this.saldoDisponibile = (Double) in.readValue(Double.class.getClassLoader());
        this.residuiBonifico = in.readParcelable(ResiduiBonifico.class.getClassLoader());
    }

    // Returns true as soon as one entry's tipoStrumento equals "CC" ignoring case, so "cc" also
    // matches. A null or empty list gives false. A null entry or a null tipoStrumento throws
    // inside the loop; the exception is logged and the method returns false without looking at the
    // remaining entries. For example, [CARD, cc] gives true at the second entry.
    public boolean containsConto(){
        if (lRapporti == null) return false;
        Iterator<RapportiJiffy> iterator = lRapporti.iterator();
        try{
            while (iterator.hasNext()){
                if (iterator.next().getTipoStrumento().equalsIgnoreCase("CC")){
                    return true;
                }
            }
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }


        return false;

    }

    // The same scan as containsConto, but for "CARD". With [CC, Card] it returns true at the
    // second entry, and an exception during the scan is logged and yields false.
    public boolean containsCarta(){
        if (lRapporti == null) return false;
        Iterator<RapportiJiffy> iterator = lRapporti.iterator();
        try{
            while (iterator.hasNext()){
                if (iterator.next().getTipoStrumento().equalsIgnoreCase("CARD")){
                    return true;
                }
            }
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }


        return false;

    }

    // Stores the caller's list itself, so later changes to that list show up in this payload and
    // in containsConto and containsCarta.
    public void setlRapporti(ArrayList<RapportiJiffy> lRapporti) {
        this.lRapporti = lRapporti;
    }

    public void setLimitiOperativi(LimitiOperativi limitiOperativi) {
        this.limitiOperativi = limitiOperativi;
    }

    public void setLimitiPrelogin(LimitiPrelogin limitiPrelogin) {
        this.limitiPrelogin = limitiPrelogin;
    }

    public void setUtente(Utente utente) {
        this.utente = utente;
    }

    public void setResiduiOperativi(ResiduiOperativi residuiOperativi) {
        this.residuiOperativi = residuiOperativi;
    }

    @Override
    public String toString() {
        return "ResponseCheckJiffyProfilePayload{" +
                "updatedServiceProfile='" + updatedServiceProfile + '\'' +
                ", esitoWS=" + esitoWS +
                ", hasJiffy=" + hasJiffy +
                ", utente=" + utente +
                ", lRapporti=" + lRapporti +
                ", limitiPrelogin=" + limitiPrelogin +
                ", limitiOperativi=" + limitiOperativi +
                ", residuiPrelogin=" + residuiPrelogin +
                ", residuiOperativi=" + residuiOperativi +
                ", timeSession=" + timeSession +
                ", residuiBonifico=" + residuiBonifico +
                ", saldoDisponibile=" + saldoDisponibile +
                '}';
    }
}
