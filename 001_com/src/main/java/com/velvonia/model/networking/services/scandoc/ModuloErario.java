/*
 * Carries a list of ListModuloErarioVO rows and five string values between a JSON service and
 * Android components. Jackson reads and writes the fields through the annotated accessors, emits
 * them in the listed order and skips the null ones. For passing between components, writeToParcel
 * and the Parcel constructor handle the same six fields in the same sequence, because a Parcel
 * holds no field names and is read back purely by position.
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
@JsonPropertyOrder({"listModuloErarioVO","totaleA","totaleB","saldoAB","codiceUfficio","codiceAtto"})
public class ModuloErario implements Parcelable {

   // Starts as an empty ArrayList, so a default instance still serializes "listModuloErarioVO": []
   // (NON_NULL skips only null, not empty) unless a setter has stored null.
   @JsonProperty("listModuloErarioVO")
   private List<ListModuloErarioVO> listModuloErarioVO = new ArrayList<>();

   // The totals and the balance are kept as strings; the class does no arithmetic, so saldoAB is
   // stored as given and never checked against totaleA or totaleB.
   @JsonProperty("totaleA")
   private String totaleA;
   @JsonProperty("totaleB")
   private String totaleB;
   @JsonProperty("saldoAB")
   private String saldoAB;
   @JsonProperty("codiceUfficio")
   private String codiceUfficio;
   @JsonProperty("codiceAtto")
   private String codiceAtto;

   public ModuloErario() {
   }

   // Reads in exactly the order writeToParcel writes; a field added to one method but not the
   // other, or at another position, shifts every later value onto the wrong field. A list written
   // as null comes back null here, not as the empty default.
   protected ModuloErario(Parcel in) {
      listModuloErarioVO = in.createTypedArrayList(ListModuloErarioVO.CREATOR);
      totaleA = in.readString();
      totaleB = in.readString();
      saldoAB = in.readString();
      codiceUfficio = in.readString();
      codiceAtto = in.readString();
   }

   @JsonProperty("listModuloErarioVO")
   public List<ListModuloErarioVO> getListModuloErarioVO() {
      return listModuloErarioVO;
   }

   @JsonProperty("listModuloErarioVO")
   public void setListModuloErarioVO(List<ListModuloErarioVO> listModuloErarioVO) {
      // Keeps the caller's list object itself, so later changes to it show through; passing null
      // drops the empty default and Jackson then omits the key.
      this.listModuloErarioVO = listModuloErarioVO;
   }

   @JsonProperty("totaleA")
   public String getTotaleA() {
      return totaleA;
   }

   @JsonProperty("totaleA")
   public void setTotaleA(String totaleA) {

      this.totaleA = totaleA;
   }

   @JsonProperty("totaleB")
   public String getTotaleB() {
      return totaleB;
   }

   @JsonProperty("totaleB")
   public void setTotaleB(String totaleB) {

      this.totaleB = totaleB;
   }

   @JsonProperty("saldoAB")
   public String getSaldoAB() {
      return saldoAB;
   }

   @JsonProperty("saldoAB")
   public void setSaldoAB(String saldoAB) {
      this.saldoAB = saldoAB;
   }

   @JsonProperty("codiceUfficio")
   public String getCodiceUfficio() {
      return codiceUfficio;
   }

   @JsonProperty("codiceUfficio")
   public void setCodiceUfficio(String codiceUfficio) {
      this.codiceUfficio = codiceUfficio;
   }

   @JsonProperty("codiceAtto")
   public String getCodiceAtto() {
      return codiceAtto;
   }

   @JsonProperty("codiceAtto")
   public void setCodiceAtto(String codiceAtto) {
      this.codiceAtto = codiceAtto;
   }

   // Android finds this public static field by the name CREATOR and uses it to rebuild single
   // instances and arrays from a Parcel.
   public static final Parcelable.Creator<ModuloErario> CREATOR = new Parcelable.Creator<ModuloErario>() {
      @Override
      public ModuloErario createFromParcel(Parcel in) {
         return new ModuloErario(in);
      }

      @Override
      public ModuloErario[] newArray(int size) {
         return new ModuloErario[size];
      }
   };

   @Override
   public int describeContents() {
      // Zero because none of the fields holds a file descriptor.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // List first, then the five strings, the same order the Parcel constructor reads them.
      dest.writeTypedList(listModuloErarioVO);
      dest.writeString(totaleA);
      dest.writeString(totaleB);
      dest.writeString(saldoAB);
      dest.writeString(codiceUfficio);
      dest.writeString(codiceAtto);
   }

}
