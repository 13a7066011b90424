/*
 * Reads only the shared status fields; parse errors propagate to the caller.
 */
package ams.moveandpaymodule.hce.response;

import org.json.JSONException;
import org.json.JSONObject;

public final class GenericResponse extends BaseResponse
{
	public GenericResponse(JSONObject jsonO)
    throws JSONException{
        this.parse(jsonO);
	}	

}
