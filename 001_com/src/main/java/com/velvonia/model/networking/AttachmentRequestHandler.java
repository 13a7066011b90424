package com.velvonia.model.networking;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.downloadallegatochat.RequestDownloadAllegatoChat;
import com.velvonia.model.networking.services.downloadallegatochat.RequestDownloadAllegatoChatPayload;
import com.velvonia.model.networking.services.downloadallegatochat.ResponseDownloadAllegatoChat;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lets Picasso show the attachments of a chat message as thumbnails: the message list loads
 * uriPrefix + the attachment's id, and this handler downloads the attachment from the bank's
 * server (downloadAllegatoChat, through Repository.getDownloadAllegatoChatCall) on Picasso's
 * worker thread and decodes the Base64 content it returns.
 */
public class AttachmentRequestHandler extends RequestHandler {

    public static final String uriPrefix = "chatattachment://";

    private final Context context;

    public AttachmentRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return data.uri != null && data.uri.toString().startsWith(uriPrefix);
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        RequestDownloadAllegatoChatPayload payload = new RequestDownloadAllegatoChatPayload();
        payload.setIdAllegato(request.uri.toString().substring(uriPrefix.length()));
        RequestDownloadAllegatoChat downloadRequest = new RequestDownloadAllegatoChat();
        downloadRequest.setPayload(payload);

        Call<String> call = Repository.getInstance().getDownloadAllegatoChatCall(context, downloadRequest);
        if (call == null) {
            throw new IOException("downloadAllegatoChat could not be prepared");
        }
        Response<String> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("downloadAllegatoChat: HTTP " + response.code());
        }
        ResponseDownloadAllegatoChat attachment = JacksonUtils.fromJson(response.body(), ResponseDownloadAllegatoChat.class);
        if (attachment == null || attachment.getPayload() == null) {
            throw new IOException("the attachment has no content");
        }
        return new Result(ContactsPhotoRequestHandler.decode(attachment.getPayload()), Picasso.LoadedFrom.NETWORK);
    }
}
