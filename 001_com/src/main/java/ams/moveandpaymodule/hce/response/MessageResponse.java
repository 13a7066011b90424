/*
 * Parses a message reply. The base status is read first, then CC2M, and Message is read only when
 * CC2M is present.
 */
package ams.moveandpaymodule.hce.response;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageResponse extends BaseResponse
{
  @SuppressWarnings("unused")
private final String typeCode = "CL022";
  private String cc2m = null;
  private String pendingCode = null;
  private String message = null;
  
  public MessageResponse(JSONObject jsonO)
    throws JSONException
  {
    // Every failure, including a JSONException from parse, is caught and printed here. Callers
    // therefore get an object with unset fields instead of an exception.
    try
    {
      this.parse(jsonO);
      
      String tmp = jsonO.toString();
      
      try {
        this.cc2m = jsonO.getString("CC2M");
      } catch(Exception e) { }
      
      if(this.cc2m==null) return;
      
      try {
    	  this.message = jsonO.getString("Message");
      } catch(Exception e) { }
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }
  
  public final String getCc2m() {
    return this.cc2m;
  }
  
  public final String getMessage() {
	    return this.message;
  }
}
