/*
 * Reads an MPA provisioning reply: the base status, MpaId and RemoteManagementUrl from the top
 * level, and Conf and Mac from inside the MobileKeys object. The byte getters convert Conf and Mac
 * with PaymentUtils.hexToBytes.
 */
package ams.moveandpaymodule.hce.response;

import ams.moveandpaymodule.hce.utils.PaymentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MpaResponse extends BaseResponse
{
    @SuppressWarnings("unused")
	private final String typeCode = "CL021";
    private String mpaId = null;
    private String conf = null;
    private String mac = null;
    private String remoteManagementUrl = null;
    
    public MpaResponse(JSONObject jsonO)
    throws JSONException
    {
    	try{
	        String tmp = jsonO.toString();
	        this.parse(jsonO);

	        // Each top-level field is read in its own try, so a missing MpaId still lets
	        // RemoteManagementUrl be read.
	        try {
		        this.mpaId = jsonO.getString("MpaId");
	        } catch(Exception ee) {
	        	ee.printStackTrace();
	        }
	        
	        try {
	        	this.remoteManagementUrl = jsonO.getString("RemoteManagementUrl");
	        } catch(Exception ee) {
	        	ee.printStackTrace();
	        }
	        
	        // Without a MobileKeys object this throws into the outer catch. That leaves conf and
	        // mac null, while MpaId and the URL keep the values already read.
	        JSONObject jsonMk = jsonO.getJSONObject("MobileKeys");

	        try {
		        this.conf = jsonMk.getString("Conf");
	        } catch(Exception ee) {
	        	ee.printStackTrace();
	        }

	        try {
		        this.mac = jsonMk.getString("Mac");
	        } catch(Exception ee) {
	        	ee.printStackTrace();
	        }
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    public final String getMpaId() {
        return this.mpaId;
    }
    
    public final byte[] getConfBytes() {
        return PaymentUtils.hexToBytes(this.conf);
    }
    
    public final byte[] getMacBytes() {
        return PaymentUtils.hexToBytes(this.mac);
    }
    
    public final String getRemoteManagementUrl() {
        return this.remoteManagementUrl;
    }
}
