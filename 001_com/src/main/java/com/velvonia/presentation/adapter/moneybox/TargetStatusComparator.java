package com.velvonia.presentation.adapter.moneybox;

import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to Target, so any other type throws ClassCastException.
 */
final class TargetStatusComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTargetsByStatus((ResponseListTargetsPayload.Target)lhs, (ResponseListTargetsPayload.Target)rhs);
    }

    /**
     * Each target is keyed by one date: its reached date if RAGGIUNTO, otherwise its end date. The
     * keys are then compared ascending. The status and the chosen date must be non-null. Statuses
     * are matched on value() with case ignored.
     */
    public int compareTargetsByStatus(ResponseListTargetsPayload.Target t1 , ResponseListTargetsPayload.Target t2) {
        // a. If the first object (fo) is RAGGIUNTO and the second (so) is also RAGGIUNTO use the date of
        //    reaching to sort the objects in ascending order
        if (t1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                t2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
            return t1.getDateReached().compareTo(t2.getDateReached());
        } else if (t1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                !t2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
            // b. If the first object (fo) is RAGGIUNTO and the second (so) is not RAGGIUNTO
            //    a. use the date of reaching for the fo object
            //    b. use the end date for the so object
            return t1.getDateReached().compareTo(t2.getEndDate());
        } else if (!t1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                t2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
            // c. If the first object (fo) is not RAGGIUNTO and the second (so) is RAGGIUNTO
            //   a. use the end date for the fo object
            //   b. use the date of reaching for the so object
            return t1.getEndDate().compareTo(t2.getDateReached());

        }
        // d. If neither fo nor so is RAGGIUNTO use the end date to sort the objects in ascending order
        return t1.getEndDate().compareTo(t2.getEndDate());
    }
}
