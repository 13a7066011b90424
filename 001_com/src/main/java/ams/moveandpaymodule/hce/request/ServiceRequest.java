/*
 * Assembles and encrypts a service call. toBytes nests the service id and data under a Service
 * object next to MpaId, MsgId and an optional M2C, then encrypts the bytes with MessageCipher and
 * the keys from the HCESession listener. The setters must fill the fields first; sessionId and
 * context are carried on the object but never enter the payload. The caller gets the ciphertext,
 * or null when encryption throws.
 */
package ams.moveandpaymodule.hce.request;

import ams.moveandpaymodule.hce.init.crypto.MessageCipher;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceRequest
{
    private final String typeCode = "CL042";
    private String sessionId = null;
    private String mpaId = null;
    private String m2c = null;
    private String serviceId = null;
    private String serviceData= null;
    private String msgId = null;
    /**
     * Only stored and returned by getContext; toBytes does not read it.
     */
    private Context context = null;
    
    public ServiceRequest() {}
    
    public final String getSessionId() {
        return this.sessionId;
    }
    
    public final void setContext(Context context){
    	this.context = context;
    }
    
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public final Context getContext() {		
		return context;
	}

    public final void setMpaId(String mpaId){
    	this.mpaId = mpaId;
    }
    
    public final void setServiceId(String serviceId){
    	this.serviceId = serviceId;
    }
    
    public final void setServiceData(String serviceData){
    	this.serviceData = serviceData;
    }
    
    public final void setM2c(String m2c){
        this.m2c = m2c;
    }
    
    public final void setMsgId(String msgId){
        this.msgId = msgId;
    }
    
    public final byte[] toBytes()
    {
        JSONObject requestObject = new JSONObject();
        try
        {
            // put drops null values, so an unset MpaId, MsgId, Id or Data is simply absent rather
            // than written as null.
            requestObject.put("MpaId", this.mpaId);
            if (this.m2c != null) {
                requestObject.put("M2C", this.m2c);
            }
            requestObject.put("MsgId", this.msgId);
            
            JSONObject jsonService = new JSONObject();
            
            // Example: serviceId "S1", serviceData "x", mpaId "A", msgId "7" and m2c null give
            // {"MpaId":"A","MsgId":"7","Service":{"Id":"S1","Data":"x"}}.
            jsonService.put("Id", this.serviceId);
            jsonService.put("Data", this.serviceData);
            
            requestObject.put("Service", jsonService);

            
            String tmp = requestObject.toString();
        }
        catch (JSONException ex) {}
    
        byte[] ba = null;
        try
        {
            PaymentUtils.toHexString(HCESession.getInstance().getListener().getEncryptionKey());
            PaymentUtils.toHexString(HCESession.getInstance().getListener().getMacKey());
            PaymentUtils.toHexString(HCESession.getInstance().getListener().getSessionKey());
            
            // getBytes() uses the platform default charset, which is UTF-8 on Android, matching
            // the explicit UTF-8 used by the other requests.
            ba = MessageCipher.encrypt(HCESession.getInstance().getListener(), requestObject.toString().getBytes());        
            
            String tmp = PaymentUtils.toHexString(ba);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ba;
    }
}
