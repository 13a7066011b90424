/*
 * Builds a registry-check request for a private person or a company from form input, sends it
 * through the repository and shows the returned person or a validation error on the attached view.
 * Each public entry point fills a different payload and then hands it to submitRequest.
 * submitRequest shows loading, creates an event-bus listener that removes itself on the first
 * response or error, and only then calls the overridable executeRequest. attachView must run
 * before any request, because every view call goes through the stored field. Replies that arrive
 * while the screen is paused are deferred with runWhenResumed, and replies that arrive after
 * destroy are dropped.
 */
package com.velvonia.applogic.presenters.bonifico;

import android.content.Context;

import com.velvonia.applogic.contracts.bonifico.AddOrdinanteEffettivoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkregistry.ErrorCheckRegistry;
import com.velvonia.model.networking.services.checkregistry.PersonaFisica;
import com.velvonia.model.networking.services.checkregistry.PersonaGiuridica;
import com.velvonia.model.networking.services.checkregistry.RequestCheckRegistry;
import com.velvonia.model.networking.services.checkregistry.RequestCheckRegistryPayload;
import com.velvonia.model.networking.services.checkregistry.ResponseCheckRegistry;

import java.util.Locale;

public class AddOrdinanteEffettivoPresenter extends BasePresenter implements AddOrdinanteEffettivoContracts.ActionsListener {

    /**
     * Only assigned in attachView, so calling saveOwner, checkOwner or searchOwner before a view
     * is attached throws a NullPointerException at view.showLoading().
     */
    private AddOrdinanteEffettivoContracts.View view;

    @Override
    public void saveOwner(Context context, String nome, String cognome, boolean isEstero, String cCodiceFiscale, long dataNascita) {
        RequestCheckRegistry requestCheckRegistry = new RequestCheckRegistry();
        RequestCheckRegistryPayload payload = new RequestCheckRegistryPayload();
        PersonaFisica descPersonaFisica = new PersonaFisica();

        descPersonaFisica.setNome(nome);
        descPersonaFisica.setCognome(cognome);
        // The tax code is uppercased with the device locale, so a null code throws here before any
        // request is built or sent.
        descPersonaFisica.setCodiceFiscale(cCodiceFiscale.toUpperCase(Locale.getDefault()));
        descPersonaFisica.setEstero(isEstero);
        // A birth date is only sent for foreign persons, so for domestic persons the dataNascita
        // argument is ignored.
        if (isEstero) {
            descPersonaFisica.setDataDiNascita(dataNascita);
        }
        payload.setPersonaFisica(descPersonaFisica);
        requestCheckRegistry.setPayload(payload);
        submitRequest(context, requestCheckRegistry);
    }

    @Override
    public void checkOwner(Context context, String ragioneSociale, boolean isEstero, String pIva, long dataNascita) {
        RequestCheckRegistry requestCheckRegistry = new RequestCheckRegistry();
        RequestCheckRegistryPayload payload = new RequestCheckRegistryPayload();
        PersonaGiuridica descPersonaGiuridica = new PersonaGiuridica();

        descPersonaGiuridica.setEstero(isEstero);
        // This path always describes a company that is not a sole proprietorship, while
        // searchOwner sets the flag to true.
        descPersonaGiuridica.setDittaIndividuale(false);

        // A foreign company is identified by its founding date, taken from dataNascita, and a
        // domestic one by its VAT number, so exactly one of the two is set and pIva is ignored
        // when isEstero is true.
        if (isEstero) {
            descPersonaGiuridica.setDataCostituzione(dataNascita);
        } else {
            descPersonaGiuridica.setPartitaIva(pIva);
        }

        descPersonaGiuridica.setRagioneSociale(ragioneSociale);

        payload.setPersonaGiuridica(descPersonaGiuridica);
        requestCheckRegistry.setPayload(payload);
        submitRequest(context, requestCheckRegistry);
    }

    @Override
    public void searchOwner(Context context, String ragioneSociale, long dataNascita) {
        RequestCheckRegistry requestCheckRegistry = new RequestCheckRegistry();
        RequestCheckRegistryPayload payload = new RequestCheckRegistryPayload();
        PersonaGiuridica descPersonaGiuridica = new PersonaGiuridica();

        // The sole-proprietorship lookup sends only the name, the date and the flag, with no
        // foreign flag and no VAT number.
        descPersonaGiuridica.setDataCostituzione(dataNascita);
        descPersonaGiuridica.setDittaIndividuale(true);
        descPersonaGiuridica.setRagioneSociale(ragioneSociale);

        payload.setPersonaGiuridica(descPersonaGiuridica);
        requestCheckRegistry.setPayload(payload);
        submitRequest(context, requestCheckRegistry);
    }

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        view = (AddOrdinanteEffettivoContracts.View) v;
    }

    /**
     * The error flag is ignored: loading is turned off the same way in both cases, either now or
     * on the next resume, and not at all once the presenter is destroyed.
     */
    @Override
    public void stopLoading(boolean error) {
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
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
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

    /**
     * The listener is created before executeRequest so that it already exists when the repository
     * posts the reply.
     */
    private void submitRequest(Context context, RequestCheckRegistry request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckRegistry response) {
                // Unregistering first makes each listener handle at most one event of either type,
                // so every submit gets its own listener.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // postpone is true while the screen is paused, for example when the reply
                    // arrives after the user has left the app, and the update then waits for
                    // resume.
                    showResult(response, !isResumed());
                }
            }

            public void onEventMainThread(ErrorCheckRegistry error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    showError(!isResumed());
                }
            }
        };
        executeRequest(context, request);
    }

    /**
     * This is the hook the prelogin subclass overrides, and the default uses the Context-taking
     * repository call.
     */
    protected void executeRequest(Context context, RequestCheckRegistry request) {
        Repository.getInstance().checkRegistry(context, request);
    }

    private void showResult(ResponseCheckRegistry response, boolean postpone) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                // Loading is hidden before the person is shown, and the person comes from the
                // response payload, so a reply without a payload would fail at this line.
                view.showPerson(response.getPayload().getPersona());
            }
        };
        if(postpone) {
            runWhenResumed(r);
        } else {
            r.run();
        }
    }

    private void showError(boolean postpone) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                // Every error event produces the same validation error, and the content of the
                // error object is not read.
                view.showValidationError();
            }
        };
        if(postpone) {
            runWhenResumed(r);
        } else {
            r.run();
        }
    }
}
