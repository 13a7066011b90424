/*
 * Backs the attachment image preview screen. The loading indicator is switched by how many images
 * were loaded, and on a click the attachment's stored string decides the outcome. A known
 * non-image extension shows only a title, and anything else becomes a Uri for showImage.
 */
package com.velvonia.applogic.presenters.messaggi;

import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.velvonia.applogic.contracts.messaggi.ImmaginiAllegatiPreviewContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImmaginiAllegatiPreviewPresenter extends BasePresenter implements ImmaginiAllegatiPreviewContract.ActionsListener {
    /*
    ATTRIBUTES
     */
    private ImmaginiAllegatiPreviewContract.View contractView;

    /*
    OVERRIDDEN METHODS
     */
    @Override
    public void attachView(BaseView v) {
        contractView = (ImmaginiAllegatiPreviewContract.View) v;
    }

    @Override
    public void onImagesLoaded(List<AllegatoImmagine> allegatoImmagines) {
        // Null input is ignored; more than one image shows loading, exactly one hides it, and an
        // empty list changes nothing.
        if (allegatoImmagines == null) {
            return;
        }
        if (allegatoImmagines.size() > 1) {
            contractView.showLoading();
        } else if (allegatoImmagines.size() == 1) {
            contractView.hideLoading();
        }
    }

    private String extractExtension(String rawExtension) {
        if (rawExtension.indexOf("?")>-1) {
            rawExtension = rawExtension.substring(0, rawExtension.indexOf("?"));
        }
        if (rawExtension.lastIndexOf(".") == -1) {
            return null;
        }

        String s = rawExtension.substring(rawExtension.lastIndexOf(".") + 1);
        if (s.indexOf("%")>-1) {
            s = s.substring(0, s.indexOf("%"));
        }
        // The slash cut handles a dot in a directory name: "/dir.v2/file" yields "v2".
        if (s.indexOf("/")>-1) {
            s = s.substring(0, s.indexOf("/"));
        }
        return s.toLowerCase();
    }

    @Override
    public void onImageClicked(AllegatoImmagine allegato, int filePos, int pagerPos) {
        String uriNomeFileString = allegato.getUriString();
        String ext = extractExtension(uriNomeFileString);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Only a known type that fails the pattern gets a title: "pdf" maps to "application/pdf".
        // An unknown extension gives a null mime and falls through to the image branch.
        // "image/svg+xml" fails the pattern because of the plus sign, so it shows a title.
        if (mime != null && !mime.matches("image\\/[a-z]+")) {
            contractView.showTitle(Uri.parse(uriNomeFileString).getLastPathSegment());
        } else {
            Uri uriNomeFile;
            if ("content".equals(Uri.parse(uriNomeFileString).getScheme())) {
                uriNomeFile = Uri.parse(uriNomeFileString);
            } else {
                File fileNomeFile = new File(uriNomeFileString);
                uriNomeFile = Uri.fromFile(fileNomeFile);
            }

            // controllo orientamento (per immagini che provengono da fotocamera)
            ExifInterface exif;
            try {
                exif = new ExifInterface(uriNomeFile.getPath());
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                // orientamento non leggibile: l'immagine viene mostrata comunque
            }
            contractView.showImage(uriNomeFile);
        }
    }
}
