/*
 * Wraps a status reply and fills only the shared status fields; JSON errors from parse reach the
 * caller.
 */
package ams.moveandpaymodule.hce.response;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusResponse extends BaseResponse
{
    @SuppressWarnings("unused")
	private final String typeCode = "CL024";

    public StatusResponse(JSONObject jsonO)
    throws JSONException{
        String tmp = jsonO.toString();
        this.parse(jsonO);
    }
}
