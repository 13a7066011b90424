package ams.moveandpaymodule.hce.bean;

/**
 * The Class TLSResponseCode.
 */
public class TLSResponseCode {
}
