package com.velvonia.applogic.contracts.messaggi;

import android.net.Uri;

import com.velvonia.library.mvp.BaseView;

import java.util.List;

/**
 * Links an attachment image preview to its presenter: the presenter gets the loaded list, handles
 * clicks and drives the title, image and loading indicator.
 */
public class ImmaginiAllegatiPreviewContract {

    public interface View extends BaseView {

        void showTitle(String title);

        void showImage(Uri uri);

        void showLoading();

        void hideLoading();
    }

    public interface ActionsListener {

        void onImagesLoaded(List<AllegatoImmagine> allegatoImmagines);

        /**
         * Passes the clicked item's position and the list size together with the item.
         */
        void onImageClicked(AllegatoImmagine allegatoImmagine, int position, int size);

    }
}
