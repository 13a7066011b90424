package com.velvonia.presentation.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helper class for displaying cards on a View
 */

public class CardUIHelper {

    /**
     * Created on the first image load from whichever context is passed first. Every later call
     * reuses it, regardless of the context it receives.
     */
    private static Picasso picassoInstance;

    private static final String TAG = CardUIHelper.class.getSimpleName();

    // Private constructor prevents instantiation
    private CardUIHelper() { }

    /**
     * Binds card data to a View
     * @param view The View to update with card data
     * @param carteDetail Object containing basic card information
     * @param infoCarta Object containing card information
     * @param cardBlock Object containing card block type of card
     */
    public static void bindCard(View view, CarteDetail carteDetail, InfoCartaOutput infoCarta, CardBlock cardBlock) {
        // Wraps the single block in a list; a null block gives a list holding one null element.
        List<CardBlock> cardBlocks = new ArrayList<>();
        cardBlocks.add(cardBlock);
        bindCardBlocks(view, carteDetail, infoCarta, cardBlocks);
    }

    /**
     * Binds card blocks data to a View
     * @param view The View to update with card data
     * @param carteDetail Object containing basic card information
     * @param infoCarta Object containing card information
     * @param cardBlocks List of blocks applied to card
     */
    public static void bindCardBlocks(
            View view, CarteDetail carteDetail, InfoCartaOutput infoCarta, List<CardBlock> cardBlocks) {

        // Find the card views
        ImageView cardImage = (ImageView) view.findViewById(R.id.card_image);
        View cardImageLoading = view.findViewById(R.id.card_image_loading);
        TextView cardNicknameTextView = (TextView) view.findViewById(R.id.card_detail_line_1);
        TextView cardDetailLine2 = (TextView) view.findViewById(R.id.card_detail_line_2);
        TextView cardNumberTextView = (TextView) view.findViewById(R.id.card_detail_line_3);
        TextView cardExpiration = (TextView) view.findViewById(R.id.card_scadenza);

        // Load card image given the input data and the blocks
        String imageUrl = CarteUtils.getCardImageUrlForOutput(
                view.getContext(),
                carteDetail.getCodiceProdotto(),
                carteDetail, infoCarta, cardBlocks);
        // -1 means the image is not resized.
        loadCardImageWithPlaceholder(view.getContext(), cardImage, cardImageLoading, imageUrl, -1);

        // Gets the nickname of the card or the description of the product when the nickname is blank
        String nickname = StringUtils.emptyIfBlank(carteDetail.getNickname()).trim();

        // Hide the second line
        cardDetailLine2.setVisibility(View.GONE);

        // The nickname takes precedence, otherwise the product description is shown. Either way
        // the first line is made visible and the second stays hidden.
        if (StringUtils.isBlank(nickname)) {
            cardNicknameTextView.setText(carteDetail.getDescrizioneProdotto().trim());
            cardNicknameTextView.setVisibility(View.VISIBLE);
        } else {
            cardNicknameTextView.setText(nickname);
            cardNicknameTextView.setVisibility(View.VISIBLE);
        }

        // Format card number
        cardNumberTextView.setText(StringUtils.formatCardNumber(carteDetail.getPan(), carteDetail.getStatoTp()));

        // Expiration month
        long dataScadenzaMillis = carteDetail.getDataScadenza();
        // The expiry is always formatted with the Italian locale, whatever the device locale.
        // R.string.scadenza must contain one format placeholder to receive it.
        String strDataScadenza = DateUtils.formatDateWithLocale(
                DateUtils.DateFormats.MMYYYYDotSeparator, dataScadenzaMillis, Locale.ITALIAN);
        String scadenza = String.format(view.getContext().getString(R.string.scadenza), strDataScadenza);
        cardExpiration.setText(scadenza);
    }

    /**
     * Loads a card image in a {@link android.widget.ImageView}
     *
     * @param context       The context to use for accessing resources
     * @param imageView     The view to load the image into
     */
    public static void loadCardImage(Context context, ImageView imageView, View loadingView,
                                     String imageUrl, int resizeHeigth) {

        // Placeholder displayed during image loading
        Drawable placeHolder = context.getResources().getDrawable(R.drawable.generica_xxhdpi);

        // This always passes a placeholder, so only the placeholder branches of
        // loadImageWithCallback apply.
        loadImageWithCallback(context, imageView, loadingView, imageUrl, resizeHeigth, placeHolder);
    }

    /**
     * Loads an image in a {@link android.widget.ImageView} and manages a callback
     *
     * @param context          The context to use for accessing resources
     * @param imageView        The view to load the image into
     * @param imageUrl         Url of image to load
     */
    public static void loadImageWithCallback(final Context context,
                                             final ImageView imageView,
                                             final View loadingView,
                                             String imageUrl,
                                             int resizeHeight,
                                             Drawable placeholder) {

        // With no loading view, no callback is passed and the load result is not observed.
        Callback cb = null;
        // Hide the loading view once the image is loaded or has failed
        if (loadingView != null) {

            // Both callback methods hide the loading view, so it disappears whether the load
            // succeeds or fails.
            cb = new Callback() {

                @Override
                public void onError() {
                    loadingView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSuccess() {
                    loadingView.setVisibility(View.INVISIBLE);
                }

            };
        }

        // Build the singleton Picasso instance
        if (picassoInstance == null) {
            // Instantiate builder
            Picasso.Builder builder = new Picasso.Builder(context);

            // Downloads reuse the client configured in NetworkConfigurator.
            builder.downloader(new OkHttp3Downloader(NetworkConfigurator.getInstance().getClient()));

            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception ex) {
                    // The listener only logs; failures do not change the views beyond the
                    // callback.
                    LogUtils.logThrowable(ex);
                }
            });
            // Build the instance
            picassoInstance = builder.build();
        }

        // Use the placeholder only if present
        if (placeholder != null) {

            // Also resize image if resizeHeigth is positive
            if (resizeHeight > 0) {
                // The four branches differ only in whether a placeholder is set and whether a
                // resize is requested.
                picassoInstance
                        .load(imageUrl)
                        .placeholder(placeholder)
                        // Set an error placeholder
                        .error(R.drawable.generica_xxhdpi)
                        .resize(0, resizeHeight)
                        .into(imageView, cb);
            } else {
                picassoInstance
                        .load(imageUrl)
                        .placeholder(placeholder)
                        // Set an error placeholder
                        .error(R.drawable.generica_xxhdpi)
                        .into(imageView, cb);
            }

        } else {

            // Also resize image if resizeHeigth is positive
            if (resizeHeight > 0) {
                picassoInstance
                        .load(imageUrl)
                        // Set an error placeholder
                        .error(R.drawable.generica_xxhdpi)
                        .resize(0, resizeHeight)
                        .into(imageView, cb);
            } else {
                picassoInstance
                        .load(imageUrl)
                        // Set an error placeholder
                        .error(R.drawable.generica_xxhdpi)
                        .into(imageView, cb);
            }
        }

    }

    /**
     * Loads and resize the card image with a placeholder if necessary
     *
     * @param context      The context to use for accessing resources
     * @param imageView    The view to load the image into
     * @param imageUrl     Url of image to load
     * @param resizeHeight Height to set on the image when loaded
     */
    public static void loadCardImageWithPlaceholder(final Context context,
                                                    final ImageView imageView,
                                                    final View loadingView,
                                                    String imageUrl,
                                                    int resizeHeight) {

        // Both outcomes make the image visible and hide the loading view, so neither stays stuck
        // hidden or spinning.
        Callback cb = new Callback() {

            @Override
            public void onSuccess() {
                // Show image and hide loading view
                imageView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError() {
                LogUtils.logInfo(TAG, "card image: error");

                // Show image and hide loading view
                imageView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Show the loading view while there is no image yet
        if (imageView.getDrawable() == null) {
            // This only happens when the view has no drawable yet, so an image already on screen
            // stays visible while a new one loads.
            imageView.setVisibility(View.INVISIBLE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        // Build the singleton Picasso instance
        if (picassoInstance == null) {

            // Instantiate builder
            Picasso.Builder builder = new Picasso.Builder(context);

            // Whichever of the two loading methods runs first builds the shared instance.
            builder.downloader(new OkHttp3Downloader(NetworkConfigurator.getInstance().getClient()));

            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception ex) {
                    LogUtils.logThrowable(ex);
                }
            });
            // Build the instance
            picassoInstance = builder.build();
        }

        // Also resize image if resizeHeigth is positive
        if (resizeHeight > 0) {
            picassoInstance
                    .load(imageUrl)
                    // Set a generic placeholder
                    .placeholder(context.getResources().getDrawable(R.drawable.generica_xxhdpi))
                    .error(context.getResources().getDrawable(R.drawable.generica_xxhdpi))
                    .resize(0, resizeHeight)
                    .into(imageView, cb);
        } else {
            picassoInstance
                    .load(imageUrl)
                    // Set a generic placeholder
                    .placeholder(context.getResources().getDrawable(R.drawable.generica_xxhdpi))
                    .error(context.getResources().getDrawable(R.drawable.generica_xxhdpi))
                    .into(imageView, cb);
        }
    }

    /**
     * Returns a title for the card: the trimmed nickname if present, or else the formatted card
     * number passed through spellOutExcept with '*' as the excluded character.
     */
    public static String getCardTitle(CarteDetail carteDetail) {
        String nickname = StringUtils.emptyIfBlank(carteDetail.getNickname()).trim();

        if (StringUtils.isBlank(nickname)) {
            // No nickname, spell out card number
            String cardNumber = StringUtils.formatCardNumber(carteDetail.getPan(), carteDetail.getStatoTp());
            return AccessibilityUtils.spellOutExcept(cardNumber, '*');
        } else {
            return nickname;
        }
    }

}
