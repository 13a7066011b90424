/*
 * Reads device properties once in the constructor and stores each as a String. The sources are
 * Build, the telephony, WiFi, window and package services, and the constant platform name ANDROID.
 * computeHash joins six of them (platform, manufacturer, model, product, device id and NFC
 * support) in that fixed order with no separators, and returns their SHA-256 digest as a Buffer.
 * Release, incremental version, build fingerprint, MAC address and screen resolution are stored
 * but do not enter the hash, so changes to them leave it unchanged.
 */
package ams.moveandpaymodule.hce.bean;

import ams.moveandpaymodule.hce.buffer.ByteArrayBuffer;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.context.crypto.CryptoException;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * This class is used to store the data for a hashed string correspondent with the device information
 *    including fingerprint fields
 *
 */
public final class MobileDeviceInfoWithFingerprint {

	private final String clientCode = "CL005";	
	private String platform = null;
	private String manufacturer = null;
	private String model = null;
	private String product = null;
	private String deviceId = null;
	private String nfcSupported = null;
	private String macAddress = null;
	private String screenResolution = null;
	private String release = null;
	private String incrementalVersion = null;
	private String buildFingerprint = null;
	
	public MobileDeviceInfoWithFingerprint(Context context){
      
      
    	WifiInfo wInfo = ((WifiManager)(context.getSystemService(Context.WIFI_SERVICE))).getConnectionInfo();
        PackageManager pkg = context.getPackageManager();
        boolean nfc = false;
        // Any Throwable from the feature check is swallowed and nfc stays false. Construction
        // continues and the stored flag reads "false".
        try {
            nfc = pkg.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        } catch (Throwable e) {
        }

        // getRealSize fills the Point with the full display size in pixels, including areas used
        // by system decorations, rather than the app window size.
        Point size = new Point();
        ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE))).
        									getDefaultDisplay().getRealSize(size);
        
        setPlatform("ANDROID");
        // Build.MANUFACTURER, MODEL and PRODUCT are static values fixed for the device build, so
        // repeated constructions on the same device give the same strings.
        setManufacturer(Build.MANUFACTURER);
        setModel(Build.MODEL);
        setProduct(Build.PRODUCT);
        
        // TelephonyManager.getDeviceId can return null, and computeHash needs a non-null device
        // id, so a missing id is stored as an empty string.
        String devId = ((TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE)))
        											.getDeviceId();
        setDeviceId(devId != null ? devId : "");
        // String.valueOf turns the flag into "true" or "false", and those characters go into the
        // hash as they are.
        setNfcSupported(String.valueOf(nfc));
        setMacAddress(wInfo.getMacAddress());

        // For a 1080 by 1920 display this stores "1080X1920", with an upper-case X between width
        // and height.
        setScreenResolution(String.valueOf(size.x) + "X" + String.valueOf(size.y));

        setRelease(Build.VERSION.RELEASE);
        setIncrementalVersion(Build.VERSION.INCREMENTAL);
        setBuildFingerprint(Build.FINGERPRINT);

        getPlatform();
        getRelease();
        getIncrementalVersion();
        getManufacturer();
        getModel();
        getProduct();
        getDeviceId2();
        getNfcSupported();
        getMacAddress();
        getScreenResolution();
        getBuildFingerprint();
        
    }
    
    
    /**
     * Computes the SHA-256 hash of platform, manufacturer, model, product, device id and NFC support
     */
    public final Buffer computeHash() throws CryptoException{

    	Buffer ret = null;
    	
    	ByteBuffer bb;

    	// The array length is the sum of the six String lengths. For example, platform "ANDROID"
    	// (7) and NFC "true" (4) already take 11 of its bytes. Each put below writes the next
    	// value directly after the previous one.
    	bb = ByteBuffer.wrap(new byte[getPlatform().length() +
    	                        	getManufacturer().length() +
    	                        	getModel().length() +
    	                        	getProduct().length() +
    	                        	getDeviceId2().length() +
    	                        	getNfcSupported().length()]);
       	
    	bb.put(getPlatform().getBytes());
    	bb.put(getManufacturer().getBytes());
    	bb.put(getModel().getBytes());
    	bb.put(getProduct().getBytes());
    	bb.put(getDeviceId2().getBytes());
    	bb.put(getNfcSupported().getBytes());
    	
    	
	    try {
	    	
	    	MessageDigest md;
	    	
			// SHA-256 yields a 32-byte digest. NoSuchAlgorithmException is rethrown as
			// CryptoException, so callers handle one exception type.
			md = MessageDigest.getInstance("SHA-256");
			ret = new ByteArrayBuffer(md.digest(bb.array()));
			
		} catch (NoSuchAlgorithmException e) {
			
			throw (new CryptoException(e.getMessage()));
		}


        return ret;

    }
    
    
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * Getter for the device id; the constructor never leaves it null.
	 */
	public final String getDeviceId2() {
		return deviceId;
	}
    
	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public final String getMacAddress() {
		return macAddress;
	}
    
	public final void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public final String getManufacturer() {
		return manufacturer;
	}
    
	public final void setModel(String model) {
		this.model = model;
	}
	public final String getModel() {
		return model;
	}
    
	public final void setNfcSupported(String nfcSupported) {
		this.nfcSupported = nfcSupported;
	}
	public final String getNfcSupported() {
		return nfcSupported;
	}

	public final void setIncrementalVersion(String incrementalVersion) {
		this.incrementalVersion = incrementalVersion;
	}
	public final String getIncrementalVersion() {
		return incrementalVersion;
	}
    
	public final void setPlatform(String platform) {
		this.platform = platform;
	}
	public final String getPlatform() {
		return platform;
	}

	public final void setBuildFingerprint(String buildFingerprint) {
		this.buildFingerprint = buildFingerprint;
	}
	public final String getBuildFingerprint() {
		return buildFingerprint;
	}

	public final void setRelease(String release) {
		this.release = release;
	}
	public final String getRelease() {
		return release;
	}
    
	public final void setProduct(String product) {
		this.product = product;
	}
	public final String getProduct() {
		return product;
	}
	
	public final void setScreenResolution(String screenResolution) {
		this.screenResolution = screenResolution;
	}
	public final String getScreenResolution() {
		return screenResolution;
	}
}
