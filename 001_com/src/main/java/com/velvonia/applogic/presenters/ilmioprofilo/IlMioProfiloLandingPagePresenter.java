/*
 * Drives a profile screen in an MVP setup. Actions that need server data send a request through
 * the Repository singleton and create a one-shot BusNetworkListener, which unregisters itself when
 * its response or error arrives. Several response handlers skip UI work once the presenter is
 * destroyed, and defer it with runWhenResumed while the presenter is paused. The rubrica response
 * fills a fiscal-code-to-contact-id map that AvatarImageHelper reads to fetch photos of product
 * holders, and contact photos are cached in SessionDataManager keyed by contact id. The profile
 * response becomes a flat list of typed row wrappers plus a completion percentage; accordion rows
 * hold child rows that are handed to the view at the accordion's position.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloLandingPageContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.cercaFotoContatto.ErrorCercaFotoContatto;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.getRubrica.PayloadGetRubrica;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.model.networking.services.getRubrica.RubricaUtilityWrapper;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagraficaResponse;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Documento;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Domicilio;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Residenza;
import com.velvonia.model.networking.services.getdettaglioanagrafica.StepsCompletamentoProfilo;
import com.velvonia.model.networking.services.getstatusvotp.GetStatusVOtpResponse;
import com.velvonia.model.networking.services.ilmioprofilo.WrapperProfiloPersonalInfo;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Intestatari;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto;
import com.velvonia.model.networking.services.sostituiscifotoetichetta.ErrorSostituisciFotoEtichetta;
import com.velvonia.model.networking.services.sostituiscifotoetichetta.Foto;
import com.velvonia.model.networking.services.sostituiscifotoetichetta.SostituisciFotoEtichettaRequest;
import com.velvonia.model.networking.services.sostituiscifotoetichetta.SostituisciFotoEtichettaResponse;
import com.velvonia.model.networking.services.sostituiscifotoetichetta.SostituisciFotoRequestPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter.AccordionItemWrapper;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter.AccordionItemWrapper.AccordionItemAction;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter.DocumentItemWrapper;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter.ItemWrapper;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter.ItemWrapper.ItemAction;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter.ProductItemWrapper;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter.SectionItemWrapper;
import com.velvonia.presentation.views.AvatarLinearListView;
import com.velvonia.presentation.views.utils.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * attachView must run before any other method, because every action reaches the screen through the
 * view field it sets.
 */
public class IlMioProfiloLandingPagePresenter extends BasePresenter implements IlMioProfiloLandingPageContracts.ActionsListener {

    /**
     * Set by attachView. It is also the source of getPresenterContext, so the context is only
     * available while a view is attached.
     */
    private IlMioProfiloLandingPageContracts.View view;
    /**
     * Contact id of the user's own rubrica entry, taken from the last rubrica response. It stays 0
     * until one arrives, and it is the id used when saving a new avatar.
     */
    private int personalContactId;
    private ResponseGetRubricaNetwork rubricaResponse;
    /**
     * Maps fiscal code to contact id, both held as strings. storeContactIds replaces the whole map
     * on each rubrica response, so entries from an earlier response do not linger.
     */
    private Map<String, String> fiscalCodeToContactId = new HashMap<>();
    /**
     * Contact whose photo was requested last; loadProfile reloads the photo of this contact.
     */
    private String currentContactId;
    /**
     * Created with the presenter, so the avatar lists and the pending fiscal codes live as long as
     * it does.
     */
    private AvatarImageHelper avatarImageHelper = new AvatarImageHelper();

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        // The cast throws ClassCastException unless the attached view implements the screen
        // contract's View.
        view = (IlMioProfiloLandingPageContracts.View) baseView;
    }

    @Override
    public AvatarImageHelper getAvatarHelper() {
        // Returns the single helper created with the presenter, so callers and this presenter
        // share its lists and queue.
        return avatarImageHelper;
    }

    @Override
    public void pickImage(final Context context) {
        // Asks for the V-OTP status and shows the enabled or disabled status string through
        // view.showError. The listener unregisters itself on its first status response.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final GetStatusVOtpResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    final Runnable commands = new Runnable() {

                        @Override
                        public void run() {
                            // A null response or a null payload shows nothing.
                            if (response != null && response.getPayload() != null) {
                                final String status = response.getPayload().isEnabled() ? context.getString(R.string.okey_status_enabled) : context.getString(R.string.okey_status_disabled);
                                view.showError(status);
                            }
                        }
                    };
                    // While the presenter is paused, the update is queued with runWhenResumed
                    // rather than dropped; a destroyed presenter skips it entirely.
                    if (isResumed()) {
                        commands.run();
                    } else {
                        runWhenResumed(commands);
                    }
                }
            }
        };
        final Repository repo = Repository.getInstance();
        repo.getStatusVOtp(context);
    }

    @Override
    public void takePhoto(final Context context) {
        // Loads the whole rubrica. The progress shown here is hidden only inside the response
        // handler, so it stays up until a rubrica response is posted.
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetRubricaNetwork response) {

                eventBus.unregister(this);
                // Presenter state is updated before the isDestroyed check, so the map and the
                // personal contact id are refreshed even when the UI part is skipped.
                rubricaResponse = response;
                // The map must be filled before fetchPendingPhotos runs below, because that method
                // resolves each queued fiscal code through it.
                storeContactIds(rubricaResponse);
                final RubricaUtilityWrapper contactWrapper = new RubricaUtilityWrapper(response);
                final ResponseGetRubricaNetworkPayloadElement element = contactWrapper.getPersonalContact();
                personalContactId = element.getIdContatto();
                // Making the personal contact the current one means a later loadProfile reloads
                // the user's own photo.
                currentContactId = String.valueOf(personalContactId);

                if (!isDestroyed()) {
                    final Runnable commands = new Runnable() {

                        @Override
                        public void run() {
                            view.hideProgress();

                            // The user's photo is loaded first, then the queued holder photos are
                            // fetched, then the address book is shown.
                            loadContactPhoto(context, personalContactId + "");
                            avatarImageHelper.fetchPendingPhotos(context);

                            view.showAddressBook(rubricaResponse);
                        }
                    };
                    if (isResumed()) {
                        commands.run();
                    } else {
                        runWhenResumed(commands);
                    }
                }
            }
        };

        RequestGetRubricaNetwork getRubricaRequest = new RequestGetRubricaNetwork();
        PayloadGetRubrica payloadGetRubrica = new PayloadGetRubrica();
        payloadGetRubrica.setidEtichetta("");
        getRubricaRequest.setPayload(payloadGetRubrica);
        final Repository repo = Repository.getInstance();
        repo.getRubrica(context,getRubricaRequest);
    }

    private void storeContactIds(ResponseGetRubricaNetwork rubricaResponse) {
        // A fresh map is built rather than cleared. Entries with a blank fiscal code or a null
        // contact id are skipped, and if two entries share a fiscal code the later one wins.
        fiscalCodeToContactId = new HashMap<>();
        for (final ResponseGetRubricaNetworkPayloadElement element : rubricaResponse.getPayload()) {
            if (!StringUtils.isBlank(element.getCodiceFiscale()) && element.getIdContatto() != null) {
                fiscalCodeToContactId.put(element.getCodiceFiscale(), String.valueOf(element.getIdContatto()));
            }
        }
    }

    @Override
    public void loadProfile() {
        // Reuses the current contact id. Before any rubrica response or loadContactPhoto call,
        // that id is null.
        loadContactPhoto(view.getContext(), currentContactId);
    }

    @Override
    public void loadAvatar(final Context context) {
        // The listener waits for a WrapperProfiloPersonalInfo event and rebuilds the profile list
        // from it; the request sent below is loadDefaultAccountBalance.
        view.showProgress();

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final WrapperProfiloPersonalInfo info) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    final Runnable commands = new Runnable() {

                        @Override
                        public void run() {
                            view.hideProgress();
                            // Both the products and the personal info must be present to build the
                            // list. If either one is missing, the generic error message is shown
                            // under the warning title instead.
                            if (info.getProducts() != null && info.getInfo() != null) {
                                buildProfileItems(context, info);
                            } else {
                                final String title = context.getString(R.string.attenzione);
                                final String message = ErrorMapUtils.generalErrors.get("GENERIC_ERROR");
                                view.showTitledMessage(title, message);
                            }
                        }
                    };
                    if (isResumed()) {
                        commands.run();
                    } else {
                        runWhenResumed(commands);
                    }
                }
            }
        };

        final Repository repo = Repository.getInstance();
        repo.loadDefaultAccountBalance(context);
    }

    /**
     * Shows a contact's photo. It uses the Base64 string cached in SessionDataManager under the
     * contact id when one exists; otherwise it requests the photo and caches the Base64 content of
     * the reply. In both paths the display is posted to the main looper, and it is held with
     * runWhenResumed while the presenter is paused.
     */
    public void loadContactPhoto(final Context context, final String contactId) {

        // Set before anything else so that this contact becomes the current one.
        currentContactId = contactId;
        // The cache key is the contact id string itself, the same key the network path writes
        // under.
        final String cachedBase64 = SessionDataManager.getInstance().getString(contactId);
        // A blank or missing cached string counts as not cached and triggers a network lookup.
        if (!StringUtils.isBlank(cachedBase64)) {
            // already on session. retrieve, scale and show
            final Runnable showBitmapRunnable = new Runnable() {

                @Override
                public void run() {
                    // Decoding and scaling happen inside the posted main-looper runnable, so on
                    // the cached path they run on the main thread.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            byte[] decodedString = Base64.decode(cachedBase64, Base64.DEFAULT);
                            // The image is scaled to 500 pixels wide with its height kept in
                            // proportion, as scaleBitmap shows.
                            Bitmap decodedByte = scaleBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length), 500);
                            view.showAvatar(decodedByte);
                        }
                    });
                }
            };

            if (isResumed()) {
                showBitmapRunnable.run();
            } else {
                runWhenResumed(showBitmapRunnable);
            }
        } else {
            new BusNetworkListener(this, eventBus) {

                public void onEventMainThread(final ResponseCercaFotoContattoNetwork response) {
                    // Several photo lookups can be in flight at once. A reply for another contact
                    // is ignored and this listener stays registered, while a null contactId
                    // accepts the first reply for any contact.
                    if (contactId == null || contactId.equals(response.getIdContatto())) {
                        eventBus.unregister(this);
                        // A reply without a payload or a photo still unregisters the listener, but
                        // nothing is shown or cached.
                        if (!isDestroyed() && response != null && response.getPayload() != null && response.getPayload().getFoto() != null) {

                            byte[] decodedString = Base64.decode(response.getPayload().getFoto().getBase64Content(), Base64.DEFAULT);
                            // Here decoding runs in the bus handler itself, before the display
                            // runnable is built.
                            final Bitmap bitmap = scaleBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length), 500);
                            // The raw Base64 string is cached, not the scaled bitmap, so the next
                            // cached display decodes and scales it again.
                            SessionDataManager.getInstance().putString(contactId, response.getPayload().getFoto().getBase64Content());

                            final Runnable showBitmapRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The posted display skips a bitmap that was recycled
                                            // between decoding and the time the runnable runs.
                                            if (!bitmap.isRecycled()) {
                                                view.showAvatar(bitmap);
                                            }
                                        }
                                    });
                                }
                            };

                            if (isResumed()) {
                                showBitmapRunnable.run();
                            } else {
                                runWhenResumed(showBitmapRunnable);
                            }
                        }
                    }
                }

                public void onEventMainThread(final ErrorCercaFotoContatto response) {
                    // An error for this contact only ends the listener; nothing is shown and no
                    // progress is touched.
                    if (contactId == null || contactId.equals(response.getIdContatto())) {
                        eventBus.unregister(this);
                    }
                }
            };
            final Repository repo = Repository.getInstance();
            repo.cercaFotoContattoDefault(context, contactId);
        }
    }

    /**
     * Resizes the image to newWidth and keeps the aspect ratio. For a 1000 x 800 source and
     * newWidth 500, the factor is 500 / 1000 = 0.5, giving 500 x 400. The float cast avoids
     * integer division, which would give 0 here, and the int cast truncates the height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapImage, int newWidth) {

        int targetWidth = newWidth;
        int sourceWidth = bitmapImage.getWidth();
        int sourceHeight = bitmapImage.getHeight();

        // Calculate the correct adjustment
        double targetHeight = ((float) targetWidth / sourceWidth) * sourceHeight;

        // Scale to new height
        return Bitmap.createScaledBitmap(bitmapImage, targetWidth, (int) targetHeight, true);
    }

    private void openCameraForPhoto() {
        // Builds a path for a new image in a subdirectory of the app's internal files directory.
        // Only the directory is created here, not the file.
        final String destination = getPresenterContext().getFilesDir() + File.separator + "BNK" + File.separator;
        final File file = new File(destination);
        file.mkdirs();

        // The millisecond timestamp gives each call its own file name.
        final String fileName = "img_" + System.currentTimeMillis();
        final Uri uri = Uri.fromFile(new File(file, fileName));
        // The file URI is handed to the view. Tapping the user header row in buildProfileItems
        // leads here.
        view.showImage(uri);
    }

    @Override
    public void saveAvatar(final Context context, final Uri uri) {

        // A null uri does nothing, and no progress is shown.
        if (uri != null) {

            view.showProgress();
            // Reading and encoding the image run in doInBackground. The upload's outcome comes
            // back later on the bus, not through onPostExecute.
            new AsyncTask<Void, Integer, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    return saveAvatarInBackground(params);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    onAvatarSaved(result);
                }

                protected Boolean saveAvatarInBackground(Void... params) {

                    // result becomes true once the replace request has been sent, not once the
                    // server has accepted it.
                    boolean result = false;
                    Bitmap bitmap = null;
                    try {
                        // An IOException is swallowed and leaves bitmap null, which makes the task
                        // report false and hide the progress.
                        bitmap =  MediaStore.Images.Media.getBitmap(getPresenterContext().getContentResolver(), uri);
                    } catch (IOException e) {}

                    if (bitmap != null) {
                        // The image is cropped to a square first, so the fixed 500 x 500 scale
                        // below keeps its proportions.
                        bitmap = UiUtils.cropToSquare(bitmap);

                        // crate and save
                        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 500, 500, false);
                        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless and Android ignores the quality argument for it, so 80
                        // does not change the output.
                        scaled.compress(Bitmap.CompressFormat.PNG, 80, bos);
                        final String encodedImage = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

                        final SostituisciFotoEtichettaRequest replaceEtichetta = new SostituisciFotoEtichettaRequest();
                        final SostituisciFotoRequestPayload payload = new SostituisciFotoRequestPayload();
                        final Foto foto = new Foto();
                        foto.setBase64Content(encodedImage);
                        foto.setMimeType("data:image/png;base64");
                        payload.setFoto(foto);
                        // Uses the personal contact id from the last rubrica response, which is 0
                        // if none has arrived yet.
                        payload.setIdContatto(personalContactId + "");
                        replaceEtichetta.setPayload(payload);

                        // This listener is created on the background thread. Its handlers hide the
                        // progress that onPostExecute keeps visible on success.
                        new BusNetworkListener(IlMioProfiloLandingPagePresenter.this, eventBus) {

                            public void onEventMainThread(SostituisciFotoEtichettaResponse response) {
                                view.hideProgress();

                                // update persona fisica
                                view.showAvatar(scaled);

                                // The new bitmap is shown at once, and then the reload and the
                                // cache write follow.
                                eventBus.unregister(this);

                                // reload profile data
                                loadAvatar(context);

                                // save on cache
                                SessionDataManager.getInstance().putString(personalContactId + "", foto.getBase64Content());
                            }

                            // On failure only the progress is hidden; the old avatar stays on
                            // screen and nothing is cached.
                            public void onEventMainThread(ErrorSostituisciFotoEtichetta response) {
                                view.hideProgress();
                                eventBus.unregister(this);
                            }
                        };

                        final Repository repo = Repository.getInstance();
                        repo.replaceFotoEtichetta(context, replaceEtichetta);
                        result = true;
                    }
                    return result;
                }

                protected void onAvatarSaved(Boolean result) {
                    // When the request was sent, the progress stays visible until a replace
                    // response or error arrives. When the image could not be read, the progress is
                    // hidden here.
                    if (result) {
                        view.showProgress();
                    } else {
                        view.hideProgress();
                    }
                }
            }.execute();
        }

    }

    @Override
    public Context getPresenterContext() {
        // Returns the attached view's context. The background image read in saveAvatar also goes
        // through here, so the view must still be attached at that point.
        return view.getContext();
    }

    /**
     * The detail response is handed to the activity before the editor is shown. insert is true
     * with a null document for a new entry, and false with the existing document when editing.
     */
    private void openDocumentEditor(final IlMioProfiloActivity container, final DettaglioAnagraficaResponse response, final Documento documento, final boolean insert) {
        container.setDetailResponse(response);
        view.showDocumentWithFlag(documento, insert);
    }

    /**
     * Builds the rows in display order: the user header, personal-info contacts, the other-info
     * accordion, documents with an add row, security, products with their linked accounts, a
     * bottom row and the legal accordion. Children of an accordion are not in the top-level list;
     * they are passed to the view with the accordion's position when it expands or collapses.
     */
    public void buildProfileItems(final Context context, final WrapperProfiloPersonalInfo info) {

        List<ItemWrapper> items = new ArrayList<ItemWrapper>();

        // adding personal info
        final ItemWrapper userInfo = new ItemWrapper<>();
        userInfo.setViewType(0);
        // The header shows the anagrafica from the customer profile in the wrapper's context,
        // which is separate from the dettaglio anagrafica used by the rows below.
        userInfo.setValue(info.getContext().getPayload().getUser().getCustomerProfile().getAnagrafica());
        // Tapping the header row runs openCameraForPhoto.
        userInfo.setAction(new ItemAction() {
            @Override
            public void onItemAction(Object data, View view, int position) {
                openCameraForPhoto();
            }
        });
        items.add(userInfo);

        final SectionItemWrapper personalInfoSection = new SectionItemWrapper();
        personalInfoSection.setViewType(1);
        personalInfoSection.setSectionExpanded(false);
        personalInfoSection.setBottomDividerVisible(true);
        personalInfoSection.setValue(context.getString(R.string.personal_info));
        items.add(personalInfoSection);

        final ItemWrapper imagePhone = new ItemWrapper<>();
        imagePhone.setViewType(6);
        // Each contact row keeps its own value for display, but its tap handler passes the whole
        // dettaglio anagrafica to the view.
        imagePhone.setValue(info.getInfo().getPayload().getDettaglioAnagrafica().getTelefonoCellulare());
        imagePhone.setAction(new ItemAction<TelefonoCellulare>() {
            @Override
            public void onItemAction(TelefonoCellulare data, View view, int position) {
                IlMioProfiloLandingPagePresenter.this.view.showPhone(info.getInfo().getPayload().getDettaglioAnagrafica());
            }
        });
        items.add(imagePhone);

        final ItemWrapper imageEmail = new ItemWrapper<>();
        imageEmail.setViewType(7);
        imageEmail.setValue(info.getInfo().getPayload().getDettaglioAnagrafica().getEmail());
        imageEmail.setAction(new ItemAction<String>() {
            @Override
            public void onItemAction(String data, View view, int position) {
                IlMioProfiloLandingPagePresenter.this.view.showEmail(info.getInfo().getPayload().getDettaglioAnagrafica());
            }
        });
        items.add(imageEmail);

        final ItemWrapper address = new ItemWrapper<>();
        address.setViewType(8);
        address.setValue(info.getInfo().getPayload().getDettaglioAnagrafica().getResidenza());
        address.setAction(new ItemAction<Residenza>() {
            @Override
            public void onItemAction(Residenza data, View view, int position) {
                IlMioProfiloLandingPagePresenter.this.view.showAddress(info.getInfo().getPayload().getDettaglioAnagrafica());
            }
        });
        items.add(address);

        // These rows are children of the accordion built below and are not added to the top-level
        // list directly.
        final List<ItemWrapper> otherInfos = new ArrayList<ItemWrapper>();
        final SectionItemWrapper otherInfosSection = new SectionItemWrapper();
        otherInfosSection.setViewType(1);
        otherInfosSection.setValue(context.getString(R.string.altre_informazioni));
        otherInfosSection.setTopDividerVisible(true);
        otherInfosSection.setBottomDividerVisible(true);
        otherInfosSection.setSectionExpanded(true);
        // A tap on this section header opens the birth details.
        otherInfosSection.setAction(new ItemAction<String>() {
            @Override
            public void onItemAction(String data, View view, int position) {
                IlMioProfiloLandingPagePresenter.this.view.showBirth(info.getInfo().getPayload().getDettaglioAnagrafica());
            }
        });
        otherInfos.add(otherInfosSection);

        final ItemWrapper addressDomicilio = new ItemWrapper<>();
        addressDomicilio.setViewType(15);
        addressDomicilio.setValue(info.getInfo().getPayload().getDettaglioAnagrafica().getDomicilio());
        addressDomicilio.setAction(new ItemAction<Domicilio>() {
            @Override
            public void onItemAction(Domicilio data, View view, int position) {
                // Passes the tapped row's own View to the screen's addView.
                IlMioProfiloLandingPagePresenter.this.view.addView(view);
            }
        });
        otherInfos.add(addressDomicilio);

        final ItemWrapper telefonoUfficio = new ItemWrapper<>();
        // The office phone, home phone and fax rows have no action set.
        telefonoUfficio.setViewType(16);
        telefonoUfficio.setValue(info.getInfo().getPayload().getDettaglioAnagrafica().getTelefonoUfficio());
        otherInfos.add(telefonoUfficio);

        final ItemWrapper telefonoCasa = new ItemWrapper<>();
        telefonoCasa.setViewType(17);
        telefonoCasa.setValue(info.getInfo().getPayload().getDettaglioAnagrafica().getTelefonoCasa());
        otherInfos.add(telefonoCasa);

        final ItemWrapper fax = new ItemWrapper<>();
        fax.setViewType(18);
        fax.setValue(info.getInfo().getPayload().getDettaglioAnagrafica().getFax());
        otherInfos.add(fax);

        // If reading the Jiffy phone throws, the exception is swallowed and only that row is left
        // out; the rest of the list is still built.
        try {
            final ItemWrapper telefonoJiffy = new ItemWrapper<>();
            telefonoJiffy.setViewType(19);
            telefonoJiffy.setValue(info.getInfo().getPayload().getDettaglioAnagrafica().getTelefonoJiffy());
            otherInfos.add(telefonoJiffy);

        } catch (Exception e) {
        }

        final AccordionItemWrapper altreInfo = new AccordionItemWrapper<>();
        altreInfo.setViewType(3);
        altreInfo.setValue(context.getString(R.string.view_other_info_upper_case));
        altreInfo.setTopDividerVisible(true);
        altreInfo.setBottomDividerVisible(true);
        // collapsed is the state the accordion is moving to. false hands the children to
        // showItemsSection and true hands them to showSecondSection, both with the accordion's
        // position.
        altreInfo.setAction(new AccordionItemAction<String>() {
            @Override
            public void onAccordionAction(String data, View view, int position, boolean collapsed) {
                if (!collapsed) {
                    expandSection(altreInfo.getChildren(), position);
                } else {
                    collapseSection(altreInfo.getChildren(), position);
                }
            }
        });
        altreInfo.setChildren(otherInfos);
        items.add(altreInfo);


        final SectionItemWrapper allegati = new SectionItemWrapper();
        allegati.setViewType(1);
        allegati.setSectionExpanded(false);
        allegati.setTopDividerVisible(false);
        allegati.setBottomDividerVisible(true);
        allegati.setValue(context.getString(R.string.documents));
        items.add(allegati);

        // One document row is added per document, in the order of the list.
        for (final Documento documento : info.getInfo().getPayload().getListaDocumenti()) {
            DocumentItemWrapper document = new DocumentItemWrapper<>();
            document.setViewType(9);
            document.setValue(documento);
            document.setTopDividerVisible(false);
            document.setBottomDividerVisible(true);
            document.setAction(new DocumentItemWrapper.DocumentItemAction() {

                @Override
                public void onDocumentAction(Object data, View view, int position) {
                    // The row's action edits the document, while a plain click on the row views
                    // it.
                    editDocument((Documento) data, view, position);
                }

                @Override
                public void onDocumentItemClick(Object data, View view, int position) {
                    viewDocument((Documento) data, view, position);
                }

                public void viewDocument(Documento data, View view, int position) {
                    // Expired documents do not open on click, but the edit action above still
                    // works for them.
                    if (!data.isExpired()) {
                        IlMioProfiloLandingPagePresenter.this.view.showDocument(data);
                    }
                }

                public void editDocument(Documento data, View view, int position) {
                    // The cast requires the context given to buildProfileItems to be an
                    // IlMioProfiloActivity; otherwise the tap throws ClassCastException.
                    openDocumentEditor((IlMioProfiloActivity) context, info.getInfo(), data, false);
                }
            });
            items.add(document);
        }
        final ItemWrapper addDocument = new ItemWrapper<>();
        addDocument.setViewType(4);
        addDocument.setValue(context.getString(R.string.add_document_upper_case));
        addDocument.setBottomDividerVisible(true);
        addDocument.setAction(new ItemAction<String>() {
            @Override
            public void onItemAction(String data, View view, int position) {
                // A null document with insert true opens the editor for a new document.
                openDocumentEditor((IlMioProfiloActivity) context, info.getInfo(), null, true);
            }
        });
        items.add(addDocument);

        final SectionItemWrapper sicurezzaSection = new SectionItemWrapper();

        sicurezzaSection.setViewType(1);
        sicurezzaSection.setSectionExpanded(false);
        sicurezzaSection.setValue(context.getString(R.string.security));
        sicurezzaSection.setBottomDividerVisible(true);
        items.add(sicurezzaSection);

        final ItemWrapper pin = new ItemWrapper<>();
        pin.setViewType(10);
        pin.setValue(context.getString(R.string.pin));
        pin.setAction(new ItemAction<String>() {
            @Override
            public void onItemAction(String data, View view, int position) {
                // Tapping the PIN row clears the list through the view.
                IlMioProfiloLandingPagePresenter.this.view.clearItems();
            }
        });
        items.add(pin);

        final ItemWrapper verificaAccessoKey = new ItemWrapper<>();
        verificaAccessoKey.setViewType(11);
        // The key row has no action set here.
        verificaAccessoKey.setValue(context.getString(R.string.okey));
        items.add(verificaAccessoKey);

        final ItemWrapper limiti = new ItemWrapper<>();
        limiti.setViewType(12);
        limiti.setValue(context.getString(R.string.limits));
        limiti.setAction(new ItemAction<String>() {
            @Override
            public void onItemAction(String data, View view, int position) {
                IlMioProfiloLandingPagePresenter.this.view.showDetails(info.getInfo().getPayload().getDettaglioAnagrafica());
            }
        });
        items.add(limiti);

        final SectionItemWrapper accountSection = new SectionItemWrapper();

        accountSection.setViewType(1);
        accountSection.setSectionExpanded(true);
        accountSection.setValue(context.getString(R.string.products_setting));
        accountSection.setTopDividerVisible(true);
        accountSection.setAction(new ItemAction<String>() {
            @Override
            public void onItemAction(String data, View view, int position) {
                // The products-settings header passes both the personal details and the full
                // product response to the view.
                IlMioProfiloLandingPagePresenter.this.view.showDetailsWithSettings(info.getInfo().getPayload().getDettaglioAnagrafica(), info.getProducts());
            }
        });
        items.add(accountSection);

        // Each product row is added as selected. A product with linked accounts is followed
        // directly by an accordion that holds those accounts as unselected rows.
        for (final Rapporto account : info.getProducts().getPayload().getRapporti()) {
            ProductItemWrapper rapporto = new ProductItemWrapper();
            rapporto.setViewType(13);
            rapporto.setValue(account);
            rapporto.setSelected(true);
            rapporto.setTopDividerVisible(true);
            items.add(rapporto);
            if (account.getValue().hasRapportiAssociati()) {
                final AccordionItemWrapper accounts = new AccordionItemWrapper<>();
                accounts.setViewType(3);
                final List<ItemWrapper> subItems = new ArrayList<>();
                for (final Rapporto rapportoChild : account.getValue().getRapportiAssociati()) {
                    ProductItemWrapper rapportoAssociato = new ProductItemWrapper();
                    rapportoAssociato.setViewType(13);
                    rapportoAssociato.setValue(rapportoChild);
                    rapportoAssociato.setSelected(false);
                    subItems.add(rapportoAssociato);
                }
                accounts.setChildren(subItems);
                accounts.setAction(new AccordionItemAction<String>() {
                    @Override
                    public void onAccordionAction(String data, View view, int position, boolean collapsed) {
                        if (!collapsed) {
                            expandSection(accounts.getChildren(), position);
                        } else {
                            collapseSection(accounts.getChildren(), position);
                        }
                    }
                });
                accounts.setTopDividerVisible(true);
                accounts.setBottomDividerVisible(false);
                items.add(accounts);
            }
        }

        // A row with no value that closes the products block.
        final ItemWrapper bottomAccountsSection = new ItemWrapper<>();
        bottomAccountsSection.setViewType(5);
        bottomAccountsSection.setTopDividerVisible(true);
        bottomAccountsSection.setBottomDividerVisible(true);
        items.add(bottomAccountsSection);

        final List<ItemWrapper> legaleSection = new ArrayList<ItemWrapper>();
        final ItemWrapper information = new ItemWrapper<>();
        information.setViewType(14);
        information.setAction(new ItemAction<Void>() {
            @Override
            public void onItemAction(Void data, View view, int position) {
                String targetUrl = "";
                // The information row serves two texts, and the tapped view's id picks the page.
                // The regex strips any run of trailing slashes from the server URL, so the page
                // path joins with a single slash. Any other id leaves targetUrl empty, and that
                // empty string is still passed to showMessage.
                if (view.getId() == R.id.security_text) {
                    targetUrl = NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + "/it/common/footer/sicurezza.ib.html";
                } else if (view.getId() == R.id.privacy_text) {
                    targetUrl = NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + "/it/common/footer/privacy.ib.html";
                }
                IlMioProfiloLandingPagePresenter.this.view.showMessage(targetUrl);
            }
        });
        legaleSection.add(information);

        final AccordionItemWrapper legale = new AccordionItemWrapper<>();
        legale.setViewType(3);
        legale.setAction(new AccordionItemAction<String>() {
            @Override
            public void onAccordionAction(String data, View view, int position, boolean collapsed) {
                if (!collapsed) {
                    expandSection(legale.getChildren(), position);
                    // Expanding the legal accordion also scrolls the view to the last row, which the
                    // other accordions do not do.
                    IlMioProfiloLandingPagePresenter.this.view.scrollToLastRow();
                } else {
                    collapseSection(legale.getChildren(), position);
                }
            }
        });
        legale.setTopDividerVisible(true);
        legale.setBottomDividerVisible(true);
        legale.setChildren(legaleSection);
        items.add(legale);


        view.hideProgress();

        // The percentage is computed from the same dettaglio anagrafica that the rows show.
        int completionPercentage = computeCompletionPercentage(info.getInfo().getPayload().getDettaglioAnagrafica());
        view.showItems(items, completionPercentage);
    }

    private int computeCompletionPercentage(DettaglioAnagrafica dettaglioAnagrafica) {
        // Sums the percentuale of completed steps only. Steps of 40 (done), 30 (not done) and 30
        // (done) give 70. There is no clamp, so the result is whatever the step values add up to,
        // and an empty list gives 0.
        int percentage = 0;
        for (StepsCompletamentoProfilo step : dettaglioAnagrafica.getStepsCompletamentoProfilo()) {
            percentage += step.isCompletato() ? step.getPercentuale() : 0;
        }
        return percentage;
    }

    private void expandSection(List<IlMioProfiloRecyclerAdapter.ItemWrapper> subItems, int position) {
        // Expanding hands the accordion's children and its position to showItemsSection.
        view.showItemsSection(subItems, position);
    }

    private void collapseSection(List<IlMioProfiloRecyclerAdapter.ItemWrapper> subItems, int position) {
        // Collapsing hands the same children and position to showSecondSection.
        view.showSecondSection(subItems, position);
    }

    @Override
    public void stopLoading(final boolean success) {
        // Clears the loading indicator now when resumed, or on resume when paused. A destroyed
        // presenter does nothing.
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
        // Uses the same lifecycle gating as stopLoading, but shows the retry state.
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
     * Holds per-presenter avatar state for product holders: an avatar list per rapporto id and a
     * queue of fiscal codes whose photos are still to be fetched. As an inner class it reads the
     * presenter's fiscal-code map, view and event bus.
     */
    public class AvatarImageHelper {

        /**
         * Filled by cacheAvatars and keyed by rapporto id, with each list in holder order.
         */
        Map<String, LinkedList<AvatarLinearListView.AvatarItem>> avatarsByRapporto = new HashMap<String, LinkedList<AvatarLinearListView.AvatarItem>>();

        /**
         * Drained by fetchPendingPhotos, which runs after each rubrica response once the
         * fiscal-code map is filled.
         */
        Queue<String> pendingFiscalCodes = new LinkedList<>();

        /**
         * Returns the largest power of two that keeps both halves of the source size at or above
         * the requested size. For example, 400 x 300 with 38 x 38 gives halves of 200 and 150. The
         * loop doubles to 2 (100, 75), then to 4 (50, 37), and stops because 37 is below 38, so it
         * returns 4. A source no larger than the request gives 1.
         */
        private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {

                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }

            return inSampleSize;
        }

        /**
         * Builds one AvatarItem per holder of the rapporto. Holders with initials get no bitmap
         * and carry their initials, while holders without initials get the default card icon. The
         * new list replaces any earlier one stored for the same rapporto id.
         */
        public void cacheAvatars(Context context, Rapporto rapporto) {
            LinkedList<AvatarLinearListView.AvatarItem> avatars = new LinkedList<AvatarLinearListView.AvatarItem>();
            for (final Intestatari intestatario : rapporto.getValue().getIntestatari()) {
                final String initials = intestatario.getInizialiDenominazione();
                Bitmap avatar = null;
                // no initials: fall back to the default card icon
                if (initials == null || initials.isEmpty()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = calculateInSampleSize(options, 38, 38);
                    // inJustDecodeBounds is set false so that the call below decodes the full
                    // bitmap with the chosen sample size.
                    options.inJustDecodeBounds = false;
                    avatar = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.icon_cartaid, options);
                }
                AvatarLinearListView.AvatarItem item = new AvatarLinearListView.AvatarItem(avatar, initials);
                // The fiscal code becomes the item id, the same key that getContactIdByFiscalCode
                // resolves to a contact.
                item.setId(intestatario.getCodiceFiscale());
                avatars.add(item);
            }
            avatarsByRapporto.put(rapporto.getValue().getId(), avatars);
        }

        /**
         * Null until a rubrica response has been stored (the rows may bind before it comes).
         * The lookup key is trimmed, but the stored keys are used exactly as received.
         */
        public String getContactIdByFiscalCode(String fiscalCode) {
            // fiscalCode must not be null, since it is trimmed before the lookup.
            return fiscalCodeToContactId.get(fiscalCode.trim());
        }

        /**
         * Requests one contact's photo. When the reply arrives, it decodes the photo, stores the
         * bitmap in SessionDataManager under the contact id and calls view.refresh. Unlike the
         * other listeners in this class, its handlers are onEvent methods.
         */
        void fetchContactPhoto(final Context context, final String contactId) {
            new BusNetworkListener(IlMioProfiloLandingPagePresenter.this, eventBus) {

                public void onEvent(final ResponseCercaFotoContattoNetwork response) {
                    // Only a response for this contactId ends this listener and is decoded here;
                    // replies for other contacts pass through.
                    if (contactId.equals(response.getIdContatto())) {
                        eventBus.unregister(this);

                        if (ResponseCercaFotoContattoNetwork.isSafeAccess(response)) {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = calculateInSampleSize(options, 38, 38);
                            options.inJustDecodeBounds = false;

                            byte[] decodedString = Base64.decode(response.getPayload().getFoto().getBase64Content(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);

                            // Unlike loadContactPhoto, this path stores a decoded Bitmap with
                            // putBitmap rather than the Base64 string.
                            final SessionDataManager sessionManager = SessionDataManager.getInstance();
                            sessionManager.putBitmap(response.getIdContatto(), bitmap);
                            view.refresh();
                        }
                    }
                }


                public void onEvent(final ErrorCercaFotoContatto response) {
                    // An error for another contact leaves the listener registered, so it keeps
                    // waiting for its own reply.
                    if (contactId.equals(response.getIdContatto())) {
                        eventBus.unregister(this);
                    }
                }
            };

            final Repository repo = Repository.getInstance();
            repo.cercaFotoContattoDefault(context, contactId);
        }

        void fetchPendingPhotos(final Context context) {

            // Each code is removed whether or not it resolves, so a code with no contact id in the
            // map is dropped and not retried.
            while (!pendingFiscalCodes.isEmpty()) {
                final String fiscalCode = pendingFiscalCodes.poll();
                final String contactId = getContactIdByFiscalCode(fiscalCode);

                if (!StringUtils.isBlank(contactId)) {
                    fetchContactPhoto(context, contactId);
                }
            }
        }

        public boolean hasAvatars(String rapportoId) {
            // True once cacheAvatars has run for this rapporto id, even if the rapporto had no
            // holders.
            return avatarsByRapporto.containsKey(rapportoId);
        }

        public LinkedList<AvatarLinearListView.AvatarItem> getAvatars(String rapportoId) {
            // Returns null for a rapporto that has not been cached.
            return avatarsByRapporto.get(rapportoId);
        }
    }
}
