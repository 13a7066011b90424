/*
 * Converts a list of picked attachments into MessaggioAllegato entries and posts a new chat
 * message through the presenter's sendChatMessage on the handler's thread. The creator fills the
 * package-private fields before run(): the presenter with an attached view, the AllegatoImmagine
 * list, the portfolio code, subject and text, and a handler, which is needed whenever the list is
 * non-empty. Images and attachments of unknown type go through ImageUtils; any other type is
 * Base64-encoded from the raw file bytes.
 */
package com.velvonia.applogic.presenters.messaggi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.elencochatperuser.MessaggioAllegato;
import com.velvonia.presentation.AndroidUtils;

import java.io.File;
import java.util.List;

class ChatMessageAttachmentsRunnable implements Runnable {

    ChatDetailPresenter presenter;

    List attachments;

    String codicePortafoglio, oggetto, mailText;

    Handler handler;

    ChatMessageAttachmentsRunnable() {
    }

    @Override
    public void run() {
        // With a null or empty list nothing is posted, so no message is sent.
        if (attachments != null && attachments.size() > 0) {
            MessaggioAllegato[] allegatiP = new MessaggioAllegato[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                try {
                    allegatiP[i] = new MessaggioAllegato();
                    allegatiP[i].setPosizione(i);
                    String uriString = ((AllegatoImmagine) attachments.get(i)).getUriString();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String attachmentMime = mime.getMimeTypeFromExtension(presenter.getFileExtension(uriString));
                    String allegato;
                    // The whole type must match: image/png is treated as an image, application/pdf
                    // is read raw.
                    if (attachmentMime == null || attachmentMime.matches("image\\/[a-z]+")) {
                        if (attachmentMime == null) {
                            // Looper.prepare runs only when the thread has no Looper, because a
                            // second call on one thread throws.
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            uriString = AndroidUtils.getPathFromUri(presenter.view.getContext(), Uri.parse(uriString));
                            attachmentMime = mime.getMimeTypeFromExtension(presenter.getFileExtension(uriString));
                        }
                        allegato = ImageUtils.getScaledJpegBase64(presenter.view.getContext(), Uri.fromFile(new File(uriString)), 50, 200, 200);
                    } else {
                        allegato = Base64.encodeToString(ChatDetailPresenter.readFileBytes(uriString), 0);
                    }

                    allegatiP[i].setAllegato(allegato);
                    allegatiP[i].setNome(((AllegatoImmagine) attachments.get(i)).getNome());
                    allegatiP[i].setTipoMime(attachmentMime);
                    allegatiP[i].setEstensione(presenter.getFileExtension(uriString));
                    System.gc();
                } catch (Exception e) {
                    // A failure is only logged; the loop continues and the send is still posted.
                    LogUtils.logThrowable(e);
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // sendChatMessage takes its attachment data, type and name from element 0
                    // only.
                    presenter.sendChatMessage(mailText, codicePortafoglio, oggetto, allegatiP);
                }
            });
        }
    }
}
