/*
 * Edits per-product settings: main-product choice and nickname changes. restoreState takes the
 * product structure from the view; save flattens it into ProductItems for display.
 * validateProducts turns the items marked as changed into an unsecure settings request, and sends
 * it only if at least one item changed. A non-null success response starts reloadAfterSave, which
 * clears the cached product settings and refreshes personal info. It then copies updated nicknames
 * into two cached view lists before hiding loading. Each network call uses a one-shot bus listener
 * that ignores events after destroy and defers view work until resumed.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ModificaImpostazioniProdottiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.ilmioprofilo.WrapperProfiloPersonalInfo;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Value;
import com.velvonia.model.networking.services.setproductsettingsunsecure.ErrorSetProductSettingsUnsecure;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.DescrizioneRapporto;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.ModificheRapporti;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.RequestSetProductSettingsUnsecure;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.RequestSetProductSettingsUnsecurePayload;
import com.velvonia.model.networking.services.setproductsettingsunsecure.response.ResponseSetProductSettingsUnsecure;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaImpostazioniProdottiFragment.ProductItem;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModificaImpostazioniProdottiPresenter extends BasePresenter implements ModificaImpostazioniProdottiContracts.ActionsListener{
    private ModificaImpostazioniProdottiContracts.View productsView;
    private OTPManager otpManager;

    protected boolean changed = false;
    /**
     * Filled in restoreState from the view and read by buildProductItems, so save needs
     * restoreState to have run.
     */
    private PrelievoStrutturaImpostazioneProdottiPojo productSettings;

    @Override
    public void save() {
        List<ProductItem> products = buildProductItems();
        productsView.showProducts(products);
    }


    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        // Creates the manager released in onDestroy; productsView must already be attached.
        otpManager = new OTPManager(productsView.getContext());
        productSettings = productsView.getStructure();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        productsView = (ModificaImpostazioniProdottiContracts.View) view;
    }


    /**
     * Builds one ModificheRapporti entry per item that is pending or highlighted, carrying the
     * item's key and value. Highlighted sets the nickname-changed flag and pending sets the
     * main-account flag. Example: with three items where only one is highlighted, the request
     * holds one entry with variatoNickName true and variatoRapportoPrincipale false. It returns
     * null when no item qualifies.
     */
    private RequestSetProductSettingsUnsecure buildSettingsRequest(List<ProductItem> products) {
        RequestSetProductSettingsUnsecure request = new RequestSetProductSettingsUnsecure();
        RequestSetProductSettingsUnsecurePayload payload = new RequestSetProductSettingsUnsecurePayload();
        List<ModificheRapporti> modifiche = new ArrayList<>();

        boolean hasChanges = false;

        for (ProductItem productItem : products) {

            if (productItem.isPending() || productItem.isHighlighted()) {
                hasChanges = true;
                ModificheRapporti mod = new ModificheRapporti();
                DescrizioneRapporto desc = new DescrizioneRapporto();
                desc.setKey(productItem.getRapporto().getKey());
                desc.setValue(productItem.getRapporto().getValue());
                mod.setDescrizioneRapporto(desc);
                mod.setVariatoNickName(productItem.isHighlighted());
                mod.setVariatoRapportoPrincipale(productItem.isPending());
                modifiche.add(mod);
            }
        }
        payload.setModificheRapporti(modifiche);
        request.setPayload(payload);

        return hasChanges ? request : null;
    }

    /**
     * Flattens the structure in order: each top-level Rapporto becomes an item with a null parent
     * id, followed at once by its associated rapporti, each tagged with the parent value's id.
     * Example: product A with two associates gives [A, A1, A2]. A gets setLast(true), and only A2,
     * the final child, gets setLast(false); A1 keeps ProductItem's default.
     */
    private List<ProductItem> buildProductItems() {
        List<ProductItem> items = new ArrayList<>();


        for (Rapporto product: productSettings.getPayload().getRapporti()) {
            ProductItem pi = new ProductItem(product, null);
            pi.setLast(product.getValue().hasSubItems());

            items.add(pi);

            if (product.getValue().hasSubItems()) {
                List<Rapporto> associati = product.getValue().getRapportiAssociati();
                for (int i=0;i<associati.size(); ++i) {
                    pi = new ProductItem(associati.get(i), product.getValue().getId());
                    if (i==product.getValue().getRapportiAssociati().size () - 1)
                        pi.setLast(false);
                    items.add(pi);
                }
            }
        }

        return items;
    }

    /**
     * Returns false without any network call when buildSettingsRequest finds nothing to change;
     * returns true once the request is sent.
     */
    @Override
    public boolean validateProducts(final Context context,
                                 final List<ProductItem> products) {

        RequestSetProductSettingsUnsecure request = buildSettingsRequest(products);

        if (request != null) {
            // controllo superato
            productsView.showLoading();

            // richiedi dati

            new BusNetworkListener(this, eventBus) {
                @DebugLog
                public void onEventMainThread(final ResponseSetProductSettingsUnsecure response) {
                    eventBus.unregister(this);

                    if (isDestroyed()) {
                        return;
                    }

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            // A non-null response chains into reloadAfterSave, which hides loading
                            // and dismisses the dialog itself. A null response does only those two
                            // steps.
                            if (response != null) {
                                reloadAfterSave(context);
                            } else {
                                productsView.hideLoading();
                                productsView.dismissDialog();
                            }
                        }
                    };

                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }

                @DebugLog
                public void onEventMainThread(final ErrorSetProductSettingsUnsecure error) {
                    eventBus.unregister(this);

                    if (isDestroyed()) {
                        return;
                    }

                    // Loading is hidden immediately, but the message is shown only while resumed;
                    // when not resumed, nothing is deferred and no message appears.
                    productsView.hideLoading();

                    if (isResumed()) {
                        // Any missing link in the error chain, an empty array, or a null first
                        // element falls back to the GENERIC_ERROR text; otherwise the first
                        // error's message is shown.
                        if (error == null || error.getReturnMessages() == null ||
                                error.getReturnMessages().getERROR() == null ||
                                error.getReturnMessages().getERROR().length <= 0 ||
                                error.getReturnMessages().getERROR()[0] == null ) {
                            productsView.showMessage(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                        } else {
                            productsView.showMessage(error.getReturnMessages().getERROR()[0].getMessage());
                        }
                    }
                }
            };

            // The listener is registered before this call, so the reply cannot be missed.
            Repository.getInstance().setProductSettingsUnsecure(context, request);

            return true;
        }  else {
            return false;
        }

    }

    /**
     * Registers the listener, clears the cached IMPOSTAZIONE_PRODOTTI entry, then asks the
     * repository to refresh personal info with 500 as its second argument. The result is a
     * WrapperProfiloPersonalInfo event handled below.
     */
    private void reloadAfterSave(final Context context) {
        productsView.showLoading();

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperProfiloPersonalInfo info) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Nicknames are updated only when both the context and the products
                        // payload pass their safe-access checks. The favourites map built from
                        // them updates both cached view arrays.
                        if (ContextPojoPayload.isSafeAccessRapporti(info.getContext()) &&
                                PrelievoStrutturaImpostazioneProdottiPojo.isSafeAccessPayload(info.getProducts())) {
                            Map<String, Value> mapRapp = ContextPojoPayload.updateRapportiPreferiti(info.getContext(),
                                    info.getProducts());
                            ResponseElencoVistePayload[] elencoViste = (ResponseElencoVistePayload[])SessionDataManager
                                    .getInstance().getCached(" ELENCO_VISTE_MOBILE_FOR_PATRIMONIO");
                            ResponseElencoVistePayload[] elencoVisteSitua = (ResponseElencoVistePayload[])SessionDataManager
                                    .getInstance().getCached(" ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE");

                            ResponseElencoVistePayload.updateNickName(mapRapp, elencoViste);
                            ResponseElencoVistePayload.updateNickName(mapRapp, elencoVisteSitua);
                        }

                        // Loading and the dialog are cleared whether or not the safe-access checks
                        // passed.
                        productsView.hideLoading();
                        productsView.dismissDialog();
                    }
                };

                if (isResumed()) {
                    runnable.run();
                } else {
                    runWhenResumed(runnable);
                }
            }
        };

        // resetto
        SessionDataManager.getInstance().removeCached("IMPOSTAZIONE_PRODOTTI");

        // ricarico
        Repository.getInstance().refreshPersonalInfo(context, 500l);
    }


    @Override
    public void stopLoading(boolean refresh) {
        // The refresh argument is ignored; loading is always switched off.
        productsView.setLoading(false);
    }

    @Override
    public void onReload() {
        // Every reload request just shows the retry state on the view.
        productsView.showRetry();
    }
}
