/*
 * Decodes an image from the content Uri in the "acquired_img_data" argument, shows a mutable copy
 * scaled to 1024 px wide, and rotates the preview in quarter turns when the rotate button is
 * pressed. Decoding happens in onCreateView; display and button wiring happen in onResume, so each
 * resume rebuilds the preview from the decoded bitmap. The rotation is only an animation on the
 * ImageView, and rotationSteps counts the turns applied.
 */
package com.velvonia.presentation.fragment.scandoc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.IOException;
import java.io.InputStream;

public class ScandocImageRotationFragment extends Fragment {

    public static final String TAG = ScandocImageRotationFragment.class.getSimpleName();

    private ImageView previewImage;
    private Bitmap bitmap;
    /**
     * Starts at 1, so the first tap animates from 0 to 90 degrees; after n taps it holds n+1 and
     * the preview rests at n*90 degrees.
     */
    private int rotationSteps = 1;
    private boolean fromMultipage = false;
    private Uri imageUri = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_document_image_rotation, container, false);
        setupToolbarTexts(getResources(), (Toolbar) view.findViewById(R.id.toolbar));
        previewImage = (ImageView) view.findViewById(R.id.iv_preview);

        // getArguments() must be non-null here, or this line throws.
        fromMultipage = getArguments().getBoolean("from_multipagina", false);
        imageUri = getArguments().getParcelable("acquired_img_data");
        if (imageUri != null) {
            try {
                InputStream in = getActivity().getContentResolver().openInputStream(imageUri);
                // decodeStream returns null for data it cannot decode, so bitmap can be null
                // without an exception; onResume covers that case in its else branch.
                bitmap = BitmapFactory.decodeStream(in);
                if (in != null)
                    in.close();
            } catch (IOException e) {
                bitmap = null;
            }
        }

        return view;
    }

    public void setupToolbarTexts(Resources resources, Toolbar toolbar) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(resources.getString(R.string.rotazione_img));
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(resources.getString(R.string.annulla));
        ((Button) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
    }

    @Override
    public void onResume() {
        super.onResume();

        AccessibilityUtils.announce(getActivity(),getString(R.string.rotazione_img)+", "+getString(R.string.caricamento_coompletato_content_description));

        if (bitmap != null) {

            Bitmap.Config config;

            // getConfig can return null for some pixel formats, so ARGB_8888 is the fallback; the
            // second argument makes the copy mutable.
            if (bitmap.getConfig() != null)
                config = bitmap.getConfig();
            else
                config = Bitmap.Config.ARGB_8888;

            Bitmap tempBitmap = bitmap.copy(config, true);

            Bitmap scaledBitmap = scaleBitmap(tempBitmap);

            previewImage.setImageBitmap(scaledBitmap);
        } else {
            handleMissingBitmap("");
        }

        // The listener is attached again on every resume, replacing the previous one.
        getView().findViewById(R.id.rotate_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with rotationSteps at 3, the preview turns from 180 to 270 degrees
                // around its centre. setFillAfter keeps the final angle, because the animation
                // does not change the view's rotation property.
                RotateAnimation rotate = new RotateAnimation((rotationSteps - 1) * 90, rotationSteps * 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setDuration(200);
                rotate.setFillAfter(true);

                previewImage.startAnimation(rotate);
                rotationSteps++;
            }
        });
    }

    /**
     * Scala l'immagine a una larghezza di 1024 px mantenendo le proporzioni
     *
     * @param bitmap = l'immagine da scalare
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {

        // Example: 2048×1536 gives a scale of 0.5, so the result is 1024×768; narrower images are
        // enlarged, and the height is truncated by the int cast.
        int targetWidth = 1024;
        double scale = 1024.0 / bitmap.getWidth();
        int targetHeight = (int) (bitmap.getHeight() * scale);

        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    private void handleMissingBitmap(String message) {

    }
}
