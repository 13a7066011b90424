/*
 * Carries a list of ListModuloInpsVO rows and three string values, mapped to JSON by Jackson in
 * the listed order with null fields omitted. As a Parcelable it travels between Android
 * components, with writeToParcel and the Parcel constructor handling the list followed by the
 * three strings in one fixed order, since a Parcel is read back by position.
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
@JsonPropertyOrder({"listModuloInpsVO","totaleC","totaleD","saldoCD"})
public class ModuloInps implements Parcelable {
   // Starts empty, so serialization emits [] for this key unless the setter was given null, which
   // makes Jackson drop it.
   @JsonProperty("listModuloInpsVO")
   private List<ListModuloInpsVO> listModuloInpsVO = new ArrayList<>();

   // Strings rather than numbers; saldoCD is not computed or checked from totaleC and totaleD
   // anywhere in this class.
   @JsonProperty("totaleC")
   private String totaleC;
   @JsonProperty("totaleD")
   private String totaleD;
   @JsonProperty("saldoCD")
   private String saldoCD;

   public ModuloInps() {
   }

   // Must read in the same order writeToParcel writes; a null list written there comes back as
   // null rather than as the empty default.
   protected ModuloInps(Parcel in) {
      listModuloInpsVO = in.createTypedArrayList(ListModuloInpsVO.CREATOR);
      totaleC = in.readString();
      totaleD = in.readString();
      saldoCD = in.readString();
   }

   @JsonProperty("listModuloInpsVO")
   public List<ListModuloInpsVO> getListModuloInpsVO() {
      return listModuloInpsVO;
   }

   @JsonProperty("listModuloInpsVO")
   public void setListModuloInpsVO(List<ListModuloInpsVO> listModuloInpsVO) {
      // Keeps the passed list object itself, not a copy made here.
      this.listModuloInpsVO = listModuloInpsVO;
   }

   @JsonProperty("totaleC")
   public String getTotaleC() {
      return totaleC;
   }

   @JsonProperty("totaleC")
   public void setTotaleC(String totaleC) {
      this.totaleC = totaleC;
   }

   @JsonProperty("totaleD")
   public String getTotaleD() {
      return totaleD;
   }

   @JsonProperty("totaleD")
   public void setTotaleD(String totaleD) {
      this.totaleD = totaleD;
   }

   @JsonProperty("saldoCD")
   public String getSaldoCD() {
      return saldoCD;
   }

   @JsonProperty("saldoCD")
   public void setSaldoCD(String saldoCD) {
      this.saldoCD = saldoCD;
   }

   // Android rebuilds instances and arrays from a Parcel through this field, found by its name
   // CREATOR.
   public static final Parcelable.Creator<ModuloInps> CREATOR = new Parcelable.Creator<ModuloInps>() {
      @Override
      public ModuloInps createFromParcel(Parcel in) {
         return new ModuloInps(in);
      }

      @Override
      public ModuloInps[] newArray(int size) {
         return new ModuloInps[size];
      }
   };

   @Override
   public int describeContents() {
      // No file descriptors are written, so zero.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // List, then totaleC, totaleD and saldoCD, matching the constructor's reads one for one.
      dest.writeTypedList(listModuloInpsVO);
      dest.writeString(totaleC);
      dest.writeString(totaleD);
      dest.writeString(saldoCD);
   }


}
