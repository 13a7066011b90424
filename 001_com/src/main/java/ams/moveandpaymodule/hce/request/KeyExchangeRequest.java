/*
 * Serializes RemoteId and PreMasterSecret into a UTF-8 JSON byte array without encryption and
 * reads no keys from the HCESession. Returns null if building or encoding the JSON throws.
 */
package ams.moveandpaymodule.hce.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyExchangeRequest
{
    /**
     * Constant label only; it is not part of the serialized JSON.
     */
    private final String typeCode = "CL044";
    private String remoteId = null;
    private String preMasterSecret = null;
     
    public KeyExchangeRequest() {}
     
    public final String getRemoteId()
    {
      return this.remoteId;
    }
     
    public final void setRemoteId(String remoteId)
    {
      this.remoteId = remoteId;
    }
     
    public final String getPreMasterSecret()
    {
      return this.preMasterSecret;
    }
     
    public final void setPreMasterSecret(String preMasterSecret)
    {
      this.preMasterSecret = preMasterSecret;
    }
     
    public final byte[] toBytes()
    {
      byte[] ba = null;
      JSONObject requestObject = new JSONObject();
      try
      {
        requestObject.put("RemoteId", this.remoteId);
        requestObject.put("PreMasterSecret", this.preMasterSecret);
        
        // Null values are left out by put, so with both fields unset the result is the two bytes
        // of {}.
        ba = requestObject.toString().getBytes("UTF-8");

        String tmp = requestObject.toString();
      }
      catch (JSONException js)
      {
        js.printStackTrace();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      return ba;
    }
}
