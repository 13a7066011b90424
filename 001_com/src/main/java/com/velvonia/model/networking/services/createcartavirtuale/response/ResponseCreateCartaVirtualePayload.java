/*
 * Middle layer of the create response, holding only the CreateVirtualCardO found under the
 * createVirtualCardO key. It is Parcelable so the whole response tree can be parceled, with each
 * level handing the next one to writeParcelable and readParcelable.
 */
package com.velvonia.model.networking.services.createcartavirtuale.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCreateCartaVirtualePayload implements Parcelable {
    @JsonProperty("createVirtualCardO")
    private CreateVirtualCardO createVirtualCardO;

    protected ResponseCreateCartaVirtualePayload(Parcel in) {
        // CreateVirtualCardO's class loader lets readParcelable find its CREATOR, and a field
        // written as null comes back null here.
        createVirtualCardO = in.readParcelable(CreateVirtualCardO.class.getClassLoader());
    }

    /**
     * Public no-argument constructor for Jackson, which creates the object first and then calls
     * setCreateVirtualCardO.
     */
    public ResponseCreateCartaVirtualePayload() {
    }


    public static final Creator<ResponseCreateCartaVirtualePayload> CREATOR = new Creator<ResponseCreateCartaVirtualePayload>() {
        @Override
        public ResponseCreateCartaVirtualePayload createFromParcel(Parcel in) {
            return new ResponseCreateCartaVirtualePayload(in);
        }

        @Override
        public ResponseCreateCartaVirtualePayload[] newArray(int size) {
            return new ResponseCreateCartaVirtualePayload[size];
        }
    };

    @JsonProperty("createVirtualCardO")
    public CreateVirtualCardO getCreateVirtualCardO() {
        return createVirtualCardO;
    }

    @JsonProperty("createVirtualCardO")
    public void setCreateVirtualCardO(CreateVirtualCardO createVirtualCardO) {
        this.createVirtualCardO = createVirtualCardO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeParcelable(createVirtualCardO, flag);
    }
}
