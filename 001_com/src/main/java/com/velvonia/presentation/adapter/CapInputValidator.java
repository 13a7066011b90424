/*
 * Validates the CAP text field of the presso terzi row. It passes when the field is hidden or
 * non-empty, and otherwise reports the insert-CAP message.
 */
package com.velvonia.presentation.adapter;

import android.content.res.Resources;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;

class CapInputValidator extends AbstractBaseValidator {
    /**
     * Must be assigned before validate is called, because validate dereferences it. Text made only
     * of spaces counts as filled in.
     */
    CarteSelectAddressAdapter.VHTerzeParti holder;

    @Override
    public boolean validate(Object... params) {
        return holder.capInput.getVisibility() == View.GONE
                || holder.capInput.getText().toString().length() > 0;
    }

    @Override
    public String getMessage(Resources resources) {
        return resources.getString(R.string.validator_select_address_insert_cap);
    }
}
