package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.exception.AuthenticationException;
import ams.moveandpaymodule.hce.auth.KeyAuthenticator;
import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.database.KeyBlobDatabase;
import ams.moveandpaymodule.hce.init.HceInitializer;
import ams.moveandpaymodule.hce.security.AdbEnabledException;
import ams.moveandpaymodule.hce.security.RootedDeviceException;
import ams.moveandpaymodule.hce.security.RsaKeyStore;
import ams.moveandpaymodule.hce.security.SecurityChecks;
import ams.moveandpaymodule.hce.security.SessionCrypto;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * HCE setup and device checks.
 */
public final class HceSetup extends KeyAuthenticator {

	/**
	 * Registers the account and, when registration reports state 4, starts the
	 * initializer; returns the resulting state code.
	 */
	protected static int runSetup(String accountReference, String encryptedCardData, String cardNumber, IHCEInitializeCallback callback, Context context)
			throws AuthenticationException, Exception {
		
		// Stays true when a key entry already exists, so only a failed generation leads to state
		// 12.
		boolean keyAvailable = true;
		if (!RsaKeyStore.hasKeyEntry()) {
			keyAvailable = RsaKeyStore.generateKeyPair(context);
		}
		
		KeyBlobDatabase keyBlobDatabase = KeyBlobDatabase.getInstance();
		keyBlobDatabase.open(context);
		// The database is closed before the session store is set up, whatever loadKey returned.
		byte[] existingKey = keyBlobDatabase.loadKey();
		keyBlobDatabase.close();

		int setupState;
		
		// The session store is initialised only while no key blob is stored yet.
		if (existingKey == null) {
			SessionCrypto sessionCrypto = new SessionCrypto();
			sessionCrypto.initSessionStore(context);
		}
		
		if(keyAvailable) {
			if (ensureAuthenticated(context)) {
				// Any null argument gives state 8 without registering.
				if (accountReference != null && encryptedCardData != null && cardNumber != null && callback != null) {
					try {
						setupState = PaymentUtils.registerAccount(accountReference, encryptedCardData, cardNumber, context);
						
						// Only state 4 starts the initializer and becomes 7; any other
						// registration code is returned as it is.
						if (setupState == 4) {
							AccountDao accountDao = AccountDao.getInstance();
		                    accountDao.open(context);
		                    AccountInfo accountInfo = accountDao.load();
		                    accountDao.close();
		                    
		                    HceInitializer hceInitializer = new HceInitializer(accountInfo, context, callback, cardNumber);
		                    hceInitializer.markCancelled();
		                    hceInitializer.startSession();
		                    
		                    setupState = 7;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure in registration or initialisation wipes all stored data, and
						// the original exception reaches the caller.
						HceManager.clearAllData(context);
						throw e;
					}
				} else {
					setupState = 8;  
				}
			} else {
				// The pending reader is cleared before the exception leaves.
				HCESession.getInstance().setPendingReader(null);
				throw new Exception("Cannot geneate key");
			}  
		} else {
			setupState = 12; 
		}

		return setupState;
	}

	/**
	 * Returns 100 when the device is rooted, 102 when the device security check
	 * fails, 101 when the debugging check fails, 103 without NFC and 104 otherwise.
	 */
	protected static int checkNfcStatus(boolean checkRoot, boolean checkAdb, Context context) throws Exception {
		int status = 104;

		// The checks run in this fixed order and the first failure decides the code, so a rooted
		// device reports 100 even without NFC.
		if (checkRoot) {
			try {
				SecurityChecks.enforceNotRooted();
			} catch (RootedDeviceException e) {
				status = 100;
				return status;
			}
		}

		if (!SecurityChecks.isDeviceSecure2(context)) {
			status = 102;
			return status;
		}

		if (hasAuthFailure(context, checkAdb)) {
			status = 101;
			return status;
		}
		
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
			status = 103;
			return status;
		}
		
		return status;
	}
	
	protected static MobileDeviceInfo getDeviceInfo(Context context) throws Exception {
		try {
			return new MobileDeviceInfo(context);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns false whenever checkAdb is false; only AdbEnabledException counts as a failure.
	 */
	private static boolean hasAuthFailure(Context context, boolean checkAdb) {
		boolean authFailureOccurred = false;

		try {

			if (checkAdb) {
				SecurityChecks.enforceAdbDisabled(context);
			}

		} catch (AdbEnabledException e) {
			authFailureOccurred = true;
		}

		return authFailureOccurred;
	}
}
