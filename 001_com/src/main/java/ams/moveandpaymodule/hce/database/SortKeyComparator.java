/*
 * Orders ApduData objects by the hex text of their counter bytes; for equal-length counters this
 * matches unsigned big-endian order, so 0009 sorts before 000A.
 */
package ams.moveandpaymodule.hce.database;

import ams.moveandpaymodule.hce.context.data.ApduData;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {

    final CardDatabase key;

    public SortKeyComparator(final CardDatabase key) {
        this.key = key;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {

        // Any argument that is not ApduData raises ClassCastException.
        final String sKey1 = PaymentUtils.toHexString(((ApduData)obj1).getCounter().getBytes());
        final String sKey2 = PaymentUtils.toHexString(((ApduData)obj2).getCounter().getBytes());
        return sKey1.compareTo(sKey2);
    }
}
