/*
 * Drives a Masterpass address-editing screen by fetching country, province, city and postal-code
 * lists and passing them to the attached view. Each load method hides the view's loading state,
 * registers a one-shot listener on the shared event bus, and then asks the Repository singleton to
 * fetch. Each listener unregisters itself on its first event and then either shows the list or
 * shows an error. saveAddress fetches a combined address wrapper, and populateFields selects the
 * entry in each of the four lists that matches the given address. attachView must run before any
 * other method, because all of them use the view field it sets.
 */
package com.velvonia.applogic.presenters.masterpass;

import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.contracts.masterpass.MasterpassEditAddressContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuniByProvincia;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getelencocap.response.Cap;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getelencocap.response.ErrorGetElencoCap;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.ilmioprofilo.WrapperAddressInfo;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;

import java.util.List;

public class MasterpassEditAddressDetailPresenter extends BasePresenter implements
        MasterpassEditAddressContract.ActionsListener {
    /**
     * Log tag passed to every LogUtils.logInfo call in this presenter.
     */
    private static final String tag = "MasterpassEditAddressDetailPresenter";

    /**
     * Set only by attachView and null before then. Each public method below dereferences it,
     * either directly or inside a listener.
     */
    private MasterpassEditAddressContract.View view;


    /**
     * The base class is attached first, then the view is narrowed to the contract's View. A view
     * that does not implement that interface fails here with a ClassCastException.
     */
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (MasterpassEditAddressContract.View) view;
    }


    @Override
    public void loadCountries() {
        LogUtils.logInfo(tag, "getCountries called");

        // The loading state is hidden before the request is made, and no method in this class
        // turns it back on.
        view.hideLoading();

        // The listener is registered before the request, so a response posted while the Repository
        // call is running already has a subscriber.
        subscribeToCountries();
        Repository.getInstance().loadCountries(view.getContext());
    }


    /**
     * Creates an anonymous listener with one onEventMainThread overload for the success event type
     * and one for the error event type. Whichever event arrives first is handled, and the listener
     * then stops listening.
     */
    private void subscribeToCountries() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetCountries response) {
                // Unregistering first makes the listener one-shot. A later countries event reaches
                // only listeners registered by later calls.
                eventBus.unregister(this);
                // A null response or null payload is turned into a local error with a fixed
                // message. It goes straight to handleError, without the destroyed and resumed
                // checks that the error-event overload applies.
                if (response == null || response.getPayload() == null) {
                    //errore perchè payload è null (-->niente model)
                    ErrorGetCountries errorGetCountries = new ErrorGetCountries();
                    errorGetCountries.setMessage("No countries");
                    handleError(errorGetCountries);
                } else {
                    view.clearAddressFields();
                    view.showAddressSaved();

                    // The full payload is shown with -1 as the position argument. populateFields,
                    // by contrast, always passes an index of 0 or more.
                    view.showCountries(response.getPayload(), -1);
                }
            }


            public void onEventMainThread(ErrorGetCountries error) {
                eventBus.unregister(this);

                // After the presenter is destroyed the event is dropped. While the screen is not
                // resumed, handling is queued with runWhenResumed so the view is only touched when
                // it is resumed.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleError(error);
                            }
                        });
                    }
                }
            }


            // The error's own message is used when it is non-empty, otherwise the generic error
            // string. The title passed to showSaveError is null, unlike the titled error shown by
            // saveAddress.
            private void handleError(ErrorGetCountries error) {
                String errorMessage;

                if (!TextUtils.isEmpty(error.getMessage())) {
                    errorMessage = error.getMessage();
                } else {
                    errorMessage = view.getContext().getString(R.string.generic_error_message);
                }

                view.clearAddressFields();
                view.showSaveError(null, errorMessage);
            }
        };
    }


    /**
     * Follows the same hide, subscribe, then request pattern as loadCountries, but requests
     * provinces from the Repository.
     */
    @Override
    public void submitAddressForm() {
        LogUtils.logInfo(tag, "getProvinces called");

        view.hideLoading();

        subscribeToProvinces();
        Repository.getInstance().loadProvinces(view.getContext());
    }


    private void subscribeToProvinces() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetProvinces response) {
                eventBus.unregister(this);
                // Only null checks apply here, so an empty province list counts as success and is
                // shown.
                if (response == null || response.getPayload() == null) {
                    //errore perchè payload è null (-->niente model)
                    ErrorGetProvinces errorGetProvinces = new ErrorGetProvinces();
                    errorGetProvinces.setMessage("No provinces");
                    handleError(errorGetProvinces);
                } else {
                    view.clearAddressFields();

                    // The view receives the list inside the payload, not the payload object
                    // itself.
                    view.showProvinces(response.getPayload().getListaProvince(), -1);
                }
            }


            public void onEventMainThread(ErrorGetProvinces error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleError(error);
                            }
                        });
                    }
                }
            }


            private void handleError(ErrorGetProvinces error) {
                String errorMessage;

                if (!TextUtils.isEmpty(error.getMessage())) {
                    errorMessage = error.getMessage();
                } else {
                    errorMessage = view.getContext().getString(R.string.generic_error_message);
                }

                view.clearAddressFields();
                view.showSaveError(null, errorMessage);
            }
        };
    }


    @Override
    public void loadProvinces(String countryCode) {
        // The argument, named countryCode, is passed to the Repository's comuni-by-province
        // lookup, and the result is handled by subscribeToCities.
        LogUtils.logInfo(tag, "getCities called");

        view.hideLoading();

        subscribeToCities();
        Repository.getInstance().loadComuniByProvincia(view.getContext(), countryCode);
    }


    private void subscribeToCities() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetComuniByProvincia response) {
                eventBus.unregister(this);
                // Four levels are checked in order: response, inner response, payload and list. A
                // null at any level is reported as "No cities", while an empty list passes and is
                // shown.
                if (response == null || response.getResponseGetComuni() == null ||
                        response.getResponseGetComuni().getPayload() == null ||
                        response.getResponseGetComuni().getPayload().getListaComuni() == null) {
                    //errore perchè payload è null (-->niente model)
                    ErrorGetComuni errorGetComuni = new ErrorGetComuni();
                    errorGetComuni.setMessage("No cities");
                    handleError(errorGetComuni);
                } else {
                    view.clearAddressFields();

                    // Shows the city list with -1 as the position, like the other list loaders.
                    view.showComuni(response.getResponseGetComuni().getPayload().getListaComuni(), -1);
                }
            }


            public void onEventMainThread(ErrorGetComuni error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleError(error);
                            }
                        });
                    }
                }
            }


            private void handleError(ErrorGetComuni error) {
                String errorMessage;

                if (!TextUtils.isEmpty(error.getMessage())) {
                    errorMessage = error.getMessage();
                } else {
                    errorMessage = view.getContext().getString(R.string.generic_error_message);
                }

                view.clearAddressFields();
                view.showSaveError(null, errorMessage);
            }
        };
    }


    @Override
    public void loadCaps(String cityCode) {
        // Follows the same pattern again. The city code goes to the Repository's postal-code list
        // request, and subscribeToZipCodes handles the result.
        LogUtils.logInfo(tag, "getZIPcode called");

        view.hideLoading();

        subscribeToZipCodes();
        Repository.getInstance().loadCapList(view.getContext(), cityCode);
    }


    private void subscribeToZipCodes() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ElencoCapResponse response) {
                eventBus.unregister(this);
                // A null response or payload becomes a "No zip codes" error shown without a title.
                // A non-null payload is shown as it is.
                if (response == null || response.getPayload() == null) {
                    //errore perchè payload è null (-->niente model)
                    ErrorGetElencoCap errorGetElencoCap = new ErrorGetElencoCap();
                    errorGetElencoCap.setMessage("No zip codes");
                    handleError(errorGetElencoCap);
                } else {
                    view.clearAddressFields();

                    view.showCaps(response.getPayload(), -1);
                }
            }


            public void onEventMainThread(ErrorGetElencoCap error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleError(error);
                            }
                        });
                    }
                }
            }


            private void handleError(ErrorGetElencoCap error) {
                String errorMessage;

                if (!TextUtils.isEmpty(error.getMessage())) {
                    errorMessage = error.getMessage();
                } else {
                    errorMessage = view.getContext().getString(R.string.generic_error_message);
                }

                view.clearAddressFields();
                view.showSaveError(null, errorMessage);
            }
        };
    }


    @Override
    public void saveAddress(final DtoAddressData addressData) {
        // The listener created below handles only WrapperAddressInfo events. A failure is
        // signalled through the wrapper's isError flag rather than through a separate error event.
        view.hideLoading();

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperAddressInfo wrapperAddressInfo) {
                eventBus.unregister(this);

                // Unregistration has already happened, so a destroyed presenter simply drops this
                // one event.
                if (isDestroyed()) {
                    return;
                }

                // When resumed, the result is applied immediately. Otherwise the same steps are
                // queued with runWhenResumed, which is why wrapperAddressInfo and addressData are
                // final and captured.
                if (isResumed()) {
                    view.clearAddressFields();

                    // On success the four lists are filled with the address preselected. On
                    // failure a titled error is shown, using the attention string and the generic
                    // message.
                    if (!wrapperAddressInfo.isError()) {
                        populateFields(wrapperAddressInfo, addressData);
                    } else {
                        //mostro un messaggio di errore appropriato
                        String errorTitle = view.getContext()
                                .getString(R.string.attenzione);
                        String errorMessage = view.getContext()
                                .getString(R.string.generic_error_message);
                        view.showSaveError(errorTitle, errorMessage);
                    }
                } else {
                    // This deferred branch repeats the resumed branch step by step, so both paths
                    // leave the view in the same state.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.clearAddressFields();

                            if (!wrapperAddressInfo.isError()) {
                                populateFields(wrapperAddressInfo, addressData);
                            } else {
                                //mostro un messaggio di errore appropriato
                                String errorTitle = view.getContext().getString(R.string.attenzione);
                                String errorMessage = view.getContext().getString(R.string.generic_error_message);
                                view.showSaveError(errorTitle, errorMessage);
                            }
                        }
                    });
                }
            }
        };

        // addressData must be non-null here, because getProvince and getCity are called on it
        // directly, whereas populateFields on its own accepts a null addressData. The province and
        // city, plus a true flag, select the wrapper that the listener above receives.
        Repository.getInstance().loadAddressInfo(view.getContext(), addressData.getProvince(),
                addressData.getCity(), true);
    }


    // Shows each list with the entry matching the address selected (first entry if none matches).
    public void populateFields(WrapperAddressInfo wrapperAddressInfo, DtoAddressData addressData) {
        // Defaults to 0, so when nothing matches, or no address is given, the view selects the
        // first entry.
        int position = 0;
        List<Country> list = null;
        String countryCode;

        // Each of the four blocks has its own try. A NullPointerException from a missing address
        // field or a missing wrapper part is logged, that list is shown as null, and the remaining
        // blocks still run.
        try {
            if (addressData != null) {
                // Matching is case-insensitive and ignores surrounding spaces. For example, " IT "
                // becomes "it", which matches an entry whose code "IT" lowercases to "it". The
                // test is contains, so the same "it" would also match a code such as "ITA", and
                // the first match wins.
                countryCode = addressData.getCountry().trim().toLowerCase();
            } else {
                countryCode = null;
            }

            for (int i = 0; i < wrapperAddressInfo.getCountries().getPayload().size(); i++) {
                Country country = wrapperAddressInfo.getCountries().getPayload().get(i);

                // A null or empty search value skips every entry, which leaves position at 0.
                if (countryCode == null || countryCode.isEmpty() ||
                        country.getCodice() == null ||
                        !country.getCodice().trim().toLowerCase().contains(countryCode)) {
                    continue;
                }

                position = i;
                break;
            }

            // The list is assigned only after the loop succeeds. If the exception occurs before
            // this line, the list stays null while the position stays 0.
            list = wrapperAddressInfo.getCountries().getPayload();

        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        view.showCountries(list, position);

        // Position is reset for the next list. The countryCode variable is reused to hold the
        // province text, matched by contains against each province code.
        position = 0;
        List<Provincia> provincias;
        try {
            if (addressData != null) {
                countryCode = addressData.getProvince().trim().toLowerCase();
            } else {
                countryCode = null;
            }

            for (int i = 0; i < wrapperAddressInfo.getProvinces().getPayload().getListaProvince().size(); i++) {
                Provincia provincia = wrapperAddressInfo.getProvinces().getPayload().getListaProvince().get(i);

                if (countryCode == null || countryCode.isEmpty() ||
                        provincia.getCodice() == null ||
                        !provincia.getCodice().trim().toLowerCase().contains(countryCode)) {
                    continue;
                }

                position = i;
                break;
            }

            provincias = wrapperAddressInfo.getProvinces().getPayload().getListaProvince();

        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
            // Set to null explicitly on failure, so showProvinces receives null instead of a
            // partly built list.
            provincias = null;
        }

        view.showProvinces(provincias, position);


        position = 0;
        List<Comune> comunes = null;
        try {
            if (addressData != null) {
                // Cities are matched with equals on the name rather than contains on a code. For
                // example, "Roma " matches an entry named "roma", but "Rom" matches nothing and
                // position stays 0.
                countryCode = addressData.getCity().trim().toLowerCase();
            } else {
                countryCode = null;
            }

            for (int i = 0; i < wrapperAddressInfo.getCities().getPayload().getListaComuni().size(); i++) {
                Comune comune = wrapperAddressInfo.getCities().getPayload().getListaComuni().get(i);

                if (countryCode == null || countryCode.isEmpty() ||
                        comune.getDenominazione() == null ||
                        !comune.getDenominazione().trim().toLowerCase().equals(countryCode)) {
                    continue;
                }
                position = i;
                break;
            }

            comunes = wrapperAddressInfo.getCities().getPayload().getListaComuni();

        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
            comunes = null;
        }

        view.showComuni(comunes, position);

        position = 0;
        List<Cap> caps = null;
        try {
            if (addressData != null) {
                // Postal codes are matched with contains. For example, a search value of "00"
                // selects the first code that contains "00".
                countryCode = addressData.getZipCode().trim().toLowerCase();
            } else {
                countryCode = null;
            }

            for (int i = 0; i < wrapperAddressInfo.getCaps().getPayload().size(); i++) {
                Cap cap = wrapperAddressInfo.getCaps().getPayload().get(i);

                if (countryCode == null || countryCode.isEmpty() ||
                        cap.getCodice() == null ||
                        !cap.getCodice().trim().toLowerCase().contains(countryCode)) {
                    continue;
                }
                position = i;
                break;
            }

            // The whole postal-code payload is shown, with the matched index as the selection.
            caps = wrapperAddressInfo.getCaps().getPayload();

        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
            caps = null;
        }

        view.showCaps(caps, position);

        // Runs after all four lists are shown, whatever each block's outcome, and switches the
        // view to the saved state.
        view.clearAddressFields();
        view.showAddressSaved();
    }


    @Override
    public void stopLoading(boolean isToShowContentOnly) {
        // Sets loading to false using the same gating as the listeners: nothing happens once
        // destroyed, and the call is queued until the screen resumes.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }


    @Override
    public void onReload() {
        // Shows the retry prompt under the same destroyed and resumed gating, so a paused screen
        // sees it only once it resumes.
        if (!isDestroyed()) {
            if (isResumed()) {
                this.view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }
}
