/*
 * Saves a picked bitmap as a PNG in the shared image media store and hands the view an attachment
 * record that points at the new entry. onImageSelected shows progress and gives the save work to
 * the repository's executor; results come back only through posts on a Handler made by the caller.
 * onAttachRequested then hides progress and closes the view, waiting for resume if the presenter
 * is paused. Both paths use the contract view cast in attachView, so attachView must run first.
 */
package com.velvonia.applogic.presenters.messaggi;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.velvonia.applogic.contracts.messaggi.AllegaImmagineContract;
import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllegaImmaginePresenter extends BasePresenter implements AllegaImmagineContract.ActionsListener {

    /*
    ATTRIBUTES
     */
    private AllegaImmagineContract.View contractView;

    /*
    OVERRIDDEN METHODS
     */
    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        contractView = (AllegaImmagineContract.View) v;
    }

    @Override
    public void onImageSelected(final Bitmap selectedImage) {

        contractView.showProgress();
        // new Handler() binds to the looper of the thread that calls onImageSelected, so every
        // view call posted through h runs on that thread and not on the worker.
        final Handler h = new Handler();
        Runnable longRunningTask = new Runnable() {
            @Override
            public void run() {
                // The display name has second resolution, so two images saved within the same
                // second get the same name.
                final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
                final String fileName = sdf.format(new Date());

                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

                // insert creates an empty media-store row and returns its content Uri; the PNG
                // bytes are written into that row below.
                Uri insertedUri = contractView.getContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                OutputStream out = null;
                try {
                    out = contractView.getContext().getContentResolver().openOutputStream(insertedUri);
                    // For PNG the quality argument has no effect, since the format is lossless.
                    selectedImage.compress(Bitmap.CompressFormat.PNG, 80, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // On any failure the half-written row is deleted so no empty image stays in
                    // the gallery; progress is hidden and no attachment reaches the view.
                    contractView.getContext().getContentResolver().delete(insertedUri, null, null);
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            contractView.hideProgress();
                        }
                    });
                    return;
                }

                final AllegatoImmagine allegato = new AllegatoImmagine();
                allegato.setMime("image/png");
                allegato.setNome(fileName);
                allegato.setEstensione("png");
                // The stored content Uri string is what ImmaginiAllegatiPreviewPresenter later
                // reads and passes on unchanged because its scheme is "content".
                allegato.setUriString(insertedUri.toString());
                final List<AllegatoImmagine> allegati = new ArrayList<>();
                allegati.add(allegato);

                System.gc();

                // On success progress stays visible; it is hidden by onAttachRequested when the
                // view asks to attach.
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        contractView.showAttachment(allegato);
                    }
                });

            }
        };
        Repository.getInstance().execute(longRunningTask);
    }

    @Override
    public void onAttachRequested() {
        if (isDestroyed()) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                contractView.hideProgress();
                contractView.closeView();
            }
        };
        // When not resumed, the close is queued with runWhenResumed so the view is only changed
        // while it is in the foreground.
        if (isResumed()) {
            r.run();
        } else {
            runWhenResumed(r);
        }
    }
}
