/*
 * Wraps the list of ListModuloMotivo rows that a response sends under the JSON key
 * listModuloMotiVO and makes the whole list Parcelable by handing each row to
 * ListModuloMotivo.CREATOR. The getter and the setter both carry the JSON annotation, so their
 * differing Java names do not affect mapping.
 */
package com.velvonia.model.networking.services.detailF24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "listModuloMotiVO"
})
public class ModuloMotivoPagamento implements Parcelable {

  public ModuloMotivoPagamento() {
  }

  // Starts as an empty list, so an object that Jackson never filled returns an empty list instead
  // of null; the setter can still store null.
  @JsonProperty("listModuloMotiVO")
  private ArrayList<ListModuloMotivo> listModuloMotivo = new ArrayList<>();

  protected ModuloMotivoPagamento(Parcel in) {
    // A null list written by writeTypedList comes back here as null, not as an empty list.
    this.listModuloMotivo = in.createTypedArrayList(ListModuloMotivo.CREATOR);
  }

  public static final Parcelable.Creator<ModuloMotivoPagamento> CREATOR = new Parcelable.Creator<ModuloMotivoPagamento>() {
    @Override
    public ModuloMotivoPagamento createFromParcel(Parcel source) {
      return new ModuloMotivoPagamento(source);
    }

    @Override
    public ModuloMotivoPagamento[] newArray(int size) {
      return new ModuloMotivoPagamento[size];
    }
  };

  @JsonProperty("listModuloMotiVO")
  public ArrayList<ListModuloMotivo> getListModuloMotivo() {
    return listModuloMotivo;
  }

  @JsonProperty("listModuloMotiVO")
  public void setListModuloMotiVO(List<ListModuloMotivo> listModuloMotivo) {
        // lists of other kinds are copied instead of cast
        this.listModuloMotivo = listModuloMotivo == null || listModuloMotivo instanceof ArrayList
            ? (ArrayList<ListModuloMotivo>) listModuloMotivo
            : new ArrayList<>(listModuloMotivo);
      }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the list size and then each row through its own writeToParcel; the Parcel constructor
    // depends on this exact layout.
    dest.writeTypedList(this.listModuloMotivo);
  }
}
