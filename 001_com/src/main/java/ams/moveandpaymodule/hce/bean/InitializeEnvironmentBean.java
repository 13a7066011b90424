/*
 * Carries the connection settings (transaction key, host, server URL, three timeouts, retry count)
 * plus the active, status and enabled flags. EnvironmentDatabase.save writes it to table S.
 * loadEnvironment rebuilds it from the first row and publishes it to HCESession.
 */
package ams.moveandpaymodule.hce.bean;

/**
 * This class is used to store specific data related with configuration for HTTP Requests
 * and auxiliary information for the operations that can be done
 *
 */
public class InitializeEnvironmentBean {

	private String transactionKey;
	private int connectTimeout;
	private int maxRetries;
	private int readTimeout;
	private int writeTimeout;
	private boolean active;
	/**
	 * Starts at 0 here. EnvironmentDatabase.save sets it to 1 when no row is stored yet or when
	 * the stored value is -1, and loadEnvironment reads it back from column Y.
	 */
	private int status;
	private boolean enabled;
	private String host;
	
	private String serverUrl;
	
	
	/**
	 * Fields not assigned here keep Java defaults: active and enabled are false, status is 0, and
	 * host and serverUrl are null.
	 */
	public InitializeEnvironmentBean(){

		this.transactionKey = null;
		// The three timeouts default to 30000 and retries to 3 until a setter or a stored row
		// replaces them.
		this.writeTimeout = 30000;
		this.readTimeout = 30000;
		this.connectTimeout = 30000;
		this.maxRetries = 3;
	}


	public String getHost() {
		return host;
	}


	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}


	public void setHost(String host) {
		this.host = host;
	}


	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


	public String getServerUrl() {
		return serverUrl;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}


	public void setActive(boolean active) {
		this.active = active;
	}


	public int getConnectTimeout() {
		return connectTimeout;
	}


	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}


	public void setTransactionKey(String transactionKey) {
		this.transactionKey = transactionKey;
	}


	public String getTransactionKey() {
		return transactionKey;
	}


	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}


	public int getStatus() {
		return status;
	}


	public void setWriteTimeout(int writeTimeout) {
		this.writeTimeout = writeTimeout;
	}


	public int getMaxRetries() {
		return maxRetries;
	}


	public int getReadTimeout() {
		return readTimeout;
	}


	public int getWriteTimeout() {
		return writeTimeout;
	}


	public boolean isEnabled() {
		return enabled;
	}


	public boolean isActive() {
		return active;
	}



	
}
