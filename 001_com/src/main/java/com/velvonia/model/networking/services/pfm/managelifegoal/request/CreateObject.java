/*
 * Carries the fields for creating a life goal, both as a Jackson JSON body and as an Android
 * Parcelable. Jackson reads and writes through the annotated accessors. It orders the keys by the
 * @JsonPropertyOrder list and leaves out any key whose boxed value is null. The Parcel path is
 * separate: writeToParcel and the protected Parcel constructor must agree on one field order, and
 * that order differs from the JSON order. Android rebuilds an instance from a Parcel through
 * CREATOR.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops only null references, so the primitives initialAmount and targetDate are always
 * sent, as 0 when never set. Unknown incoming keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"accountIdentifier", "name", "recurringAmount", "targetAmount", "categoryId", "initialAmount", "targetDate","savingFrequency"})
public class CreateObject implements Parcelable
{

    @JsonProperty("accountIdentifier")
    private String accountIdentifier;
    @JsonProperty("name")
    private String name;
    // Boxed so that an unset amount can be left out of the JSON; the no-argument constructor
    // leaves it null until setRecurringAmount is called.
    @JsonProperty("recurringAmount")
    private Float recurringAmount;
    @JsonProperty("targetAmount")
    private Float targetAmount;
    @JsonProperty("categoryId")
    private Integer categoryId;
    @JsonProperty("initialAmount")
    private int initialAmount;
    @JsonProperty("targetDate")
    private long targetDate;
    @JsonProperty("savingFrequency")
    private String savingFrequency;



    // Used by Jackson, which then fills the fields through the annotated setters.
    public CreateObject() {}


    // Both amounts arrive as primitive floats and are autoboxed, so an object built here never has
    // a null recurringAmount or targetAmount, and both keys always appear in the JSON. The
    // parameter order differs from both the JSON order and the Parcel order.
    public CreateObject(String accountIdentifier, Integer categoryId, String savingFrequency, float recurringAmount, String name, float targetAmount, long targetDate, int initialAmount)
    {
        this.accountIdentifier = accountIdentifier;
        this.categoryId = categoryId;
        this.savingFrequency = savingFrequency;
        this.recurringAmount = recurringAmount;
        this.name = name;
        this.targetAmount = targetAmount;
        this.targetDate = targetDate;
        this.initialAmount = initialAmount;
    }


    @JsonProperty("accountIdentifier")
    public String getAccountIdentifier()
    {
        return accountIdentifier;
    }



    @JsonProperty("accountIdentifier")
    public void setAccountIdentifier(String accountIdentifier)
    {
        this.accountIdentifier = accountIdentifier;
    }



    @JsonProperty("categoryId")
    public Integer getCategoryId() { return categoryId; }



    @JsonProperty("categoryId")
    public void setCategoryId(Integer categoryId) { this.categoryId = categoryId; }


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



    // Takes a primitive, so once an amount is set it cannot be cleared back to null through this
    // setter; the same holds for setTargetAmount.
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
    public long getTargetDate() { return targetDate; }



    @JsonProperty("targetDate")
    public void setTargetDate(long targetDate) { this.targetDate = targetDate; }



    @JsonProperty("initialAmount")
    public int getInitialAmount() { return initialAmount; }



    @JsonProperty("initialAmount")
    public void setInitialAmount(int initialAmount) { this.initialAmount = initialAmount; }



    public static final Creator<CreateObject> CREATOR = new Creator<CreateObject>()
    {



        @Override
        public CreateObject createFromParcel(Parcel in)
        {
            return new CreateObject(in);
        }



        @Override
        public CreateObject[] newArray(int size)
        {
            return new CreateObject[size];
        }
    };



    @Override
    public int describeContents()
    {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel out, int i)
    {
        // Each write is matched by a read at the same position in CreateObject(Parcel), so adding
        // or moving a field means changing both. writeValue stores a type tag, which lets null
        // Integer and Float values survive the trip, and writeString handles null strings itself.
        out.writeString(accountIdentifier);
        out.writeValue(categoryId);
        out.writeString(savingFrequency);
        out.writeValue(recurringAmount);
        out.writeString(name);
        out.writeValue(targetAmount);
        out.writeLong(targetDate);
        // initialAmount is autoboxed to Integer and written as a Serializable, which is why the
        // constructor reads it with readSerializable.
        out.writeSerializable(initialAmount);
    }



    protected CreateObject(Parcel in)
    {
        this.accountIdentifier = in.readString();
        this.categoryId = (Integer)in.readValue(Integer.class.getClassLoader());
        this.savingFrequency = in.readString();
        this.recurringAmount = (Float)in.readValue(Float.class.getClassLoader());
        this.name = in.readString();
        this.targetAmount = (Float)in.readValue(Float.class.getClassLoader());
        this.targetDate = in.readLong();
        // The cast to Integer matches the autoboxed value written above, and the result is then
        // unboxed into the int field.
        this.initialAmount = (Integer)in.readSerializable();
    }


}
