/*
 * Carries a list of ListModuloInailVO rows and three string values, serialized by Jackson in the
 * listed order with null fields left out. For passing between Android components it is Parcelable:
 * writeToParcel and the Parcel constructor must handle the list and then the three strings in one
 * matching order, because values come back by position alone.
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
@JsonPropertyOrder({"listModuloInailVO","totaleI","totaleL","saldoIL"})
public class ModuloInail implements Parcelable {
   // Empty by default, so JSON output carries "listModuloInailVO": [] rather than leaving the key
   // out, unless null was set.
   @JsonProperty("listModuloInailVO")
   private List<ListModuloInailVO> listModuloInailVO = new ArrayList<>();

   // The totals and saldoIL are stored as received; nothing here derives or checks one from the
   // others.
   @JsonProperty("totaleI")
   private String totaleI;
   @JsonProperty("totaleL")
   private String totaleL;
   @JsonProperty("saldoIL")
   private String saldoIL;

   public ModuloInail() {
   }

   // Read order must equal the write order in writeToParcel; a mismatch puts strings into the
   // wrong fields without any error.
   protected ModuloInail(Parcel in) {
      listModuloInailVO = in.createTypedArrayList(ListModuloInailVO.CREATOR);
      totaleI = in.readString();
      totaleL = in.readString();
      saldoIL = in.readString();
   }

   @JsonProperty("listModuloInailVO")
   public List<ListModuloInailVO> getListModuloInailVO() {
      return listModuloInailVO;
   }

   @JsonProperty("listModuloInailVO")
   public void setListModuloInailVO(List<ListModuloInailVO> listModuloInailVO) {
      // The caller's list is kept by reference, so later changes to it are visible through this
      // object.
      this.listModuloInailVO = listModuloInailVO;
   }

   @JsonProperty("totaleI")
   public String getTotaleI() {
      return totaleI;
   }

   @JsonProperty("totaleI")
   public void setTotaleI(String totaleI) {

      this.totaleI = totaleI;
   }

   @JsonProperty("totaleL")
   public String getTotaleL() {
      return totaleL;
   }

   @JsonProperty("totaleL")
   public void setTotaleL(String totaleL) {

      this.totaleL = totaleL;
   }

   @JsonProperty("saldoIL")
   public String getSaldoIL() {
      return saldoIL;
   }

   @JsonProperty("saldoIL")
   public void setSaldoIL(String saldoIL) {
      this.saldoIL = saldoIL;
   }

   // Looked up by Android under the name CREATOR to recreate instances and arrays from a Parcel.
   public static final Parcelable.Creator<ModuloInail> CREATOR = new Parcelable.Creator<ModuloInail>() {
      @Override
      public ModuloInail createFromParcel(Parcel in) {
         return new ModuloInail(in);
      }

      @Override
      public ModuloInail[] newArray(int size) {
         return new ModuloInail[size];
      }
   };

   @Override
   public int describeContents() {
      // Zero as no field is a file descriptor.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Same sequence the Parcel constructor reads: list, totaleI, totaleL, saldoIL.
      dest.writeTypedList(listModuloInailVO);
      dest.writeString(totaleI);
      dest.writeString(totaleL);
      dest.writeString(saldoIL);
   }

}
