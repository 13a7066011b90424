/*
 * Collects a five-digit PIN for the selected card on a numeric keypad and passes it, with the
 * previous and next cards and the user type, to the host NfcBaseActivity to start the
 * payment-in-progress step. newInstance packs the arguments into a Bundle and onCreate unpacks
 * them. onCreateView binds ten digit buttons and five PIN boxes. The position of a button or box
 * in its list decides which digit it enters and which box it fills. enteredPin is the shared
 * state: digit presses append to it, delete-back trims it, and the fifth digit calls submitPin.
 * Back and cancel either pop to a named back stack entry or leave the screen, depending on
 * fromWidget and the back stack depth.
 */
package com.velvonia.presentation.fragment.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.activity.NfcOpenAppToPayActivity;

import java.util.ArrayList;

public class NfcCheckPinFragment extends Fragment implements NfcBaseActivity.OnBackClickListener {

    public static final String logTag = NfcCheckPinFragment.class.getSimpleName();
    /**
     * Every key is prefixed with the class's simple name, so the keys stay distinct from other
     * entries in the arguments Bundle.
     */
    private static final String selectedCardKey = logTag + ".KEY_EXTRA_SELECTED_CARD";
    private static final String previousCardKey = logTag + ".KEY_EXTRA_PREVIOUS_CARD";
    private static final String nextCardKey = logTag + ".KEY_EXTRA_NEXT_CARD";
    private static final String userTypeKey = logTag + ".KEY_EXTRA_USER_TYPE";
    private static final String fromWidgetKey = logTag + ".KEY_EXTRA_FROM_WIDGET";
    /**
     * A button's position in this list is the digit it enters. The click listener uses
     * indexOf(view), so button_pin0..button_pin9 must be added in that order to map to 0..9.
     */
    private ArrayList<View> pinButtons = new ArrayList<>();
    /**
     * Box i shows whether digit i+1 has been entered. The five boxes match the five-digit limit
     * that the click listener enforces.
     */
    private ArrayList<ImageView> pinBoxes = new ArrayList<>();
    /**
     * Holds the digits typed so far. Its length, between 0 and 5, is used directly as an index
     * into pinBoxes.
     */
    private String enteredPin = "";
    private ExtendedNfcSdkCard selectedCard = null;
    private ExtendedNfcSdkCard previousCard = null;
    private ExtendedNfcSdkCard nextCard = null;
    private NfcBaseActivity.NfcUserType userType = null;
    /**
     * The default is always overwritten in onCreate from the value stored by newInstance.
     */
    private boolean fromWidget = true;

    /**
     * The cards go in as Parcelables and the user type as a Serializable. The boolean is autoboxed
     * by putSerializable and read back with getBoolean in onCreate.
     */
    public static NfcCheckPinFragment newInstance(final ExtendedNfcSdkCard selectedCard,
                                                  final ExtendedNfcSdkCard previousCard,
                                                  final ExtendedNfcSdkCard nextCard,
                                                  final NfcBaseActivity.NfcUserType userType,
                                                  final boolean fromWidget) {
        NfcCheckPinFragment fragment = new NfcCheckPinFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(selectedCardKey, selectedCard);
        bundle.putParcelable(previousCardKey, previousCard);
        bundle.putParcelable(nextCardKey, nextCard);
        bundle.putSerializable(userTypeKey, userType);
        bundle.putSerializable(fromWidgetKey, fromWidget);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets a pending check on the shared ExpiredSessionRunner singleton each time this
        // fragment is created.
        ExpiredSessionRunner.getInstance().setCheckPending(true);

        // getArguments is dereferenced without a check, so the fragment must be built through
        // newInstance.
        selectedCard = getArguments().getParcelable(selectedCardKey);
        previousCard = getArguments().getParcelable(previousCardKey);
        nextCard = getArguments().getParcelable(nextCardKey);
        userType = (NfcBaseActivity.NfcUserType) getArguments().getSerializable(userTypeKey);
        fromWidget = getArguments().getBoolean(fromWidgetKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nfc_check_pin, container, false);

        bindPinButtons(v);
        bindPinBoxes(v);

        // Resets the box of the last digit before trimming the string, so the boxes and the string
        // stay in step. For example, with "123" box 2 goes back to a dash and the PIN becomes
        // "12". On an empty PIN the tap does nothing.
        v.findViewById(R.id.button_deleteBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!enteredPin.isEmpty()) {
                    pinBoxes.get(enteredPin.length()-1).setImageResource(R.drawable.white_dash);
                    enteredPin = enteredPin.substring(0, enteredPin.length()-1);
                }
            }
        });

        ImageView cardCircuitImageView = (ImageView) v.findViewById(R.id.card_circuit_image_view);
        // The literal is the receiver of equalsIgnoreCase, so a null circuit reaches the else
        // branch. INVISIBLE hides the logo but keeps its space in the layout.
        if("mastercard".equalsIgnoreCase(selectedCard.getCircuit())) {
            cardCircuitImageView.setImageResource(R.drawable.mastercard_white);
        } else if ("visa".equalsIgnoreCase(selectedCard.getCircuit())) {
            cardCircuitImageView.setImageResource(R.drawable.visa_mono);
        } else {
            cardCircuitImageView.setVisibility(View.INVISIBLE);
        }

        // Cancel goes through the same logic as the hardware back button.
        v.findViewById(R.id.textView_pin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NfcCheckPinFragment.this.onBackPressed();
            }
        });


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no selected card, the fragment pops the back stack as soon as it resumes.
        if(selectedCard == null) {
            getFragmentManager().popBackStackImmediate();
        }

    }

    /**
     * Order matters: the box at index n is filled when the PIN reaches length n+1.
     */
    private void bindPinBoxes(final View v) {
        pinBoxes.clear();
        pinBoxes.add((ImageView) v.findViewById(R.id.imageView_pinBox0));
        pinBoxes.add((ImageView) v.findViewById(R.id.imageView_pinBox1));
        pinBoxes.add((ImageView) v.findViewById(R.id.imageView_pinBox2));
        pinBoxes.add((ImageView) v.findViewById(R.id.imageView_pinBox3));
        pinBoxes.add((ImageView) v.findViewById(R.id.imageView_pinBox4));
    }

    /**
     * Each button shares one listener, so the list order is the only thing that tells the digits
     * apart.
     */
    private void bindPinButtons(final View v) {
        pinButtons.clear();
        View rootView;
        rootView = v.findViewById(R.id.button_pin0);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin1);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin2);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin3);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin4);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin5);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin6);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin7);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin8);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);

        rootView = v.findViewById(R.id.button_pin9);
        rootView.setOnClickListener(pinButtonClickListener);
        pinButtons.add(rootView);
    }

    private View.OnClickListener pinButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Presses are ignored for appending once five digits are in. For example, with "1234",
            // pressing button_pin7 gives "12347", fills box 4, and the check below submits.
            if(enteredPin.length() < 5) {
                enteredPin += pinButtons.indexOf(view);

                pinBoxes.get(enteredPin.length()-1).setImageResource(R.drawable.white_circle);
            }
            // Runs after the append, so the press that brings the length to five submits the PIN
            // in the same click.
            if(enteredPin.length() == 5) {
                submitPin();
            }
        }
    };

    /**
     * Casts the host to NfcBaseActivity and hands it the full PIN together with all three cards
     * and the user type.
     */
    private void submitPin() {
        LogUtils.logInfo(logTag, "startPagamentoInCorsoFragment");
        ((NfcBaseActivity)getActivity()).startNfcPagamentoInCorsoFragment(selectedCard, previousCard, nextCard, enteredPin, userType);
    }

    /**
     * When the flow did not come from the widget, or the back stack is empty, this pops to the
     * entry named NfcPagamentoSelezioneCartaFragment. Flag 0 keeps that entry itself on the stack.
     */
    @Override
    public void onBackPressed() {
        LogUtils.logInfo(logTag, "onBackPressed....");
        if(!fromWidget || getFragmentManager().getBackStackEntryCount() < 1) {
            LogUtils.logInfo(logTag, "Popping backstack....");
            getFragmentManager().popBackStackImmediate(
                    "NfcPagamentoSelezioneCartaFragment",
                    0
            );
        } else {
            LogUtils.logInfo(logTag, "Finish NfcActivity....");
            // This branch runs only when fromWidget is true, so the first argument to
            // finishOrGoBack is always false here.
            Utils.finishOrGoBack(!(getActivity() instanceof NfcOpenAppToPayActivity || fromWidget), (Activity) getActivity());
        }
    }

}
