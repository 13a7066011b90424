package ams.moveandpaymodule.hce.utils;

/**
 * The commands the provisioning server sends in a remote management session, under their wire
 * names.
 */
public enum OperationType {
	PROVISION,
	DELETE_CARD,
	DELETE_SUK,
	REPLENISH,
	SET_LVP_VALUE,
	RESET_MOBILE_PIN,
	WIPE_APPLICATION
}
