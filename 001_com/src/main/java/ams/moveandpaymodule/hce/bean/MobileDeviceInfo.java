/*
 * Gathers eleven device properties by building a MobileDeviceInfoWithFingerprint from the given
 * Context and copying each of its values into its own fields. It keeps no reference to that object
 * and computes no hash, so it is a plain snapshot of the values read at construction. The setters
 * can change any of them afterwards.
 */
package ams.moveandpaymodule.hce.bean;

import android.content.Context;

/**
 *
 * This class is used to store the device information
 *
 */
public final class MobileDeviceInfo {
		
	private String platform ;
	private String manufacturer ;
	private String model ;
	private String product ;
	private String deviceId ;
	private String nfcSupported ;
	private String macAddress	;
	private String screenResolution	;
	private String release	;
	private String incrementalVersion ;
	private String buildFingerprint	;
	
	/**
	 * The Context is needed only to build the fingerprint object, which reads the WiFi, window,
	 * package and telephony services. Any exception thrown there propagates out of this
	 * constructor.
	 */
	public MobileDeviceInfo(Context context){

		this.platform = null;
		this.release = null;
		this.incrementalVersion = null;
		this.nfcSupported = null;
		this.macAddress = null;
		this.manufacturer = null;
		this.model = null;
		this.product = null;
		this.screenResolution = null;
		// These null assignments are all overwritten below. buildFingerprint is not listed here
		// but is also set by the last setter.
		this.deviceId = null;

		MobileDeviceInfoWithFingerprint info = new MobileDeviceInfoWithFingerprint(context);

		setPlatform(info.getPlatform());
		setManufacturer(info.getManufacturer());
		setModel(info.getModel());
		setProduct(info.getProduct());
		// The device id comes from getDeviceId2, which a freshly built fingerprint object never
		// returns as null, because it stores an empty string when telephony gives none.
		setDeviceId(info.getDeviceId2());
		setNfcSupported(info.getNfcSupported());
		setMacAddress(info.getMacAddress());
		setScreenResolution(info.getScreenResolution());
		setRelease(info.getRelease());
		setIncrementalVersion(info.getIncrementalVersion());
		setBuildFingerprint(info.getBuildFingerprint());

	}
		
	public final String getDeviceId() {
		return deviceId;
	}
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public final String getMacAddress() {
		return macAddress;
	}
	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
		
	public final String getManufacturer() {
		return manufacturer;
	}
	public final void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public final String getModel() {
		return model;
	}
	public final void setModel(String model) {
		this.model = model;
	}
	public final String getNfcSupported() {
		return nfcSupported;
	}
	public final void setNfcSupported(String nfcSupported) {
		this.nfcSupported = nfcSupported;
	}

	public final String getIncrementalVersion() {
		return incrementalVersion;
	}

	public final void setIncrementalVersion(String incrementalVersion) {
		this.incrementalVersion = incrementalVersion;
	}

	public final String getPlatform() {
		return platform;
	}

	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	public final String getRelease() {
		return release;
	}

	public final void setRelease(String release) {
		this.release = release;
	}

	public final String getBuildFingerprint() {
		return buildFingerprint;
	}

	public final void setBuildFingerprint(String buildFingerprint) {
		this.buildFingerprint = buildFingerprint;
	}

	public final String getProduct() {
		return product;
	}
	public final void setProduct(String product) {
		this.product = product;
	}

	public final String getScreenResolution() {
		return screenResolution;
	}

	public final void setScreenResolution(String screenResolution) {
		this.screenResolution = screenResolution;
	}
}
