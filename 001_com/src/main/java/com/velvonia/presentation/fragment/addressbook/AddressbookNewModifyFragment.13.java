package com.velvonia.presentation.fragment.addressbook;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.checkIban.ErrorCheckIban;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanByIban;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuniByProvincia;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getinstitutions.EntePar;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.listaAziende.AziendaPar;
import com.velvonia.model.networking.services.listaAziende.ResponseListaAziendeNetwork;
import com.velvonia.model.networking.services.listaAziende.TipoAbbonamento;
import com.velvonia.model.networking.services.listaOperatori.ListaOperatori;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.utils.RubricaUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();
    private List<Spinner> provinceSpinners;
    private List<Spinner> countrySpinners;
    private List<Spinner> operatorSpinners;
    HashMap<String, List<Spinner>> operatorSpinnersByName;
    private List<TextView> textViews;
    private List<Spinner> regionSpinners;
    private List<Country> countries;
    private List<Provincia> provinces;
    private List<EntePar> institutions;
    private List<TipoVeicolo> defaultVehicleTypes;
    private List<AziendaPar> aziende;
    private List<TipoAbbonamento> defaultTipiAbbonamento;
    private List<ListaOperatori> operators;
    private RubricaElementsContracts.ActionsListener actionsListener;

    Contatto contact;
    Contatto originalContact;

    ArrayList<LinearLayout> cardItems;
    ArrayList<LinearLayout> addressItems;
    ArrayList<LinearLayout> carTaxViews;
    InputView surnameInput;
    InputView emailInput;
    InputView companyNameInput;

    HashMap<String, List<Spinner>> comuneSpinnersByProvincia, comuneSpinnersByCode, countrySpinnersByCode, provinceSpinnersByCode;
    HashMap<String, List<Spinner>> institutionSpinnersByCode;
    HashMap<String, List<Spinner>> aziendaSpinnersByName, vehicleTypeSpinnersByCode;
    HashMap<String, List<TextView>> ibanLabelsByIban;

    boolean modified = false;
    TipoAbbonamento defaultTipoAbbonamento;
    TipoVeicolo defaultTipoVeicolo;
    private List<Spinner> aziendaSpinners;
    private ErrorView errorView;

    // number of lookup responses to wait for before the view is reloaded
    private AtomicInteger requestCounter = new AtomicInteger(5);


    /**
     * Preselects vehicle-type spinners. For each list in veicoli it finds the first type whose
     * lowercased code is a key in vehicleTypeSpinnersByCode. It gives the matching spinners the
     * whole list, selects position i + 1, and then drops the handled entries from both maps. This
     * also changes the caller's map.
     */
    public void fillSpinnersByVehicleType(HashMap<String, List<TipoVeicolo>> veicoli) {
        Iterator itTipoVeicolo = veicoli.entrySet().iterator();
        while (itTipoVeicolo.hasNext()) {
            Map.Entry e = (Map.Entry) itTipoVeicolo.next();
            List<TipoVeicolo> listaTipiVeicolo = veicoli.get(e.getKey().toString());
            for (int i = 0; i < listaTipiVeicolo.size(); i++) {
                // Keys in vehicleTypeSpinnersByCode must already be lowercase, because only the
                // code side is lowercased before lookup.
                if (vehicleTypeSpinnersByCode.containsKey(listaTipiVeicolo.get(i).getCodice().toLowerCase())) {
                    List<Spinner> spinnerList = vehicleTypeSpinnersByCode.get(listaTipiVeicolo.get(i).getCodice().toLowerCase());
                    if (spinnerList != null) {
                        for (Spinner spinner : spinnerList) {
                            if (spinner != null) {
                                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, listaTipiVeicolo);
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(spinnerArrayAdapter);
                                spinner.setSelection(i + 1, true);
                            }
                        }
                        vehicleTypeSpinnersByCode.remove(listaTipiVeicolo.get(i).getCodice().toLowerCase());
                        // Removing through the iterator is what allows the caller's map to shrink
                        // during iteration without a ConcurrentModificationException.
                        itTipoVeicolo.remove();
                    }
                    // Scanning of this list stops at the first code found as a key, even when its
                    // spinner list is null.
                    break;
                }
            }
        }
    }

    private void countDownLoading() {

        // decrementAndGet makes exactly one caller see 0, even if responses arrive on different
        // threads.
        if (requestCounter.decrementAndGet() == 0) {
            RubricaUtils.reloadActivityView(getActivity());
        }
    }

    @Override
    public void showInstitutions(ResponseGetInstitutions response) {

        // Position 0 is a blank institution with an empty contract code. Response entries follow
        // from position 1, in response order.
        institutions.clear();

        EntePar ente = new EntePar();
        ente.setCodiceContratto("");
        ente.setDescrizione("");

        // The default vehicle type is prepended to the shared defaultVehicleTypes list, which
        // becomes the blank institution's vehicle list.
        defaultVehicleTypes.add(0, defaultTipoVeicolo);
        ente.setListaTipiVeicolo(defaultVehicleTypes);

        institutions.add(0, ente);

        for (int i = 0; i < response.getPayload().getListaEnti().size(); i++) {

            EntePar ep = new EntePar();
            ep.setCodiceContratto(response.getPayload().getListaEnti().get(i).getCodiceContratto());
            ep.setDescrizione(RubricaUtils.getRegionNameFromCode(response.getPayload().getListaEnti().get(i).getCodiceContratto()));
            ep.setListaTipiVeicolo(response.getPayload().getListaEnti().get(i).getListaTipiVeicolo());
            List<TipoVeicolo> listaTipiVeicolo = new ArrayList<>();

            if (response.getPayload().getListaEnti().get(i).getListaTipiVeicolo() != null &&
                    response.getPayload().getListaEnti().get(i).getListaTipiVeicolo().size() > 0) {

                for (int j = 0; j < response.getPayload().getListaEnti().get(i).getListaTipiVeicolo().size(); j++) {

                    TipoVeicolo tipoVeicolo = response.getPayload().getListaEnti().get(i).getListaTipiVeicolo().get(j);
                    tipoVeicolo.setDescrizione(RubricaUtils.getVehicleTypeFromCode(tipoVeicolo.getCodice()));
                    listaTipiVeicolo.add(tipoVeicolo);
                }
            }

            // Each institution's vehicle list is headed by an entry whose code is the
            // institution's contract code and whose description is empty. Descriptions of the real
            // types come from their codes.
            TipoVeicolo tipoVeicolo = new TipoVeicolo();
            tipoVeicolo.setCodice(response.getPayload().getListaEnti().get(i).getCodiceContratto());
            tipoVeicolo.setDescrizione("");
            listaTipiVeicolo.add(0, tipoVeicolo);

            ep.setListaTipiVeicolo(listaTipiVeicolo);
            institutions.add(i + 1, ep);
        }

        for (Spinner spinnerDropDown : regionSpinners) {
            if (spinnerDropDown != null) {
                // Every region spinner gets its own adapter, but all of them share the same
                // institutions list.
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, institutions);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDropDown.setAdapter(spinnerArrayAdapter);
            }
        }

        Iterator<Map.Entry<String, List<Spinner>>> it = institutionSpinnersByCode.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry e = it.next();
            for (int i = 0; i < institutions.size(); i++) {

                if (e.getKey().toString().equalsIgnoreCase(institutions.get(i).getCodiceContratto())) {

                    List<Spinner> spinnerDropDown = institutionSpinnersByCode.get(institutions.get(i).getCodiceContratto());
                    if (spinnerDropDown != null) {
                        for (Spinner spinner : spinnerDropDown) {
                            if (spinner != null) {
                                spinner.setSelection(i + 1);
                            }
                        }
                        it.remove();
                    }
                }
            }
        }

        countDownLoading();
    }

    @Override
    public void showAziende(ResponseListaAziendeNetwork response) {

        aziende.clear();

        AziendaPar ente = new AziendaPar();
        ente.setNome("");
        ente.setNomeCompleto("");

        defaultTipiAbbonamento.add(0, defaultTipoAbbonamento);
        ente.setListaTipiAbbonamento(defaultTipiAbbonamento);

        aziende.add(0, ente);

        for (int i = 0; i < response.getPayload().getListaAziende().size(); i++) {

            AziendaPar ep = new AziendaPar();
            // The name and the SIA code are lowercased with all whitespace removed, so "Azienda
            // Uno" becomes "aziendauno". aziendaSpinnersByName keys are compared against this
            // form.
            ep.setCodiceSia(response.getPayload().getListaAziende().get(i).getNome().toLowerCase().replaceAll("\\s+", ""));
            ep.setNome(response.getPayload().getListaAziende().get(i).getNome().toLowerCase().replaceAll("\\s+", ""));
            // The full name keeps its case but also loses its whitespace, so "Azienda Uno" becomes
            // "AziendaUno".
            ep.setNomeCompleto(response.getPayload().getListaAziende().get(i).getNomeCompleto().replaceAll("\\s+", ""));

            List<TipoAbbonamento> listaTipiAbbonamento = response.getPayload().getListaAziende().get(i).getListaTipiAbbonamento();
            TipoAbbonamento tipoAbbonamento = new TipoAbbonamento();
            tipoAbbonamento.setNome("");
            tipoAbbonamento.setCodiceHost("");
            tipoAbbonamento.setCodiceSia(response.getPayload().getListaAziende().get(i).getNome().toLowerCase().replaceAll("\\s+", ""));

            // The header subscription type is inserted into the list taken from the response, so
            // that list is changed in place. A null list would throw NullPointerException here.
            listaTipiAbbonamento.add(0, tipoAbbonamento);

            ep.setListaTipiAbbonamento(listaTipiAbbonamento);
            aziende.add(i + 1, ep);
        }

        for (Spinner spinnerDropDown : aziendaSpinners) {
            if (spinnerDropDown != null) {
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, aziende);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDropDown.setAdapter(spinnerArrayAdapter);
            }
        }

        Iterator<Map.Entry<String, List<Spinner>>> it = aziendaSpinnersByName.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry e = it.next();

            for (int i = 0; i < aziende.size(); i++) {

                if (e.getKey().toString().equalsIgnoreCase(aziende.get(i).getNome())) {
                    List<Spinner> spinnerDropDown = aziendaSpinnersByName.get(aziende.get(i).getNome());
                    if (spinnerDropDown != null) {
                        for (Spinner spinner : spinnerDropDown) {
                            if (spinner != null) {
                                spinner.setSelection(i + 1);
                            }
                        }
                        it.remove();
                    }
                }
            }
        }

        countDownLoading();
    }

    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork response) {

        operators.clear();

        ListaOperatori ope = new ListaOperatori();
        // The first operator has code "Altro", so a spinner key of "altro" in any case matches
        // position 0.
        ope.setCodiceAzienda("Altro");
        ope.setDescrizione("ALTRO");

        operators.add(0, ope);

        for (int i = 0; i < response.getPayload().size(); i++) {
            ListaOperatori op = new ListaOperatori();
            op.setCodiceAzienda(response.getPayload().get(i).getCodiceAzienda());
            op.setDescrizione(response.getPayload().get(i).getDescrizione());

            operators.add(i + 1, op);
        }

        for (Spinner spinnerDropDown : operatorSpinners) {
            if (spinnerDropDown != null) {
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, operators);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDropDown.setAdapter(spinnerArrayAdapter);
            }
        }

        Iterator<Map.Entry<String, List<Spinner>>> it = operatorSpinnersByName.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry e = it.next();

            for (int i = 0; i < operators.size(); i++) {

                if (e.getKey().toString().equalsIgnoreCase(operators.get(i).getCodiceAzienda())) {
                    List<Spinner> spinnerDropDown = operatorSpinnersByName.get(operators.get(i).getCodiceAzienda());
                    if (spinnerDropDown != null) {
                        for (Spinner spinner : spinnerDropDown) {
                            if (spinner != null) {
                                spinner.setSelection(i + 1);
                            }
                        }
                        it.remove();
                    }
                }
            }
        }

        countDownLoading();
    }

    @Override
    public void showCountries(ResponseGetCountries response) {
        LogUtils.logInfo(AddressbookNewModifyFragment.TAG, "onGotCountries");
        countries.clear();
        // clear() empties the previous list object, which any adapters built earlier still hold.
        // Then the field is pointed at the response payload, which is modified in place from here
        // on.
        countries = response.getPayload();

        Country italy = new Country();
        italy.setAderenteSepa(true);
        italy.setCodice("IT");
        italy.setDenominazione("ITALIA");
        // indexOf depends on Country.equals matching this locally built entry. If no payload entry
        // matches, position is -1 and remove(-1) throws IndexOutOfBoundsException.
        int position = countries.indexOf(italy);  // get the position on the list
        countries.remove(position);               // remove it from list
        // The locally built entry replaces the payload's own Italy entry. For a payload [A, IT,
        // B], the list becomes [IT, A, B] here and ["", IT, A, B] after the blank is added.
        countries.add(0, italy);                  // add it to the top of the list

        Country addNothing = new Country();
        addNothing.setAderenteSepa(true);
        addNothing.setCodice("");
        addNothing.setDenominazione("");
        // add an empty entry to the top of the list
        countries.add(0, addNothing);

        for (Spinner spinnerDropDown : countrySpinners) {
            if (spinnerDropDown != null) {
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, countries);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDropDown.setAdapter(spinnerArrayAdapter);
            }
        }
        selectCountryAndProvince();
        countDownLoading();
    }

    @Override
    public void showProvinces(ResponseGetProvinces response) {
        LogUtils.logInfo(AddressbookNewModifyFragment.TAG, "onGotProvincia");

        provinces = response.getPayload().getListaProvince();
        Provincia nulla = new Provincia();
        nulla.setCodice("");
        nulla.setDenominazione("");
        provinces.add(0, nulla);
        for (Spinner spinner : provinceSpinners) {
            if (spinner != null) {
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, provinces);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(spinnerArrayAdapter);
            }
        }
        selectCountryAndProvince();
        countDownLoading();
    }

    private void selectCountryAndProvince() {
        // Both showCountries and showProvinces call this method. The size check skips selection
        // until each list holds more than its blank first entry, so whichever response arrives
        // second applies the preselection.
        if (countries.size() > 1 && provinces.size() > 1) {
            Iterator<Map.Entry<String, List<Spinner>>> it = countrySpinnersByCode.entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry e = it.next();
                for (int i = 0; i < countries.size(); i++) {

                    // The entry is removed through the iterator on its first match. A key must
                    // therefore match at most one code, because a second remove() on the same
                    // entry throws IllegalStateException.
                    if (e.getKey().toString().equalsIgnoreCase(countries.get(i).getCodice())) {
                        // The key is matched case-insensitively, but get() is an exact lookup. A
                        // key that differs only in case finds no list and stays in the map.
                        List<Spinner> spinnerDropDown = countrySpinnersByCode.get(countries.get(i).getCodice());
                        if (spinnerDropDown != null) {
                            for (Spinner spinner : spinnerDropDown) {
                                if (spinner != null) {
                                    spinner.setSelection(i + 1);
                                }
                            }
                            it.remove();
                        }
                    }
                }
            }
            Iterator<Map.Entry<String, List<Spinner>>> it1 = provinceSpinnersByCode.entrySet().iterator();
            while (it1.hasNext()) {

                Map.Entry e = it1.next();
                for (int i = 0; i < provinces.size(); i++) {

                    if (e.getKey().toString().equalsIgnoreCase(provinces.get(i).getCodice())) {
                        List<Spinner> spinnerDropDown = provinceSpinnersByCode.get(provinces.get(i).getCodice());
                        if (spinnerDropDown != null) {
                            for (Spinner spinner : spinnerDropDown) {
                                if (spinner != null) {
                                    spinner.setSelection(i + 1);
                                }
                            }

                            it1.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * This method is triggered to fill the comuni list
     */
    @Override
    public void showComuni(ResponseGetComuniByProvincia response) {

        LogUtils.logInfo(AddressbookNewModifyFragment.TAG, "onGotComuni");

        // The blank comune is inserted into the response's own list. Comune positions therefore
        // start at 1.
        List<Comune> listaComuni = response.getResponseGetComuni().getPayload().getListaComuni();
        List<Spinner> spinnerList;

        Comune nulla = new Comune();
        nulla.setCodice("");
        nulla.setDenominazione("");
        nulla.setCap("");
        listaComuni.add(0, nulla);

        // fill up comuni drop down in address view
        for (Map.Entry e : comuneSpinnersByProvincia.entrySet()) {

            for (int i = 0; i < listaComuni.size(); i++) {

                // Only spinners registered under the province of this response are given the new
                // list. Spinners for other provinces keep their current adapter.
                if (e.getKey().toString().equalsIgnoreCase(response.getCodProvincia())) {
                    spinnerList = comuneSpinnersByProvincia.get(response.getCodProvincia());
                    if (spinnerList != null) {
                        for (Spinner spinner : spinnerList) {

                            if (spinner != null) {
                                spinner.destroyDrawingCache();
                                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, listaComuni);
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(spinnerArrayAdapter);
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < listaComuni.size(); i++) {

                // This is an exact-case lookup by comune code. Entries are never removed here, so
                // a later response for the same province selects them again.
                spinnerList = comuneSpinnersByCode.get(listaComuni.get(i).getCodice());
                if (spinnerList != null) {
                    for (Spinner spinner : spinnerList) {
                        if (spinner != null) {
                            spinner.setSelection(i + 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showIbanCheck(ResponseCheckIbanByIban response) {

        Iterator it = ibanLabelsByIban.entrySet().iterator();
        while (it.hasNext()) {
            if (((Map.Entry) it.next()).getKey().toString().equalsIgnoreCase(response.getIban())) {
                List<TextView> labelList = ibanLabelsByIban.get(response.getIban());
                if (labelList != null) {
                    for (TextView label : labelList) {
                        if (label != null) {
                            // The branch description takes precedence. Otherwise the text is the
                            // bank description plus " - " plus the address, giving "Banca - " when
                            // the address is null. If both descriptions are null, the label text
                            // is left unchanged.
                            if (response.getResponseGetIban().getPayload().getDescrizioneFiliale() != null) {
                                label.setText(response.getResponseGetIban().getPayload().getDescrizioneFiliale());
                            } else if (response.getResponseGetIban().getPayload().getDescrizioneBanca() != null) {
                                String indirizzoBanca = (response.getResponseGetIban().getPayload().getIndirizzo() != null) ? response.getResponseGetIban().getPayload().getIndirizzo() : "";
                                label.setText(response.getResponseGetIban().getPayload().getDescrizioneBanca() + " - " + indirizzoBanca);

                            }

                            // The width is set to MATCH_PARENT whether or not the text changed.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            label.setLayoutParams(params);
                        }
                    }
                    // After this the IBAN entry is gone, so a later response for the same IBAN
                    // updates no label.
                    it.remove();
                }
            }
        }
    }

    /**
     * Shows a confirmation that names the contact. Only the right-hand button, set after show(),
     * triggers the delete.
     */
    public void showDeleteConfirmDialog() {

        GenericDialogFragment deleteInfo = GenericDialogFragment.newInstance(
                R.drawable.icon_info_small,
                "",
                getString(R.string.dialog_delete_contact_info1) + " " + contact.getNome() + " " + contact.getCognome() + " " + getString(R.string.dialog_delete_contact_info2),
                getString(R.string.dialog_no_annulla),
                getString(R.string.dialog_si_elimina)
        );
        deleteInfo.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        deleteInfo.setRightClickListener(new ConfirmDeleteButtonOnClickListener(getContext()));
    }

    @Override
    public void showMessage(String id) {
        RubricaUtils.reloadActivityView(getActivity());
        DialogUtils.showInfoDialog(
                getActivity().getSupportFragmentManager(),
                getActivity(),
                "Operazione eseguita con successo",
                "Il contatto è stato salvato nella rubrica multicanale",
                new OnConfirmAdd(id)
        );
    }

    @Override
    public void showContact(Contatto contatto) {
        RubricaUtils.reloadActivityView(getActivity());
        DialogUtils.showInfoDialog(
                getActivity().getSupportFragmentManager(),
                getActivity(),
                "Operazione eseguita con successo",
                "Il contatto è stato salvato nella rubrica multicanale",
                new OnConfirmModify(contatto)
        );
    }

    @Override
    public void showEmptyState() {
        // Flag 0 pops back to the "RUBRICA" back-stack entry but keeps that entry itself.
        getFragmentManager().popBackStack("RUBRICA", 0);
        RubricaUtils.updateActivity(getActivity());
    }

    @Override
    public void showIbanError(ErrorCheckIban response) {
        errorView.showError(response);
    }

    @Override
    public void showLoading() {
        RubricaUtils.reloadActivityView(getActivity());
    }

    /**
     * A single view gets the text plus a trailing space. Several views are numbered from 1: for
     * "Carta" and three views, they read "Carta - 1", "Carta - 2" and "Carta - 3". An empty list
     * sets nothing.
     */
    public void setNumberedText(int baseText, String text, List<TextView> txtViews) {

        if (txtViews.size() == 1) {
            txtViews.get(0).setText(String.format("%s ", text));
        } else {
            for (int i = 0; i < txtViews.size(); i++) {
                String newText = text + " - " + (i + 1);
                txtViews.get(i).setText(newText);
            }
        }
    }

    @Override
    public void showGenericError() {
        DialogUtils.showMessageDialogWithListener(
                getActivity().getSupportFragmentManager(),
                getActivity(),
                getString(R.string.addressbook_generic_error),
                new GenericDialogFragment.OnDialogActionClickListener(
                ) {
                    @Override
                    public void onActionClick(View view) {
                        finishOrPop();
                    }
                }
        );

    }

    protected final void finishOrPop() {
        // In JIFFY mode the whole activity is closed. In every other case only the top fragment is
        // popped, synchronously.
        if (getActivity() instanceof AddressbookActivity &&
                ((AddressbookActivity) getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.JIFFY) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStackImmediate();
        }
    }

    private class ConfirmDeleteButtonOnClickListener implements GenericDialogFragment.OnDialogActionClickListener {

        Context context;

        ConfirmDeleteButtonOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onActionClick(View v) {
            // An id that does not parse as a long, or is null, raises NumberFormatException. It is
            // only logged and no delete is sent. The catch also covers exceptions thrown by
            // deleteContactById.
            try {
                actionsListener.deleteContactById(context, Long.parseLong(contact.getIdContatto()));
            } catch (Exception e) {
                LogUtils.logError("RUBRICA", "errore nel parsing di idContatto");
            }
        }
    }

    private class OnConfirmAdd implements GenericDialogFragment.OnDialogActionClickListener {

        String idContatto;

        OnConfirmAdd(String id) {
            idContatto = id;
        }

        /**
         * The id from the save response is stored on the contact, and the contact is marked as not
         * internal before returning.
         */
        @Override
        public void onActionClick(View v) {
            contact.setInterno(false);
            contact.setIdContatto(idContatto);
            getFragmentManager().popBackStack();
        }
    }

    private class OnConfirmModify implements GenericDialogFragment.OnDialogActionClickListener {

        Contatto contatto;

        OnConfirmModify(Contatto c) {
            contatto = c;
        }

        @Override
        public void onActionClick(View v) {
            RubricaUtils.onCertifiedContactEdited(getActivity(), getFragmentManager(), contatto);
        }
    }
}
