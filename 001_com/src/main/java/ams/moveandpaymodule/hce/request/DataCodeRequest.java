/*
 * Produces the encrypted body for a data-code request. The optional DC_ID and ATC values are
 * placed in a JSON object, encoded as UTF-8 and passed to MessageCipher.encrypt together with the
 * listener of the HCESession singleton. The result is the ciphertext, or null when any step of
 * encryption throws.
 */
package ams.moveandpaymodule.hce.request;

import ams.moveandpaymodule.hce.init.crypto.MessageCipher;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataCodeRequest
{
    /**
     * Kept as a constant label; toBytes does not put it in the payload.
     */
    private final String typeCode = "CL043";
    private String sessionId = null;
    private String dcId = null;
    private String atc = null;
    
    public DataCodeRequest() {}
    
    public final String getSessionId()
    {
        return this.sessionId;
    }
    
    public final void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    public final String getDcId()
    {
        return this.dcId;
    }
    
    public final void setDcId(String dcId)
    {
        this.dcId = dcId;
    }
    
    public final String getAtc()
    {
        return this.atc;
    }
    
    public final void setAtc(String atc)
    {
        this.atc = atc;
    }
    
    public final byte[] toBytes()
    {
        JSONObject requestObject = new JSONObject();
        try
        {
            // Each field is added only when set, so dcId "12" with atc null gives the plaintext
            // {"DC_ID":"12"}, and both null give {}.
            if (this.dcId != null) {
                requestObject.put("DC_ID", this.dcId);
            }
            if (this.atc != null) {
                requestObject.put("ATC", this.atc);
            }
            String tmp = requestObject.toString();
        }
        catch (JSONException ex) {}

        byte[] ba = null;
        try
        {
            PaymentUtils.toHexString(HCESession.getInstance().getListener().getEncryptionKey());
            PaymentUtils.toHexString(HCESession.getInstance().getListener().getMacKey());
            // The keys are read from the session listener at the moment of the call, not stored in
            // this request.
            ba = MessageCipher.encrypt(HCESession.getInstance().getListener(),
                    requestObject.toString().getBytes("UTF-8"));
            
            String tmp = PaymentUtils.toHexString(ba);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ba;
    }
}
