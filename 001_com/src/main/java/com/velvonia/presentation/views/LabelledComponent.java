/*
 * Builds a labelled form field: a vertical LinearLayout that inflates one of several layouts, each
 * holding a label view (R.id.label) and an input view (R.id.item). The constructor reads two
 * styled attribute sets into fields, then initLayout inflates the layout chosen by componentType,
 * applies the stored styling and validation settings, and gives the input view the componentId id.
 * Later lookups go through componentId, and the label is found through a tag holding that id as a
 * string. Most Validable methods pass through to the inner input and throw
 * IllegalArgumentException when it is not Validable.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a screen treat a label plus its input as one validable, accessible field while the real
 * validation state lives in the inner input view.
 */
public class LabelledComponent extends LinearLayout implements Validable, AccessibilityUtils.AccessibileView {

    /**
     * Selects the inflated layout: 1 edit text, 5 resettable edit text, 2 spinner, 3 autocomplete
     * text; 0 (the default) or any other value gives a plain text view.
     */
    private int componentType;

    private String labelText;

    private int labelColor;

    private int iconResId;

    private String hint;

    private float labelTextSize;

    private int maxLength;

    private View rootView;

    private String text;

    private int drawablePadding;

    private int componentId;

    /**
     * -1 keeps the height from the inflated layout; any other pixel value replaces the item's
     * layout params.
     */
    private int itemHeight = -1;

    /**
     * -1 means no validator is built in setValidatorParams, so the other validation attributes
     * only set the tag and focus behaviour.
     */
    private long validatorId = -1;
    /**
     * Filled from the validateOnEmpty attribute and passed as the second argument of
     * Validators.buildValidator.
     */
    private boolean validatorEnabled;
    private String validableTag = null;
    private boolean validateOnFocusChange;
    /**
     * Forwarded only when it is above 0, a validator id is set, and the inner view is an
     * InputView.
     */
    private int compareToId;
    private String contentDescription;

    /**
     * Throws IllegalStateException when app:componentId is missing, because every later lookup of
     * the input view depends on that id.
     */
    public LabelledComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LabelledComponentAttrs, 0, 0);

        TypedArray typedArray1 = context.obtainStyledAttributes((attrs) , R.styleable.ValidableAttrs);
        try {
            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_componentType)) {
                componentType = typedArray.getInt(R.styleable.LabelledComponentAttrs_componentType, 0);
            }

            // The super constructor has already read the standard contentDescription attribute; it
            // is kept as a string, or "" when absent, so initLayout can move it onto the inner
            // input.
            contentDescription = (getContentDescription() != null) ? getContentDescription().toString() : "";

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_maxLength)) {
                maxLength = (typedArray.getInt(R.styleable.LabelledComponentAttrs_maxLength, -1));
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_label)) {
                labelText = typedArray.getString(R.styleable.LabelledComponentAttrs_label);
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_labelIcon)) {
                iconResId = typedArray.getResourceId(R.styleable.LabelledComponentAttrs_labelIcon, 0);
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_labelColor)) {
                labelColor = typedArray.getColor(R.styleable.LabelledComponentAttrs_labelColor, ContextCompat.getColor(getContext(), R.color.gray_main_2D2D2D));
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_labelTextSize)) {
                // Stored in pixels and later applied with COMPLEX_UNIT_PX, so the size is not
                // scaled a second time.
                labelTextSize = typedArray.getDimensionPixelSize(R.styleable.LabelledComponentAttrs_labelTextSize, getResources().getDimensionPixelSize(R.dimen.text_size_m));
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_hint)) {
                hint = typedArray.getString(R.styleable.LabelledComponentAttrs_hint);
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_text)) {
                text = typedArray.getString(R.styleable.LabelledComponentAttrs_text);
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_drawablePadding)) {
                drawablePadding = typedArray.getDimensionPixelSize(R.styleable.LabelledComponentAttrs_drawablePadding, 0);
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_itemHeight)) {
                itemHeight = typedArray.getDimensionPixelSize(R.styleable.LabelledComponentAttrs_itemHeight, -1);
            }

            if (typedArray.hasValue(R.styleable.LabelledComponentAttrs_componentId)) {
                componentId = typedArray.getResourceId(R.styleable.LabelledComponentAttrs_componentId, 0);
            } else {
                throw new IllegalStateException("labelled component must have a componentId set(app:componentId)");
            }

            if(typedArray1.hasValue(R.styleable.ValidableAttrs_validatorId)) {
                // Read as a float and truncated, so an attribute value of 3.0 gives validator id
                // 3.
                validatorId = (long) typedArray1.getFloat(R.styleable.ValidableAttrs_validatorId, -1);
            }

            if(typedArray1.hasValue(R.styleable.ValidableAttrs_validableTag)) {
                validableTag = (typedArray1.getString(R.styleable.ValidableAttrs_validableTag));
            }

            if(typedArray1.hasValue(R.styleable.ValidableAttrs_validateOnFocusChange)) {
                validateOnFocusChange = (typedArray1.getBoolean(R.styleable.ValidableAttrs_validateOnFocusChange, false));
            }

            if(typedArray1.hasValue(R.styleable.ValidableAttrs_validateOnEmpty)) {
                validatorEnabled = (typedArray1.getBoolean(R.styleable.ValidableAttrs_validateOnEmpty, false));
            }


            if(typedArray1.hasValue(R.styleable.ValidableAttrs_compareTo)) {
                compareToId = (typedArray1.getResourceId(R.styleable.ValidableAttrs_compareTo, 0));
            }

        } finally {
            typedArray.recycle();
            typedArray1.recycle();
        }

        // Must run after every attribute is read, since each apply step uses those fields.
        initLayout(context);
    }

    /**
     * Only an edit-text field (type 1) changes: it stops taking focus and opens no keyboard; every
     * other type is left as it is.
     */
    public void setReadOnly(){

        switch (componentType) {
            case 1:
                // Looked up by componentId because initLayout has already renamed the item view.
                EditText editText = (EditText) rootView.findViewById(componentId);
                editText.setFocusable(false);
                editText.setInputType(InputType.TYPE_NULL);
                break;
            default:
                break;
        }
    }

    /**
     * Every apply step looks up R.id.item, so they all run before the item view is renamed to
     * componentId further down.
     */
    private void initLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        switch (componentType) {
            case 1:
            case 5:
                // Types 1 and 5 share all styling steps and differ only in the inflated layout;
                // applyText runs only for these two types.
                if (componentType == 1)
                    rootView = LayoutInflater.from(context).inflate(R.layout.custom_view_labelled_edittext, this, true);
                else
                    rootView = LayoutInflater.from(context).inflate(R.layout.custom_view_labelled_resettable_edittext, this, true);

                applyIcon();
                applyLabelColor();
                applyLabelTextSize();
                applyHint();
                applyText();
                applyDrawablePadding();
                applyLayoutHeight();
                applyMaxLength();
                // Throws IllegalArgumentException if the inflated input is not Validable.
                setValidatorParams();
                setContentDescriptionOnComponent(contentDescription);
                ((TextView)rootView.findViewById(R.id.item)).setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
            case 2:
                rootView = LayoutInflater.from(context).inflate(R.layout.custom_view_labelled_spinner, this, true);

                // The spinner is not styled through TextView calls: the hint goes to the spinner
                // and the label text becomes its prompt, and no icon, padding, height or length
                // limit is applied.
                HeaderSpinner spinner = (HeaderSpinner) rootView.findViewById(R.id.item);

                spinner.setHint(hint);
                spinner.setPrompt(labelText);

                setValidatorParams();
                applyLabelColor();
                applyLabelTextSize();

                break;
            case 3:
                rootView = LayoutInflater.from(context).inflate(R.layout.custom_view_labelled_autocompletetextview, this, true);
                applyIcon();
                applyLabelColor();
                applyLabelTextSize();
                applyHint();
                applyDrawablePadding();
                applyLayoutHeight();
                applyMaxLength();
                setValidatorParams();
                setContentDescriptionOnComponent(contentDescription);
                break;
            default:
                // The plain text view gets no validator parameters, so the Validable pass-through
                // methods throw unless its item view is Validable on its own.
                rootView = LayoutInflater.from(context).inflate(R.layout.custom_view_labelled_textview, this, true);
                applyIcon();
                applyLabelColor();
                applyLabelTextSize();
                applyHint();
                applyDrawablePadding();
                applyLayoutHeight();
                applyMaxLength();
                setContentDescriptionOnComponent(contentDescription);
                ((TextView)rootView.findViewById(R.id.item)).setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
        }

        final TextView textView = (TextView) rootView.findViewById(R.id.label);

        // After this line R.id.item no longer finds the input; getComponent and the public setters
        // use componentId instead.
        rootView.findViewById(R.id.item).setId(componentId);
        // This tag is what getLabel searches for, since the label keeps the shared R.id.label id.
        textView.setTag(String.valueOf(componentId));

        textView.setText(labelText);

        setFocusable(true);

    }

    /**
     * Finds the input by R.id.item, which only matches until initLayout renames it; once the
     * rename has happened, a call finds no Validable view and throws.
     */
    public void setValidatorParams() {
        View view;
        view = findViewById(R.id.item);
        if (view instanceof Validable) {
            Validable validable = (Validable) view;
            validable.setValidableTag(validableTag);
            validable.setValidateOnFocusChange(validateOnFocusChange);
            if(validatorId != -1) {
                validable.setValidator(Validators.buildValidator(validatorId, validatorEnabled));
                if(validable instanceof InputView &&
                        compareToId > 0) {
                    ((InputView) validable).setCompareToId(compareToId);
                }
            }
        } else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    /**
     * A maxLength of 0 (attribute absent) or -1 adds no filter; a positive value replaces the
     * field's existing input filters with a single length filter.
     */
    private void applyMaxLength() {
        if (maxLength > 0)
            ((TextView) rootView.findViewById(R.id.item)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * The new params are always full width, so only the height comes from itemHeight.
     */
    private void applyLayoutHeight() {
        if (itemHeight != -1) {
            LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
            View v = rootView.findViewById(R.id.item);
            v.setLayoutParams(layoutParams);
        }
    }

    private void applyDrawablePadding() {
        ((TextView) rootView.findViewById(R.id.item)).setCompoundDrawablePadding(drawablePadding);
    }

    private void applyHint() {
        ((TextView) rootView.findViewById(R.id.item)).setHint(hint);
    }

    private void applyText() {
        ((TextView) rootView.findViewById(R.id.item)).setText(text);
    }

    /**
     * A spinner needs a String hint, so the CharSequence is converted and a null hint stays null.
     */
    public void setComponentHint(CharSequence text) {
        if (componentType == 2)
            ((HeaderSpinner) rootView.findViewById(componentId)).setHint(text != null ? text.toString() : null);
        else
            ((TextView) rootView.findViewById(componentId)).setHint(text);
    }

    public void setComponentHint(int textId) {
        if (componentType == 2)
            ((HeaderSpinner) rootView.findViewById(componentId)).setHint(getResources().getString(textId));
        else
            ((TextView) rootView.findViewById(componentId)).setHint(textId);
    }

    /**
     * A value of 0, which is what the field holds when the attribute is absent, keeps the layout's
     * own label color.
     */
    private void applyLabelColor() {
        if (labelColor != 0)
            ((TextView) rootView.findViewById(R.id.label)).setTextColor(labelColor);
    }

    private void applyLabelTextSize() {
        if (labelTextSize != 0)
            ((TextView) rootView.findViewById(R.id.label)).setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
    }

    /**
     * Puts the icon in the right-hand compound drawable slot; an iconResId of 0 leaves all four
     * slots empty.
     */
    private void applyIcon() {
        ((TextView) rootView.findViewById(R.id.item)).setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
    }

    public void setComponentIcon(int iconResId) {
        ((TextView) rootView.findViewById(componentId)).setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
    }

    /**
     * Unchecked cast: a wrong type argument fails with ClassCastException in the caller, not here.
     */
    public <T> T getComponent() {
        return (T) rootView.findViewById(componentId);
    }

    public TextView getLabel() {
        return (TextView) rootView.findViewWithTag(String.valueOf(componentId));
    }

    /**
     * This and the other Validable overrides below keep no state in this layout; they read and
     * write the inner component's validation state.
     */
    @Override
    public void addValidatePerformedListener(OnValidatePerformedListener validPerformedListener) {
        if(getComponent() instanceof Validable)
            ((Validable)getComponent()).addValidatePerformedListener(validPerformedListener);
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public void setValidator(Validator validator) {
        if(getComponent() instanceof Validable)
            ((Validable)getComponent()).setValidator(validator);
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public Validator getIspValidator() {
        if(getComponent() instanceof Validable)
            return ((Validable)getComponent()).getIspValidator();
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public void setValidateOnFocusChange(boolean validateOnFocusChange) {
        if(getComponent() instanceof Validable)
            ((Validable)getComponent()).setValidateOnFocusChange(validateOnFocusChange);
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public boolean isValid() {
        if(getComponent() instanceof Validable)
            return ((Validable)getComponent()).isValid();
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public void setError(long error, String errorMsg) {
        if(getComponent() instanceof Validable)
            ((Validable)getComponent()).setError(error, errorMsg);
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public void setValidableTag(String validableTag) {
        if(getComponent() instanceof Validable)
            ((Validable)getComponent()).setValidableTag(validableTag);
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    /**
     * The listener goes on the inner input, so focus changes are reported for the input rather
     * than for this layout.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        ((View)getComponent()).setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public boolean isValidateOnFocusChange() {
        if(getComponent() instanceof Validable)
            return ((Validable)getComponent()).isValidateOnFocusChange();
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public boolean validate(boolean validateNow) {
        if(getComponent() instanceof Validable)
            return ((Validable)getComponent()).validate(validateNow);
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public void setValid(boolean valid) {
        if(getComponent() instanceof Validable)
            ((Validable)getComponent()).setValid(valid);
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public String getValidationMessage(Resources resources) {
        if(getComponent() instanceof Validable)
            return ((Validable)getComponent()).getValidationMessage(resources);
        else throw new IllegalArgumentException("LabelledComponent must contain a validable field");
    }

    @Override
    public String getValidableTag() {
        // Unlike the other pass-through methods, this returns null instead of throwing when the
        // inner view is not Validable.
        return (getComponent() instanceof Validable) ? ((Validable)getComponent()).getValidableTag() : null ;
    }

    public void setLabelText(CharSequence text) {
        ((TextView) findViewById(R.id.label)).setText(text);
    }

    public void setLabelText(int textId) {
        ((TextView) findViewById(R.id.label)).setText(textId);
    }

    /**
     * Only updates the stored field; the inner input sees the new tag only if setValidatorParams
     * runs afterwards.
     */
    public void setmValidableTag(String validableTag) {
        this.validableTag = validableTag;
    }

    /**
     * Returns a one-item list: the label's current text with the required marker from
     * AccessibilityUtils appended.
     */
    @Override
    public List getAccessibilityDescription() {
        List description = new ArrayList<>(1);
        String text = getLabel().getText().toString();
        description.add(AccessibilityUtils.appendRequiredMarker(getContext(), text));
        return description;
    }

    /**
     * The R.id.item fallback is needed when this runs during initLayout, before the input has been
     * given componentId.
     */
    public void setContentDescriptionOnComponent(String description) {
        View view = rootView.findViewById(componentId);
        if (view == null)
            view = rootView.findViewById(R.id.item);
        view.setContentDescription(description);
    }
}
