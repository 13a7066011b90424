/*
 * Shows the detail of one notice passed in the arguments bundle, with a flag saying whether it is
 * personal. onActivityCreated fills the header fields from that notice and asks the presenter to
 * open it. The presenter answers through View callbacks such as showDetail, which loads the HTML
 * body into a WebView whose link clicks run as CTA actions and wires the attachment button.
 * Personal attachments are handed to the presenter's shareAttachment; others are fetched with the
 * system DownloadManager and opened when the receiver, registered between onResume and onPause,
 * sees the matching download id. The host is either HomeActivity or
 * PrelievoEmergenzaNotificationActivity, and isHostedInHome, set in onAttach, decides which one
 * toolbar and progress calls go to.
 */
package com.velvonia.presentation.fragment.avvisi;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.avvisi.DettaglioAvvisoContracts;
import com.velvonia.applogic.presenters.DettaglioAvvisoPresenter;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.UniqueIdGenerator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.cta.CTADescriptor;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.dettaglioavviso.Allegato;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoResponse;
import com.velvonia.model.networking.services.dettaglioavviso.ErrorDettaglioAvviso;
import com.velvonia.model.networking.services.downloadallegato.ErrorDownloadAllegato;
import com.velvonia.model.networking.services.listaavvisi.response.Avviso;
import com.velvonia.model.networking.services.segnaavvisiletti.ErrorSegnaAvvisiLetti;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiResponse;
import com.velvonia.model.pushnotification.Data;
import com.velvonia.model.pushnotification.Notification;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.PrelievoEmergenzaNotificationActivity;

import java.io.File;
import java.util.Locale;

/**
 * The presenter named in WithPresenter arrives through onPresenterReady, which has to happen
 * before onActivityCreated, because that method calls actionsListener.openNotice right away.
 */
@WithPresenter(presenterClass = DettaglioAvvisoPresenter.class)
public class DettaglioAvvisoFragment extends PresenterHelperFragment implements DettaglioAvvisoContracts.View {

    //////////////////////////////////////////////PUBLIC CONSTANTS//////////////////////////////////////////////////////

    public static final String TAG = DettaglioAvvisoFragment.class.getSimpleName();

    //////////////////////////////////////////////PRIVATE MEMBERS//////////////////////////////////////////////////////
    private View rootView;
    /**
     * Host activity set in onAttach; it is cast to HomeActivity only when isHostedInHome is true.
     */
    private Activity activity;
    private Toolbar toolbar;
    private DettaglioAvvisoContracts.ActionsListener actionsListener;
    private TextView typeText;
    private TextView objectText;
    private TextView expirationDateText;
    private TextView receivedDateText;
    private ImageView iconImage;
    private WebView webView;
    private Button shareButton;
    private Button downloadAttachmentButton;
    /**
     * Read from the arguments in onActivityCreated; it decides whether the attachment button
     * shares through the presenter or downloads with DownloadManager.
     */
    private boolean isPersonalType;
    private DownloadManager downloadManager;
    /**
     * Id of the latest enqueued download, -1 until one is queued; only the completion broadcast
     * carrying this id opens a file.
     */
    private long downloadId = -1;
    /**
     * Name given in the public Downloads folder to the latest download; the receiver rebuilds the
     * file path from it.
     */
    private String fileName;
    /**
     * Starts true, and only onAttach clears it, when the host is the emergency notification
     * activity.
     */
    private boolean isHostedInHome = true;

    //////////////////////////////////////////////PUBLIC METHODS//////////////////////////////////////////////////////

    public static DettaglioAvvisoFragment newInstance(Avviso avviso, boolean isPersonalType) {

        // Both values go under the private keys at the bottom of the class, and onActivityCreated
        // reads them back with the same keys.
        DettaglioAvvisoFragment dettaglioAvvisoFragment = new DettaglioAvvisoFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(DettaglioAvvisoFragment.KEY_BUNDLE_AVVISO, avviso);
        bundle.putBoolean(DettaglioAvvisoFragment.KEY_BUNDLE_TYPE, isPersonalType);
        dettaglioAvvisoFragment.setArguments(bundle);
        return dettaglioAvvisoFragment;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so every getContext call here (preferences, permission
        // checks, TealiumUtils, CTA execution) uses the activity as its context.
        return getActivity();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast assumes the presenter built from WithPresenter implements the contract's
        // ActionsListener.
        actionsListener = (DettaglioAvvisoContracts.ActionsListener) presenter;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.logInfo(TAG, "onViewStateRestored");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logInfo(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");
        // Registered here and unregistered in onPause, so a download that completes while the
        // fragment is paused is not seen by this receiver.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDetach() {
        // Shows again the home toolbar that onAttach and setupToolbar hid; the emergency host is
        // skipped because it is not a HomeActivity.
        if (isHostedInHome) ((HomeActivity) activity).showToolbar();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo(TAG, "onPause");
        getActivity().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logInfo(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInfo(TAG, "onDestroyView");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dettaglio_avviso, container, false);
        // Kept for downloadAttachment, which enqueues into it.
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {

        super.onAttach(activity);
        // Only the two host types are expected: any context that is not the emergency activity is
        // cast to HomeActivity, so a third host type throws ClassCastException here.
        if (activity instanceof PrelievoEmergenzaNotificationActivity) {
            LogUtils.logInfo(TAG, "context instanceof PrelievoEmergenzaNotificationActivity");
            this.activity = (PrelievoEmergenzaNotificationActivity) activity;
            isHostedInHome = false;
        } else {
            LogUtils.logInfo(TAG, "ELSE context instanceof HomeActivity");
            this.activity = (HomeActivity) activity;
            ((HomeActivity) this.activity).hideToolbar();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        CheckBox cbAvviso = view.findViewById(R.id.check);
        cbAvviso.setVisibility(View.GONE);
        typeText = view.findViewById(R.id.type_text);
        objectText = view.findViewById(R.id.object_text);
        expirationDateText = view.findViewById(R.id.expiration_date_text);
        receivedDateText = view.findViewById(R.id.received_date_text);
        iconImage = view.findViewById(R.id.icon_image);
        shareButton = view.findViewById(R.id.avviso_share);
        downloadAttachmentButton = view.findViewById(R.id.avviso_download_attachment_button);
        webView = view.findViewById(R.id.avviso_detail_webview);
        // Tracking is attached once the views are bound, with the notices feature name, the detail
        // flow name and an empty third value.
        attachTealiumTracking();
    }

    protected void attachTealiumTracking() {
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_avvisi), getString(R.string.tealium_flusso_name_avvisi_dettaglio), "");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        Bundle bundle = getArguments();
        // The notice must be in the arguments, since its getters are called right after
        // openNotice; a missing parcelable throws NullPointerException.
        final Avviso avviso = bundle.getParcelable(DettaglioAvvisoFragment.KEY_BUNDLE_AVVISO);
        isPersonalType = bundle.getBoolean(DettaglioAvvisoFragment.KEY_BUNDLE_TYPE, false);
        // The presenter's results come back through the View callbacks such as showDetail and
        // showMarkReadResult.
        actionsListener.openNotice(avviso);

        typeText.setText(avviso.getTipologia());
        objectText.setText(avviso.getDescrizione());

        // Both dates use a two-digit day, a two-digit month and a four-digit year separated by
        // dots.
        expirationDateText.setText(DateUtils.formatDateWithPattern(avviso.getDataScadenza(), "dd.MM.yyyy"));
        receivedDateText.setText(DateUtils.formatDateWithPattern(avviso.getDataInvio(), "dd.MM.yyyy"));

        // The type is upper-cased with the Italian locale before the ICONS_MAP lookup, so type "x"
        // looks up key "X"; a null type or one with no entry falls back to icon_comunicaz.
        if (avviso.getTipologia() == null || Avviso.ICONS_MAP.get(avviso.getTipologia().toUpperCase(Locale.ITALIAN)) == null) {
            iconImage.setImageResource(R.drawable.icon_comunicaz);
        } else {
            iconImage.setImageResource(Avviso.ICONS_MAP.get(avviso.getTipologia().toUpperCase(Locale.ITALIAN)));
        }

        // Both fields start inactive; showDetail activates them for an unread payload and
        // showMarkReadResult clears them on exit code "OK".
        expirationDateText.setActivated(false);
        objectText.setActivated(false);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The share text is the notice's oggetto, sent as plain text through a system
                // chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, avviso.getOggetto());
                startActivity(Intent.createChooser(sendIntent, getString(R.string.condividi_capitalized)));
            }
        });
        // Hidden here; showDetail makes it visible only when the payload lists at least one
        // attachment.
        downloadAttachmentButton.setVisibility(View.GONE);
    }

    public void setupToolbar() {
        // The host toolbar is hidden again, and the fragment's own toolbar keeps only its title
        // and the back arrow, which forwards to the activity's onBackPressed.
        if (isHostedInHome) ((HomeActivity) activity).hideToolbar();

        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.close).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.alert_detail_upper_case);
        toolbar.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void showDetail(final DettaglioAvvisoResponse response) {
        LogUtils.logInfo(TAG, "onDataAvailable");

        // The response and its payload are assumed non-null; a null one throws before anything is
        // loaded.
        String html = response.getPayload().getHtml();
        // loadData gets no base URL, so root-relative links are turned into absolute server URLs
        // before loading.
        html = absolutizeLinks(html);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadData(html, "text/html", "utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The boolean tells the WebView whether the click was consumed: true when
                // handleUrl ran the CTA, false when the WebView should load the URL itself.
                if (url != null) {
                    return handleUrl(url);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            private boolean handleUrl(String url) {

                LogUtils.logInfo(TAG, "WebViewClient - shouldOverrideUrlLoading - url: " + url);
                boolean ctaExecutionResult = false;
                try {
                    // A URL the CTA code rejects with IllegalArgumentException is logged, and the
                    // click is reported as not consumed.
                    CTADescriptor ctaDescriptor = new CTADescriptor(url);
                    // The action runs with a synthetic PushNotification carrying only a fixed
                    // service id and an empty Notification.
                    PushNotification notification = new PushNotification();
                    notification.setData(new Data());
                    notification.getData().setServiceId("CCE001");
                    notification.setNotification(new Notification());
                    ctaDescriptor.executeAction(getContext(), notification);
                    // After the action runs, the stored session id, the notice id and the
                    // descriptor's result code are reported through openNoticeLink; sessionID can
                    // be null if it could not be generated.
                    String sessionID = getOrCreateSessionId();
                    String noticeId = response.getPayload().getId();
                    String ctaLabel = ctaDescriptor.getCodiceEsito();
                    actionsListener.openNoticeLink(sessionID, noticeId, ctaLabel);
                    ctaExecutionResult = true;
                } catch (IllegalArgumentException e) {
                    LogUtils.logDebugWithError(TAG, "Error handleUrl ", e);
                }
                return ctaExecutionResult;
            }
        });

        // isLetto drives both the highlight and the extra downloadAttachment call with the notice
        // id; a notice already read gets neither.
        expirationDateText.setActivated(!response.getPayload().isLetto());
        objectText.setActivated(!response.getPayload().isLetto());
        if (!response.getPayload().isLetto()) {
            actionsListener.downloadAttachment(response.getPayload().getId());
        }

        // The button only ever uses the first attachment, however many the list holds.
        if(response.getPayload().getListaAllegati() != null && !response.getPayload().getListaAllegati().isEmpty()) {
            downloadAttachmentButton.setVisibility(View.VISIBLE);
            downloadAttachmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isPersonalType) {
                        try {
                            // A null attachment or id, or an empty list, is only logged, and the
                            // click does nothing further.
                            Allegato attachedFile = response.getPayload().getListaAllegati().get(0);
                            actionsListener.shareAttachment(attachedFile.getId());
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            LogUtils.logThrowable(e);
                        }
                    } else {
                        try {
                            Allegato attachedFile = response.getPayload().getListaAllegati().get(0);
                            // Trailing slashes are stripped from the server URL and the id is
                            // appended with no separator, so server "S/" and id "/a" give "S/a";
                            // the id has to carry its own leading slash.
                            String attachedFileDownloadUrl = NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "").concat(attachedFile.getId());
                            downloadAttachment(attachedFileDownloadUrl);
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
        }
    }

    /* Turns the relative links of the notice HTML into absolute links on the service host. */
    private String absolutizeLinks(String htmlResponseText) {
        // Only double-quoted hrefs starting with "/" are rewritten: with server "S/", href="/doc"
        // becomes href="S/doc", while other relative or single-quoted links stay as they are.
        String href = "href=\"";
        String hrefReplacement = href.concat(NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "")).concat("/");
        // Null or empty HTML, or HTML without a root-relative href, is returned unchanged, so a
        // null body reaches loadData as null.
        if (TextUtils.isEmpty(htmlResponseText)
                || !htmlResponseText.contains(href.concat("/"))) {
            return htmlResponseText;
        }
        return htmlResponseText.replaceAll(href.concat("/"), hrefReplacement);
    }

    private String getOrCreateSessionId() {
        // The session id lives in the private ESITATURA_PREFS file under SESSION_ID: created once,
        // then reused; if generation throws, nothing is stored, null is returned, and the next
        // call tries again.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("ESITATURA_PREFS", Context.MODE_PRIVATE);
        String sessionID = sharedPreferences.getString("SESSION_ID", null);
        if (sessionID == null) {
            try {
                UniqueIdGenerator uniqueIdGenerator = new UniqueIdGenerator(getContext());
                sessionID = uniqueIdGenerator.nextId();
                LogUtils.logInfo(TAG, "generated sessionID " + sessionID);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next call already finds the id.
                SharedPreferences.Editor editor = getContext().getSharedPreferences("ESITATURA_PREFS", Context.MODE_PRIVATE).edit();
                editor.putString("SESSION_ID", sessionID);
                editor.apply();
            } catch (Exception e) {
                LogUtils.logError(TAG, "Impossible to generate sessionID");
            }
        }
        return sessionID;
    }

    @Override
    public void showDetailError(ErrorDettaglioAvviso error) {
    }

    @Override
    public void showMarkReadResult(SegnaAvvisiLettiResponse response) {
        // Only exit code "OK" clears the highlight; any other code leaves both fields as they are,
        // and a null response throws.
        if ("OK".equals(response.getExitCode())) {
            expirationDateText.setActivated(false);
            objectText.setActivated(false);
        }
    }

    @Override
    public void showAttachmentStatus(String alertId, boolean isRead) {
        // The presenter's read-status result for one notice is forwarded to the personal list as a
        // one-element id array.
        notifyPersonalFragment(new String[]{alertId}, isRead);
    }

    public void notifyPersonalFragment(String[] alertsIds, boolean isRead) {
        // The personal list is looked up by TAG4 in the activity's support fragment manager, and
        // whatever is found under that tag is cast to AvvisiPersonaliFragment.
        AvvisiPersonaliFragment personalFragment = (AvvisiPersonaliFragment) getActivity().getSupportFragmentManager().findFragmentByTag(AvvisiPersonaliFragment.TAG4);

        // When that list is absent or not added, for example with the emergency host, the update
        // is dropped.
        if (personalFragment != null && personalFragment.isAdded()) {
            personalFragment.applyReadAlerts(alertsIds, isRead);
        }
    }

    @Override
    public void showMarkReadError(ErrorSegnaAvvisiLetti error) {
    }

    @Override
    public void showAttachment(File pdfFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the file with a chooser over apps that accept application/pdf, using a file-scheme
        // Uri.
        intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        startActivity(Intent.createChooser(intent, getString(R.string.open_file)));
    }

    @Override
    public void showDownloadError(ErrorDownloadAllegato error) {
    }

    @Override
    public void onEsitaAvvisoSuccess() {
        LogUtils.logInfo(TAG, "onEsitaAvvisoSuccess");
    }

    @Override
    public void onEsitaAvvisoFail() {
        LogUtils.logInfo(TAG, "onEsitaAvvisoFail");
    }

    @Override
    public void showLoading() {
        // Progress goes to the host's own indicator; for the emergency host any failure of the
        // cast or the call is only logged.
        if (isHostedInHome) {
            ((HomeActivity) activity).showHomeProgress();
        } else {
            try {
                ((PrelievoEmergenzaNotificationActivity) activity).showLoading();
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (isHostedInHome) {
            ((HomeActivity) activity).hideHomeProgress();
        } else {
            try {
                ((PrelievoEmergenzaNotificationActivity) activity).hideLoading();
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }

    }

    /**
     * These three callbacks each show a DialogUtils dialog: block-app here, session-deleted in
     * showRetry and update-app in hideProgress43.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }


    /**
     * Without the storage permission, this call only requests it and enqueues nothing.
     */
    public void downloadAttachment(String attachedFileDownloadUrl) {

        if (hasStoragePermission()) {

            // Loading stays visible until the receiver sees this download complete.
            showLoading();

            Uri uri = Uri.parse(attachedFileDownloadUrl);
            // title and fileName each read currentTimeMillis separately, so their numbers can
            // differ; only fileName is kept for the receiver, for example doc_<millis>.pdf in the
            // public Downloads folder.
            String title = "doc_" + System.currentTimeMillis();
            fileName = "doc_" + System.currentTimeMillis() + ".pdf";
            DownloadManager.Request r = new DownloadManager.Request(uri)
                    .setAllowedOverRoaming(false)
                    .setTitle(title)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                    .setDescription("Salvataggio in corso")
                    .setMimeType("application/pdf");

            // Overwriting downloadId means only the latest download opens when it completes;
            // earlier ones still finish but the receiver ignores them.
            downloadId = downloadManager.enqueue(r);
        } else
            requestStoragePermission();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {

        // Requested on the activity, so the result goes to the activity's permission callback,
        // tagged with REQUEST_CODE_STORAGE_PERMISSION.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, REQUEST_CODE_STORAGE_PERMISSION);
    }

    /**
     * Created with the fragment and registered only while it is resumed.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts for other download ids are ignored; on a match, loading is hidden and the
            // file is rebuilt from the public Downloads folder and fileName, then opened.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                hideLoading();
                File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                showAttachment(pdfFile);
            }
        }
    };

    /**
     * Bundle keys shared by newInstance and onActivityCreated; both must use the same keys for the
     * notice and the type flag.
     */
    private static final String KEY_BUNDLE_AVVISO = "com.velvonia.presentation.fragment.avvisi.KEY_BUNDLE_AVVISO";
    private static final String KEY_BUNDLE_TYPE = "com.velvonia.presentation.fragment.avvisi.KEY_BUNDLE_TYPE";
    /**
     * Request code passed with the storage permission request.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1233;
}
