/*
 * Realm row for one suppressed operation key, with the time in epoch milliseconds when it was last
 * marked.
 */
package com.velvonia.model.pushnotification;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class IgnoredPushRecord extends RealmObject {

	/**
	 * Primary key, so each operation key has at most one row.
	 */
	@PrimaryKey
	private String  operationId;
	private long    timestamp;

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public void setTime(long time) {
		this.timestamp = time;
	}

	public String getOperationId() {
		return operationId;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
