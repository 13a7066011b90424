/*
 * Holds one card-block type record. Jackson fills its eight string fields from JSON using the
 * property names on the fields and accessors. Android Parcel writes and reads the same eight
 * fields so the object can pass between components. The parcel constructor reads the fields in the
 * exact order writeToParcel writes them, so the two lists must change together.
 */
package com.velvonia.model.networking.services.getlistcardblock.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are left out when serialised, and unknown JSON properties are skipped on read
 * instead of making deserialisation fail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TipologiaCardBlock implements Parcelable{

   /**
    * Jackson needs this no-argument constructor: it creates the instance first and then fills it
    * through the setters or the annotated fields.
    */
   public TipologiaCardBlock(){

   }

   @JsonProperty("codice")
   private String codice;

   @JsonProperty("descrizione")
   private String descrizione;

   @JsonProperty("release")
   private String release;

   @JsonProperty("formaTecnica")
   private String formaTecnica;

   @JsonProperty("categoriaCarta")
   private String categoriaCarta;

   @JsonProperty("famigliaCarta")
   private String famigliaCarta;

   @JsonProperty("descrizioneProdotto")
   private String descrizioneProdotto;

   @JsonProperty("codiceProdottoCDM")
   private String codiceProdottoCDM;

   @JsonProperty("codice")
   public String getCodice() {
      return codice;
   }

   @JsonProperty("codice")
   public void setCodice(String codice) {
      this.codice = codice;
   }

   @JsonProperty("descrizione")
   public String getDescrizione() {
      return descrizione;
   }

   @JsonProperty("descrizione")
   public void setDescrizione(String descrizione) {
      this.descrizione = descrizione;
   }

   @JsonProperty("release")
   public String getRelease() {
      return release;
   }

   @JsonProperty("release")
   public void setRelease(String release) {
      this.release = release;
   }

   @JsonProperty("formaTecnica")
   public String getFormaTecnica() {
      return formaTecnica;
   }

   @JsonProperty("formaTecnica")
   public void setFormaTecnica(String formaTecnica) {
      this.formaTecnica = formaTecnica;
   }

   @JsonProperty("categoriaCarta")
   public String getCategoriaCarta() {
      return categoriaCarta;
   }

   @JsonProperty("categoriaCarta")
   public void setCategoriaCarta(String categoriaCarta) {
      this.categoriaCarta = categoriaCarta;
   }

   @JsonProperty("famigliaCarta")
   public String getFamigliaCarta() {
      return famigliaCarta;
   }

   @JsonProperty("famigliaCarta")
   public void setFamigliaCarta(String famigliaCarta) {
      this.famigliaCarta = famigliaCarta;
   }

   @JsonProperty("descrizioneProdotto")
   public String getDescrizioneProdotto() {
      return descrizioneProdotto;
   }

   @JsonProperty("descrizioneProdotto")
   public void setDescrizioneProdotto(String descrizioneProdotto) {
      this.descrizioneProdotto = descrizioneProdotto;
   }

   public String getCodiceProdottoCDM() {
      return codiceProdottoCDM;
   }

   public void setCodiceProdottoCDM(String codiceProdottoCDM) {
      this.codiceProdottoCDM = codiceProdottoCDM;
   }

   /**
    * Each readString takes the next value from the Parcel, so this sequence must mirror
    * writeToParcel one for one, or values land in the wrong fields. A null string that was written
    * comes back as null.
    */
   protected TipologiaCardBlock(Parcel in) {
      codice = in.readString();
      descrizione = in.readString();
      release = in.readString();
      formaTecnica = in.readString();
      categoriaCarta = in.readString();
      famigliaCarta = in.readString();
      descrizioneProdotto = in.readString();
      codiceProdottoCDM = in.readString();
   }

   /**
    * Android uses this factory to recreate instances and arrays when unparcelling; it must be a
    * public static field named CREATOR.
    */
   public static final Creator<TipologiaCardBlock> CREATOR = new Creator<TipologiaCardBlock>() {
      @Override
      public TipologiaCardBlock createFromParcel(Parcel in) {
         return new TipologiaCardBlock(in);
      }

      @Override
      public TipologiaCardBlock[] newArray(int size) {
         return new TipologiaCardBlock[size];
      }
   };

   /**
    * Zero means the parcel holds no file descriptors or other special objects.
    */
   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Writes the eight fields in the fixed order the Parcel constructor reads them; flags is
    * ignored.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(codice);
      dest.writeString(descrizione);
      dest.writeString(release);
      dest.writeString(formaTecnica);
      dest.writeString(categoriaCarta);
      dest.writeString(famigliaCarta);
      dest.writeString(descrizioneProdotto);
      dest.writeString(codiceProdottoCDM);
   }
}
