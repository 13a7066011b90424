/*
 * Shows the detail of one notice (Avviso) and runs its actions. Each action builds a request and
 * hands it to the Repository singleton, and a one-shot BusNetworkListener receives the success or
 * error event on the main thread. Every handler unregisters itself and does nothing once the
 * presenter is destroyed. When the presenter is not resumed, the view call is deferred through
 * runWhenResumed, so the view is only touched while active. attachView must run before any action,
 * because it sets the view and context fields that every method uses.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.velvonia.applogic.contracts.avvisi.DettaglioAvvisoContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoRequest;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoRequestPayload;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoResponse;
import com.velvonia.model.networking.services.dettaglioavviso.ErrorDettaglioAvviso;
import com.velvonia.model.networking.services.downloadallegato.DownloadAllegatoRequest;
import com.velvonia.model.networking.services.downloadallegato.DownloadAllegatoResponse;
import com.velvonia.model.networking.services.downloadallegato.ErrorDownloadAllegato;
import com.velvonia.model.networking.services.esitaavviso.request.EsitaAvvisoRequest;
import com.velvonia.model.networking.services.esitaavviso.request.EsitaAvvisoRequestPayload;
import com.velvonia.model.networking.services.esitaavviso.response.EsitaAvvisoErrorNetwork;
import com.velvonia.model.networking.services.esitaavviso.response.EsitaAvvisoResponse;
import com.velvonia.model.networking.services.listaavvisi.response.Avviso;
import com.velvonia.model.networking.services.segnaavvisiletti.ErrorSegnaAvvisiLetti;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiRequest;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DettaglioAvvisoPresenter extends BasePresenter implements DettaglioAvvisoContracts.ActionsListener {

    /**
     * Taken from the attached view in attachView and passed to every Repository call.
     */
    private Context context;
    /**
     * Narrowed to the notice-detail contract. It stays null until attachView runs, so calling any
     * action first would throw NullPointerException.
     */
    private DettaglioAvvisoContracts.View view;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the attached view does not implement
        // DettaglioAvvisoContracts.View.
        this.view = (DettaglioAvvisoContracts.View)view;
        context = this.view.getContext();
    }

    @Override
    public void openNotice(Avviso avviso) {
        // The loading indicator is turned on here. Both handlers below hide it before branching,
        // even when the result itself is deferred until resume.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final DettaglioAvvisoResponse response) {
                // Unregistering first makes the listener handle exactly one outcome. Whichever of
                // the two events arrives first ends its life, so later events of these types are
                // not delivered to it.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    if (isResumed()) {
                        view.showDetail(response);
                    } else {
                        // The response is captured as a final local, so the deferred runnable can
                        // show it once the presenter is resumed.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showDetail(response);
                            }
                        });

                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorDettaglioAvviso error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    if (isResumed()) {
                        view.showDetailError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showDetailError(error);
                            }
                        });

                    }
                }
            }
        };
        DettaglioAvvisoRequest request = new DettaglioAvvisoRequest();
        DettaglioAvvisoRequestPayload payload = new DettaglioAvvisoRequestPayload();
        // Only the notice's id and tipologia go into the payload; the rest of the Avviso is not
        // sent.
        payload.setId(avviso.getId());
        payload.setTipologia(avviso.getTipologia());
        request.setPayload(payload);
        Repository.getInstance().getDettaglioAvviso(context, request);
    }

    @Override
    public void downloadAttachment(final String id) {
        // This listener reacts to the mark-as-read outcome. On success the view gets the result
        // and then showAttachmentStatus(id, true) for the same id, in that order, whether now or
        // on resume.
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final SegnaAvvisiLettiResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    if (isResumed()) {
                        view.showMarkReadResult(response);
                        view.showAttachmentStatus(id, true);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showMarkReadResult(response);
                                view.showAttachmentStatus(id, true);
                            }
                        });
                    }
                }
            }
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorSegnaAvvisiLetti letti) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    if (isResumed()) {
                        view.showMarkReadError(letti);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showMarkReadError(letti);
                            }
                        });
                    }
                }
            }
        };

        SegnaAvvisiLettiRequest request = new SegnaAvvisiLettiRequest();
        // The service takes a list of ids, so the single id is wrapped in a one-element list.
        List<String> list = new ArrayList<>();
        list.add(id);
        request.setPayload(list);
        Repository.getInstance().segnaAvvisiLetti(context, request);
    }

    // Decodes the Base64 document and writes it as a PDF into the public Downloads folder; null on failure.
    private File saveDocument(String document) {
        // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw IllegalArgumentException,
        // which the IOException handler below does not catch.
        byte[] dataInBytes = Base64.decode(document, 0);
        // The name comes from the current milliseconds: at 1234 the file is doc_1234.pdf. Two
        // saves in the same millisecond get the same name, and the false append flag makes the
        // second overwrite the first.
        String fileName = "doc_" + System.currentTimeMillis() + ".pdf";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, false)) {
            fileOutputStream.write(dataInBytes);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            LogUtils.logThrowable(e);
            // Any write failure yields null, and the caller passes that null straight to
            // view.showAttachment.
            file = null;
        }
        return file;
    }

    @Override
    public void shareAttachment(String data) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final DownloadAllegatoResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    if (isResumed()) {
                        // The decoded file is written synchronously inside the main-thread handler
                        // before the view receives it.
                        File file = saveDocument(response.getPayload().getAllegato());
                        view.showAttachment(file);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                // In the deferred case nothing is written to disk until the
                                // presenter resumes, because saveDocument runs inside the
                                // runnable.
                                File file = saveDocument(response.getPayload().getAllegato());
                                view.showAttachment(file);
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorDownloadAllegato error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    if (isResumed()) {
                        view.showDownloadError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showDownloadError(error);
                            }
                        });
                    }
                }
            }
        };
        DownloadAllegatoRequest request = new DownloadAllegatoRequest();
        // The caller's string is the whole payload; it is not checked or transformed here.
        request.setPayload(data);

        Repository.getInstance().downloadAllegato(context, request);

    }

    @Override
    public void openNoticeLink(String idConvenzione, String codiceAvviso, String modalitaPagamento) {
        // This flow neither shows nor hides loading; the view only learns success or failure
        // through its two callbacks.
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final EsitaAvvisoResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.onEsitaAvvisoSuccess();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.onEsitaAvvisoSuccess();
                            }
                        });
                    }
                }
            }
            @SuppressWarnings("unused")
            public void onEventMainThread(final EsitaAvvisoErrorNetwork letti) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.onEsitaAvvisoFail();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.onEsitaAvvisoFail();
                            }
                        });
                    }
                }
            }
        };

        EsitaAvvisoRequest request = new EsitaAvvisoRequest();
        // The three arguments are forwarded to the payload constructor in the same order they are
        // received.
        request.setPayload(new EsitaAvvisoRequestPayload(idConvenzione, codiceAvviso, modalitaPagamento));
        Repository.getInstance().esitaAvviso(context, request);
    }

    @Override
    public void onReload(){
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

    @Override
    public void stopLoading(final boolean opening) {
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

}
