/*
 * A spinner that reserves position 0 for a hint header and takes part in ErrorView validation as a
 * Validable. The hint reaches a HeaderSpinnerAdapter only when setAdapter is called, and the
 * position getters subtract the header row. A Validator built from XML attributes, or set later,
 * decides validity. validate paints the first child's background and notifies the registered
 * listeners. setValid stores an override that isValid returns from then on whenever a validator is
 * set, and setError rewrites the current validator's message.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.utils.SpinnerHelper;

import java.util.LinkedList;
import java.util.List;

public class HeaderSpinner extends ISPSpinner implements Validable {

  /**
   * When null, validate succeeds without touching the background or notifying anyone, and isValid
   * returns true.
   */
  private Validator validator;
  private String validableTag;
  private String hint;
  private boolean isRequired;
  private List<OnValidatePerformedListener> validationListeners;
  private AdapterView.OnItemSelectedListener userItemSelectedListener;
  private int invalidBackgroundResId;
  private int validBackgroundResId;
  private boolean validateOnFocusChange;
  /**
   * Null until setValid is first called.
   */
  private Boolean validOverride;

  public HeaderSpinner(Context context) {
    super(context);
  }

  public HeaderSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    invalidBackgroundResId = R.drawable.shape_input_bordered_error;
    validBackgroundResId = R.drawable.shape_input_bordered;
    // Both arrays are recycled in finally. validateOnEmpty is read before validatorId because
    // isRequired is passed to buildValidator.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HeaderSpinnerAttrs, 0, 0);
    TypedArray vc = context.obtainStyledAttributes(attrs, R.styleable.ValidableAttrs);

    try {
      if (a.hasValue(R.styleable.HeaderSpinnerAttrs_hint)) {
        hint = a.getString(R.styleable.HeaderSpinnerAttrs_hint);
      }
      if (vc.hasValue(R.styleable.ValidableAttrs_validateOnEmpty)) {
        isRequired = vc.getBoolean(R.styleable.ValidableAttrs_validateOnEmpty, false);
      }
      if (vc.hasValue(R.styleable.ValidableAttrs_validatorId)) {
        // The id is stored as a float attribute and cast to long, and the default -1 means no
        // validator is built.
        long valueSetId = (long) vc.getFloat(R.styleable.ValidableAttrs_validatorId, -1);
        if (valueSetId != -1) {
          validator = Validators.buildValidator(valueSetId, isRequired);
        }
      }
      if (vc.hasValue(R.styleable.ValidableAttrs_validableTag)) {
        validableTag = vc.getString(R.styleable.ValidableAttrs_validableTag);
      }

    } finally {
      a.recycle();
      vc.recycle();
    }
  }

  public int getInvalidBackgrundResId() {
    return invalidBackgroundResId;
  }

  /**
   * New background ids take effect at the next validate or setValid call.
   */
  public void setInvalidBackgrundResId(int invalidBackgrundId) {
    this.invalidBackgroundResId = invalidBackgrundId;
  }

  public int getValidBackgrundResId() {
    return validBackgroundResId;
  }

  public void setValidBackgrundResId(int validBackgrundId) {
    this.validBackgroundResId = validBackgrundId;
  }

  /**
   * The hint is handed to the adapter only inside setAdapter, so it must be set before the
   * adapter.
   */
  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setHint(int resId) {
    this.hint = getResources().getString(resId);
  }

  @Override
  public final void setAdapter(SpinnerAdapter adapter) {
    // Declared final, so a subclass cannot skip passing the hint to a HeaderSpinnerAdapter.
    super.setAdapter(adapter);
    if (adapter instanceof HeaderSpinnerAdapter) {
      ((HeaderSpinnerAdapter) adapter).setHeader(hint);
    }
  }

  /**
   * Ritorna la posizione dell&apos;oggetto selezionato senza considerare l&apos;header
   *
   * @return la posizione dell&apos;oggetto selezionato.
   */
  public int getInnerSelectedItemPosition() {
    // Subtracts one whatever the adapter is, so with the header selected this returns -1.
    return super.getSelectedItemPosition() - 1;
  }

  /**
   * Ritorna la posizione dell&apos;oggetto selezionato, considerando l&apos;header.
   * Il controllo ritorna 0 (che rappresenta la posizione dell&apos;header), se
   * non &eacute; selezionato nessun oggetto
   *
   * @return la posizione dell&apos;oggetto selezionato.
   */
  @Override
  public int getSelectedItemPosition() {
    int selectedItemPosition;
    // With a HeaderSpinnerAdapter the header row is taken out: raw 3 gives 2, while raw 0 and raw
    // 1 both give 0. Other adapters get the raw position.
    if (getAdapter() instanceof HeaderSpinnerAdapter) {
      selectedItemPosition = super.getSelectedItemPosition();
      selectedItemPosition =
          selectedItemPosition == 0 ? selectedItemPosition : selectedItemPosition - 1;
    } else {
      selectedItemPosition = super.getSelectedItemPosition();
    }
    return selectedItemPosition;
  }


  @Override
  public void addValidatePerformedListener(OnValidatePerformedListener validationListener) {
    // Created lazily. Listeners are never removed and are notified in insertion order.
    if (validationListeners == null) {
      validationListeners = new LinkedList<>();
    }
    validationListeners.add(validationListener);
  }

  @Override
  public void setSelection(int position) {
    super.setSelection(position);
  }

  @Override
  public void setOnItemSelectedListener(android.widget.AdapterView.OnItemSelectedListener listener) {
    // The caller's listener is kept and wrapped in a SpinnerHelper, and positions reach it
    // unchanged, header row included. Passing null removes the wrapper too.
    userItemSelectedListener = listener;
    if (listener != null) {
      super.setOnItemSelectedListener(new SpinnerHelper(this) {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          // An IndexOutOfBoundsException thrown while handling the selection is logged instead of
          // propagating.
          try {
            if (getSpinnerAdapter() instanceof HeaderSpinnerAdapter) {
              userItemSelectedListener.onItemSelected(
                  parent,
                  view,
                  pos,
                  id);
            } else {
              userItemSelectedListener.onItemSelected(parent, view, pos, id);
            }
          } catch (IndexOutOfBoundsException t) {
            LogUtils.logThrowable(t);
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
          userItemSelectedListener.onNothingSelected(arg0);
        }
      });
    } else {
      super.setOnItemSelectedListener(null);
    }
  }

  @Override
  public boolean validate(boolean isLanguageOnly) {
    boolean success = true;
    // A hidden spinner is not checked: success stays true, listeners are told it passed and the
    // background is left alone. The failure path therefore runs only while the spinner is shown.
    if (validator != null) {
      if (isShown()) {
        success = validator.validate(this);
      }

      if (success) {
        if (isShown()) {
          getChildAt(0).setBackgroundResource(validBackgroundResId);
        }
        notifyValidated();
      } else {
        if (isShown()) {
          getChildAt(0).setBackgroundResource(invalidBackgroundResId);
          notifyInvalid();
        }
      }
    }
    return success;
  }

  private void notifyValidated() {
    if (validationListeners != null) {
      for (OnValidatePerformedListener listener : validationListeners) {
        listener.onValidationSucceeded();
      }
    }
  }

  private void notifyInvalid() {
    if (validationListeners != null) {
      for (OnValidatePerformedListener listener : validationListeners) {
        listener.onValidationFailed();
      }
    }
  }

  @Override
  public void setValid(boolean isValid) {
    // From now on, isValid returns this value instead of running the validator. The background
    // changes only if a child view exists.
    validOverride = isValid;
    if (getChildAt(0) != null) {
      getChildAt(0).setBackgroundResource(isValid ? validBackgroundResId : invalidBackgroundResId);
    }
  }

  @Override
  public String getValidationMessage(Resources res) {
    if (getIspValidator() != null) {
      return getIspValidator().getMessage(res);
    }
    return "";
  }

  @Override
  public void setError(long validatorId, String message) {
    if (getIspValidator() == null) {
      throw new IllegalArgumentException("You must set a validator first");
    }

    // The validator's flags must be -2 or equal validatorId, or the call throws. Example: flags 5
    // with id 5 replaces the message through withMessage, while id 7 throws.
    if (getIspValidator().getFlags() != -2L
        && getIspValidator().getFlags() != validatorId) {
      throw new IllegalArgumentException(
          "The validator you're trying to override is not set for this validable");
    }

    if (getIspValidator().getFlags() == -2L) {
      if (validatorId == -2L) {
        setValidator(getIspValidator().withMessage(message));
      } else {
        // With flags -2 and any other id, the validator is cast to Validators.ChainValidator and
        // the message is inserted for that id.
        setValidator(((Validators.ChainValidator) getIspValidator())
            .insertWithMessage(validatorId, message));
      }
    } else {
      setValidator(getIspValidator().withMessage(message));
    }
  }

  @Override
  public void setValidateOnFocusChange(boolean validateOnFocusChange) {
    this.validateOnFocusChange = validateOnFocusChange;
  }

  @Override
  public boolean isValidateOnFocusChange() {
    // Returns false whatever setValidateOnFocusChange stored, so ErrorView.registerListeners
    // attaches no row-removing listener to this spinner.
    return false;
  }

  @Override
  public boolean isValid() {
    if (getIspValidator() == null) {
      return true;
    }

    // Without an override, the validator runs again on every call.
    return validOverride == null ? getIspValidator().validate(this) : validOverride;
  }

  @Override
  public void setValidator(Validator validator) {
    // Changes neither the background nor the override set by setValid.
    this.validator = validator;
  }

  @Override
  public Validator getIspValidator() {
    return validator;
  }

  @Override
  public String getValidableTag() {
    return validableTag;
  }

  @Override
  public void setValidableTag(String validableTag) {
    this.validableTag = validableTag;
  }
}
