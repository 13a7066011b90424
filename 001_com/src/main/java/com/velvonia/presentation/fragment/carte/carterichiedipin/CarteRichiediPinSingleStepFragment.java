/*
 * Single-step PIN screen: shows a description with a highlighted part and the domestic and foreign
 * online-branch phone numbers for the card's branch, with no confirm action. onCreate reads the
 * card detail and card info from the arguments. onViewCreated finds the branch ABI, fills in the
 * numbers and wires the tap handlers, and onActivityCreated sets the toolbar, description and
 * tracking. A tapped number is dialled at once when the call permission is held; otherwise it is
 * kept in selectedNumber while CALL_PHONE is requested, and onRequestPermissionsResult dials it or
 * leaves the screen.
 */
package com.velvonia.presentation.fragment.carte.carterichiedipin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.FilialeUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carte.CarteRichiediPinActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.ErrorView;

public class CarteRichiediPinSingleStepFragment extends Fragment {

    /**
     * Log tag used by the permission logs.
     */
    public static final String TAG = CarteRichiediPinSingleStepFragment.class.getSimpleName();

    /**
     * Read in onCreate; whoever creates the fragment must supply arguments under these keys, or
     * getArguments() is null and onCreate throws.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    /**
     * Request code sent with the CALL_PHONE request and checked in onRequestPermissionsResult to
     * recognise its reply.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 988;
    private View progressView;
    private ErrorView errorView;
    private TextView cardDescription;
    private CarteDetail carteDetail;
    private InfoCartaOutput infoCartaOutput;

    /**
     * Text of the last tapped number, kept across the permission request so the result handler can
     * dial it; the last tap wins.
     */
    private String selectedNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.carteDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        this.infoCartaOutput = getArguments().getParcelable(KEY_INFO_CARTA);
    }


    /**
     * Clears the presenter callback on the host, which must be a CarteRichiediPinActivity.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((CarteRichiediPinActivity) getActivity()).clearPresenterCallback();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_richiedi_pin_single_step, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById( R.id.carte_indeterminate_progress );
        errorView = (ErrorView) view.findViewById( R.id.error_view );
        cardDescription = (TextView) view.findViewById( R.id.card_descrizione );

        TextView filialeOnlineTextView = (TextView) view.findViewById(R.id.filiale_online_numero);
        TextView filialeEsteroOnlineTextView = (TextView) view.findViewById(R.id.filiale_online_numero_estero);

        // Tapping the description opens a fixed web address through ExternalIntentUtils.
        cardDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String url = "http://www.bank.example";
                ExternalIntentUtils.openUrl(getActivity(), url);
            }
        });

        // Finds the customer's relationship whose branch code matches the card's branch and takes
        // its ABI; both displayed numbers come from this ABI, and the host must be an
        // AbstractCardFluxActivity.
        String abi =  ((AbstractCardFluxActivity)getActivity())
                .getPrimaryCustomerProfile().getRapportoByCodiceFiliale(infoCartaOutput.getFilialeRapporto()).getAbi();

        filialeOnlineTextView.setText(FilialeUtils.getNumeroFilialeOnline(abi));
        filialeEsteroOnlineTextView.setText(FilialeUtils.getNumeroFilialeOnlineEstero(abi));

        // The number is read from the tapped view's text, so the dialled number is always the one
        // shown.
        filialeOnlineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // check permission to call and eventually ask for it
                if ( ExternalIntentUtils.hasCallPermission(getActivity()) ) {
                    selectedNumber = ((TextView)v).getText().toString();
                    ExternalIntentUtils.callPhone(getActivity(), selectedNumber);
                } else {
                    selectedNumber = ((TextView)v).getText().toString();
                    // Dialling waits for onRequestPermissionsResult, which uses the stored
                    // selectedNumber.
                    requestCallPhonePermission();
                }

            }
        } );

        // Same flow for the foreign number, sharing selectedNumber with the domestic handler.
        filialeEsteroOnlineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // check permission to call and eventually ask for it
                if ( ExternalIntentUtils.hasCallPermission(getActivity()) ) {
                    selectedNumber = ((TextView)v).getText().toString();
                    ExternalIntentUtils.callPhone(getActivity(), selectedNumber);
                } else {
                    selectedNumber = ((TextView)v).getText().toString();
                    requestCallPhonePermission();
                }

            }
        } );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Toolbar and description are set on every view creation, including after a state restore.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        // Runs on every view creation, so a restored screen gets its styled text again.
        showDescription();

        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());

        // A debit product code tracks the "richiedi" flow name; any other code tracks the
        // "recupera" one.
        boolean isDebit = CarteUtils.isDebitCode(infoCartaOutput.getCodProd());

        String stepName = isDebit ?
                (String)getText(R.string.card_tracciamenti_richiedi_pin_flusso_name):
                (String)getText(R.string.card_tracciamenti_recupera_pin_flusso_name);

        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                stepName,
                getString(R.string.tealium_step_name_carte_conferma));
    }

    /**
     * Applies bold and the green color over the first occurrence of the highlighted text; for
     * example "abc XYZ def" with "XYZ" styles indexes 4 to 7. If the text is absent, indexOf
     * returns -1 and setSpan throws IndexOutOfBoundsException.
     */
    public void showDescription() {
        String description = getString(R.string.altre_funzioni_recupera_pin_single_step_description);
        SpannableString ss = new SpannableString(description);
        String highlighted = getString(R.string.altre_funzioni_recupera_pin_single_step_highlighted);
        StyleSpan bold =  new StyleSpan(Typeface.BOLD);
        ss.setSpan( bold, description.indexOf(highlighted), description.indexOf( highlighted ) + highlighted.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_main_258900)), description.indexOf(highlighted), description.indexOf(highlighted) + highlighted.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        cardDescription.setText( ss );
    }

    /**
     * Debit cards get the fixed "richiedi PIN" title; other cards take the activity's screen
     * title.
     */
    public void setupToolbar(final Toolbar toolbar) {
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        boolean isDebit = CarteUtils.isDebitCode(infoCartaOutput.getCodProd());

        CharSequence titleText = isDebit ?
                getText(R.string.altre_funzioni_richiedi_pin) :
                AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle();

        title.setText( titleText );
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        if ( toolbar.findViewById(R.id.toolbar_cancel_button ) != null ) {
            toolbar.findViewById(R.id.toolbar_cancel_button ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // With an empty back stack the activity finishes with its exit transition;
                    // otherwise back pops the last fragment.
                    if ( getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {

                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        Button confirm = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        // Hidden because this screen has no confirm step; the user acts by calling.
        confirm.setVisibility(View.GONE);

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility( View.GONE );

        TextView cancelTextView = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelTextView.setText(R.string.cancel);
    }

    /**
     * Request the permission to call
     */
    private void requestCallPhonePermission() {
        // Only reached when hasCallPermission returned false for the tap.
        LogUtils.logDebug(TAG, "CALL PHONE STATE permission is not granted. Requesting permission");

        // Request the permission. The result of the permission request is
        // handled by a callback, onRequestPermissionsResult
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

        // The request is made through the fragment, so its result with request code
        // REQUEST_CODE_CALL_PHONE reaches this fragment's onRequestPermissionsResult.
        requestPermissions(permissions, REQUEST_CODE_CALL_PHONE);
    }


    /**
     * Dials the stored number when the first result is granted; on denial, or on an empty result
     * array such as an interrupted request, logs the result and leaves the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        /**
         * Check that the permission requested is CALL_PHONE
         */
        if (REQUEST_CODE_CALL_PHONE == requestCode) {

            // For example, {PERMISSION_GRANTED} dials selectedNumber; {} or {PERMISSION_DENIED}
            // takes the else branch.
            if ((grantResults.length != 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                LogUtils.logInfo(TAG, "READ PHONE STATE permission granted");

                ExternalIntentUtils.callPhone(getActivity(), selectedNumber);
            } else {
                LogUtils.logError(TAG,
                        "Permission not granted: results len = " + grantResults.length +
                                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
                // On denial the user is sent back instead of staying on a screen whose numbers
                // cannot be dialled.
                getActivity().onBackPressed();
            }
        } else {
            // Results for other request codes are only logged.
            LogUtils.logInfo(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
