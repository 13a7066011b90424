/*
 * Carries on the asynchronous initialization by reacting to messages whose bundle holds an integer
 * code under "m". Code 1 takes the server value from "a", encrypts a new credential and starts the
 * session; code 2 completes the session; code 7 loads the account and sends an initialize request
 * with its data key. The other handled codes end the flow: most close the session listener, all
 * but code 8 clear all data first when the initializer was cancelled, and each reports a result
 * number to the callback. Codes 10 and 11 also wipe the stored keys. Each new request gets a fresh
 * InitHandler on the same initializer, so every answer reaches the same state.
 */
package ams.moveandpaymodule.hce.init;

import ams.moveandpaymodule.hce.HceManager;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.remote.InitializeRequester;
import ams.moveandpaymodule.hce.remote.StartSessionRequester;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler class that responds to events/messages sent by other modules in response to HCE's initialization request.
 *  
 */
final class InitHandler extends Handler {	

	final HceInitializer owner;
	
	InitHandler (HceInitializer initializer) {
		
		super();
		this.owner = initializer;
		
	}

	@Override
	public final void handleMessage(Message msg) {

		Bundle extras = msg.getData();		

		// Bundle.getInt gives 0 when "m" is missing, which falls to default and does nothing.
		switch (extras.getInt("m")) {
		
			case 1:
				
				String macHex = extras.getString("a");
				
				this.owner.macBuffer = new HexBuffer(PaymentUtils.hexToBytes(macHex));
				
	  			String credential = owner.readCredential();
	  			
	  			// When encryption fails, no request is sent, the stage stays as it was and no
	  			// result is reported.
	  			if (credential != null) {
				
	  				owner.stage = 1;				
					
	  				StartSessionRequester requester = new StartSessionRequester(new InitHandler(owner), owner.context);
	  				requester.startSession(owner.accountInfo.getAccountNumber(), credential);
					
	  			}
			
				break;
	
			case 2:

					owner.completeSession();

				break;
			case 6:
					
				HceInitializer.cancelSession();
	
				if (owner.cancelled) {
					try {
						HceManager.clearAllData(owner.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (owner.callback != null)
					owner.callback.notifyResult(0);			
					
				break;
				
			case 13:
				
				// Same as code 6 except that the session listener is not closed.
				if (owner.cancelled) {
					try {
						HceManager.clearAllData(owner.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
								
				if (owner.callback != null)
					owner.callback.notifyResult(0);						
							
				break;
			
				
			case 8:
				
				HceInitializer.cancelSession();
							
				// Only this code records HCE_INITIALIZED in the state file; it reports 4 and does
				// not clear data even when the initializer was cancelled.
				PaymentUtils.writeStateFile(owner.context, ProximityState.HCE_INITIALIZED.toString());
								
				if (owner.callback != null)
					owner.callback.notifyResult(4);						
							
				break;
				
			case 9:
	
				if (owner.cancelled) {
					try {
						HceManager.clearAllData(owner.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (owner.callback != null)
					owner.callback.notifyResult(1);						
								
				break;
			
			case 10:
				
				if (owner.cancelled) {
					try {
						HceManager.clearAllData(owner.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (owner.callback != null)
					owner.callback.notifyResult(1);						
							
				// falls through to case 11
				
			case 11: {

				// Code 10 arrives here after reporting 1; both codes close the listener and blank
				// the four stored keys.
				HceInitializer.cancelSession();
				
				AccountDao dao = AccountDao.getInstance();
				dao.open(owner.context);					
				
				try {
	
					AccountInfo accountInfo = dao.load();
					
					// The four keys are replaced by empty HexBuffers and written back; a load or
					// update error is only printed.
					accountInfo.setMainKey(new HexBuffer());
					accountInfo.setSecondaryKey(new HexBuffer());
					accountInfo.setDataKey(new HexBuffer());
					accountInfo.setSessionKey(new HexBuffer());
					
					dao.update(accountInfo);
					
				} catch (Exception ex) {
					
					ex.printStackTrace();
					
				} finally {
					
					dao.close();
					// The pending reader is dropped whether or not the update succeeded.
					HCESession.getInstance().setPendingReader(null);
					
				}
				
				// Keeps code 10 from clearing data and reporting twice: code 10 has already
				// reported 1 above, and code 11 reports 6 here.
				if (extras.getInt("m") != 10) {
					if (owner.cancelled) {
						try {
							HceManager.clearAllData(owner.context);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if (owner.callback != null)
						owner.callback.notifyResult(6);
				}
				
				break;
			}
				
			case 5:
				
				HceInitializer.cancelSession();
	
				if (owner.cancelled) {
					try {
						HceManager.clearAllData(owner.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (owner.callback != null)
					owner.callback.notifyResult(0);			
					
				break;
				
			case 7:
				
				try {
					AccountDao dao = AccountDao.getInstance();
					dao.open(owner.context);					
					AccountInfo accountInfo = dao.load();
					dao.close();
					
					InitializeRequester initializeRequester = new InitializeRequester(new InitHandler(owner), owner.context);
					PaymentUtils.toHexString(accountInfo.getDataKey().getBytes());
					// The data key is sent as hex together with the account number; the answer
					// comes back to a new handler on the same owner.
					initializeRequester.initialize(accountInfo.getAccountNumber(), PaymentUtils.toHexString(accountInfo.getDataKey().getBytes()));
					
				} catch (Exception ex) {
	
					ex.printStackTrace();
					
				}
	
				break;
	
			default:
				break;
	
		}

	}	
	
}
