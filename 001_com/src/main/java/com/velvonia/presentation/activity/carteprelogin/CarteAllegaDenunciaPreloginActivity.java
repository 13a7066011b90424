/*
 * Runs the pre-login flow for attaching a report picture to a card. start packs the card list,
 * info map, login token and waiting-page flag into the intent and launches with request code 1301,
 * and onCreate hands the list and map to the first step fragment. The step fragments fill and read
 * the picture through addImage, removeImage and the drawable getters. The two bitmap lists are
 * carried across recreation through the saved state.
 */
package com.velvonia.presentation.activity.carteprelogin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.carteallegadenunciaprelogin.CarteAllegaDenunciaStep1PreloginFragment;
import com.velvonia.applogic.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarteAllegaDenunciaPreloginActivity extends AbstractCardFluxActivity {

    /**
     * Index i of images and index i of thumbs are the same picture; addImage and removeImage
     * change both lists together to keep that pairing.
     */
    private List<Bitmap> images;
    private List<Bitmap> thumbs;
    private String accessToken = "";

    public static void start(Activity context, List<CarteDetail> cardDetailList, Map<String, InfoCartaOutput> infoCartaMap, String loginToken, boolean shownWaitingPageAfterLoginDialog) {
        Intent intent = new Intent(context, CarteAllegaDenunciaPreloginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CARD_DETAIL_LIST", (Serializable) cardDetailList);
        bundle.putSerializable("KEY_INFO_CARTA_MAP", (Serializable) infoCartaMap);
        bundle.putString("bundle_access_token", loginToken);
        bundle.putBoolean("bundle_access_token_lrt", shownWaitingPageAfterLoginDialog);
        intent.putExtras(bundle);

        // 1301 is the request code that CarteInformativaPreloginActivity.onActivityResult checks
        // for login and landing-page results.
        context.startActivityForResult(intent, 1301);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);

        // Restores the lists saved in onSaveInstanceState; on a fresh start both lists begin
        // empty.
        if (savedInstanceState != null) {
            images = (List<Bitmap>) savedInstanceState.getSerializable("persistence_image_list");
            thumbs = (List<Bitmap>) savedInstanceState.getSerializable("persistence_thumb_list");
        } else {
            images = new ArrayList<>();
            thumbs = new ArrayList<>();
        }

        CarteAllegaDenunciaStep1PreloginFragment carteAllegaDenunciaStep1PreloginFragment = CarteAllegaDenunciaStep1PreloginFragment.newInstance(
                (List<CarteDetail>) getIntent().getExtras().getSerializable("KEY_CARD_DETAIL_LIST"),
                (Map<String, InfoCartaOutput>) getIntent().getExtras().getSerializable("KEY_INFO_CARTA_MAP")
        );

        // After recreation the fragment manager restores the step on screen; adding again would
        // cover it with a new first step.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, carteAllegaDenunciaStep1PreloginFragment).commit();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("persistence_image_list", (Serializable) images);
        outState.putSerializable("persistence_thumb_list", (Serializable) thumbs);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_allega_denuncia_prelogin_title);
    }

    public void addImage(Bitmap bitmap) {
        // Clearing first keeps at most one picture: a second call replaces the first rather than
        // appending.
        images.clear();
        thumbs.clear();
        images.add(scaleBitmap(bitmap));
        thumbs.add(createThumbnail(bitmap));
    }

    /**
     * position must exist in both lists or List.remove throws IndexOutOfBoundsException; since
     * addImage keeps one picture, the only valid position is 0.
     */
    public void removeImage(int position) {
        images.remove(position);
        thumbs.remove(position);
    }

    /**
     * Wraps each scaled image in a new BitmapDrawable and keeps the list order; with no picture
     * attached it returns an empty list.
     */
    public List<Drawable> showLoading() {
        List<Drawable> drawables = new ArrayList<Drawable>(images.size());

        for (Bitmap bitmap : images) {
            drawables.add(new BitmapDrawable(getResources(), bitmap));
        }

        return drawables;
    }

    /**
     * Same as {@link #showLoading()}, the name the send step uses.
     */
    public List<Drawable> getAttachedImages() {
        return showLoading();
    }

    /**
     * Does the same as showLoading over thumbs, so the two results line up index by index.
     */
    public List<Drawable> getThumbs() {
        List<Drawable> drawables = new ArrayList<Drawable>(thumbs.size());

        for (Bitmap bitmap : thumbs) {
            drawables.add(new BitmapDrawable(getResources(), bitmap));
        }

        return drawables;
    }

    /**
     * Scales to a fixed height of 1024 and keeps the aspect ratio: for a 3000 by 4000 bitmap the
     * ratio is 1024 / 4000 = 0.256, which gives 768 by 1024. Images shorter than 1024 pixels are
     * enlarged, and the int cast truncates the width.
     */
    private Bitmap scaleBitmap(Bitmap bitmapFromCameraRes) {
        double pictureHeight = 1024;
        double ratio = pictureHeight / (double) bitmapFromCameraRes.getHeight();
        double newWidth = bitmapFromCameraRes.getWidth() * ratio;
        return Bitmap.createScaledBitmap(bitmapFromCameraRes, (int) newWidth, (int) pictureHeight, true);
    }

    private Bitmap createThumbnail(Bitmap bitmapFromCameraRes) {
        double pictureHeight = 1024;
        double ratio = pictureHeight / (double) bitmapFromCameraRes.getHeight();
        double newWidth = bitmapFromCameraRes.getWidth() * ratio;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmapFromCameraRes, (int) newWidth, (int) pictureHeight, true);
        // Scales exactly as scaleBitmap does, then passes the 1024-high copy to
        // ImageUtils.cropToSquare to make the thumbnail.
        return ImageUtils.cropToSquare(scaled);
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.slide_in_from_bottom;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.slide_out_to_bottom;
    }

    public String getAccessToken() {
        // Reads the token that start stored in the launch extras.
        return getIntent().getExtras().getString("bundle_access_token");
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
