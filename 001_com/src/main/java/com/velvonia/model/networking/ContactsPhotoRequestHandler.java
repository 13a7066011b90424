package com.velvonia.model.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.cercaFotoContatto.PayloadCercaFotoContatto;
import com.velvonia.model.networking.services.cercaFotoContatto.RequestCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lets Picasso load the photo of an address-book contact from the bank's server: the avatar lists
 * load uriPrefix + the contact's id, and this handler asks the server for the photo
 * (cercaFotoContatto, through Repository.getCercaFotoContatto) on Picasso's worker thread and
 * decodes the Base64 image it returns. Picasso then caches, transforms and shows it like any other
 * image, and falls back to the placeholder when the contact has no photo.
 */
public class ContactsPhotoRequestHandler extends RequestHandler {

    public static final String uriPrefix = "contactphoto://";

    private final Context context;

    public ContactsPhotoRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return data.uri != null && data.uri.toString().startsWith(uriPrefix);
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        PayloadCercaFotoContatto payload = new PayloadCercaFotoContatto();
        payload.setidContatto(request.uri.toString().substring(uriPrefix.length()));
        RequestCercaFotoContattoNetwork photoRequest = new RequestCercaFotoContattoNetwork();
        photoRequest.setPayload(payload);

        Call<String> call = Repository.getInstance().getCercaFotoContatto(context, photoRequest);
        if (call == null) {
            throw new IOException("cercaFotoContatto could not be prepared");
        }
        Response<String> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("cercaFotoContatto: HTTP " + response.code());
        }
        ResponseCercaFotoContattoNetwork photo = JacksonUtils.fromJson(response.body(), ResponseCercaFotoContattoNetwork.class);
        if (!ResponseCercaFotoContattoNetwork.isSafeAccess(photo)) {
            throw new IOException("the contact has no photo");
        }
        return new Result(decode(photo.getPayload().getFoto().getBase64Content()), Picasso.LoadedFrom.NETWORK);
    }

    /**
     * Decodes a Base64 image; shared with AttachmentRequestHandler.
     */
    static Bitmap decode(String base64) throws IOException {
        byte[] bytes;
        try {
            bytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("the image is not Base64", e);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("the data is not an image");
        }
        return bitmap;
    }
}
