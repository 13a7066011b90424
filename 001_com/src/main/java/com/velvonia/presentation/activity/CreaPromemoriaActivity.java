/*
 * Hosts the reminder-creation form. It first asks for calendar write permission and builds the
 * form fragment in crea_promemoria_fgm_container only once that permission is granted; if it is
 * refused, the screen closes. In payment mode it opens the document scanner instead, after asking
 * for camera permission, and replaces the form with one built from the scanned file. Generic
 * attachments go through the picture activity and appear as a preview in the existing fragment.
 * The presenter drives the screen through the contract's view methods, and the confirm button asks
 * the current fragment to save. A shake listener opens assistance and is registered only while the
 * screen is resumed.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.CreaPromemoriaContract;
import com.velvonia.applogic.presenters.CreaPromemoriaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.ricordamidi.CreaPromemoriaGenericoFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Schermata inserimento promemoria
 */
@WithPresenter(presenterClass = CreaPromemoriaPresenter.class)
public class CreaPromemoriaActivity extends PresenterHelperActivity implements CreaPromemoriaContract.View, AccessibilityUtils.AccessibileView {

    /**
     * onRequestPermissionsResult and onActivityResult tell the flows apart by these request codes,
     * so each value must stay distinct.
     */
    private static final int REQUEST_CODE_WRITE_CALENDAR_PERMISSION = 101;
    private static final int REQUEST_CODE_TAKE_PICTURE = 102;
    private static final int REQUEST_CODE_CAMERA_PROMEMORIA_GENERICO_PERMISSION = 103;
    private static final int REQUEST_CODE_CAMERA_PROMEMORIA_PAGAMENTO_PERMISSION = 104;
    private static final int REQUEST_CODE_TAKE_PICTURE_PAGAMENTO = 105;

    /**
     * Set from the WRITE_CALENDAR result and handed to the fragment's save. The form is built only
     * after this becomes true, because a refusal finishes the screen.
     */
    private boolean calendarPermissionGranted;
    private CreaPromemoriaContract.ActionsListener actionsListener;
    private View progressView;
    /**
     * Uri of the last picture or scanned file. finishScreen resets it to null.
     */
    private Uri pictureUri;
    private Handler handler;
    private ShakeEventListener shakeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crea_promemoria);

        // The presenter is cast to the contract's listener and kept here so fragments can reach it
        // through getActionsListener.
        actionsListener = (CreaPromemoriaContract.ActionsListener) getPresenter();

        findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_confirm_button)).setText(R.string.salva);
        findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is delegated to the form fragment. If the container holds something else,
                // or nothing yet because permission is still pending, the tap does nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.crea_promemoria_fgm_container);
                if (fragment instanceof CreaPromemoriaGenericoFragment) {
                    CreaPromemoriaGenericoFragment.class.cast(fragment).save(calendarPermissionGranted);
                }
            }
        });
        progressView = findViewById(R.id.crea_promemoria_progress);

        // Used only by onResume to delay the accessibility announcement.
        handler = new Handler();
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int count) {
                if (!AccessibilityUtils.isAccessibilityEnabled(CreaPromemoriaActivity.this)) {
                    // Only a shake count of 3 or more opens assistance, and never while
                    // accessibility is enabled.
                    if (count > 2) {
                        RicordamiDiUtils.openAssistance(CreaPromemoriaActivity.this);
                    }
                }
            }
        });

        // Calendar permission gates the whole screen. When it is missing, setupFragment runs later
        // from onRequestPermissionsResult instead of here.
        if (ContextCompat.checkSelfPermission(CreaPromemoriaActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    CreaPromemoriaActivity.this,
                    new String[]{Manifest.permission.WRITE_CALENDAR},
                    REQUEST_CODE_WRITE_CALENDAR_PERMISSION
            );
        } else {
            calendarPermissionGranted = true;
            setupFragment();
        }
    }

    private void setupFragment() {
        ListaToDo listaToDo = null;
        // A reminder being edited arrives through the session cache, not the intent. A null
        // listaToDo means a new reminder.
        if (SessionDataManager.getInstance().hasCached("EXTRA_NOTA_EDITING_TODO")) {
            listaToDo = (ListaToDo) SessionDataManager.getInstance().getCached("EXTRA_NOTA_EDITING_TODO");
        }
        // Payment mode adds no fragment here. The scanner opens first, and the container stays
        // empty until onActivityResult or a camera denial fills it.
        if (getIntent().getBooleanExtra("com.velvonia.presentation.activity.CreaPromemoriaActivity_EXTRA_NOTA_PAGAMENTO", false)) {
            openPaymentCamera();

            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.crea_promemoria_pagamento_title);
            ((TextView) findViewById(R.id.toolbar_title)).setContentDescription(getString(R.string.crea_promemoria_pagamento_title));

        } else {
            // Only an edited reminder of the reading-payment type counts as a payment reminder.
            // For example, a new reminder (listaToDo null) gives false and gets the generic title.
            boolean isPayingReminder = listaToDo != null && listaToDo.getTipologia().equals(RicordamiDiTypes.PROMEMORIA_PAGAMENTO_IN_LETTURA.getType());
            getSupportFragmentManager().beginTransaction().replace(R.id.crea_promemoria_fgm_container, CreaPromemoriaGenericoFragment.newInstance(isPayingReminder, listaToDo)).commit();

            if (isPayingReminder) {
                ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.crea_promemoria_pagamento_title);
                ((TextView) findViewById(R.id.toolbar_title)).setContentDescription(getString(R.string.crea_promemoria_pagamento_title));
            } else {
                ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.crea_promemoria_generico_title);
                ((TextView) findViewById(R.id.toolbar_title)).setContentDescription(getString(R.string.crea_promemoria_generico_title));
            }
        }
    }

    /**
     * Progress is shown through showLoading and hideLoading instead.
     */
    @Override
    public void setLoading(boolean isLoading) {
        //NOP
    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog. The cast selects the Context overload of DialogUtils.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showLoading() {
        // The spoken announcement goes with the visible spinner so screen-reader users also hear
        // that work started.
        AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        AccessibilityUtils.announce(this, message);
        DialogUtils.showMessageDialog(getSupportFragmentManager(), this, message);
    }

    @Override
    public void showContext(ContextPojo context) {
        // Expects the payload to carry a user with a customer profile. The email and mobile number
        // label the notification options, and only when the form fragment is present.
        String email = context.getPayload().getUser().getCustomerProfile().getEmail();
        String cellulare = context.getPayload().getUser().getCustomerProfile().getCellulare();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.crea_promemoria_fgm_container);
        if (fragment instanceof CreaPromemoriaGenericoFragment) {
            CreaPromemoriaGenericoFragment.class.cast(fragment).setNotificationLabels(email, cellulare);
        }
    }

    @Override
    public void showReminderSaved(ResponseInsertEvent responseInsertEvent) {
        finish();
    }

    @Override
    public void clearForm() {
        // Opens the picture activity for a generic attachment, asking for CAMERA first. When the
        // permission has to be requested, the launch continues in onRequestPermissionsResult under
        // the generic code.
        if (ContextCompat.checkSelfPermission(CreaPromemoriaActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    CreaPromemoriaActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA_PROMEMORIA_GENERICO_PERMISSION
            );
        } else {
            launchCameraCapture();
        }
    }

    /**
     * Same pattern as clearForm but with its own request code, so a grant opens the document
     * scanner instead of the picture activity.
     */
    public void openPaymentCamera() {
        if (ContextCompat.checkSelfPermission(CreaPromemoriaActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    CreaPromemoriaActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA_PROMEMORIA_PAGAMENTO_PERMISSION
            );
        } else {
            launchDocumentScanner();
        }
    }

    private void launchCameraCapture() {
        // The result comes back in onActivityResult under REQUEST_CODE_TAKE_PICTURE, with the
        // picture as the result's data Uri.
        Intent intent = new Intent(this, PromemoriaTakePictureActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.PromemoriaTakePictureActivity_EXTRA_TITLE", getString(R.string.crea_promemoria_allega_title));
        intent.putExtra("com.velvonia.presentation.activity.PromemoriaTakePictureActivity_EXTRA_MODE", "GENERIC_ATTACHMENT");
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    private void launchDocumentScanner(){
        // The result comes back under REQUEST_CODE_TAKE_PICTURE_PAGAMENTO, with the scanned file's
        // path in an extra.
        Intent intent = new Intent(this, com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity.class);
        intent.putExtra("ScanbotDocumentActivity.DOCUMENT_TYPE", "ricordami_di");
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE_PAGAMENTO);
    }

    @Override
    public void finishScreen() {
        // Forgets the attachment and clears the preview by passing a null bitmap and name.
        pictureUri = null;
        showBitmap(null, null);
    }

    public void showGenericFragment()
    {
        // Used as the fallback when scanning is refused, cancelled this way or returns no image: a
        // blank payment-type form with no reminder. executePendingTransactions applies the replace
        // at once, so findFragmentById calls made right afterwards see the new fragment.
        CreaPromemoriaGenericoFragment fragment = CreaPromemoriaGenericoFragment.newInstance(true, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.crea_promemoria_fgm_container, fragment).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_WRITE_CALENDAR_PERMISSION) {
            // Looks for WRITE_CALENDAR among the results. If the arrays are empty, the flag keeps
            // its false default and the screen finishes.
            for (int index = 0; index < permissions.length; index++){
                if (permissions[index].equals(Manifest.permission.WRITE_CALENDAR)) {
                    calendarPermissionGranted = grantResults[index] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (calendarPermissionGranted) {
                setupFragment();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_PROMEMORIA_GENERICO_PERMISSION || requestCode == REQUEST_CODE_CAMERA_PROMEMORIA_PAGAMENTO_PERMISSION) {
            // A denial shows a toast. In payment mode it also falls back to the blank payment
            // form, because the scanner cannot start.
            for (int index = 0; index < permissions.length; index++){
                if (permissions[index].equals(android.Manifest.permission.CAMERA)) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == REQUEST_CODE_CAMERA_PROMEMORIA_GENERICO_PERMISSION) {
                            launchCameraCapture();
                        } else if (requestCode == REQUEST_CODE_CAMERA_PROMEMORIA_PAGAMENTO_PERMISSION){
                            launchDocumentScanner();
                        }
                    } else {
                        Toast.makeText(this, "Impossibile avviare fotocamera", Toast.LENGTH_LONG).show();
                        if(requestCode == REQUEST_CODE_CAMERA_PROMEMORIA_PAGAMENTO_PERMISSION)
                        {
                            showGenericFragment();
                        }
                    }
                }
            }
        }

        // On API 21 and above, the slide-from-bottom enter transition is set after every
        // permission result, whatever its request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideFromBottomTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(slideFromBottomTransition);
        }
    }

    @Override
    public void finish() {
        // The slide-out animation applies to every way the screen closes: cancel, refused
        // permission, cancelled scan and successful save.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes other than OK and CANCELED are handled in the last branch below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    LogUtils.logDebug("PROMEMORIA", "REQUEST_CODE_TAKE_PICTURE");
                    try {
                        // Any failure in reading, rotating or naming the image is caught and shown
                        // as a message, and the previous preview stays as it was.
                        pictureUri = data.getData();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pictureUri);
                        bitmap = RubricaUtils.rotateAndScaleBitmap(bitmap, this, pictureUri);
                        showBitmap(bitmap, getFileName(pictureUri));
                    } catch (Exception e) {
                        LogUtils.logError("PROMEMORIA", "Catch eccezione nella gestione immagine: " + e.getMessage());
                        showMessage("Si è verificato un errore nel caricare l'immagine");
                    }
                    break;
                case REQUEST_CODE_TAKE_PICTURE_PAGAMENTO:
                    LogUtils.logDebug("PROMEMORIA", "REQUEST_CODE_TAKE_PICTURE_PAGAMENTO");
                    if(data != null && data.getStringExtra("ScanbotDocumentActivity.RICORDAMI_DI_IMAGE")!=null) {
                        pictureUri = Uri.parse("file://" + data.getStringExtra("ScanbotDocumentActivity.RICORDAMI_DI_IMAGE"));
                        try {
                            // Replaces the whole form with one prefilled from the scanned document
                            // and its type.
                            showAttachment(pictureUri, data.getStringExtra("ScanbotDocumentActivityRICORDAMI_DI_TIPO_DOCUMENTO"));
                        } catch (Exception e) {
                            LogUtils.logError("PROMEMORIA", "Catch eccezione nella gestione immagine: " + e.getMessage());
                            showMessage("Si è verificato un errore nel caricare l'immagine");
                        }
                    } else {
                        // An OK result without an image path falls back to the blank payment form.
                        showGenericFragment();
                    }
                    break;
            }
        } else {
            // A cancelled scan closes the screen, since payment mode has not shown a form yet. A
            // cancelled generic picture matches no case and leaves the form untouched.
            if (resultCode == RESULT_CANCELED) {
                switch (requestCode) {
                    case REQUEST_CODE_TAKE_PICTURE_PAGAMENTO:
                        LogUtils.logDebug("PROMEMORIA", "REQUEST_CODE_TAKE_PICTURE_PAGAMENTO -> RESULT_CANCELED");
                        finish();
                        break;
                }
            }
            // risultato di chiusura restituito dallo scanner documenti
            else  if (resultCode == -25309)
            {
                switch (requestCode) {
                    case REQUEST_CODE_TAKE_PICTURE_PAGAMENTO:
                        LogUtils.logDebug("PROMEMORIA", "REQUEST_CODE_TAKE_PICTURE_PAGAMENTO -> RESULT_SCANDOC_CLOSE");
                        showGenericFragment();
                        break;

                }
            } else {
                // Any other result code, for either request, resets the container to a blank
                // payment form and tells the user the operation was cancelled.
                showGenericFragment();
                showMessage("Operazione annullata");
            }
        }
    }

    private String getFileName(Uri uri) {
        // The DATA column holds the file path on the device, and the name is taken from it.
        String[] projection = new String[]{MediaStore.Images.Media.DATA};

        CursorLoader loader = new CursorLoader(this, uri, projection, null, null, null);
        // loadInBackground is called directly here, so the query runs on the calling thread.
        Cursor cursor = loader.loadInBackground();
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String result = cursor.getString(column_index);
                // Keeps the text after the last slash. For example, /sdcard/DCIM/img_1.jpg gives
                // img_1.jpg. A value with no slash is returned whole, because lastIndexOf gives -1
                // and the substring starts at 0.
                return result.substring(result.lastIndexOf('/') + 1);
            } finally {
                cursor.close();
            }
        }
        // Name used when the resolver returns no cursor.
        return "photo.jpg";
    }

    private void showAttachment(@Nullable Uri bitmap, @Nullable String tipoDocu) {
        // Uses replace, not an update of the existing fragment, so earlier form input is dropped
        // in favour of the scanned data.
        getSupportFragmentManager().beginTransaction()
                .replace(
                        R.id.crea_promemoria_fgm_container,
                        CreaPromemoriaGenericoFragment.newInstanceFromOcr(bitmap,tipoDocu)
                )
                .commit();
    }

    private void showBitmap(Bitmap bitmap, String name) {
        // The preview is shown only if the container currently holds the form fragment; otherwise
        // the bitmap is discarded.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.crea_promemoria_fgm_container);
        if (fragment instanceof CreaPromemoriaGenericoFragment) {
            CreaPromemoriaGenericoFragment.class.cast(fragment).setAttachmentPreview(bitmap, name);
        }
    }

    public CreaPromemoriaContract.ActionsListener getActionsListener() {
        return actionsListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits 100 ms after resume before reading the title and the fragment's descriptions
        // aloud.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AccessibilityUtils.announceList(CreaPromemoriaActivity.this, getAccessibilityDescription());
            }
        }, 100L);
        // Paired with unregister in onPause, so shakes are tracked only while the screen is in the
        // foreground.
        shakeListener.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeListener.unregister();
    }

    @Override
    public List getAccessibilityDescription() {
        // The toolbar title comes first, followed by the fragment's own descriptions when the
        // fragment provides them.
        List descriptionList = new ArrayList<String>();
        descriptionList.add(((TextView) findViewById(R.id.toolbar_title)).getContentDescription());
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.crea_promemoria_fgm_container);
        if ((fragment instanceof AccessibilityUtils.AccessibileView)) {
            descriptionList.addAll(AccessibilityUtils.AccessibileView.class.cast(fragment).getAccessibilityDescription());
        }
        return descriptionList;
    }

    @Override
    public void showFormError() {
        // An information dialog with no action listener, so dismissing it leaves the form as it
        // was.
        DialogUtils.showInfoDialog(
                getSupportFragmentManager(),
                this,
                getString(R.string.crea_promemoria_reminder_confirm_title),
                getString(R.string.crea_promemoria_reminder_confirm_message),
                null
        );
    }
}
