/*
 * Parses a fixed-width string into a merchant id, a code id and an amount, and carries those three
 * values across Android parcels. The string constructor slices the value by position, and the
 * no-argument constructor with setters and the Parcel constructor are other ways to fill the same
 * fields. writeToParcel and the Parcel constructor must keep the same field order, because a
 * parcel is read back strictly in sequence.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velvonia.applogic.utils.LogUtils;

public class ISPUltrasoundPayload implements Parcelable {

    public static final String LOG_TAG = "ISPUltrasoundPayload";

    private static final int MERCHANT_ID_FIELD_LENGHT = 7;
    private static final int QRCODE_ID_FIELD_LENGHT = 5;
    private static final int DECIMAL_PART_AMOUNT_FIELD_LENGHT = 2;

    private String merchantId;
    private String qrcodeId;
    private String amount;


    /**
     * Needs at least 7 + 5 + 2 = 14 characters. For example, "ABCDEFG1234550123" gives merchantId
     * "ABCDEFG" and qrcodeId "12345", decimal part "50" and integer part "123", so amount is
     * "123,50". Null, empty or shorter input is logged and rejected with IllegalArgumentException.
     */
    public ISPUltrasoundPayload(String value) throws IllegalArgumentException{

        //check valori passati (se valido il parsing lenght >= 14)
        if(TextUtils.isEmpty(value) || value.length() < MERCHANT_ID_FIELD_LENGHT + QRCODE_ID_FIELD_LENGHT + DECIMAL_PART_AMOUNT_FIELD_LENGHT){
            LogUtils.logInfo(LOG_TAG,"An error occurs parsing the ISPUltrasoundPayload string");
            throw new IllegalArgumentException("The argument string "+value +" does not match the required format " +
                    "for build a valid ISPUltrasoundPayload object");
        }

        this.merchantId = value.substring(0, MERCHANT_ID_FIELD_LENGHT);
        this.qrcodeId = value.substring(MERCHANT_ID_FIELD_LENGHT, MERCHANT_ID_FIELD_LENGHT + QRCODE_ID_FIELD_LENGHT);
        String decimalPartAmount = value.substring(MERCHANT_ID_FIELD_LENGHT + QRCODE_ID_FIELD_LENGHT,
                MERCHANT_ID_FIELD_LENGHT + QRCODE_ID_FIELD_LENGHT + DECIMAL_PART_AMOUNT_FIELD_LENGHT);
        // The integer part is whatever follows index 14, so it can have any length. With exactly
        // 14 characters it is empty and amount becomes ",50".
        String intPartAmount = value.substring(MERCHANT_ID_FIELD_LENGHT + QRCODE_ID_FIELD_LENGHT + DECIMAL_PART_AMOUNT_FIELD_LENGHT, value.length());
        // Amount is stored as text with a comma separator and is not parsed as a number, so any
        // characters in these positions pass through.
        this.amount = intPartAmount+","+decimalPartAmount;
    }


    public ISPUltrasoundPayload(){

    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getQRcodeId() {
        return qrcodeId;
    }

    public void setQRcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append("Ultrasound payload [");
        sb.append("MerchantId: ").append(this.merchantId).append(", ");
        sb.append("QRcodeId: ").append(this.qrcodeId).append(", ");
        sb.append("Amount: ").append(this.amount).append("]");

        return sb.toString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order merchantId, qrcodeId, amount must match the reads in the Parcel
        // constructor below.
        dest.writeString(this.merchantId);
        dest.writeString(this.qrcodeId);
        dest.writeString(this.amount);
    }

    protected ISPUltrasoundPayload(Parcel in) {
        this.merchantId = in.readString();
        this.qrcodeId = in.readString();
        this.amount = in.readString();
    }

    public static final Creator<ISPUltrasoundPayload> CREATOR = new Creator<ISPUltrasoundPayload>() {
        @Override
        public ISPUltrasoundPayload createFromParcel(Parcel source) {
            return new ISPUltrasoundPayload(source);
        }

        @Override
        public ISPUltrasoundPayload[] newArray(int size) {
            return new ISPUltrasoundPayload[size];
        }
    };

}
