/*
 * Lets the user choose an image and sends the collected attachments back to the calling activity.
 * It opens on a picker fragment, turns camera or gallery results into an attachment, and passes
 * that to a preview fragment. The preview reports back through showAttachments or
 * clearAttachments, and each of these sets the result and finishes. Results first become a
 * deferred action that runs in onResume, so the fragment back stack changes only once the activity
 * is resumed.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AllegaImmaginiContract;
import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.messaggi.AllegaImmagineFragment;
import com.velvonia.presentation.fragment.messaggi.ImmaginiAllegatiPreviewFragment;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity usata per gestire l'allegare il testo, l'immagine descrittiva del testo.
 */

public class AllegaImmaginiActivity extends AppCompatActivity implements AllegaImmaginiContract.View {

    /**
     * Holds at most one deferred result, so a second result arriving before onResume replaces the
     * first.
     */
    private Runnable pendingAction;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the VM for a garbage collection once the activity is gone; the VM treats the call
        // only as a hint.
        System.gc();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Cancelled results and unknown request codes leave pendingAction as it was.
        if (resultCode == RESULT_OK) {
            // Code 1010 returns a file path in the result_file_path extra, while 1011 returns a
            // URI that AndroidUtils turns into a path.
            if (requestCode == 1010) {
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        String path = intent.getStringExtra("result_file_path");
                        AllegatoImmagine immagine = new AllegatoImmagine();
                        immagine.setUriString(path);
                        immagine.setMime(ExternalIntentUtils.getMimeType(path));
                        // For /sdcard/DCIM/foto.jpg the name becomes foto.jpg and the extension
                        // becomes jpg. A path with no dot gives lastIndexOf -1, so the whole path
                        // becomes the extension.
                        immagine.setNome(path.substring(path.lastIndexOf(File.separator) + 1));
                        immagine.setEstensione(path.substring(path.lastIndexOf('.') + 1));
                        addAttachment(immagine);
                    }
                };

            } else if (requestCode == 1011) {
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = intent.getData();
                        String path = AndroidUtils.getPathFromUri(AllegaImmaginiActivity.this, uri);
                        AllegatoImmagine immagine = new AllegatoImmagine();
                        immagine.setUriString(path);
                        immagine.setMime(ExternalIntentUtils.getMimeType(path));
                        immagine.setNome(path.substring(path.lastIndexOf(File.separator) + 1));
                        immagine.setEstensione(path.substring(path.lastIndexOf('.') + 1));
                        addAttachment(immagine);
                    }
                };
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the picker fragment is found, back closes the whole activity with no result set,
        // instead of popping the picker.
        if (getSupportFragmentManager().findFragmentByTag(AllegaImmagineFragment.TAG) != null) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addAttachment(AllegatoImmagine immagine) {
        // Tolgo il fragment in cima al back stack.
        getSupportFragmentManager().popBackStackImmediate();

        // If no preview fragment is found, the image is dropped after the pop.
        ImmaginiAllegatiPreviewFragment f = (ImmaginiAllegatiPreviewFragment) getSupportFragmentManager().findFragmentByTag(ImmaginiAllegatiPreviewFragment.TAG);
        if (f != null) {
            f.addImage(immagine);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_allega_immagini);

        // Window enter transitions exist only from Lollipop onward, so older versions open without
        // the slide.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition t = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(t);
        }

        // On recreation the fragment manager restores the picker, so it is added only on a fresh
        // start.
        if (savedInstanceState == null) {
            showEmptyState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This already runs on the UI thread, so the action runs at once. Clearing it afterwards
        // stops a later resume from adding the same image twice.
        if(pendingAction != null) {
            runOnUiThread(pendingAction);
            pendingAction = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void clearAttachments() {
        // RESULT_OK with no data tells the caller that the attachments were cleared.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showAttachments(ArrayList<AllegatoImmagine> pallegati, String extraCaption) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extraImmaginiAllegate", pallegati);
        intent.putExtra("extraCaption", extraCaption);
        // RESULT_FIRST_USER lets the caller tell this apart from RESULT_OK. The data
        // carries the list under "extraImmaginiAllegate" and the caption under "extraCaption".
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }

    @Override
    public void showEmptyState() {
        AllegaImmagineFragment f = AllegaImmagineFragment.newInstance();
        // Added to the back stack, so it is an entry that popBackStackImmediate in addAttachment
        // can remove.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.page_container, f, AllegaImmagineFragment.TAG).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is forwarded to whichever fragment now fills page_container. If that
        // container is empty, only super handles it.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (f != null) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
