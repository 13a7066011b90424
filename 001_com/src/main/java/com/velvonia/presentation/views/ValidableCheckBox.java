/*
 * A checkbox that joins the app's validation framework. It passes validation only while it is
 * shown and checked, and it tints its button red or green to match. A validator and tag can come
 * from XML attributes. setError rebuilds the validator with a new message, which
 * getValidationMessage later returns. It also gives accessibility a spoken description of its
 * type, state and text.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class ValidableCheckBox extends AppCompatCheckBox implements Validable,AccessibilityUtils.AccessibileView {

    private Validator validator;
    private boolean validateOnFocusChange;
    private String validableTag;
    private Boolean valid;
    private String notCheckedMessage;

    public ValidableCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
        notCheckedMessage = getContext().getString(R.string.validator_checkbox_not_checked_message);
    }

    protected void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ValidableAttrs);

        try
        {
            if(array.hasValue(R.styleable.ValidableAttrs_validatorId))
            {
                // The id is read as a float and cast to long, with -1 meaning no validator. For
                // example, an attribute value of 3 gives buildValidator(3, false).
                long validatorId = (long) array.getFloat(R.styleable.ValidableAttrs_validatorId, -1);
                if(validatorId != -1)
                {
                    validator = Validators.buildValidator(validatorId, false);
                }
            }

            if(array.hasValue(R.styleable.ValidableAttrs_validableTag))
            {
                validableTag = array.getString(R.styleable.ValidableAttrs_validableTag);
            }

        }finally {

            array.recycle();

        }
    }


    @Override
    public void setValidator(final Validator validator) {
        this.validator = validator;
    }

   @Override
   public Validator getIspValidator(){
       return validator;
   }

    @Override
    public boolean validate(boolean showError) {

        // The result depends only on visibility and the checked state; neither showError nor the
        // validator is consulted.
        boolean isValidated = true;

        // isShown also requires every ancestor to be visible. A hidden checkbox returns true and
        // keeps its previous valid state.
        if(isShown())
        {
            if(isChecked())
            {
                setValid(true);
            }
            else
            {
                setValid(false);
                isValidated = false;
            }
        }


        return isValidated;
    }

    @Override
    public String getValidableTag() {
        return validableTag;
    }

    @Override
    public void setValidableTag(final String tag) {
        validableTag = tag;
    }

    @Override
    public boolean isValidateOnFocusChange() {
        return validateOnFocusChange;
    }

    @Override
    public void addValidatePerformedListener(final OnValidatePerformedListener listener) {

    }

    @Override
    public void setError(long l, final String s) {

        this.notCheckedMessage = s;

        // Needs a validator already set, since it is used without a null check. When its flags
        // equal -2L and l differs from -2L, the message is inserted into the chain at l; in every
        // other case the whole validator is given the message.
        if(getIspValidator().getFlags() == -2L) {
            if (l == -2L) {
                setValidator(getIspValidator().withMessage(notCheckedMessage));
            } else {
                setValidator(((Validators.ChainValidator)getIspValidator()).insertWithMessage(l, notCheckedMessage));
            }
        }
        else
        {
            setValidator(getIspValidator().withMessage(notCheckedMessage));
        }
    }

    @Override
    public void setValidateOnFocusChange(final boolean validateOnFocusChange) {
        this.validateOnFocusChange = validateOnFocusChange;
    }

    @Override
    public boolean isValid() {
        // valid stays null until the first setValid, so the box reports valid before any
        // validation runs.
        return valid == null ? true : valid;
    }

    @Override
    public void setValid(final boolean isValid) {
        valid = isValid;
        // The selected state marks an invalid box, and refreshDrawableState below makes
        // state-based drawables pick up the change.
        setSelected(!isValid);
        if(!isValid) {
            setSupportButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.custom_checkbox_red));
            invalidate();
        }
        else {
            setSupportButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.custom_checkbox_green));
            invalidate();
        }
        refreshDrawableState();
    }

    @Override
    public String getValidationMessage(Resources res) {
        // Falls back to notCheckedMessage, which comes from the constructor's string resource or
        // the last setError call.
        return getIspValidator() != null ? getIspValidator().getMessage(res) : notCheckedMessage;
    }

    @Override
    public List getAccessibilityDescription() {

        // Entries are spoken in order: the control type, then checked or unchecked, then the
        // checkbox text.
        List sequence = new ArrayList<String>();

        sequence.add(this.getResources().getString(R.string.type_view_checkbox));


        if(this.isChecked()){
            sequence.add(this.getResources().getString(R.string.checked));
        }else{
            sequence.add(this.getResources().getString(R.string.unchecked));
        }

        sequence.add(this.getText().toString());

        return sequence;
    }
}
