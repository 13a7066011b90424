/*
 * Holds the buffers a single card transaction works with; each setter stores the reference passed
 * in without making a copy. The AID, the selection answers, the GPO data and the record table
 * persist across reset. reset wipes the per-transaction values instead: it zeroes the counter,
 * passes sixteen buffers to PaymentUtils.clearBytes and clears the key data of every command.
 */
package ams.moveandpaymodule.hce.session;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.context.data.KeyData;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import java.util.Hashtable;

/**
 * A card's data for the terminal: its AID and PAN, the answers to SELECT PPSE, SELECT AID and
 * GET PROCESSING OPTIONS, its records, and the values of the transaction under way.
 */
public final class TransactionContext {

    private Buffer aid;
    private Buffer selectData;
    private Buffer payload;
    private Buffer gpoData;
    /** The card's records, by SFI and record number: (sfi << 8) | record. */
    private final Hashtable<Integer, Buffer> records = new Hashtable<Integer, Buffer>();
	
    private Buffer iv;
    private Buffer pan;
    private Buffer cryptogram;
    private Buffer cipherData;
    private int counter;
    private KeyData[] commands;    
    private Buffer response;
    private Buffer pinBlock;
    private Buffer mac;
    private Buffer secret;
    private Buffer result;
    private Buffer sessionKey;
    private Buffer logData;
    private Buffer frame;
    private Buffer authCode;
    private Buffer tlv;

    private Buffer padding;
    
    private Buffer nonce;

    public final Buffer getAid() {
        return this.aid;
    }

    public final void setAid(Buffer aid) {
        this.aid = aid;
    }

    /** The FCI answered to SELECT PPSE. */
    public final Buffer getSelectData() {
        return this.selectData;
    }

    public final void setSelectData(Buffer selectData) {
        this.selectData = selectData;
    }

    /** The FCI answered to SELECT of the application, with its PDOL. */
    public final Buffer getPayload() {
        return this.payload;
    }

    public final void setPayload(Buffer payload) {
        this.payload = payload;
    }

    /** The answer to GET PROCESSING OPTIONS (tag 77), completed for each transaction. */
    public final Buffer getGpoData() {
        return this.gpoData;
    }

    public final void setGpoData(Buffer gpoData) {
        this.gpoData = gpoData;
    }

    /**
     * Returns the live table, not a copy, so callers add and read records in place; reset leaves
     * it untouched.
     */
    public final Hashtable<Integer, Buffer> getRecords() {
        return this.records;
    }

    public final Buffer getIv() {
        return this.iv;
    }

    public final void setIv(Buffer iv) {
        this.iv = iv;
    }

    /**
     * The array is kept as given; reset later calls clear on each element, so no element may be
     * null.
     */
    public final void setCommands(KeyData[] commands) {
        this.commands = commands;
    }

    public final Buffer getPan() {
        return this.pan;
    }

    public final void setPan(Buffer pan) {
        this.pan = pan;
    }

    public final Buffer getCryptogram() {
        return this.cryptogram;
    }

    public final void setCryptogram(Buffer cryptogram) {
        this.cryptogram = cryptogram;
    }

    public final Buffer getResponse() {
        return this.response;
    }

    public final void setResponse(Buffer response) {
        this.response = response;
    }

    public final Buffer getMac() {
        return this.mac;
    }

    public final void setMac(Buffer mac) {
        this.mac = mac;
    }

    public final Buffer getSecret() {
        return this.secret;
    }

    public final void setSecret(Buffer secret) {
        this.secret = secret;
    }

    public final Buffer getResult() {
        return this.result;
    }

    public final void setResult(Buffer result) {
        this.result = result;
    }
    
    public final Buffer getSessionKey () {
    	return this.sessionKey;
    }
    
    public final void setSessionKey (Buffer sessionKey) {
    	this.sessionKey = sessionKey;
    }
    
    public final Buffer getLogData () {
    	return this.logData;
    }
    public final void setLogData (Buffer logData) {
    	this.logData = logData;
    }

	public final Buffer getFrame () {
		return this.frame;
	}
	public final void setFrame (Buffer frame) {
		this.frame = frame;
	}

	public final Buffer getNonce () {
		return this.nonce;
	}
	public final void setAuthCode (Buffer bs) {
		this.authCode = bs;
	}
	public final KeyData[] getCommands() {
		return this.commands;
	}
	public final void setNonce (Buffer buffer) {
		this.nonce = buffer;
	}

	public final Buffer getTlv () {
		return this.tlv;
	}
	public final void setTlv (Buffer tlv) {
		this.tlv = tlv;
	}
	
	public final Buffer getCipherData () {
		return this.cipherData;
	}
	public final void setCipherData (Buffer buffer) {
		this.cipherData = buffer;
	}
	
	/**
	 * clears all data
	 */
	public final void reset () {
		
		this.counter = 0;
		
		PaymentUtils.clearBytes(this.authCode);
		PaymentUtils.clearBytes(this.tlv);
		PaymentUtils.clearBytes(this.response);
		PaymentUtils.clearBytes(this.pinBlock);
		PaymentUtils.clearBytes(this.sessionKey);
		PaymentUtils.clearBytes(this.cryptogram);
		PaymentUtils.clearBytes(this.pan);
		PaymentUtils.clearBytes(this.nonce);
		PaymentUtils.clearBytes(this.frame);
		PaymentUtils.clearBytes(this.logData);
		PaymentUtils.clearBytes(this.mac);
		PaymentUtils.clearBytes(this.iv);
		PaymentUtils.clearBytes(this.secret);
		PaymentUtils.clearBytes(this.padding);
		PaymentUtils.clearBytes(this.result);	
		
		PaymentUtils.clearBytes(this.cipherData);
		
		// Clear the key data of each command.
		if (this.commands != null && this.commands.length > 0) {
			
			for (int i = 0; i < this.commands.length; i++) {
				this.commands[i].clear();
			}
			
		}
		
	}
	
}
