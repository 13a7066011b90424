package ams.moveandpaymodule.hce.bean;

/**
 * This class will have the information related with configuration of the module
 *
 */
public class InitConfiguration {

	/**
	 * All flags start false and all strings start null in the constructor.
	 */
	private boolean logEnabled;
	private boolean debugMode;
	private boolean testMode;
	private String endpointUrl;
	private String merchantId;
	private String environmentName;
	
	public InitConfiguration(){
		endpointUrl = null;
		merchantId = null;
		debugMode = false;
		testMode = false;
		environmentName = null;
		logEnabled = false;
	}
	
	
	
}
