/*
 * Asks for a five-character PIN to start Okey Smart activation and passes it to the host
 * activity's Callback once the toolbar's continue button validates it through the ErrorView. The
 * keyboard is shown about 500 ms after the activity is created, and it is hidden as soon as five
 * characters are typed. Cancel finishes the host activity, and the host can show a server-side
 * error through showPinError.
 */
package com.velvonia.presentation.fragment.tradtosmart;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputResettableView;

public class OkeySmartChekPinFragment extends Fragment {
  public interface Callback {
    void onPinConfirmed(String pin);
  }

  private Callback callback;
  private InputResettableView pinInput;
  private ErrorView errorView;

  /**
   * Accepts exactly five characters. "" fails with the missing-field message and "1234" fails with
   * the wrong-format message. messageId is left unchanged when the input is valid.
   */
  private Validable validable = new AbstractBaseValidable() {
    private int messageId;

    @Override
    public boolean validate(boolean forceShowMsg) {
      boolean empty = pinInput.getText().toString().isEmpty();
      boolean valid = !empty && pinInput.getText().toString().length() == 5;
      if (empty) {
        messageId = R.string.entra_fragment_missing_field;
      } else if (!valid) {
        messageId = R.string.entra_fragment_wrong_format;
      }
      pinInput.setValid(valid);
      return valid;
    }

    @Override
    public String getValidationMessage(Resources resources) {
      return resources.getString(messageId);
    }
  };

  public static OkeySmartChekPinFragment newInstance() {
    OkeySmartChekPinFragment fragment = new OkeySmartChekPinFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_okey_smart_chek_pin, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupToolbar(view);

    errorView = (ErrorView) view.findViewById(R.id.okey_smart_insert_pin_error_view);
    errorView.addValidable(validable);

    pinInput = (InputResettableView) view.findViewById(R.id.okey_smart_insert_pin);
    // Hides the keyboard each time the text reaches exactly five characters. Longer input does not
    // hide it again.
    pinInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        String pin = editable.toString();
        if (pin.length() == 5) {
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
        }
      }
    });

  }

  /**
   * Uses the toolbar's confirm button as continue and its cancel button as annulla. Both are made
   * visible here.
   */
  public void setupToolbar(View parent) {
    final Toolbar toolbar = (Toolbar) parent.findViewById(R.id.toolbar);

    TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
    confirmButton.setVisibility(View.VISIBLE);
    confirmButton.setText(getString(R.string.continua_lowercase));
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // validate(true) runs the five-character check and shows its message. The callback fires
        // only for valid input.
        if (errorView.validate(true)) {
          callback.onPinConfirmed(pinInput.getText().toString());
        }
      }
    });

    TextView cancelTv = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
    cancelTv.setVisibility(View.VISIBLE);
    cancelTv.setText(R.string.annulla);
    cancelTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Finishes the host activity, running its exit transition if one is set.
        getActivity().supportFinishAfterTransition();
      }
    });

    TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
    title.setText(R.string.okey_smart_activation_title);

  }

  /**
   * Usable only after onViewCreated, because errorView is assigned there.
   */
  public void showPinError(String error) {
    errorView.showError(error);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The 500 ms delay lets the view settle before the keyboard is toggled. The null check skips
    // the work if the fragment has been detached meanwhile.
    pinInput.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden, then focus moves to the PIN input.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        pinInput.requestFocus();
      }
    }, 500);

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast is unchecked, so a host that does not implement Callback fails here with
    // ClassCastException.
    callback = (Callback) context;
  }
}
