/*
 * Supplies a BaseAlertAdapter with per-item values for offer notification groups, which must be
 * NotificationInOffertaFragment.GroupItem instances. Only the three channel checks carry data:
 * first, second and third read the item's message, push and email flags. The item-level check is
 * always false, and every amount, text, frequency and reminder hook returns null, so those parts
 * of the base adapter get no value from this subclass.
 */
package com.velvonia.presentation.adapter;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.velvonia.model.alert.AbstractAlertGroupItem;
import com.velvonia.presentation.fragment.notifications.NotificationInOffertaFragment;

import java.math.BigDecimal;
import java.util.List;

public class AlertInOffertaAdapter extends BaseAlertAdapter {
    public AlertInOffertaAdapter(List<AbstractAlertGroupItem> groupItems, RecyclerViewExpandableItemManager expMgr) {
        super(groupItems, expMgr);
    }

    @Override
    protected boolean isItemChecked(AbstractAlertGroupItem item) {
        return false;
    }

    @Override
    protected BigDecimal getFirstAmount(AbstractAlertGroupItem item) {
        return null;
    }

    @Override
    protected BigDecimal getSecondAmount(AbstractAlertGroupItem item) {
        return null;
    }

    @Override
    protected String getFirstText(AbstractAlertGroupItem item) {
        return null;
    }

    @Override
    protected String getSecondText(AbstractAlertGroupItem item) {
        return null;
    }

    @Override
    protected String getFrequencyCode(AbstractAlertGroupItem item) {
        return null;
    }

    @Override
    protected String getReminderCode(AbstractAlertGroupItem item) {
        return null;
    }

    @Override
    protected boolean isFirstChecked(AbstractAlertGroupItem item) {
        // Class.cast throws ClassCastException for any other AbstractAlertGroupItem subtype, so
        // every group item handed to the constructor has to be this GroupItem type; the same holds
        // for the two checks below.
        final NotificationInOffertaFragment.GroupItem groupItem = NotificationInOffertaFragment.GroupItem.class.cast(item);
        return groupItem.isMsgEnabled();
    }

    @Override
    protected boolean isSecondChecked(AbstractAlertGroupItem item) {
        final NotificationInOffertaFragment.GroupItem groupItem = NotificationInOffertaFragment.GroupItem.class.cast(item);
        return groupItem.isPushEnabled();
    }

    @Override
    protected boolean isThirdChecked(AbstractAlertGroupItem item) {
        final NotificationInOffertaFragment.GroupItem groupItem = NotificationInOffertaFragment.GroupItem.class.cast(item);
        return groupItem.isEmailEnabled();
    }
}
