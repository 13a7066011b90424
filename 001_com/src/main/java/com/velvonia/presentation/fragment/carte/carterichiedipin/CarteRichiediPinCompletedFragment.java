/*
 * Shows the result of the PIN request and, on success, the PIN image. newInstance packs the card
 * detail, card info, PIN bitmap and success flag into the argument bundle, and onCreate reads them
 * back into fields. onViewCreated looks up the views and gives the commercial-messages view an
 * OK/KO result and the card type. onActivityCreated, which Android calls after onViewCreated, sets
 * up the toolbar, draws the result with those views and sends the tracking step. The toolbar close
 * button goes back through the activity, and the "back to situation" view starts HomeActivity.
 */
package com.velvonia.presentation.fragment.carte.carterichiedipin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carte.CarteRichiediPinActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

/**
 * Mostra l'esito della richiesta PIN e, se positivo, il PIN della carta
 */
public class CarteRichiediPinCompletedFragment extends Fragment {

    /**
     * Log tag, the class's simple name.
     */
    public static final String TAG = CarteRichiediPinCompletedFragment.class.getSimpleName();

    /**
     * Argument keys shared by newInstance and onCreate, so both must use the same constant or
     * onCreate reads null or false; KEY_SERVICE_RESPONSE carries the PIN bitmap.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_SERVICE_RESPONSE = "KEY_SERVICE_RESPONSE";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";
    private View backToSituazioneView;
    private TextView pinLabel;
    private ImageView pinImage;
    private TextView operazioneCompletataLabel;
    private ImageView esitoIcon;
    private CarteDetail carteDetail;
    private Bitmap pinBitmap;
    /**
     * Chooses the positive or negative layout in showEsito, the OK/KO context value and the
     * tracking step name.
     */
    private boolean esitoOk;
    private InfoCartaOutput infoCartaOutput;

    /**
     * Stores every input in the argument bundle rather than in fields, so the values come back
     * through onCreate when the system re-creates the fragment.
     */
    public static CarteRichiediPinCompletedFragment newInstance(final CarteDetail card, final InfoCartaOutput infoCartaOutput, final Bitmap pinBitmap, final boolean esitoOk) {
        CarteRichiediPinCompletedFragment fragment = new CarteRichiediPinCompletedFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, card);
        args.putParcelable(KEY_INFO_CARTA, infoCartaOutput);
        // Bitmap implements Parcelable, so it goes in with putParcelable like the other objects.
        args.putParcelable(KEY_SERVICE_RESPONSE, pinBitmap);
        args.putBoolean(KEY_IS_RESPONSE_OK, esitoOk);
        fragment.setArguments(args );
        return fragment;
    }

    /**
     * The framework needs this no-argument constructor to re-create the fragment; callers should
     * use newInstance so that the arguments exist.
     */
    public CarteRichiediPinCompletedFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built without setArguments, getArguments() returns null and these
        // reads throw NullPointerException.
        this.carteDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        this.infoCartaOutput = getArguments().getParcelable(KEY_INFO_CARTA);
        this.pinBitmap = getArguments().getParcelable(KEY_SERVICE_RESPONSE );
        // A missing flag reads as false, which selects the negative result.
        this.esitoOk = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
    }

    /**
     * Clears the presenter callback on the host, which must be a CarteRichiediPinActivity or the
     * cast throws ClassCastException.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((CarteRichiediPinActivity) getActivity()).clearPresenterCallback();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_richiedi_pin_completed, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinLabel = (TextView) view.findViewById(R.id.pin_label );
        esitoIcon = (ImageView) view.findViewById( R.id.icon_esito );
        pinImage = (ImageView) view.findViewById( R.id.pin_iv );
        operazioneCompletataLabel = (TextView) view.findViewById( R.id.operazione_completata_textView);
        backToSituazioneView = view.findViewById( R.id.back_to_la_mia_situazione );

        // The commercial-messages view may be absent from the layout; when it is null the context
        // data step is skipped.
        MessaggiCommercialiView messaggiWebView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        if (messaggiWebView!=null) {
            RTDMContextData contextData = new RTDMContextData();
            // For example, esitoOk true gives "OK", which is logged and set as ESITO.
            String esito = esitoOk? "OK":"KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito "+esito);
            contextData.setESITO(esito);
            // Requires carteDetail from the arguments to be non-null here.
            contextData.setTIPOCARTA(carteDetail.getTipologiaCarta());
            messaggiWebView.setContextData(contextData);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Class.cast throws ClassCastException unless the host is an AbstractCardFluxActivity.
        AbstractCardFluxActivity.class.cast(getActivity()).setFlowOptions(true, false);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        // Uses the view fields set in onViewCreated, which runs before this method.
        showEsito(esitoOk);

        backToSituazioneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CarteRichiediPinCompletedFragment.this.openHome();
            }
        });

        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        // With esitoOk true the positive-outcome step string is tracked, otherwise the negative
        // one.
        String stepName = esitoOk ? getString(R.string.card_tracciamenti_richiedi_pin_step_esito_positivo) : getString(R.string.card_tracciamenti_richiedi_pin_step_esito_negativo);

        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                (String)getText(R.string.tealium_flusso_name_richiedi_pin),
                stepName);
    }

    /**
     * Installs the toolbar as the support action bar with its default title off, so only the
     * custom title text shows, then changes the confirm button into a close button.
     */
    public void setupToolbar(final Toolbar toolbar) {
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getText(R.string.altre_funzioni_richiedi_pin));
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        View cancel = toolbar.findViewById(R.id.toolbar_cancel_button );
        // Hides the cancel button; on this final screen the only toolbar action is close.
        cancel.setVisibility( View.GONE );

        TextView confirm = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button );
        // Relabels confirm as close and wires it to navigateBack.
        confirm.setText( R.string.chiudi_finale );
        confirm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                navigateBack();
            }
        });

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility( View.GONE );
    }

    /**
     * On success, shows the PIN bitmap in a square box; on failure, hides both the PIN image and
     * its label and shows the negative icon and text.
     */
    private void showEsito(final boolean esitoOk) {
        if ( esitoOk ) {
            pinImage.setVisibility( View.VISIBLE );
            esitoIcon.setImageResource( R.drawable.esito_positivo );
            operazioneCompletataLabel.setText(getString(R.string.card_richiedi_pin_completed_label ));
            pinImage.setImageBitmap(pinBitmap);

            // Sets width and height to the same dimension, so the bitmap is drawn in a square box
            // whatever its size.
            ViewGroup.LayoutParams lp = pinImage.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.carte_pin_box_size);
            lp.width = getResources().getDimensionPixelSize(R.dimen.carte_pin_box_size);
            pinImage.setLayoutParams(lp);
            pinImage.requestLayout();
        } else {
            // Hides the image with GONE instead of INVISIBLE, so it takes no space in the layout.
            pinImage.setVisibility( View.GONE );
            esitoIcon.setImageResource( R.drawable.icon_esito_negativo );
            operazioneCompletataLabel.setText(getString(R.string.card_richiedi_pin_completed_label_ko ));
            pinLabel.setVisibility( View.GONE );
        }
    }

    /**
     * Leaves through the activity's normal back handling.
     */
    private void navigateBack() {
        getActivity().onBackPressed();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing HomeActivity, so this flow
     * leaves the stack; FLAG_ACTIVITY_NEW_TASK lets it start in a new or matching task.
     */
    private void openHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
