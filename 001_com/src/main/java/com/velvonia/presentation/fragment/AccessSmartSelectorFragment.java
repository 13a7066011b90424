/*
 * Shows a screen for choosing which enrolled device key to replace, or whether to add a new
 * device, based on the device list in the arguments. The current device is found by comparing each
 * device key with this device's ID, and that decides which radio group is shown and how the
 * continue button reads the selection. The choice goes to the host, which must implement Callback,
 * as either a device key, an empty key, or a request for a new device.
 */
package com.velvonia.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevicePayload;
import com.velvonia.presentation.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class AccessSmartSelectorFragment extends Fragment {

    private ResponseRichiestaListaDevicePayload payload;
    private RadioGroup baseCaseGroup;
    private RadioGroup replaceAllCaseGroup;
    /**
     * Devices from the payload sublist; it is indexed by position when labelling buttons and
     * sending keys.
     */
    private List<Device> enrolledDevices;
    private Callback callback;
    private String userName;
    /**
     * Enrolled devices whose key differs from this device's ID.
     */
    private ArrayList<Device> otherDevices;

    public static AccessSmartSelectorFragment newInstance(final String userName, final ResponseRichiestaListaDevicePayload payload) {
        AccessSmartSelectorFragment out = new AccessSmartSelectorFragment();
        final Bundle args = new Bundle();
        args.putString("NOME_USER", userName);
        args.putParcelable("LISTA_DEVICE_PARAMS", payload);
        out.setArguments(args);

        return out;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payload = getArguments().getParcelable("LISTA_DEVICE_PARAMS");
            userName = getArguments().getString("NOME_USER");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_access_smart_selector, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().onBackPressed();
            }
        });
        ((TextView) view.findViewById(R.id.selector_name_textview)).setText(StringUtils.capitalizeWords(userName));

        baseCaseGroup = (RadioGroup) view.findViewById(R.id.radioBaseCase);
        replaceAllCaseGroup = (RadioGroup) view.findViewById(R.id.radioReplaceAllCase);

        // The switch below uses this count from the payload, not the size of the sublist.
        final int numberOfEnrolledDevice = payload.getNumberOfEnrolledDevice();
        enrolledDevices = payload.getEnrolledDeviceSublist();

        //List of all devices excluding the current
        otherDevices = new ArrayList<>();
        for (final Device item: enrolledDevices) {
            if (!item.getChiave().equals(AndroidUtils.getDeviceId(getContext()))) otherDevices.add(item);
        }
        // The sizes differ only if at least one entry matched this device's ID and was filtered
        // out.
        final boolean isCurrentDeviceEnrolled = enrolledDevices.size() != otherDevices.size();
        if (isCurrentDeviceEnrolled) {
            baseCaseGroup.setVisibility(View.VISIBLE);
            replaceAllCaseGroup.setVisibility(View.GONE);
            // Needs at least one other enrolled device, or get(0) fails.
            setReplaceDeviceText((RadioButton) view.findViewById(R.id.replaceDevice), otherDevices.get(0).getNickname(), otherDevices.get(0).getModello());
        } else {
            //Current device is not registered
            switch (numberOfEnrolledDevice) {
                case 0:
                    //No devices enrolled
                    view.findViewById(R.id.replaceDevice).setVisibility(View.GONE);
                    baseCaseGroup.setVisibility(View.VISIBLE);
                    replaceAllCaseGroup.setVisibility(View.GONE);
                    // With no devices enrolled, only adding is offered, so it is preselected.
                    baseCaseGroup.check(R.id.addDevice);
                    break;
                case 1:
                    //1 other device enrolled only
                    baseCaseGroup.setVisibility(View.VISIBLE);
                    replaceAllCaseGroup.setVisibility(View.GONE);
                    setReplaceDeviceText((RadioButton) view.findViewById(R.id.replaceDevice), enrolledDevices.get(0).getNickname(), enrolledDevices.get(0).getModello());
                    break;
                case 2:
                    //2 other devices enrolled
                    baseCaseGroup.setVisibility(View.GONE);
                    replaceAllCaseGroup.setVisibility(View.VISIBLE);
                    setReplaceDeviceText((RadioButton) view.findViewById(R.id.replaceDevice1), enrolledDevices.get(0).getNickname(), enrolledDevices.get(0).getModello());
                    setReplaceDeviceText((RadioButton) view.findViewById(R.id.replaceDevice2), enrolledDevices.get(1).getNickname(), enrolledDevices.get(1).getModello());
                    break;
                // For any other count, the group visibility is left as it was inflated.
                default:
                    break;

            }
        }

        //Clicking on continue button
        final Button submitBtn = (Button) view.findViewById(R.id.btn_smart_access_selector_continua);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Visibility tells the handler which layout was chosen in onViewCreated.
                if (baseCaseGroup.getVisibility() == View.VISIBLE) {
                    //Currently displaying the base case
                    final int indexOfSelectedDevice = getCheckedIndex(baseCaseGroup);
                    if (isCurrentDeviceEnrolled) {
                        //Current device is enrolled
                        switch (indexOfSelectedDevice) {
                            case 0:
                                // An empty key is sent in this case.
                                callback.onKeySelected("");
                                break;
                            case 1:
                                callback.onKeySelected(AndroidUtils.getDeviceId(getContext()));
                                break;
                        }
                    } else {
                        //Current device is not enrolled
                        switch (indexOfSelectedDevice) {
                            case 0:
                                callback.onKeySelected(enrolledDevices.get(0).getChiave());
                                break;
                            case 1:
                                callback.onNewDeviceSelected();
                                break;
                        }
                    }
                } else if (replaceAllCaseGroup.getVisibility() == View.VISIBLE) {
                    //Currently displaying the replace-all case
                    final int indexOfSelectedDevice = getCheckedIndex(replaceAllCaseGroup);
                    // Index 0 or 1 sends the key of the device at that position, so checking the
                    // second child sends enrolledDevices.get(1).getChiave(). Index 2 sends an
                    // empty key.
                    switch (indexOfSelectedDevice) {
                        case 0:
                        case 1:
                            callback.onKeySelected(enrolledDevices.get(indexOfSelectedDevice).getChiave());
                            break;
                        case 2:
                            callback.onKeySelected("");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Prefers the nickname and falls back to the model only when the nickname is empty. For
     * example, nickname "" and model "X1" give replace_device formatted with "X1", and when both
     * are empty the alternate string is used.
     */
    private void setReplaceDeviceText(final RadioButton button,final  String deviceName,final  String deviceModel) {
        if (TextUtils.isEmpty(deviceName) && TextUtils.isEmpty(deviceModel)) {
            //use the no name case
            button.setText(R.string.replace_device_alt);
        } else if (TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceModel)) {
            // try to use the model
            button.setText(getString(R.string.replace_device, deviceModel));
        } else {
            // in all other cases use the name
            button.setText(getString(R.string.replace_device, deviceName));
        }
    }

    /**
     * Returns the checked button's position among all of the group's direct children, hidden ones
     * included, or -1 when nothing is checked because the lookup then finds no view.
     */
    public int getCheckedIndex(final RadioGroup radioGroup) {
        final View radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        return radioGroup.indexOfChild(radioButton);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host context must implement Callback; otherwise this cast throws ClassCastException.
        callback = (AccessSmartSelectorFragment.Callback) context;
    }

    public interface Callback {
        /**
         * Receives the key of the device to replace, this device's own ID, or an empty string,
         * depending on which case the continue handler hits.
         */
        void onKeySelected(final String chiaveDispositivo);

        /**
         * Called only when this device is not enrolled and the second child of the base group is
         * checked.
         */
        void onNewDeviceSelected();
    }
}
