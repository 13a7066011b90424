/*
 * Holds a category id and its score, which Jackson maps to and from JSON under the keys id and
 * score, ignoring unknown keys, and which passes between Android components as a Parcelable. Both
 * fields are primitives, so NON_NULL never drops them and a missing key leaves 0. The Parcel form
 * is the id as an int followed by the score as a double. The Parcel constructor must read them
 * back in that same order.
 */
package com.velvonia.model.networking.services.pfm.transactionSplit;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classe modello per la categorizzazione delle transazioni
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Category implements Parcelable {

    @JsonProperty("id")
    private int id;
    @JsonProperty("score")
    private double score;

    /**
     * No-argument constructor that lets Jackson create the object before it fills the annotated
     * fields by their JSON names.
     */
    public Category()
    {

    }

    public Category(int id, double score)
    {
        this.id = id;
        this.score = score;
    }

    /**
     * Rebuilds a Category through the protected Parcel constructor; newArray only allocates an
     * array of the given size, with every slot null.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel parcel) {
            return parseCategory(parcel);
        }

        @Override
        public Category[] newArray(int i) {
            return newCategoryArray(i);
        }

        private Category parseCategory(Parcel parcel)
        {
            return new Category(parcel);
        }

        private Category[] newCategoryArray(int size)
        {
            return new Category[size];
        }
    };

    /**
     * Reads an int then a double, matching writeToParcel, so the two methods must change together
     * or the score would be read from the wrong bytes.
     */
    protected Category(Parcel parcel)
    {
        this.id = parcel.readInt();
        this.score = parcel.readDouble();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeDouble(this.score);
    }

    /**
     * Returns 0 because the parcel carries only plain values and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
