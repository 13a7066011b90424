/*
 * Validates the street field of the presso terzi row. It passes when that field is hidden or holds
 * text, and otherwise reports the insert-address message.
 */
package com.velvonia.presentation.adapter;

import android.content.res.Resources;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;

class AddressInputValidator extends AbstractBaseValidator {
    /**
     * bindTerzeParti assigns this before installing the validator, since validate dereferences it.
     * A field holding only spaces still passes, because the length is not trimmed.
     */
    CarteSelectAddressAdapter.VHTerzeParti holder;

    @Override
    public boolean validate(Object... params) {
        return holder.addressInput.getVisibility() == View.GONE
                || holder.addressInput.getText().toString().length() > 0;
    }

    @Override
    public String getMessage(Resources resources) {
        return resources.getString(R.string.validator_select_address_insert_address);
    }
}
