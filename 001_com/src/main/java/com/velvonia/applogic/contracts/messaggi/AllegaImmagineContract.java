/*
 * Pairs the image-attach screen with its presenter: the user asks to attach, picks a Bitmap, and
 * the screen shows the resulting AllegatoImmagine.
 */
package com.velvonia.applogic.contracts.messaggi;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvonia.library.mvp.BaseView;

public class AllegaImmagineContract {

    /**
     * Progress and close calls bracket the work between picking a bitmap and showing the
     * attachment.
     */
    public interface View extends BaseView {

        void showProgress();

        void hideProgress();

        void showAttachment(AllegatoImmagine allegatoImmagine);

        void closeView();

        Context getContext();
    }

    public interface ActionsListener {
        void onAttachRequested();

        void onImageSelected(Bitmap bitmap);
    }
}
