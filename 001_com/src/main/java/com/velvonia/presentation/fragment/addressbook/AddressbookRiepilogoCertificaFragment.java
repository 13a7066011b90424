/*
 * Shows the outcome of a successful certification. It reads the contact from its arguments and
 * shows the certified limits as amounts with the euro symbol. It also shows name, surname and
 * nickname, and the photo or initials. The host activity must implement OnContactUpdatedListener,
 * which is checked in onAttach. The close button pops back to "AddressDetailFragment" and passes
 * the contact to that listener.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class AddressbookRiepilogoCertificaFragment extends Fragment {

    private final static String TAG = "AddressbookRiepilogoCertificaFragment";


    /**
     * The host activity, cast in onAttach. goToDetails uses it to report the updated contact.
     */
    private OnContactUpdatedListener contactUpdatedListener;

    // Models
    private Contatto contact;

    // Views
    private ImageView photoView;
    private ImageView borderView;
    private TextView nameView;
    private TextView surnameView;
    private TextView nickView;
    private TextView initialsView;

    /**
     * Two decimals with grouping, using the default locale's symbols. Under an Italian locale,
     * 1500 becomes "1.500,00".
     */
    private NumberFormat numberFormat = new DecimalFormat("###,##0.00");

    /////////////////////////////////////////////////////////////////////////
    // FACTORY

    public static AddressbookRiepilogoCertificaFragment newInstance(Contatto contact) {
        LogUtils.logInfo(TAG, "New AddressbookRiepilogoCertificaFragment instance created");
        AddressbookRiepilogoCertificaFragment fragment = new AddressbookRiepilogoCertificaFragment();
        Bundle args = new Bundle();
        // Same key that onCreate reads back.
        args.putParcelable("CONTACT", contact);
        fragment.setArguments(args);
        return fragment;
    }

     /////////////////////////////////////////////////////////////////////////
    // HANDLE LIFECYCLE

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails fast with a message naming the
            // activity.
            contactUpdatedListener = (OnContactUpdatedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnContactUpdatedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreate called");
        super.onCreate(savedInstanceState);


        // Tags analytics with the positive-outcome step of the certify-contact flow.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        // TEALIUM VISTA
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_rubrica),
                getString(R.string.tealium_flusso_name_certifica_contatto),
                getString(R.string.tealium_step_name_esito_positivo));


        // Get contact
        contact = getArguments().getParcelable("CONTACT");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtils.logInfo(TAG,"onCreateView called");

        setupRubrica();

        View view = inflater.inflate(R.layout.fragment_addessbook_certifica_riepilogo , container, false);
        view.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new OnContinuaListener());
        surnameView = (TextView) view.findViewById(R.id.contatto_cognome);
        nameView = (TextView) view.findViewById(R.id.contatto_nome);
        nickView = (TextView) view.findViewById(R.id.contatto_nick);
        photoView = (ImageView) view.findViewById(R.id.certifica_contatto_user_img);
        borderView = (ImageView) view.findViewById(R.id.certifica_contatto_img_border);
        initialsView = (TextView) view.findViewById(R.id.certifica_contatto_iniziali_contatto);


        //Set limite bollettini pagamenti
        if(contact!=null && contact.getCertificato()!=null) {
            // Each limit string goes through Integer.parseInt, so null or non-integer text throws
            // NumberFormatException here. "1500" shows as "1.500,00 €" under an Italian locale;
            // the euro symbol's form follows the default locale. Without a contact or certificate,
            // the value views keep their layout defaults.
            String bollettipagamenti = numberFormat.format(Integer.parseInt(contact.getCertificato().getLimiteBollettiniPagamenti())) + " " + Currency.getInstance(Locale.ITALY).getSymbol();
            TextView textViewBollettepagamenti = (TextView) view.findViewById(R.id.bollette_pagamenti_value);
            textViewBollettepagamenti.setText(bollettipagamenti);

            //Set limite tasse
            String limiteTasse = numberFormat.format(Integer.parseInt(contact.getCertificato().getLimiteTasse())) + " " + Currency.getInstance(Locale.ITALY).getSymbol();
            TextView textViewTasse = (TextView) view.findViewById(R.id.tasse_value);
            textViewTasse.setText(limiteTasse);

            //Set limite ricariche
            String ricariche= numberFormat.format(Integer.parseInt(contact.getCertificato().getLimiteRicariche())) + " " + Currency.getInstance(Locale.ITALY).getSymbol();
            TextView textViewRicariche = (TextView) view.findViewById(R.id.ricariche_value);
            textViewRicariche.setText(ricariche);

            //Set limite bonifici
            String bonifici= numberFormat.format(Integer.parseInt(contact.getCertificato().getLimiteBonificiTrasferimenti())) + " " + Currency.getInstance(Locale.ITALY).getSymbol();
            TextView textViewBonifici = (TextView) view.findViewById(R.id.bonifici_trasferimenti_value);
            textViewBonifici.setText(bonifici);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button cancelButton = (Button) view.findViewById(R.id.toolbar_cancel_button);
        Button confirmButton = (Button) view.findViewById(R.id.toolbar_confirm_button);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        // INVISIBLE keeps the button's space in the toolbar while leaving close as the only
        // action.
        cancelButton.setVisibility(View.INVISIBLE);
        confirmButton.setText(R.string.chiudi_finale);
        String text = getString(R.string.certifica_contatto_header);
        toolbarTitle.setText(text);
        toolbarTitle.setContentDescription(text);
    }

    private void setupRubrica(){
        RubricaUtils.refreshActivity(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logInfo(TAG,"onActivityCreated called");
        // Runs after onCreateView, so every view field used in bindContact is set.
        bindContact();
    }

    private void bindContact() {
        if (contact != null) {
            LogUtils.logInfo(TAG, "contatto is NOT null");

            // Only the first phone number is logged, and only when the list is non-empty.
            if(contact.getNumeriTelefono()!=null && contact.getNumeriTelefono().size()>0){
                LogUtils.logInfo(TAG, "contatto " + contact.getNumeriTelefono().get(0));
            }

            // Each of surname, name and nickname is shown only when non-empty. Otherwise it is
            // GONE, so no blank row takes space.
            if (!TextUtils.isEmpty(contact.getCognome())) {
                LogUtils.logInfo(TAG, "cognome: " + contact.getCognome());
                surnameView.setText(contact.getCognome());
                surnameView.setVisibility(View.VISIBLE);
            } else {
                LogUtils.logInfo(TAG, "cognome is empty");
                surnameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contact.getNome())) {
                LogUtils.logInfo(TAG, "nome: " + contact.getNome());
                nameView.setText(contact.getNome());
                nameView.setVisibility(View.VISIBLE);
            } else {
                LogUtils.logInfo(TAG, "nome is empty");
                nameView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(contact.getNickname())) {
                LogUtils.logInfo(TAG, "nickname: " + contact.getNickname());
                nickView.setText(contact.getNickname());
                nickView.setVisibility(View.VISIBLE);
            }else{
                LogUtils.logInfo(TAG, "nickname is empty");
                nickView.setVisibility(View.GONE);
            }

            // Load Photo
            loadPhoto(contact);
        }else{
            LogUtils.logInfo(TAG, "contatto is NULL");
        }
    }


    private void loadPhoto(final Contatto contatto) {
        // Three cases. With a photo URI, Picasso reloads it with the cache bypassed, so a photo
        // replaced at the same URI is not shown stale. An external contact with an id and no URI
        // goes through JiffyUtils. Anything else shows initials.
        if (contatto.getPhotoUri() != null) {
            try {
                Picasso.with(getActivity()).invalidate(contatto.getPhotoUri());
                Picasso.with(getActivity())
                        .load(contatto.getPhotoUri())
                        .memoryPolicy(MemoryPolicy.NO_CACHE , MemoryPolicy.NO_STORE)
                        .transform(new CropTransformation(contatto.getPhotoUri()))
                        .into(photoView, new Callback() {
                            @Override
                            public void onSuccess() { // successo
                                photoView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                initialsView.setText(RubricaUtils.getInitials(contatto));
                                borderView.setVisibility(View.VISIBLE);
                            }
                        });
            } catch (Exception e) {
                // On an exception the views are left as they are, with neither photo nor initials
                // set here.
                LogUtils.logWarningWithError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage(), e);
            }
        }else if(!contatto.isInterno() && contatto.getPhotoUri() == null && contatto.getIdContatto() != null){
            // Both branches call JiffyUtils. The difference is that photoUri is first set from the
            // stored file when one exists.
            if ( RubricaUtils.hasPhotoFile(getActivity(), contatto) ) {
                contatto.setPhotoUri( Uri.fromFile( new File(RubricaUtils.getContactPhotoPath(getActivity(), contatto)) ) );
                JiffyUtils.setContactPhoto(getActivity(), contatto, photoView, borderView, initialsView);
            }else {
                JiffyUtils.setContactPhoto(getActivity(), contatto, photoView, borderView, initialsView);
            }
        } else {
            // Internal contacts and contacts without an id always show initials inside the border.
            initialsView.setText(RubricaUtils.getInitials(contatto));
            borderView.setVisibility(View.VISIBLE);
        }
    }

    private void goToDetails(Contatto contatto) {
        LogUtils.logInfo(TAG, "goToDetails called");
        // Flag 0 pops down to the "AddressDetailFragment" entry and keeps that entry. If no entry
        // has that name, nothing is popped.
        getActivity().getSupportFragmentManager().popBackStack("AddressDetailFragment", 0);
        if(contatto != null) {
            // The contact is marked as not internal before the host is notified.
            contatto.setInterno(false);
            if( contactUpdatedListener!=null ) {
                contactUpdatedListener.onContactUpdated(contatto);
            }
        }
    }

    /**
     * Implemented by the host activity to receive the certified contact on close.
     */
    public interface OnContactUpdatedListener {
        void onContactUpdated(Contatto contatto);
    }

    class OnContinuaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo(TAG, "On Continua clicked");
            goToDetails(contact);
        }
    }


}
