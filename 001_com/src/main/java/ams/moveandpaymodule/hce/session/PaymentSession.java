/*
 * Holds one card's payment state: its number, type, expiry text, use counter, payload buffer and
 * status flags, plus a TransactionContext and CardRiskData attached through setters. reset clears
 * the card fields and the counter, resets the attached context and wipes the payload. It leaves
 * active, authenticated, failed, message and config as they are.
 */
package ams.moveandpaymodule.hce.session;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.context.data.CardRiskData;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

/**
 * Stores session data.
 */
public final class PaymentSession {

    private String cardNumber;
    private String cardType;
    private String expiryText;
    private boolean active;
    private int counter;
    private Buffer payload;
    private boolean authenticated;
    private boolean failed;
    private String message;
    private TransactionContext context;
    private CardRiskData config;

    /**
     * context and config are not set here, so both getters return null until their setters run.
     */
    public PaymentSession () {
        
    	this.cardNumber = null;
        this.cardType = null;
        this.expiryText = null;
        this.active = false;
        this.counter = 0;
        this.payload = null;
        this.authenticated = false;
        this.failed = false;
        this.message = null;
        
    }
    
	public final TransactionContext getContext() {
		return this.context;
	}
	
	public final void setCounter (int counter) {
		this.counter = counter;
	}
	
	public final void setPayload (Buffer payload) {
		this.payload = payload;
	}

	public final void setConfig(CardRiskData config) {
		this.config = config;
	}
	public final void setContext(TransactionContext context) {
		this.context = context;
	}
	public final void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public final void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public final CardRiskData getConfig () {
		return this.config;
	}
	
	public final void setExpiryText (String expiryText) {
		this.expiryText = expiryText;
	}
	public final void setFailed (boolean failed) {
		this.failed = failed;
	}
	public final void setCardNumber (String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public final void setActive (boolean active) {
		this.active = active;
	}
	/**
	 * cardType must be set first: it is null after construction or reset, and in that case the
	 * call throws NullPointerException.
	 */
	public final boolean isVisa () {
		return this.cardType.equalsIgnoreCase("visa");
	}
	
	public final String getCardType () {
		return this.cardType;
	}
	
	public final void setMessage (String message) {
		this.message = message;
	}
	
	public final String getExpiryText () {
		return this.expiryText;
	}
	public final Buffer getPayload () {
		return this.payload;
	}
	
	/**
	 * Requires a payload set through setPayload; otherwise it throws NullPointerException.
	 */
	public final String getPayloadString () {
		return PaymentUtils.toHexString(this.payload.getBytes());
	}
	
	public final String getCardNumber () {
		return this.cardNumber;
	}
    public final boolean isActive() {
        return this.active;
    }
    /**
     * Whether the card's counter is already stored; when not, the payment service writes it back
     * after the transaction.
     */
    public final boolean isUpdated() {
        // Backed by the authenticated flag, which only setAuthenticated changes.
        return this.authenticated;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final void incrementCounter() {
        // Plain int increment with no bound, so it wraps to a negative value past
        // Integer.MAX_VALUE.
        counter++;
    }
    
    public final void reset () {
    	
    	if (this.context != null)
    		this.context.reset();
    	
    	this.cardNumber = null;
    	this.expiryText = null;
    	this.cardType = null;
    	this.counter = 0;    		
    	
    	// The payload reference stays in place after clearBytes is called on it, so getPayload
    	// still returns the same object.
    	PaymentUtils.clearBytes(this.payload);
    	
    }
}
