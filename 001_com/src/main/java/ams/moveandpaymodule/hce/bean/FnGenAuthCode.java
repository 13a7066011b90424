/*
 * Builds an authorization code by joining three buffers set beforehand: the authorization data,
 * then the unpredictable number, then the amount data. Each setter only stores a reference. All
 * three data setters must run before generateAuthCode, and the result reflects those buffers as
 * they are at the time of that call.
 */
package ams.moveandpaymodule.hce.bean;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.context.crypto.CardDataHolder;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

/**
 * This class is used to create the Authorization Code from the authorization data,
 * the unpredictable number and the amount data
 *
 */
public class FnGenAuthCode {

    private final String transactionCode = "CL041";
    private Buffer mAuthData;
    private CardDataHolder mCipher;
    private Buffer mAmountData;
    private Buffer mUnpredictableNumber;

    /**
     * Constructor
     *
     */
    public FnGenAuthCode() {
    }

    /**
     * This function is used to generate the authorization code
     *
     * @return authCode
     * @throws Exception
     */
    public Buffer generateAuthCode() throws Exception {

        Buffer authCode = null;

        try {


            PaymentUtils.toHexString(mAuthData.getBytes());
            PaymentUtils.toHexString(mUnpredictableNumber.getBytes());
            PaymentUtils.toHexString(mAmountData.getBytes());

            // The fields are joined in this fixed order, so swapping the appends changes the code
            // produced. A null in any of the three fields has already thrown NullPointerException
            // at its getBytes call above.
            Buffer concatenated = BufferFactory.getInstance().copyBuffer(mAuthData)
                    .appendBuffer(mUnpredictableNumber)
                    .appendBuffer(mAmountData);
            authCode = concatenated.copy();

            PaymentUtils.toHexString(authCode.getBytes());
        } catch (Exception e) {
            throw e;
        }

        return authCode;
    }

    public void setAuthData(Buffer authData) {
        this.mAuthData = authData;
    }

    public void setCipher(CardDataHolder cipher) {
        this.mCipher = cipher;
    }

    public void setAmountData(Buffer amountData) {
        this.mAmountData = amountData;
    }

    public void setUnpredictableNumber(Buffer unpredictableNumber) {
        this.mUnpredictableNumber = unpredictableNumber;
    }
}
