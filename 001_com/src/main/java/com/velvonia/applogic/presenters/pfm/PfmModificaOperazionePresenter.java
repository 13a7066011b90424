/*
 * Drives the screen for editing one payment's operation. It loads labels, loads the user's
 * categories and walks the user from a macro list to a micro list through stacked fragments, then
 * saves tag links and the chosen category through Repository. Each network call shows loading and
 * builds a BusNetworkListener. Its handlers unregister the listener, drop the result if the
 * presenter is destroyed, and otherwise update the view at once if resumed or queue the update
 * with runWhenResumed. attachView must run first, since it sets the view and context that every
 * other method uses. Categories are cached after the first good load and reused by later
 * loadPayment calls.
 */
package com.velvonia.applogic.presenters.pfm;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmModificaOperazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Payment;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.listaEtichette.request.ListaEtichetteRequest;
import com.velvonia.model.networking.services.listaEtichette.request.ListaEtichetteRequestPayload;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteErrorNetwork;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteResponse;
import com.velvonia.model.networking.services.pfm.Tag;
import com.velvonia.model.networking.services.pfm.associatetag.request.PfmAssociateTagRequest;
import com.velvonia.model.networking.services.pfm.associatetag.request.PfmAssociateTagRequestPayload;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagResponse;
import com.velvonia.model.networking.services.pfm.savecategorization.request.PfmSaveCategorizationRequest;
import com.velvonia.model.networking.services.pfm.savecategorization.request.PfmSaveCategorizationRequestPayload;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmResponseSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSaveCategorizationErrorNetwork;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ErrorUserCategories;
import com.velvonia.model.networking.services.userCategories.Payload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.pfm.PfmCategoryFragment;
import com.velvonia.presentation.utils.PFMUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PfmModificaOperazionePresenter
        extends BasePresenter
        implements PfmModificaOperazioneContracts.ActionsListener, PfmCategoryFragment.ActionListener {
    private static final String TAG = PfmModificaOperazionePresenter.class.getSimpleName();

    /**
     * Set by attachView and package-private, so HideOperazioneLoadingRunnable in the same package
     * can call it; it is null until attachView runs.
     */
    PfmModificaOperazioneContracts.View view;

    /**
     * Taken from the view in attachView. It is passed to every Repository call and, when it is an
     * AppCompatActivity, supplies the fragment manager for category navigation.
     */
    private Context context;

    /**
     * Cache filled by handleCategories with only the entries flagged as macro; loadPayment treats
     * it as loaded only when both caches are non-null.
     */
    private ArrayList<Category> macroCategories;
    /**
     * Entries not flagged as macro; onCategorySelected filters them by parent id to build the
     * second-level list.
     */
    private ArrayList<Category> microCategories;

    //region BasePresenter override
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the attached view does not implement the
        // contract's View interface.
        this.view = (PfmModificaOperazioneContracts.View) view;
        this.context = this.view.getContext();
    }
    //endregion

    //region Business logic
    @Override
    public void loadOperazione() {
        LogUtils.logInfo(TAG, "getListaEtichette");

        // Loading is shown before the request; both handlers below hide it, either at once or
        // after the screen resumes.
        view.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ListaEtichetteResponse response) {
                LogUtils.logInfo(TAG, "getListaEtichette response");

                // Unregistering the whole listener object means only the first of the two events
                // is handled for this request; the other handler will not run afterwards.
                eventBus.unregister(this);

                // A destroyed presenter drops the result; if it is not resumed, the same view
                // update is queued with runWhenResumed instead of being run now.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showEtichette(response);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showEtichette(response);
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ListaEtichetteErrorNetwork errorNetwork) {
                LogUtils.logInfo(TAG, "getListaEtichette errorNetwork");

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showEtichetteError(errorNetwork);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showEtichetteError(errorNetwork);
                            }
                        });
                    }
                }
            }

        };

        ListaEtichetteRequest request = new ListaEtichetteRequest();
        ListaEtichetteRequestPayload payload = new ListaEtichetteRequestPayload();
        // Only setContaMovimentiAssociati is true; the other three count flags are false.
        payload.setContaContattiAssociati(false);
        payload.setContaDocumentiAssociati(false);
        payload.setContaMovimentiAssociati(true);
        payload.setContaOperazioniContattiAssociate(false);
        request.setPayload(payload);

        // Nothing is returned here; the result arrives as one of the two events handled above.
        Repository.getInstance().loadLabels(context, request);
    }

    @Override
    public void loadPayment(long paymentId) {
        // Both caches must be non-null to reuse them, otherwise categories are fetched for
        // paymentId. With the cache, the macro list opens now if resumed, or is queued until
        // resume.
        if (macroCategories != null && microCategories != null) {
            showMacroCategories(!isResumed());
        } else {
            //Richiedo le categorie
            view.showLoading();

            new BusNetworkListener(this, eventBus) {
                public void onEventMainThread(final ResponseUserCategories event) {
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            view.hideLoading();
                            // isResumed() is true in this branch, so showMacro is false and the
                            // macro fragment opens immediately; in the queued runnable below the
                            // flag is evaluated when it runs.
                            handleCategories(event, !isResumed());
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideLoading();
                                    handleCategories(event, !isResumed());
                                }
                            });
                        }
                    }
                }

                public void onEventMainThread(final ErrorUserCategories event) {
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            view.hideLoading();
                            view.showCategoriesError();
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideLoading();
                                    view.showCategoriesError();
                                }
                            });
                        }
                    }
                }
            };

            // paymentId only reaches this request; when the caches are already filled it is
            // ignored, so categories loaded for one payment are reused for later ones.
            Repository.getInstance().loadUserCategories(context, paymentId);
        }
    }

    /**
     * A null response, a null payload or either list being null reports a categories error and
     * leaves the caches as they were.
     */
    private void handleCategories(ResponseUserCategories response, boolean showMacro) {
        if (response != null && response.getPayload() != null) {
            if (response.getPayload().getMacroCategories() != null && response.getPayload().getMicroCategories() != null) {
                Payload payload = response.getPayload();

                // The casts assume the payload returns ArrayList instances; any other List type
                // throws ClassCastException.
                ArrayList<Category> macro = (ArrayList<Category>) payload.getMacroCategories();
                ArrayList<Category> micro = (ArrayList<Category>) payload.getMicroCategories();

                // New lists replace any earlier cache. Example: a macro list with A (flagged
                // macro) and B (not flagged) keeps only A, while the micro list keeps only entries
                // not flagged as macro.
                this.macroCategories = new ArrayList<>();

                for (Category c : macro) {
                    if (c.isMacroCategory())
                        this.macroCategories.add(c);
                }

                this.microCategories = new ArrayList<>();

                for (Category c : micro) {
                    if (!c.isMacroCategory())
                        this.microCategories.add(c);
                }

                showMacroCategories(showMacro);
            } else view.showCategoriesError();
        } else view.showCategoriesError();
    }

    /**
     * When waitForResume is true, opening is queued via runWhenResumed; when false, it happens
     * immediately. The runnable reads the macroCategories field when it runs, not when it is
     * created.
     */
    private void showMacroCategories(final boolean waitForResume) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                openAllCategoriesFragment(macroCategories);
            }
        };
        if (waitForResume) {
            runWhenResumed(runnable);
        } else {
            runnable.run();
        }
    }

    public void openAllCategoriesFragment(ArrayList<Category> categories) {
        LogUtils.logInfo(TAG, "openAllCategoriesFragment: carico il fragment con tutte le categorie");

        // Navigation happens only when the context is an AppCompatActivity; for any other context
        // the call does nothing.
        if (context instanceof AppCompatActivity) {

            AppCompatActivity activity = (AppCompatActivity) context;
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            PfmCategoryFragment fragmentCategories = PfmCategoryFragment.newInstance(categories, this, -1);

            // The first two animations are for entering and leaving in this transaction; the last
            // two are used when the back stack is popped.
            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // Each call pushes one back stack entry, so back navigation returns to the previous
            // list.
            ft.replace(R.id.pfm_fragment_container, fragmentCategories).addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // A macro choice opens a second list holding its micro categories; a micro choice ends the
        // selection.
        if (category.isMacroCategory()) {
            Integer macroId = category.getId();
            ArrayList<Category> categories = new ArrayList<>();
            // microCategories must be non-null here or the loop throws NullPointerException.
            // Matching uses Integer.equals, so ids compare by value, and a null parent id throws.
            // Example: macro id 5 keeps each micro whose parent id is 5.
            for (Category c : microCategories) {
                if (c.getParentCategoryId().equals(macroId))
                    categories.add(c);
            }
            openAllCategoriesFragment(categories);
        } else {
            if (context instanceof AppCompatActivity) {
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                // The chosen micro category goes to the view before the category fragments are
                // removed.
                view.showOperazioneCategory(category);

                // Two pops remove the two entries pushed by openAllCategoriesFragment, first the
                // micro list and then the macro list, returning to the screen beneath them.
                for (int i = 0; i < 2; ++i) {
                    fragmentManager.popBackStack();
                }

                ft.commit();
            }
        }
    }


    /**
     * Salva l'etichetta di un pagamento
     */
    @Override
    public void savePaymentTags(User user, Payment payment, List<Etichetta> tags, final boolean finish) {
        LogUtils.logInfo(TAG, "pfmAssociateTag");

        // When the payment has no remote operation, nothing is sent and no loading is shown.
        if (payment.getRemoteOperazione() == null) {
            return;
        }

        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final PfmAssociateTagResponse response) {
                LogUtils.logInfo(TAG, "pfmAssociateTag response");

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        // finish is passed unchanged to the view with the result; the presenter
                        // does not act on it itself.
                        view.showAssociateTagResult(response, finish);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showAssociateTagResult(response, finish);
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final PfmAssociateTagErrorNetwork errorNetwork) {
                LogUtils.logInfo(TAG, "pfmAssociateTag error network");

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showAssociateTagError(errorNetwork);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showAssociateTagError(errorNetwork);
                            }
                        });
                    }
                }
            }
        };


        if (payment.getRemoteOperazione() != null) {

            String userId = user.getUserId();

            // The transaction id is sent here as its decimal string, while savePaymentCategory
            // sends the same id as an int.
            String transactionId = String.valueOf(payment.getRemoteOperazione().getTransactionId());

            // Culture falls back to "IT" when the user has no language set.
            String culture = user.getLanguage() != null ? user.getLanguage() : "IT";

            PfmAssociateTagRequest request = new PfmAssociateTagRequest();
            PfmAssociateTagRequestPayload payload = new PfmAssociateTagRequestPayload();
            payload.setUserId(userId);
            payload.setTransactionID(transactionId);
            payload.setCulture(culture);

            List<Tag> tagsRequest = new ArrayList<>();
            // Each Etichetta is converted by PFMUtils.toTag in list order. tags must be non-null,
            // and an empty list sends no tags.
            for (Etichetta e : tags) {
                tagsRequest.add(PFMUtils.toTag(e));
            }

            payload.setTags(tagsRequest);
            request.setPayload(payload);

            Repository.getInstance().associateTag(context, request);
        }

    }

    /**
     * Salva la categoria (micro o macro) di un pagamento.
     */
    @Override
    public void savePaymentCategory(User user, Category microCategory, Payment payment, boolean useForAllText, boolean useForAllAmount, final boolean showNotification, List<Etichetta> tags, final boolean openCategoryFragmentAfterSave) {
        LogUtils.logInfo(TAG, "pfmSaveCategorization");

        // Unlike savePaymentTags, a null payment is also rejected here, before loading is shown.
        if (payment == null || payment.getRemoteOperazione() == null) {
            return;
        }

        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final PfmResponseSaveCategorization response) {
                LogUtils.logInfo(TAG, "pfmSaveCategorization response");

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        // showNotification and openCategoryFragmentAfterSave are only forwarded to
                        // the view together with the result.
                        view.showSaveCategorizationResult(response, showNotification, openCategoryFragmentAfterSave);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showSaveCategorizationResult(response, showNotification, openCategoryFragmentAfterSave);
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final PfmSaveCategorizationErrorNetwork errorNetwork) {
                LogUtils.logInfo(TAG, "pfmSaveCategorization error network");

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showSaveCategorizationError(errorNetwork);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showSaveCategorizationError(errorNetwork);
                            }
                        });
                    }
                }
            }
        };

        if (payment != null && payment.getRemoteOperazione() != null) {
            // The user id is sent as an int; Integer.parseInt throws NumberFormatException for an
            // id that is not a decimal integer.
            int userId = Integer.parseInt(user.getUserId());
            String culture = user.getLanguage() != null ? user.getLanguage() : "IT";
            int transactionId = payment.getRemoteOperazione().getTransactionId();
            // microCategory must be non-null. Its id is sent whether it is a micro or a macro
            // category, as the javadoc allows.
            int categoryId = microCategory.getId();

            payment.getDescrizioneEstesa();

            PfmSaveCategorizationRequest request = new PfmSaveCategorizationRequest();
            PfmSaveCategorizationRequestPayload payload = new PfmSaveCategorizationRequestPayload();
            payload.setUserId(userId);
            payload.setCulture(culture);
            payload.setTransactionId(transactionId);
            payload.setCategoryId(categoryId);
            // useForAllText maps to the default category flag and useForAllAmount maps to the
            // default tag flag.
            payload.setDefaultCategory(useForAllText);
            payload.setDefaultTag(useForAllAmount);
            payload.setText(payment.getText());
            // The payment text fills both the text field and the text criteria field.
            payload.setTextCriteria(payment.getText());
            List<String> tagStr = new ArrayList<String>();

            for (Etichetta t : tags) {
                tagStr.add(t.getDescrizione());
            }
            // Tags are sent by description and joined with commas, so the descriptions Casa and
            // Auto give "Casa,Auto".
            payload.setTagAction(StringUtils.join(tagStr, ","));
            request.setPayload(payload);

            // The session reset flag below is set right after sending, before any response
            // arrives, so it is set even if the save later fails.
            Repository.getInstance().saveCategorization(context, request);

            // segnala alla sessione che i dati PFM sono cambiati
            SessionDataManager.getInstance().setResetRequired(true);
        }
    }

    //endregion

    //region Graphics
    @Override
    public void stopLoading(final boolean error) {
        // Same lifecycle guard as the network handlers: ignored once destroyed, applied now if
        // resumed, otherwise queued.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            }
            else {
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
                // The retry state uses the same guard as stopLoading, so it is never shown on a
                // destroyed presenter.
                view.showRetry();
            }
            else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }
    //endregion


}
