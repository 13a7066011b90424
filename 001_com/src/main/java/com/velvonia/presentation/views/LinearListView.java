/*
 * Shows a list adapter's items as direct children of a linear layout. It inflates every item at
 * once and does not recycle views. The children are rebuilt from scratch whenever the adapter is
 * replaced, reports a change or invalidation, or weight mode changes. Item clicks go through one
 * internal listener per enabled item to a single OnItemClickListener. An optional empty view is
 * swapped in when there is no data. The class also implements Validable: a pluggable Validator
 * decides validity, an explicit valid flag overrides it and picks the background, and registered
 * listeners hear each validation outcome.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LinearListView extends IcsLinearLayout implements Validable {
    /**
     * The constructor reads index 0 of this styleable as the entries text array, index 1 as
     * orientation and index 2 as divider thickness.
     */
    private static final int[] listViewAttrs = R.styleable.LinearListView;

    private boolean allItemsEnabled;
    private OnItemClickListener onItemClickListener;

    private ListAdapter adapter;
    /**
     * Both callbacks throw away every child and inflate all items again, so a data change costs
     * one getView call per item.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            rebuildChildViews();
        }

        @Override
        public void onInvalidated() {
            rebuildChildViews();
        }
    };
    
    private Validator validator;
    /**
     * Tri-state: null means setValid has never been called, and isValid then asks the validator
     * each time instead of using a stored result.
     */
    private Boolean valid;
    private String validableTag = null;
    private boolean validateOnFocusChange;

    private List<OnFocusChangeListener> focusChangeListeners = new LinkedList<OnFocusChangeListener>();
    private int validBackgroundRes;
    private int invalidBackgroundRes;

    private View emptyView;

    private boolean weightEnabled;

    private List<OnValidatePerformedListener> validatePerformedListeners;

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, listViewAttrs);

        // orientation
        final int orientation = a.getInt(1, VERTICAL);

        // The validable attributes are read from a separate styled array, which is recycled before
        // the orientation is applied.
        TypedArray inputAttrs = context.obtainStyledAttributes(attrs, R.styleable.ValidableAttrs);

        // validable tag
        if (inputAttrs.hasValue(R.styleable.ValidableAttrs_validableTag)) {
            validableTag = inputAttrs.getString(R.styleable.ValidableAttrs_validableTag);
        }
        inputAttrs.recycle();
        // Orientation must be set before the divider thickness, because setDividerThickness writes
        // to the height or the width field depending on the current orientation.
        setOrientation(orientation);

        // divider thickness
        int dividerThickness = a.getDimensionPixelSize(2, 0);
        // A thickness of 0 leaves the inherited divider sizes untouched.
        if (dividerThickness != 0) {
            setDividerThickness(dividerThickness);
        }

        // entries
        CharSequence[] entries = a.getTextArray(0);
        // XML entries become an ArrayAdapter of simple one-line text rows, so a static list needs
        // no adapter code.
        if (entries != null) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1,
                    entries);
            setAdapter(adapter);
        }

        a.recycle();
    }

    @Override
    public void setOrientation(int orientation) {
        // The two divider sizes are swapped only on a real change, so the thickness stays on the
        // list axis. Example: vertical with dividerHeight 4 and dividerWidth 0 becomes horizontal
        // with dividerWidth 4 and dividerHeight 0.
        if (orientation != getOrientation()) {
            int tmp = dividerHeight;
            dividerHeight = dividerWidth;
            dividerWidth = tmp;
        }

        super.setOrientation(orientation);
    }

    public void setDividerThickness(int size) {
        if (getOrientation() == VERTICAL) {
            dividerHeight = size;
        } else {
            dividerWidth = size;
        }

        requestLayout();
    }
    
    public int getDividerHeight() {
        return dividerHeight;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setWeightEnabled(boolean value) {
        weightEnabled = value;

        if (adapter != null) {
            // Fires the observer directly so existing children are rebuilt with the new weight
            // settings; with no adapter there are no children to update.
            dataSetObserver.onInvalidated();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The observer is unregistered from the old adapter first, so that adapter's later
            // changes no longer rebuild this view.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
            // This flag is read only here, at set time, and decides in rebuildChildViews whether
            // each item's isEnabled is checked.
            allItemsEnabled = this.adapter.areAllItemsEnabled();
        }

        // Also runs for a null adapter, which clears every child and shows the empty view if one
        // is set.
        rebuildChildViews();
    }

    /*
     * -----------------------------------
     * VALIDATION SECTION
     * -----------------------------------
     */
    @Override
    public void setValidator(Validator myValidator) {
        this.validator = myValidator;
    }

    @Override
    public Validator getIspValidator() {
        return this.validator;
    }

    @Override
    public boolean validate(boolean setValid) {
        // With no validator the result is true, and neither the background nor the listeners are
        // touched.
        boolean validateResult = true;
        if (getIspValidator() != null) {
            Validator validator = getIspValidator();
            // A view that is not shown on screen counts as valid without running the validator.
            validateResult = ((isShown() ? validator.validate() : true));
            if (setValid) {
                setValid(validateResult);
            }
            // The listener list is created lazily, so it stays null until the first listener is
            // added.
            if (validatePerformedListeners != null) {
                if (validateResult) {
                    notifyValidationSucceeded();
                } else {
                    notifyValidationFailed();
                }
            }
        }
        return validateResult;
    }

    private void notifyValidationSucceeded() {
        for (OnValidatePerformedListener listener : validatePerformedListeners) {
            listener.onValidationSucceeded();
        }
    }

    private void notifyValidationFailed() {
        for (OnValidatePerformedListener listener : validatePerformedListeners) {
            listener.onValidationFailed();
        }
    }

    @Override
    public String getValidableTag() {
        return validableTag;
    }

    @Override
    public void setValidableTag(String tag) {
        validableTag = tag;
    }

    @Override
    public boolean isValidateOnFocusChange() {
        return false;
	}

    @Override
    public void addValidatePerformedListener(OnValidatePerformedListener listener) {
        if (validatePerformedListeners == null) {
            validatePerformedListeners = new LinkedList<OnValidatePerformedListener>();
        }

        validatePerformedListeners.add(listener);
    }

    @Override
    public void setValidateOnFocusChange(boolean value) {
        this.validateOnFocusChange = value;
        // Only a true value installs the focus listener.
        if (this.validateOnFocusChange) {
            installFocusChangeListener();
        }
    }

    private void installFocusChangeListener() {
        // Installed through super, so focus loss always triggers validate(true) and then each
        // listener in focusChangeListeners. Gaining focus does nothing.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validate(true);
                    if (!focusChangeListeners.isEmpty()) {
                        for (Iterator<OnFocusChangeListener> iterator = focusChangeListeners.iterator(); iterator.hasNext(); ) {
                            OnFocusChangeListener listener = iterator.next();
                            listener.onFocusChange(v, hasFocus);
                        }
                    }
                }

            }
        });
    }


    @Override
    public boolean isValid() {
        // An explicit setValid value wins. Otherwise a missing validator means valid, and a
        // present one is run on every call without storing the result.
        return (valid == null ? (getIspValidator() == null || getIspValidator().validate()) : valid.booleanValue());
    }

    @Override
    public void setValid(boolean value) {
        valid = value;
        // The background shows the state, using one of the two stored resource ids.
        setBackgroundResource(valid ? validBackgroundRes : invalidBackgroundRes);
    }

    @Override
    public void setError(long validatorId, String message) {
        Validator validator = getIspValidator();
        // -2 marks a chain of validators
        if (validator == null) {
            throw new IllegalArgumentException("You must set a validator first");
        } else if (getIspValidator().getFlags() != -2L && getIspValidator().getFlags() != validatorId) {
            throw new IllegalArgumentException("The validator you're trying to override is not set for this validable");
        } else if (getIspValidator().getFlags() == -2L) {
            if (validatorId == -2L) {
                // The validator is replaced by the copy that withMessage returns, not changed in
                // place.
                setValidator(validator.withMessage(message));
            } else {
                setValidator(((Validators.ChainValidator) validator).insertWithMessage(validatorId, message));
            }
        } else {
            setValidator(validator.withMessage(message));
        }
    }

    @Override
    public String getValidationMessage(Resources resources) {
        // An empty string is returned when no validator is set.
        return getIspValidator() != null ? getIspValidator().getMessage(resources) : "";
    }

    public static interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
    
    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        
        ListAdapter adapter = getAdapter();
        // A null adapter counts as empty. Visibility is set here from the current adapter and
        // updated again by rebuildChildViews.
        final boolean empty = ((adapter == null) || adapter.isEmpty());
        updateEmptyViewVisibility(empty);        
    }
    
    public View getEmptyView() {
        return emptyView;
    }

    /**
     * When there is data the empty view is hidden and the list is shown. When there is none, the
     * list is set to GONE only if an empty view exists to take its place.
     */
    private void updateEmptyViewVisibility(final boolean empty) {
        if (empty) {
            if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
            } else {
                // If the caller just removed our empty view, make sure the list
                // view is visible
                setVisibility(VISIBLE);
            }
        } else {
            if (emptyView != null)
                emptyView.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }


    private void rebuildChildViews() {
        // Every child is removed, and each item is inflated with a null convertView, so no old
        // views are reused.
        removeAllViews();

        if (adapter != null) {
            for (int index = 0; index < adapter.getCount(); index++) {
                View view = adapter.getView(index, null, this);
                // Disabled items get no click listener, so they never reach onItemClickListener.
                if (allItemsEnabled || adapter.isEnabled(index)) {
                    view.setOnClickListener(new InternalOnClickListener(index));
                }

                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                if (lp == null) {
                    // An adapter view without layout params gets full width across and wrap
                    // content along the item.
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }

                if (weightEnabled) {
                    // Zero size along the list axis with weight 1 gives every item an equal share of it.
                    if (getOrientation() == VERTICAL) {
                        lp.height = 0;
                    } else {
                        lp.width = 0;
                    }
                    lp.weight = 1;
                }

                // Index -1 appends the item, so children keep adapter order.
                addViewInLayout(view, -1, lp, false);
            }
        }

        // Without an empty view the list's own visibility is left as it is.
        if (emptyView != null) {
            updateEmptyViewVisibility((adapter == null) || adapter.isEmpty());
        }
    }

    private class InternalOnClickListener implements OnClickListener {
        /**
         * The position is fixed when the child is built. The item id is looked up from the current
         * adapter only when the click happens.
         */
        int position;

        public InternalOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View clickedView) {
            if (onItemClickListener != null && adapter != null)
                onItemClickListener.onItemClick(LinearListView.this, clickedView, position, adapter.getItemId(position));
        }
    }
}
