/*
 * Carries the fields for changing an existing life goal, identified by id, both as a Jackson JSON
 * body and as a Parcelable. Every field is boxed, targetDate included, so any value the
 * no-argument constructor leaves null is omitted from the JSON. The body then carries only the
 * keys that were set. The public constructor and the setters take primitives for id and the
 * numeric fields, so values set through them are never null.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * No property order is declared. A partial update built from the no-argument constructor plus a
 * few setters serialises only those keys: setId(7) followed by setName("Car") produces a body with
 * just id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateObject implements Parcelable
{

    /**
     * Boxed, yet it can be set only from an int, through the public constructor or setId. After
     * the no-argument constructor it stays null until setId is called.
     */
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("categoryId")
    private Integer categoryId;
    @JsonProperty("savingFrequency")
    private String savingFrequency;
    @JsonProperty("recurringAmount")
    private Float recurringAmount;
    @JsonProperty("name")
    private String name;
    @JsonProperty("targetAmount")
    private Float targetAmount;
    /**
     * Boxed, unlike the primitive long in CreateObject, so an unset date is left out of the JSON
     * rather than sent as 0.
     */
    @JsonProperty("targetDate")
    private Long targetDate;

    public UpdateObject() {}


    /**
     * Every argument except categoryId, savingFrequency and name is a primitive. An object built
     * here therefore always sends id, recurringAmount, targetAmount and targetDate.
     */
    public UpdateObject(int id, Integer categoryId, String savingFrequency, float recurringAmount, String name, float targetAmount, long targetDate)
    {

        this.id = id;
        this.categoryId = categoryId;
        this.savingFrequency = savingFrequency;
        this.recurringAmount = recurringAmount;
        this.name = name;
        this.targetAmount = targetAmount;
        this.targetDate = targetDate;
    }


    @JsonProperty("id")
    public Integer getId() {
        return id;
    }



    /**
     * Takes an int, so id cannot be set back to null; the numeric setters below follow the same
     * rule.
     */
    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }



    @JsonProperty("categoryId")
    public Integer getCategoryId() {
        return categoryId;
    }



    @JsonProperty("categoryId")
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @JsonProperty("savingFrequency")
    public String getSavingFrequency()
    {
        return savingFrequency;
    }



    @JsonProperty("savingFrequency")
    public void setSavingFrequency(String savingFrequency)
    {
        this.savingFrequency = savingFrequency;
    }

    @JsonProperty("recurringAmount")
    public Float getRecurringAmount() { return recurringAmount; }



    @JsonProperty("recurringAmount")
    public void setRecurringAmount(float recurringAmount) { this.recurringAmount = recurringAmount; }



    @JsonProperty("name")
    public String getName() { return name; }



    @JsonProperty("name")
    public void setName(String name) { this.name = name; }



    @JsonProperty("targetAmount")
    public Float getTargetAmount() { return targetAmount; }



    @JsonProperty("targetAmount")
    public void setTargetAmount(float targetAmount) { this.targetAmount = targetAmount; }



    @JsonProperty("targetDate")
    public Long getTargetDate() { return targetDate; }



    @JsonProperty("targetDate")
    public void setTargetDate(long targetDate) { this.targetDate = targetDate; }


    public static final Creator<UpdateObject> CREATOR = new Creator<UpdateObject>()
    {



        @Override
        public UpdateObject createFromParcel(Parcel in)
        {
            return new UpdateObject(in);
        }



        @Override
        public UpdateObject[] newArray(int size)
        {
            return new UpdateObject[size];
        }
    };



    @Override
    public int describeContents()
    {
        return 0;
    }



    /**
     * Fields are written in declaration order, and the Parcel constructor reads them in the same
     * order. id is unboxed to a raw int. The other boxed values, targetDate included, go
     * through writeValue, so their nulls survive.
     */
    @Override
    public void writeToParcel(Parcel out, int i)
    {
        // Precondition: id must already be non-null when this runs, having been set either by the
        // public constructor or by setId.
        out.writeInt(id);
        out.writeValue(categoryId);
        out.writeString(savingFrequency);
        out.writeValue(recurringAmount);
        out.writeString(name);
        out.writeValue(targetAmount);
        out.writeValue(targetDate);
    }



    /**
     * After a round trip, id is never null, because it is read back as a primitive.
     */
    protected UpdateObject(Parcel in)
    {
        this.id = in.readInt();
        this.categoryId = (Integer)in.readValue(Integer.class.getClassLoader());
        this.savingFrequency = in.readString();
        this.recurringAmount = (Float)in.readValue(Float.class.getClassLoader());
        this.name = in.readString();
        this.targetAmount = (Float)in.readValue(Float.class.getClassLoader());
        // readValue returns null wherever writeValue wrote null, and each cast matches the type
        // written above, so targetDate and the other boxed values can come back null.
        this.targetDate = (Long)in.readValue(Long.class.getClassLoader());
    }



}
