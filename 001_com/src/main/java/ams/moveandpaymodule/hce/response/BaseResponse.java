/*
 * Holds the outcome fields shared by replies and fills them from one of two JSON shapes.
 * Subclasses call parse from their constructors, and isOk afterwards is true only for a Status of
 * exactly "OK".
 */
package ams.moveandpaymodule.hce.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
	private String status = null;
	private String errorCode = null;
	private String responseDescription = null;
	private String responseCode = null;
	
	public final String getStatus(){
		return status;
	}
	
	public final void parse( JSONObject jsonO )
	    throws JSONException
	{
		if(jsonO.has("BaseResponse")){
			JSONObject jsonBR = jsonO.getJSONObject("BaseResponse");
			
			// Each key is optional. A value that is present but not a string makes the cast throw
			// ClassCastException.
			if(jsonBR.has("Status"))status = (String) jsonBR.get("Status");
			if(jsonBR.has("ErrorCode"))errorCode = (String) jsonBR.get("ErrorCode");
			if(jsonBR.has("ResponseDescription"))responseDescription = (String) jsonBR.get("ResponseDescription");
		}
		else if ( jsonO.has("ResponseCode") ){
			// In this shape ResponseDescription is required, so its absence throws JSONException.
			// Status stays null, so isOk returns false.
			responseCode = jsonO.getString( "ResponseCode" );
			responseDescription = jsonO.getString( "ResponseDescription" );		
		}
	}

	public final boolean isOk() {
		return (status!=null && status.equals("OK"));
	}
	
}
