/*
 * Holds the identifier of a life goal to delete together with a soft-delete flag. Jackson
 * serialises these as two keys in the listed order, and Android passes the object between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same two values
 * in the same order, the id first and then the flag.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Both fields are primitives, so NON_NULL never drops them. A default instance sends lifeGoalId 0
 * and isSoftDelete false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"lifeGoalId", "isSoftDelete"})
public class DeleteObject implements Parcelable
{

    @JsonProperty("lifeGoalId")
    private int lifeGoalId;
    @JsonProperty("isSoftDelete")
    private boolean isSoftDelete;

    public DeleteObject() {}


    public DeleteObject(int lifeGoalId, boolean isSoftDelete)
    {
        this.lifeGoalId = lifeGoalId;
        this.isSoftDelete = isSoftDelete;
    }


    @JsonProperty("lifeGoalId")
    public int getLifeGoalId()
    {
        return lifeGoalId;
    }



    @JsonProperty("lifeGoalId")
    public void setLifeGoalId(int lifeGoalId)
    {
        this.lifeGoalId = lifeGoalId;
    }



    @JsonProperty("isSoftDelete")
    public boolean getIsSoftDelete()
    {
        return isSoftDelete;
    }



    @JsonProperty("isSoftDelete")
    public void setIsSoftDelete(boolean isSoftDelete)
    {
        this.isSoftDelete = isSoftDelete;
    }



    public static final Creator<DeleteObject> CREATOR = new Creator<DeleteObject>()
    {



        @Override
        public DeleteObject createFromParcel(Parcel in)
        {
            return new DeleteObject(in);
        }



        @Override
        public DeleteObject[] newArray(int size)
        {
            return new DeleteObject[size];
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
        out.writeInt(lifeGoalId);
        // Parcel has no boolean writer used here, so the flag is stored as one byte, 1 for true
        // and 0 for false. The reader below treats any nonzero byte as true.
        out.writeByte((byte)(isSoftDelete ? 0x01 : 0x00));
    }



    protected DeleteObject(Parcel in)
    {
        this.lifeGoalId = in.readInt();
        isSoftDelete = in.readByte() != 0x00;
    }


}
