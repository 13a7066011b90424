/*
 * Holds an F24 payment's amountCurrency and its sections: taxpayer data plus the erario, INPS,
 * regioni, IMU, INAIL and enti lists. The sections live in the nested F24O, which the outer class
 * creates up front and fronts with pass-through accessors, so callers can read or set a section
 * without reaching into F24O themselves. The static isSafe helpers are null checks that callers
 * run before walking into a section.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.f24.DatiContribuente;
import com.velvonia.model.networking.services.f24.ListModuloAltriEnti;
import com.velvonia.model.networking.services.f24.ListModuloErario;
import com.velvonia.model.networking.services.f24.ListModuloImuAltriTributi;
import com.velvonia.model.networking.services.f24.ListModuloInail;
import com.velvonia.model.networking.services.f24.ListModuloInps;
import com.velvonia.model.networking.services.f24.ListModuloRegioni;

/**
 * NON_NULL drops null fields from the output. Getter detection is turned off, so the pass-through
 * get methods below add no top-level keys when writing; only the annotated fields are written.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonPropertyOrder({
        "amountCurrency",
        "f24"
})
@Deprecated
public class TransactionDataOrdinario {


    // Kept as the string it was given; when unset it is left out of the output.
    @JsonProperty("amountCurrency")
    private String amountCurrency;
    // Starts as an empty F24O so every pass-through accessor has a target; after setF24O(null),
    // each of them throws NullPointerException. It is written under the key f24O.
    @JsonProperty("f24O")
    private F24O f24O = new F24O();

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
    }

    public F24O getF24O() {
        return f24O;
    }

    public void setF24O(F24O f24O) {
        this.f24O = f24O;
    }

    // Reads straight from the current f24O, so it sees changes made through the F24O returned by
    // getF24O, and the reverse.
    public DatiContribuente getContribuente(){
        return f24O.getContribuente();
    }

    // Writes into the current f24O, so a later setF24O swaps out the whole set of sections, this
    // value included.
    public void setContribuente(DatiContribuente value){
        f24O.setContribuente(value);
    }

    public ListModuloAltriEnti getEnti() {
        return f24O.getEnti();
    }

    public void setEnti(ListModuloAltriEnti enti) {
        f24O.setEnti(enti);
    }

    public ListModuloImuAltriTributi getImu() {
        return f24O.getImu();
    }

    public void setImu(ListModuloImuAltriTributi listModuloImuAltriTributi) {
        f24O.setImu(listModuloImuAltriTributi);
    }

    public ListModuloRegioni getRegioni() {
        return f24O.getRegioni();
    }

    public void setRegioni(ListModuloRegioni regioni){
        f24O.setRegioni(regioni);
    }

    public ListModuloInail getInail(){
        return f24O.getInail();
    }

    public void setInail(ListModuloInail inail){
        f24O.setInail(inail);
    }

    public ListModuloErario getErario(){
        return f24O.getErario();
    }

    public void setErario(ListModuloErario listErario){
        f24O.setErario(listErario);
    }

    public ListModuloInps getInps(){
        return f24O.getInps();
    }

    public void  setInps(ListModuloInps inps){
        f24O.setInps(inps);
    }

    // Plain holder for the F24 sections, each written under its own key. The outer class's
    // NON_NULL and auto-detect settings are class annotations and do not carry over to this nested
    // class, so its null sections follow the mapper's defaults.
    public static class F24O {

        @JsonProperty("contribuente")
        private DatiContribuente contribuente;
        @JsonProperty("enti")
        private ListModuloAltriEnti enti;
        @JsonProperty("erario")
        private ListModuloErario erario;
        @JsonProperty("imu")
        private ListModuloImuAltriTributi imu;
        @JsonProperty("inail")
        private ListModuloInail inail;
        @JsonProperty("inps")
        private ListModuloInps inps;
        @JsonProperty("regioni")
        private ListModuloRegioni regioni;


        public DatiContribuente getContribuente() {
            return contribuente;
        }

        public void setContribuente(DatiContribuente contribuente) {
            this.contribuente = contribuente;
        }

        public ListModuloAltriEnti getEnti() {
            return enti;
        }

        public void setEnti(ListModuloAltriEnti enti) {
            this.enti = enti;
        }

        public ListModuloImuAltriTributi getImu() {
            return imu;
        }

        public void setImu(ListModuloImuAltriTributi imu) {
            this.imu = imu;
        }

        public ListModuloRegioni getRegioni() {
            return regioni;
        }

        public void setRegioni(ListModuloRegioni regioni) {
            this.regioni = regioni;
        }

        public ListModuloInail getInail() {
            return inail;
        }

        public void setInail(ListModuloInail inail) {
            this.inail = inail;
        }

        public ListModuloErario getErario() {
            return erario;
        }

        public void setErario(ListModuloErario erario) {
            this.erario = erario;
        }

        public ListModuloInps getInps() {
            return inps;
        }

        public void setInps(ListModuloInps inps) {
            this.inps = inps;
        }

    }

    // True only when obj is non-null and its f24O holds taxpayer data. The check goes through
    // getContribuente, so it still throws if obj's f24O was set to null.
    public static boolean isSafeContribuente(TransactionDataOrdinario obj) {
        return obj != null && obj.getContribuente() != null;
    }

    // Works the same two-step way on the enti list: a null obj or a null enti gives false.
    public static boolean isSafeAccessListaMovimenti(TransactionDataOrdinario obj){
        return obj != null && obj.getEnti() != null;
    }

    // This helper and the ones below take a section already fetched and only test it for null, as
    // in isSafeErario(obj.getErario()). The caller must have checked obj itself first.
    public static boolean isSafeAltriEnti(ListModuloAltriEnti altriEnti) {
        return altriEnti != null;
    }

    public static boolean isSafeErario(ListModuloErario erario) {
        return erario != null;
    }

    public static boolean isSafeIMU(ListModuloImuAltriTributi imuAltriTributi) {
        return imuAltriTributi != null;
    }

    public static boolean isSafeInail(ListModuloInail inail) {
        return inail != null;
    }

    public static boolean isSafeRegioni(ListModuloRegioni listModuloRegioni) {
        return listModuloRegioni != null;
    }

    public static boolean isSafeInps(ListModuloInps listModuloInps) {
        return listModuloInps != null;
    }
}
