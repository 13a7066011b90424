/*
 * Parses the reply that carries the server random value. Parse errors propagate, while a missing
 * ServerRandom only leaves getServerRandom returning null.
 */
package ams.moveandpaymodule.hce.response;

import org.json.JSONException;
import org.json.JSONObject;

public final class RandomResponse extends BaseResponse
{
	@SuppressWarnings("unused")
	private final String typeCode = "CL020";
	private String serverRandom = null;

	public RandomResponse(JSONObject jsonO)
	throws JSONException
	{
		this.parse(jsonO);
		String tmp = jsonO.toString();

		try {
			this.serverRandom = jsonO.getString( "ServerRandom" );
		} catch(Exception ee) {
			ee.printStackTrace();
		}
	}

	public final String getServerRandom()
	{
		return this.serverRandom;
	}
}
