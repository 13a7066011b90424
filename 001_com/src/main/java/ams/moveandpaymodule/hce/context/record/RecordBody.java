/*
 * Splits a record buffer into named fields at fixed offsets, while RecordHeader reads the record's
 * type and length from the same bytes. Each slice ends at the offset where the next one starts, so
 * the fields run from offset 0x05 to 0x32, with offset 0x22 read as a single flag byte.
 */
package ams.moveandpaymodule.hce.context.record;

import ams.moveandpaymodule.hce.buffer.Buffer;

public final class RecordBody extends RecordHeader {
	
	public RecordBody (Buffer buf) {
		// The superclass keeps its own HexBuffer built from buf's bytes; the slices below are
		// taken from buf itself.
		super(buf);
		
		// This is the only field whose end depends on the record: it is the length byte at offset
		// 4 plus 5, so a length of 0x10 ends it at 0x15. It starts at the same offset as the
		// expiry date.
		this.accountNumber = buf.slice(0x05, this.getLength() + 0x05);
		this.expiryDate = buf.slice(0x05, 0x0B);
		this.serviceCode = buf.slice(0x0B, 0x11);
		this.countryCode = buf.slice(0x11, 0x13);
		this.merchantName = buf.slice(0x13, 0x18);
		this.currencyCode = buf.slice(0x18, 0x1A);
		this.amount = buf.slice(0x1A, 0x1D);
		this.pinTryCount = buf.slice(0x1D, 0x1E);
		this.transactionCounter = buf.slice(0x1E, 0x22);
		this.flags = buf.byteAt(0x22);
		this.issuerCode = buf.slice(0x23, 0x25);
		this.cryptogram = buf.slice(0x25, 0x2D);
		this.terminalId = buf.slice(0x2D, 0x30);
		this.sequence = buf.slice(0x30, 0x32);
	}
	
	private Buffer accountNumber;
	
	private Buffer expiryDate;
	
	private Buffer serviceCode;
	
	private Buffer countryCode;
	
	private Buffer merchantName;
	
	private Buffer currencyCode;
	
	private Buffer amount;
	
	private Buffer pinTryCount;
	
	private Buffer transactionCounter;
	
	private byte flags;
	
	private Buffer issuerCode;
	
	private Buffer cryptogram;
	
	private Buffer terminalId;
	
	private Buffer sequence;
	
	public final Buffer getAccountNumber () {
		return this.accountNumber;
	}
	public final Buffer getExpiryDate () {
		return this.expiryDate;
	}
	public final Buffer getCountryCode () {
		return this.countryCode;
	}
	public final Buffer getCurrencyCode () {
		return this.currencyCode;
	}
	public final Buffer getAmount () {
		return this.amount;
	}
	public final Buffer getPinTryCount () {
		return this.pinTryCount;
	}
	public final Buffer getTransactionCounter () {
		return this.transactionCounter;
	}
	public final byte getFlags () {
		return this.flags;
	}
	public final Buffer getIssuerCode () {
		return this.issuerCode;
	}
	public final Buffer getTerminalId () {
		return this.terminalId;
	}
	public final Buffer getSequence () {
		return this.sequence;
	}
}
