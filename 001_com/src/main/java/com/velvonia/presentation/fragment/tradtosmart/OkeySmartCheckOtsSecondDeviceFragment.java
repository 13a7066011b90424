/*
 * Shows an OTS identifier, asks the user to type a six-character code, and on confirm opens a
 * CheckFragment dialog to collect a PIN. When the dialog reports the PIN, the host activity's
 * Callback gets that PIN, the current trxId and the typed code. pin, trxId and otsId come from the
 * arguments on first creation and from saved state after recreation, and both use the same keys.
 * The host can refresh the transaction id and the displayed code through updateOts, and the
 * request-another-code button sends the stored pin back through the Callback.
 */
package com.velvonia.presentation.fragment.tradtosmart;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputResettableView;

public class OkeySmartCheckOtsSecondDeviceFragment extends Fragment {

  /**
   * The host activity must implement this; onAttach throws otherwise.
   */
  public interface Callback {
    void onOtsConfirmed(String pin, String trxId, String ots);

    void onRequestNewOts(String pin);
  }

  /**
   * The three values are stored under class-prefixed keys, the same keys that onCreate and
   * onSaveInstanceState use.
   */
  public static OkeySmartCheckOtsSecondDeviceFragment newInstance(String pin, String trxId, String otsCode) {
    OkeySmartCheckOtsSecondDeviceFragment fragment = new OkeySmartCheckOtsSecondDeviceFragment();
    Bundle args = new Bundle();
    args.putString("OkeySmartCheckOtsSecondDeviceFragment.Pin", pin);
    args.putString("OkeySmartCheckOtsSecondDeviceFragment.TrxID", trxId);
    args.putString("OkeySmartCheckOtsSecondDeviceFragment.OtsId", otsCode);
    fragment.setArguments(args);
    return fragment;
  }

  private Callback callback;
  private ErrorView errorView;
  private TextView otsIdView;
  private InputResettableView otsInput;

  private String pin;
  private String trxId;
  private String otsId;

  /**
   * Accepts exactly six characters of any kind. "" fails with the missing-field message and
   * "12345" fails with the wrong-format message. messageId keeps the last failure reason and is
   * left unchanged when the input is valid.
   */
  private Validable validable = new AbstractBaseValidable() {
    private int messageId;

    @Override
    public boolean validate(boolean forceShowMsg) {
      boolean empty = otsInput.getText().toString().isEmpty();
      boolean valid = empty ? false : otsInput.getText().toString().length() == 6;
      if (empty) {
        messageId = R.string.entra_fragment_missing_field;
      } else if (!valid) {
        messageId = R.string.entra_fragment_wrong_format;
      }
      // Marks the input as valid or invalid to match the result.
      otsInput.setValid(valid);
      return valid;
    }

    @Override
    public String getValidationMessage(Resources resources) {
      return resources.getString(messageId);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // First creation reads the arguments. With no arguments, the three fields stay null.
    if (savedInstanceState == null) {
      if (getArguments() != null) {
        pin = getArguments().getString("OkeySmartCheckOtsSecondDeviceFragment.Pin");
        trxId = getArguments().getString("OkeySmartCheckOtsSecondDeviceFragment.TrxID");
        otsId = getArguments().getString("OkeySmartCheckOtsSecondDeviceFragment.OtsId");
      }
    } else {
      pin = savedInstanceState.getString("OkeySmartCheckOtsSecondDeviceFragment.Pin");
      trxId = savedInstanceState.getString("OkeySmartCheckOtsSecondDeviceFragment.TrxID");
      otsId = savedInstanceState.getString("OkeySmartCheckOtsSecondDeviceFragment.OtsId");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_okey_smart_check_ots_second_device, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.check_ots_second_device_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    errorView = (ErrorView) view.findViewById(R.id.okey_smart_check_ots_second_device_error_view);
    // Registering the validable means errorView.validate runs the six-character check above.
    errorView.addValidable(validable);

    otsIdView = (TextView) view.findViewById(R.id.ots_id);
    otsIdView.setText(otsId);

    otsInput = (InputResettableView) view.findViewById(R.id.okey_smart_insert_ots);

    // The layout's own subtitle stays unless the session payload has a cell number longer than
    // three characters. For example, "12" keeps the default, while a full number is put into the
    // subtitle string.
    ContextPojoPayload contextPojoPayload = SessionDataManager.getInstance().getContextPayload();
    if (contextPojoPayload != null) {
      String cellNumber = contextPojoPayload.getUser().getCustomerProfile().getCellulare();
      if (cellNumber != null && !cellNumber.isEmpty() && cellNumber.length() > 3) {
        TextView subtitle = (TextView) view.findViewById(R.id.subtitle_okey_smart_ots);
        subtitle.setText(getString(R.string.check_ots_subtitle_second_device, cellNumber));
      }
    }

    Button confirmButton = (Button) view.findViewById(R.id.confirm_ots);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (errorView.validate(true)) {
          // Confirming only opens the PIN dialog; the host is told nothing until a PIN is
          // completed there.
          CheckFragment mCheckFragment = CheckFragment.newInstance(null, true);
          mCheckFragment.setCallback(new CheckFragment.CheckFragmentCallback() {

            @Override
            public void onPinComplete (String pinValue) {
              // Sends the PIN typed in the dialog, not the stored pin field. trxId is read at that
              // moment, so it reflects any updateOts call.
              callback.onOtsConfirmed(pinValue, trxId, otsInput.getText().toString());

            }
            // OTP completion is ignored in this flow.
            @Override
            public void onOtpComplete (String pinValue) {

            }
          });
          mCheckFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        }
      }
    });

    Button anotherCode = (Button) view.findViewById(R.id.okey_smart_request_ots);
    anotherCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends the PIN stored from the arguments or saved state so the host can request a new
        // code.
        callback.onRequestNewOts(pin);
      }
    });
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Callback) {
      callback = (Callback) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement Callback");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the fragment holds no reference to the detached activity.
    callback = null;
  }

  /**
   * Call only after onViewCreated, since otsIdView is null before that. The displayed code, otsId
   * and trxId all change.
   */
  public void updateOts(String trxId, String newOts) {
    otsIdView.setText(newOts);
    this.otsId = newOts;
    this.trxId = trxId;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saved under the same keys that onCreate reads after recreation.
    outState.putString("OkeySmartCheckOtsSecondDeviceFragment.Pin", pin);
    outState.putString("OkeySmartCheckOtsSecondDeviceFragment.TrxID", trxId);
    outState.putString("OkeySmartCheckOtsSecondDeviceFragment.OtsId", otsId);
    super.onSaveInstanceState(outState);
  }
}
