/*
 * Full-screen dialog that shows one image supplied as encoded bytes. newInstance stores the bytes
 * in the arguments, and onViewCreated decodes them with BitmapFactory into the layout's ImageView.
 */
package com.velvonia.presentation.fragment.ricordamidi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvonia.R;

public class GenericDettaglioImmagine extends DialogFragment {

    /**
     * The array must be non-null, since onViewCreated reads its length.
     */
    public static GenericDettaglioImmagine newInstance(byte[] imageByteArray) {
        Bundle args = new Bundle();
        GenericDettaglioImmagine fragment = new GenericDettaglioImmagine();
        args.putByteArray("KEY_IMAGE", imageByteArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_SlideUpAnimation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ricordami_di_dettaglio_immagine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ImageView bgImageView = (ImageView) view.findViewById(R.id.ricordami_di_dettaglio_immagine_imageview);
        byte[] imageArray = getArguments().getByteArray("KEY_IMAGE");
        // decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView
        // without an image instead of throwing.
        Bitmap bm = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
        bgImageView.setImageBitmap(bm);
        super.onViewCreated(view, savedInstanceState);
    }
}
