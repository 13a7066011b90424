/*
 * Carries a list of ListModuloRegioni rows and three string values, mapped to JSON by Jackson in
 * the listed order with null fields omitted. It is also Parcelable, so Android can pass it between
 * components; writeToParcel and the Parcel constructor must keep the list and the three strings in
 * the same order, because a Parcel stores only values, read back by position.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"listModuloRegioni","totaleE","totaleF","saldoEF"})
public class ModuloRegioni implements Parcelable

{
   // Unlike the sibling classes, the JSON key here has no VO suffix and must match the incoming
   // key exactly for Jackson to fill it. Empty by default, so it serializes as [] unless set to
   // null.
   @JsonProperty("listModuloRegioni")
   private List<ListModuloRegioni> listModuloRegioni = new ArrayList<>();

   // Kept as strings; saldoEF is stored as given, with no arithmetic linking it to totaleE and
   // totaleF.
   @JsonProperty("totaleE")
   private String totaleE;
   @JsonProperty("totaleF")
   private String totaleF;
   @JsonProperty("saldoEF")
   private String saldoEF;

   public ModuloRegioni() {
   }

   // Field order must match writeToParcel exactly, or later strings land in the wrong fields
   // silently.
   protected ModuloRegioni(Parcel in) {
      listModuloRegioni = in.createTypedArrayList(ListModuloRegioni.CREATOR);
      totaleE = in.readString();
      totaleF = in.readString();
      saldoEF = in.readString();
   }

   @JsonProperty("listModuloRegioni")
   public List<ListModuloRegioni> getListModuloRegioni() {
      return listModuloRegioni;
   }

   @JsonProperty("listModuloRegioni")
   public void setListModuloRegioni(List<ListModuloRegioni> listModuloRegioni) {
      // Stores the caller's list by reference; null removes the key from the JSON.
      this.listModuloRegioni = listModuloRegioni;
   }

   @JsonProperty("totaleE")
   public String getTotaleE() {
      return totaleE;
   }

   @JsonProperty("totaleE")
   public void setTotaleE(String totaleE) {

      this.totaleE = totaleE;
   }

   @JsonProperty("totaleF")
   public String getTotaleF() {
      return totaleF;
   }

   @JsonProperty("totaleF")
   public void setTotaleF(String totaleF) {

      this.totaleF = totaleF;
   }

   @JsonProperty("saldoEF")
   public String getSaldoEF() {
      return saldoEF;
   }

   @JsonProperty("saldoEF")
   public void setSaldoEF(String saldoEF) {
      this.saldoEF = saldoEF;
   }

   // Android locates this field by the name CREATOR to recreate instances and arrays.
   public static final Parcelable.Creator<ModuloRegioni> CREATOR = new Parcelable.Creator<ModuloRegioni>() {
      @Override
      public ModuloRegioni createFromParcel(Parcel in) {
         return new ModuloRegioni(in);
      }

      @Override
      public ModuloRegioni[] newArray(int size) {
         return new ModuloRegioni[size];
      }
   };

   @Override
   public int describeContents() {
      // Zero since none of the fields is a file descriptor.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // List first, then totaleE, totaleF and saldoEF, as the constructor reads them.
      dest.writeTypedList(listModuloRegioni);
      dest.writeString(totaleE);
      dest.writeString(totaleF);
      dest.writeString(saldoEF);
   }
}
