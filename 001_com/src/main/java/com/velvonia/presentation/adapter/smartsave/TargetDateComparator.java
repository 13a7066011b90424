/*
 * Orders targets by one date each: a target whose status value matches RAGGIUNTO ignoring case is
 * placed by its reached date, any other by its end date, so a mixed pair compares one target's
 * reached date with the other's end date. Earlier dates sort first, and every date used must be
 * non-null.
 */
package com.velvonia.presentation.adapter.smartsave;

import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.util.Comparator;

final class TargetDateComparator implements Comparator<ResponseListTargetsPayload.Target> {
	@Override
	public int compare(final ResponseListTargetsPayload.Target o1, final ResponseListTargetsPayload.Target o2) {
		return compareTargetsByDate(o1, o2);
	}

	private int compareTargetsByDate(final ResponseListTargetsPayload.Target o1, final ResponseListTargetsPayload.Target o2) {
		int confrontoData = 0;

		// For example, a RAGGIUNTO target reached before another target's end date yields a
		// negative value and sorts first.
		if (o1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) && o2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
			confrontoData = o1.getDateReached().compareTo(o2.getDateReached());
		} else if (o1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) && !o2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
			confrontoData = o1.getDateReached().compareTo(o2.getEndDate());
		} else if (!o1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) && o2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
			confrontoData = o1.getEndDate().compareTo(o2.getDateReached());
		} else {
			confrontoData = o1.getEndDate().compareTo(o2.getEndDate());
		}

		return confrontoData;
	}
}
