/*
 * Wraps an activation reply. The constructor fills the shared status fields through parse, and
 * JSON errors reach the caller.
 */
package ams.moveandpaymodule.hce.response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationResponse extends BaseResponse
{
    @SuppressWarnings("unused")
	private final String typeCode = "CL019";

    public ActivationResponse(JSONObject jsonO)
    throws JSONException{
        String tmp = jsonO.toString();
        this.parse(jsonO);
    }
}
