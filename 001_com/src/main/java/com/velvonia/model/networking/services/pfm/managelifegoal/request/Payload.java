/*
 * Wraps one life-goal operation for the request: a create, update, delete or feed object, plus a
 * typeOperation code string. Each convenience constructor fills just one of the four object slots,
 * and NON_NULL leaves the empty slots out of the JSON, so the body carries one object key beside
 * typeOperation. The constructors store the code as given and do not compare it with the slot they
 * fill. As a Parcelable, Payload writes each nested object through that object's own Parcelable
 * code, in a fixed order that the Parcel constructor mirrors.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Payload implements Parcelable
{

    @JsonProperty("updateObject")
    private UpdateObject updateObject;
    @JsonProperty("deleteObject")
    private DeleteObject deleteObject;
    @JsonProperty("feedObject")
    private FeedObject feedObject;
    @JsonProperty("createObject")
    private CreateObject createObject;
    /**
     * Expected to hold one of the TypeOperationString codes; it is stored and sent exactly as
     * given.
     */
    @JsonProperty("typeOperation")
    private String typeOperation;

    /**
     * Jackson uses this constructor and then the setters. Filling a slot through a setter does not
     * clear the other slots, so more than one can end up non-null.
     */
    public Payload() {}


    /**
     * Builds an update payload, for example new Payload(update, TypeOperationString.UPDATE), and
     * leaves the other three slots null. A bare null first argument does not compile, because the
     * four overloads differ only in that parameter's type.
     */
    public Payload(UpdateObject updateObject, String typeOperation) {
        this.updateObject = updateObject;
        this.typeOperation = typeOperation;
    }


    public Payload(DeleteObject deleteObject, String typeOperation) {
        this.deleteObject = deleteObject;
        this.typeOperation = typeOperation;
    }


    public Payload(CreateObject createObject, String typeOperation) {
        this.createObject = createObject;
        this.typeOperation = typeOperation;
    }


    public Payload(FeedObject feedObject, String typeOperation) {
        this.feedObject = feedObject;
        this.typeOperation = typeOperation;
    }

    @JsonProperty("updateObject")
    public UpdateObject getUpdateObject() {
        return updateObject;
    }



    @JsonProperty("updateObject")
    public void setUpdateObject(UpdateObject updateObject) {
        this.updateObject = updateObject;
    }



    @JsonProperty("deleteObject")
    public DeleteObject getDeleteObject() {
        return deleteObject;
    }



    @JsonProperty("deleteObject")
    public void setDeleteObject(DeleteObject deleteObject) {
        this.deleteObject = deleteObject;
    }


    @JsonProperty("createObject")
    public CreateObject getCreateObject() {
        return createObject;
    }



    @JsonProperty("createObject")
    public void setCreateObject(CreateObject createObject) {
        this.createObject = createObject;
    }


    @JsonProperty("feedObject")
    public FeedObject getFeedObject() {
        return feedObject;
    }



    @JsonProperty("feedObject")
    public void setFeedObject(FeedObject feedObject) {
        this.feedObject = feedObject;
    }


    @JsonProperty("typeOperation")
    public String getTypeOperation() {
        return typeOperation;
    }



    @JsonProperty("typeOperation")
    public void setTypeOperation(String typeOperation) { this.typeOperation = typeOperation; }


    public static final Creator<Payload> CREATOR = new Creator<Payload>()
    {



        @Override
        public Payload createFromParcel(Parcel in)
        {
            return new Payload(in);
        }



        @Override
        public Payload[] newArray(int size)
        {
            return new Payload[size];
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
        // writeParcelable records each nested object's class name before its contents, or a null
        // marker for an empty slot, and readParcelable then returns null for those slots. This
        // order puts create before feed, unlike the field order, and the Parcel constructor must
        // read in the same sequence.
        out.writeParcelable(updateObject, i);
        out.writeParcelable(deleteObject, i);
        out.writeParcelable(createObject, i);
        out.writeParcelable(feedObject, i);
        out.writeString(typeOperation);
    }



    protected Payload(Parcel in)
    {
        // Each read passes the nested class's class loader so that the class name written with the
        // object can be resolved when it is rebuilt.
        this.updateObject = in.readParcelable(UpdateObject.class.getClassLoader());
        this.deleteObject = in.readParcelable(DeleteObject.class.getClassLoader());
        this.createObject = in.readParcelable(CreateObject.class.getClassLoader());
        this.feedObject = in.readParcelable(FeedObject.class.getClassLoader());
        this.typeOperation = in.readString();
    }



    /**
     * Codes for typeOperation; the single letters are sent in the JSON exactly as written. They
     * are compile-time constants, so code can use them as Payload.TypeOperationString.CREATE
     * without an instance, even though TypeOperationString is a non-static inner class.
     */
    public class TypeOperationString
    {
        public final static String CREATE = "I";
        public final static String UPDATE = "U";
        public final static String DELETE = "R";
        public final static String DEPOSIT = "F";
        public final static String ACHIEVED = "A";
    }
}
