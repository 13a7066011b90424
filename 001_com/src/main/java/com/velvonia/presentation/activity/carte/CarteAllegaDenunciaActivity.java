package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.carteallegadenuncia.CarteAllegaDenunciaStep1Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow that attaches the police report of a blocked card: it keeps the photos of the report's pages
 * (scaled to 1024 px high) and their square thumbnails while the steps take, review and send them.
 */
public class CarteAllegaDenunciaActivity extends AbstractCardFluxActivity {

    private static final double PICTURE_HEIGHT = 1024;

    private ArrayList<Bitmap> photos = new ArrayList<>();
    private ArrayList<Bitmap> thumbnails = new ArrayList<>();

    public static void start(Activity activity, CarteDetail carteDetail, InfoCartaOutput infoCarta) {
        Intent intent = new Intent(activity, CarteAllegaDenunciaActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("bundle_carte_detail", carteDetail);
        extras.putParcelable("bundle_info_carta", infoCarta);
        intent.putExtras(extras);
        // the completed screen answers OK, and the cards screen then loads the card again
        activity.startActivityForResult(intent, 9130);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);
        if (savedInstanceState != null) {
            photos = savedInstanceState.getParcelableArrayList("persistence_photo_list");
            thumbnails = savedInstanceState.getParcelableArrayList("persistence_thumb_list");
        } else {
            CarteAllegaDenunciaStep1Fragment fragment = CarteAllegaDenunciaStep1Fragment.newInstance(
                    (CarteDetail) getIntent().getExtras().getParcelable("bundle_carte_detail"),
                    (InfoCartaOutput) getIntent().getExtras().getParcelable("bundle_info_carta"));
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, fragment).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("persistence_photo_list", photos);
        outState.putParcelableArrayList("persistence_thumb_list", thumbnails);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_allega_denuncia_title);
    }

    /**
     * Adds a page of the report; the photo is scaled to 1024 px high and gets a square thumbnail.
     */
    public void addPhoto(Bitmap bitmap) {
        double ratio = PICTURE_HEIGHT / bitmap.getHeight();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) PICTURE_HEIGHT, true);
        photos.add(scaled);
        thumbnails.add(ImageUtils.cropToSquare(scaled));
    }

    public void removePhoto(int position) {
        photos.remove(position);
        thumbnails.remove(position);
    }

    /**
     * The pages taken so far, in order.
     */
    public List<Drawable> getPhotos() {
        return toDrawables(photos);
    }

    /** Same as {@link #getPhotos()}, the name the send step uses. */
    public List<Drawable> getAttachedImages() {
        return getPhotos();
    }

    /** Same as {@link #getPhotos()}, the name the camera step uses, as in the prelogin flow. */
    public List<Drawable> showLoading() {
        return getPhotos();
    }

    public List<Drawable> getThumbnailDrawables() {
        return toDrawables(thumbnails);
    }

    private List<Drawable> toDrawables(List<Bitmap> bitmaps) {
        List<Drawable> drawables = new ArrayList<>(bitmaps.size());
        for (Bitmap bitmap : bitmaps) {
            drawables.add(new BitmapDrawable(getResources(), bitmap));
        }
        return drawables;
    }
}
