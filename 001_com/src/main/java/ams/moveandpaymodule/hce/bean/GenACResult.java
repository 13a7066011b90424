package ams.moveandpaymodule.hce.bean;

/**
 *
 * This class is used to store the data for a specific model of the cryptogram
 *
 */
public class GenACResult {

	private byte[] acData;
	private boolean approved;
	private int responseCode;
	
	/**
	 * Defaults are no cryptogram data, not approved and response code 0. setAcData stores the
	 * given array itself.
	 */
	public GenACResult(){
		acData = null;
		approved = false;
		responseCode = 0;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}

	public void setAcData(byte[] acData) {
		this.acData = acData;
	}

	public byte[] getAcData() {
		return acData;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public boolean isApproved() {
		return approved;
	}
	

}
