/*
 * Keeps PaymentSession entries in insertion order in a raw ArrayList; getRecord casts each entry
 * back and throws for an index outside 0 to count() - 1.
 */
package ams.moveandpaymodule.hce.session;

import java.util.ArrayList;

public final class RecordList {
    
	public RecordList () {
		records = new ArrayList();
	}
	
	private ArrayList records;

	public final int count () {
		return this.records.size();
	}
	
	public final PaymentSession getRecord (int index) {
		return (PaymentSession) this.records.get(index);
	}
	
	public final void addRecord (PaymentSession p) {
		this.records.add(p);
	}
	
}
