/*
 * Extends MicroCategory with a long microMaxValue, carried both in JSON and in Parcel transport,
 * and reports whether it holds any micro categories.
 */
package com.velvonia.model.networking.services.getmyaverageexpanses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"microMaxValue"})
public class MacroCategory extends MicroCategory {

   @JsonProperty(value = "microMaxValue")
   private long microMaxValue;

   @JsonProperty(value = "microMaxValue")
   public long getMicroMaxValue() {
      return microMaxValue;
   }

   @JsonProperty(value = "microMaxValue")
   public void setMicroMaxValue(long microMaxValue) {
      this.microMaxValue = microMaxValue;
   }

   // True only when the inherited list is non-null and has at least one element; null and empty
   // both give false.
   public boolean hasMicroCategories() {
      return getMicroCategories() != null && !getMicroCategories().isEmpty();
   }

   // Declared here because Android looks up CREATOR on the concrete class, so unparcelling
   // rebuilds a MacroCategory with its extra field.
   public static final Parcelable.Creator<MacroCategory> CREATOR = new Parcelable.Creator<MacroCategory>() {
      @Override
      public MacroCategory createFromParcel(Parcel in) {
         return new MacroCategory(in);
      }

      @Override
      public MacroCategory[] newArray(int size) {
         return new MacroCategory[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }

   // The parent's fields go first and microMaxValue last, matching the Parcel constructor, which
   // calls super(in) before readLong.
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeLong(microMaxValue);
   }

   public MacroCategory() {
   }

   protected MacroCategory(Parcel in) {
      super(in);
      microMaxValue = in.readLong();
   }

}
