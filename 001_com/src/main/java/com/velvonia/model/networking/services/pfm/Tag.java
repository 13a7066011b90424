/*
 * Holds a named, coloured tag read from JSON through Jackson and passed between components as a
 * Parcelable. Two tags are equal when their color and name match; id and tempColorString play no
 * part in equality. cloneThis gives an independent copy that callers can change.
 */
package com.velvonia.model.networking.services.pfm;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "name",
    "color",
    "tempColorString"
})
public class Tag implements Parcelable {

    @JsonProperty("color")
    private String color;
    @JsonProperty("name")
    private String name;
    @JsonProperty("id")
    private int id;
    @JsonProperty("tempColorString")
    private String tempColorString;

    public Tag() {
    }

    // Reads in the same order writeToParcel writes: id, color, name, tempColorString.
    protected Tag(Parcel in) {
        id = in.readInt();
        color = in.readString();
        name = in.readString();
        tempColorString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(color);
        dest.writeString(name);
        dest.writeString(tempColorString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonProperty("color")
    public String getColor() {
        return color;
    }

    @JsonProperty("color")
    public void setColor(String color) {
        this.color = color;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    // Copies all four fields into a new Tag. The strings are immutable, so changing the copy
    // through its setters leaves this tag untouched.
    public Tag cloneThis() {
        Tag tag = new Tag();
        tag.setId(id);
        tag.setColor(color);
        tag.setName(name);
        tag.setTempColorString(tempColorString);
        return tag;
    }

    @JsonProperty("tempColorString")
    public String getTempColorString() {
        return tempColorString;
    }

    @JsonProperty("tempColorString")
    public void setTempColorString(String tempColorString) {
        this.tempColorString = tempColorString;
    }

    // Shows only color and name; id and tempColorString are left out.
    @Override
    public String toString() {
        return "ClassPojo [color = "+color+", name = "+name+"]";
    }

    // Tags with different ids but the same color and name are equal, so a set of Tags keeps only
    // one of them.
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tag tag = (Tag) o;

        if (color != null ? !color.equals(tag.color) : tag.color != null) return false;
        return name != null ? name.equals(tag.name) : tag.name == null;

    }

    // Hashes the same two fields equals compares, with null counted as 0, which keeps hashing
    // consistent with equals.
    @Override
    public int hashCode() {
        int result = color != null ? color.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    // Android finds this field by its name CREATOR when it rebuilds Tags from a Parcel.
    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
