/*
 * Carries values taken from the query string of a URI. createQRCodeDataFromString parses the text
 * and copies six single-letter query parameters into string fields. The resulting object can then
 * be serialized with Jackson or passed between Android components as a Parcelable. The parcel path
 * covers five of the six fields, in a fixed sequence that writeToParcel and the Parcel constructor
 * share.
 */
package com.velvonia.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "token",
        "deviceFIID",
        "deviceCode",
        "timestamp",
        "services",
        "type"
})
public class QRCodeData implements Parcelable {
    // These are the query parameter names that createQRCodeDataFromString looks up. Each maps to
    // one field, with DEVICE_TYPE filling type.
    public static final String TOKEN_KEY = "t";
    public static final String DEVICE_FIID_KEY = "f";
    public static final String DEVICE_CODE_KEY = "c";
    public static final String TIMESTAMP_KEY = "d";
    public static final String SERVICES_KEY = "q";
    public static final String DEVICE_TYPE = "a";

    @JsonProperty("token")
    private String token;
    @JsonProperty("deviceFIID")
    private String deviceFIID;
    @JsonProperty("deviceCode")
    private String deviceCode;
    @JsonProperty("timestamp")
    private String timestamp;
    @JsonProperty("services")
    private String services;
    @JsonProperty("type")
    private String type;

    public static final Parcelable.Creator<QRCodeData> CREATOR = new Creator<QRCodeData>() {
        @Override
        public QRCodeData createFromParcel(Parcel in) {
            return new QRCodeData(in);
        }

        @Override
        public QRCodeData[] newArray(int size) {
            return new QRCodeData[size];
        }
    };

    public QRCodeData() {
    }

    // Sets five fields; type stays null until setType is called.
    public QRCodeData(String token, String deviceFIID, String deviceCode, String timestamp, String services) {
        this.token = token;
        this.deviceFIID = deviceFIID;
        this.deviceCode = deviceCode;
        this.timestamp = timestamp;
        this.services = services;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("token")
    public String getToken() {
        return token;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }

    @JsonProperty("deviceFIID")
    public String getDeviceFIID() {
        return deviceFIID;
    }

    @JsonProperty("deviceFIID")
    public void setDeviceFIID(String deviceFIID) {
        this.deviceFIID = deviceFIID;
    }

    @JsonProperty("deviceCode")
    public String getDeviceCode() {
        return deviceCode;
    }

    @JsonProperty("deviceCode")
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    @JsonProperty("timestamp")
    public String getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("services")
    public String getServices() {
        return services;
    }

    @JsonProperty("services")
    public void setServices(String services) {
        this.services = services;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    // Writes five strings in the order the Parcel constructor reads them. Type is not among them,
    // so a copy rebuilt from a parcel has a null type.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(deviceFIID);
        dest.writeString(deviceCode);
        dest.writeString(timestamp);
        dest.writeString(services);
    }

    // Must read in the same sequence as writeToParcel; swapping two reads would silently exchange
    // values, for example token and deviceFIID.
    protected QRCodeData(Parcel in) {
        this.token = in.readString();
        this.deviceFIID = in.readString();
        this.deviceCode = in.readString();
        this.timestamp = in.readString();
        this.services = in.readString();
    }

    public static QRCodeData createQRCodeDataFromString(String intentData) {
        Uri uri = Uri.parse(intentData);
        QRCodeData qrCodeData = new QRCodeData();
        qrCodeData.setToken(uri.getQueryParameter(TOKEN_KEY));
        qrCodeData.setDeviceFIID(uri.getQueryParameter(DEVICE_FIID_KEY));
        qrCodeData.setDeviceCode(uri.getQueryParameter(DEVICE_CODE_KEY));
        qrCodeData.setTimestamp(uri.getQueryParameter(TIMESTAMP_KEY));
        qrCodeData.setServices(uri.getQueryParameter(SERVICES_KEY));
        qrCodeData.setType(uri.getQueryParameter(DEVICE_TYPE));
        return qrCodeData;
    }

    // Lists five fields; type is left out of the text.
    @Override
    public String toString() {
        return "QRCodeData{" +
                "deviceCode='" + deviceCode + '\'' +
                ", token='" + token + '\'' +
                ", deviceFIID='" + deviceFIID + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", services='" + services + '\'' +
                '}';
    }
}
