/*
 * Carries a list of ListModuloImuAltriTributiVO rows, an operation identifier, a BigDecimal
 * detrazione and three string totals, for JSON exchange through Jackson and for passing between
 * Android components as a Parcelable. Jackson writes the fields in the listed order and leaves out
 * the null ones. The Parcel constructor and writeToParcel must walk the six fields in one shared
 * order, since values are read back by position with no names.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"listModuloImuAltriTributiVO","identificativoOperazione","detrazione","totaleG","totaleH","saldoGH"})
public class ModuloImuAltriTributi implements Parcelable {

   // Initialised empty, so unless null is set the JSON always contains this key, as [] when there
   // are no rows.
   @JsonProperty("listModuloImuAltriTributiVO")
   private List<ListModuloImuAltriTributiVO> listModuloImuAltriTributiVO = new ArrayList<>();

   @JsonProperty("identificativoOperazione")
   private String identificativoOperazione;
   // The one numeric field; as a BigDecimal a JSON value such as 12.50 is parsed as an exact
   // decimal instead of a binary double, so its digits are kept.
   @JsonProperty("detrazione")
   private BigDecimal detrazione;
   // Totals and saldoGH are plain strings, and the class never computes saldoGH from totaleG and
   // totaleH.
   @JsonProperty("totaleG")
   private String totaleG;
   @JsonProperty("totaleH")
   private String totaleH;
   @JsonProperty("saldoGH")
   private String saldoGH;

   public ModuloImuAltriTributi() {
   }

   // Mirrors writeToParcel field for field; reordering either method alone corrupts every value
   // after the change.
   protected ModuloImuAltriTributi(Parcel in) {
      listModuloImuAltriTributiVO = in.createTypedArrayList(ListModuloImuAltriTributiVO.CREATOR);
      identificativoOperazione = in.readString();
      // readSerializable returns Object, hence the cast; a null detrazione written through
      // writeSerializable reads back as null.
      detrazione = (BigDecimal) in.readSerializable();
      totaleG = in.readString();
      totaleH = in.readString();
      saldoGH = in.readString();
   }

   @JsonProperty("listModuloImuAltriTributiVO")
   public List<ListModuloImuAltriTributiVO> getListModuloImuAltriTributiVO() {
      return listModuloImuAltriTributiVO;
   }

   @JsonProperty("listModuloImuAltriTributiVO")
   public void setListModuloImuAltriTributiVO(List<ListModuloImuAltriTributiVO> listModuloImuAltriTributiVO) {
      // Stores the given list object directly; a null here replaces the empty default and the key
      // disappears from the JSON.
      this.listModuloImuAltriTributiVO = listModuloImuAltriTributiVO;
   }

   @JsonProperty("identificativoOperazione")
   public String getIdentificativoOperazione() {
      return identificativoOperazione;
   }

   @JsonProperty("identificativoOperazione")
   public void setIdentificativoOperazione(String identificativoOperazione) {
      this.identificativoOperazione = identificativoOperazione;
   }

   @JsonProperty("detrazione")
   public BigDecimal getDetrazione() {
      return detrazione;
   }

   @JsonProperty("detrazione")
   public void setDetrazione(BigDecimal detrazione) {

      this.detrazione = detrazione;
   }

   @JsonProperty("totaleG")
   public String getTotaleG() {
      return totaleG;
   }

   @JsonProperty("totaleG")
   public void setTotaleG(String totaleG) {

      this.totaleG = totaleG;
   }

   @JsonProperty("totaleH")
   public String getTotaleH() {
      return totaleH;
   }

   @JsonProperty("totaleH")
   public void setTotaleH(String totaleH) {

      this.totaleH = totaleH;
   }

   @JsonProperty("saldoGH")
   public String getSaldoGH() {
      return saldoGH;
   }

   @JsonProperty("saldoGH")
   public void setSaldoGH(String saldoGH) {
      this.saldoGH = saldoGH;
   }

   // Android looks up this static field by the name CREATOR to rebuild instances and arrays from a
   // Parcel.
   public static final Parcelable.Creator<ModuloImuAltriTributi> CREATOR = new Parcelable.Creator<ModuloImuAltriTributi>() {
      @Override
      public ModuloImuAltriTributi createFromParcel(Parcel in) {
         return new ModuloImuAltriTributi(in);
      }

      @Override
      public ModuloImuAltriTributi[] newArray(int size) {
         return new ModuloImuAltriTributi[size];
      }
   };

   @Override
   public int describeContents() {
      // No file descriptors among the fields, so zero.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeTypedList(listModuloImuAltriTributiVO);
      dest.writeString(identificativoOperazione);
      // BigDecimal is not Parcelable, so it goes through Java serialization, heavier than the
      // writeString calls around it but needing no extra code.
      dest.writeSerializable(detrazione);
      dest.writeString(totaleG);
      dest.writeString(totaleH);
      dest.writeString(saldoGH);
   }

}
