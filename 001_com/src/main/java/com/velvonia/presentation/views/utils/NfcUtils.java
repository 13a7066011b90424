/*
 * Static helpers for contactless card payments. They read the device's card list from the
 * proximity SDK, derive image codes and URLs for cards, and load card images through one shared,
 * lazily created Picasso instance. When the remote image fails, the loaders fall back to files
 * that saveCardImage caches in an app-private folder, and then to a bundled generic drawable; all
 * three steps rely on getCardImageFile naming files the same way. The class also masks PANs and
 * formats amounts, routes prelogin and push intents into the NFC screens, clears stored NFC data,
 * decrypts a fingerprint-protected PIN and maps card data to Samsung Pay values.
 */
package com.velvonia.presentation.views.utils;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.ListOfCards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.RawRes;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.model.EligibilityState;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.samsungpay.response.PayloadResponseNfcGetSamsungPayInfo;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.utils.FingerprintSecurityUtils;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.carte.CarteGeocontrolActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneLimitiActivity;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoPreloginSelezioneCartaFragment;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

public class NfcUtils {

    /**
     * Package-private, so PaymentAlwaysActiveTask can log under the same tag.
     */
    static String LOG_TAG = NfcUtils.class.getSimpleName();

    /**
     * Questa chiamata è bloccante
     */
    @WorkerThread
    public static ArrayList<Card> getSdkCards(Context context) {
        // Stays null, not empty, when the context is null or the SDK returns no list or throws, so
        // callers must tell null apart from zero cards.
        ArrayList<Card> cards = null;
        if(context != null) {
            ListOfCards listOfCards;
            try {
                listOfCards = ProximityModuleInterface.getInstance().getListOfCards(context);
                if(listOfCards == null)
                    return cards;
            }
            catch (Exception e) {
                LogUtils.logInfo(LOG_TAG, "Error: " + e.getMessage());
                return cards;
            }

            ArrayList<Card> temp = listOfCards.getCards();
            // The cards are the SDK's own objects, but they are held in a new list, so adding or
            // removing entries here leaves the SDK's list object as it was.
            cards = new ArrayList<>();
            for(Card card : temp) {
                cards.add(card);
            }
            LogUtils.logInfo(LOG_TAG, "Return " + cards.size() + " cards");
        }
        return cards;
    }

    /**
     * Questa chiamata è bloccante
     */
    @WorkerThread
    public static ArrayList<ExtendedNfcSdkCard> getExtendedSdkCards(Context context) {
        // Every failure path yields null rather than a partly filled or empty list: a null
        // context, or any exception while reading or wrapping.
        ArrayList<ExtendedNfcSdkCard> sdkCards;
        if (context != null) {
            try {
                // There is no separate null check here, unlike getSdkCards; a null list from the
                // SDK ends in the catch below and so also yields null.
                ArrayList<Card> temp = ProximityModuleInterface.getInstance().getListOfCards(context).getCards();
                sdkCards = new ArrayList<>();
                for (Card card : temp) {
                    // Each SDK card is wrapped one to one, keeping the SDK's order.
                    ExtendedNfcSdkCard extendedNfcSdkCard = new ExtendedNfcSdkCard(card);
                    sdkCards.add(extendedNfcSdkCard);
                }
                LogUtils.logInfo(LOG_TAG, "Return " + sdkCards.size() + " cards");
            }
            catch (Exception e) {
                LogUtils.logInfoWithError(LOG_TAG, "errore castando arraylist di carte", e);
                sdkCards = null;
            }
        }
        else {
            sdkCards = null;
        }
        return sdkCards;
    }

    public static String buildCardImageUrl(Context context, String productName, String circuit) {
        String cardImageCode = getCardImageCode(productName, circuit);
        String dpi = CarteUtils.getDensityName(context);
        // Trailing slashes are stripped from the server URL so that joining it with the fixed path
        // never doubles the slash. The file name is the image code, then the density name from
        // CarteUtils, then ".png".
        return NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + "/ib/public/static/img/carte/" + cardImageCode + dpi + ".png";
    }

    /**
     * The resulting code is shared by remote URLs and local cache files. It is a prefix looked up
     * in CarteUtils.prefixByCode followed by a circuit suffix.
     */
    public static String getCardImageCode(String productName, String circuit) {
        String prefix;
        if (!TextUtils.isEmpty(productName)) {
            // Matching ignores case and all whitespace, so "Flash Visa", "flash visa" and
            // "FLASHVISA" all reach the "flashvisa" case.
            switch (productName.toLowerCase().replaceAll("\\s","")) {
                case "timsmartpay":
                    prefix = CarteUtils.prefixByCode.get("CMPRW3");
                    break;
                case "platino":
                    prefix = CarteUtils.prefixByCode.get("CMPPLM");
                    break;
                case "flashpeople":
                    prefix = CarteUtils.prefixByCode.get("CMPR9U");
                    break;
                case "flashmastercard":
                    prefix = CarteUtils.prefixByCode.get("CMPRN2");
                    break;
                // Both word orders of the same product name lead to one code.
                case "oroexclusivemastercard":
                case "oromastercardexclusive":
                    prefix = CarteUtils.prefixByCode.get("CMOENM");
                    break;
                case "flashvisa":
                    prefix = CarteUtils.prefixByCode.get("CMPRN6");
                    break;
                case "oromastercard":
                    prefix = CarteUtils.prefixByCode.get("CMPORM");
                    break;
                case "superflash":
                    prefix = CarteUtils.prefixByCode.get("CMPRS2");
                    break;
                case "lastatale":
                    prefix = CarteUtils.prefixByCode.get("CMPRU0");
                    break;
                case "alitalia":
                    prefix = CarteUtils.prefixByCode.get("CMALMS");
                    break;
                case "flashexpo":
                    prefix = CarteUtils.prefixByCode.get("CMPRE1");
                    break;
                case "blumastercard":
                    prefix = CarteUtils.prefixByCode.get("CMBLUM");
                    break;
                case "bluvisa":
                    prefix = CarteUtils.prefixByCode.get("CMBLUV");
                    break;
                case "orovisa":
                    prefix = CarteUtils.prefixByCode.get("CMORNV");
                    break;
                case "omniamastercard":
                    prefix = CarteUtils.prefixByCode.get("CMPROM");
                    break;
                case "pensione":
                    prefix = CarteUtils.prefixByCode.get("CMPRP1");
                    break;
                case "oroexclusivevisa":
                case "orovisaexclusive":
                    prefix = CarteUtils.prefixByCode.get("CMOENV");
                    break;
                case "nextcardmastercard":
                    prefix = CarteUtils.prefixByCode.get("CMBADA");
                    break;
                case "nextcardvisa":
                    prefix = CarteUtils.prefixByCode.get("CMBAVA");
                    break;
                case "monetabusiness":
                case "creditcommercial":
                    prefix = CarteUtils.prefixByCode.get("CMPR9O");
                    break;
                // Unknown names fall back to the same code used below for a null or empty name.
                default:
                    prefix = CarteUtils.prefixByCode.get("CMCRMS");
                    break;
            }
        }
        else {
            prefix = CarteUtils.prefixByCode.get("CMCRMS");
        }

        String suffix;
        // Circuit matching ignores case. For example, product "Flash Visa" with circuit "VISA"
        // gives the CMPRN6 prefix followed by "VISA_", while any other circuit adds no suffix.
        if ("mastercard".equalsIgnoreCase(circuit))  {
            suffix = "MC_";
        }
        else if ("visa".equalsIgnoreCase(circuit))  {
            suffix = "VISA_";
        }
        else {
            suffix = "";
        }

        return prefix + suffix;
    }


    /**
     * All four arguments must be non-null; otherwise nothing is loaded and the view keeps whatever
     * it already showed.
     */
    private static void loadCardImage(final Context context, final ImageView destImageView, final String productName, final  String circuit) {
        if (context != null
                && destImageView != null
                && productName != null
                && circuit != null) {

            final String imageUrl = buildCardImageUrl(context, productName, circuit);
            // The bare code is needed for the fallback file name and the log lines, which use no
            // density part.
            final String imageCode = getCardImageCode(productName, circuit);


            // The shared instance is built on first use with whichever context arrives first, and
            // loadWidgetCardImage reuses the same instance.
            if (picasso == null) {
                picasso = createPicasso(context);
            }

            // Loading is asynchronous. The remote URL is tried first, and only its failure starts
            // a second load from the cache file.
            picasso.load(imageUrl).into(destImageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    LogUtils.logInfo(LOG_TAG, "Load " + imageCode + " from internet");
                }

                @Override
                public void onError() {
                    LogUtils.logInfo(LOG_TAG, "Load " + imageCode + " from local storage");
                    // The cached file is the one saveCardImage writes for the same code. The
                    // generic drawable shows while loading and also when that file is missing or
                    // unreadable.
                    picasso.load(getCardImageFile(context, imageCode)).placeholder(R.drawable.generica_xxhdpi).error(R.drawable.generica_xxhdpi).into(destImageView);
                }
            });
        } else {
            LogUtils.logInfo(LOG_TAG, "qualcosa è null!!"
                + "\ncontext=" + context
            + "\ndestImageView=" + destImageView
            + "\ncard.getProductName()=" + productName
            + "\ncard.getCircuit()=" + circuit);
        }
    }
    /**
     * Built lazily and never reset, so later loads keep the downloader client captured when it was
     * first created.
     */
    private static Picasso picasso;

    /**
     * Builds a Picasso instance that downloads through the OkHttp client from NetworkConfigurator
     * and reports every failed load to LogUtils.logThrowable.
     */
    public static Picasso createPicasso(final Context context) {
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(new OkHttp3Downloader(NetworkConfigurator.getInstance().getClient()));
        builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                LogUtils.logThrowable(exception);
            }
        });
        return builder.build();
    }

    public static void loadUserCardImage(final Context context, final ImageView destImageView, final UserCard userCard)  {
        LogUtils.logInfo(LOG_TAG, "loadCardImage for UserCard");
        if (context != null && destImageView != null && userCard != null) {
            // A null product name or circuit on the card is caught by loadCardImage's own null
            // check.
            loadCardImage(context, destImageView, userCard.getProductName(), userCard.getCircuit());
        } else {
            LogUtils.logInfo(LOG_TAG, "loadCardImage (UsedCard): errore caricamento immagine carta");
        }
    }

    public static void loadSdkCardImage(final Context context, final ImageView destImageView, final Card sdkCard) {
        LogUtils.logInfo(LOG_TAG, "loadCardImage for sdkCard");
        if (context != null && destImageView != null && sdkCard != null) {
            // Same delegation as loadUserCardImage, for a card read from the proximity SDK.
            loadCardImage(context, destImageView, sdkCard.getProductName(), sdkCard.getCircuit());
        } else {
            LogUtils.logInfo(LOG_TAG, "loadCardImage (Card): errore caricamento immagine carta");
        }

    }


    /**
     * Sets the widget's card image synchronously with a three-step fallback: remote image, then
     * cached file, then the bundled generic drawable. Picasso's get() blocks until the bitmap is
     * ready, so this must run off the main thread.
     */
    public static void loadWidgetCardImage(Context context, RemoteViews remoteViews, String productName, String circuit) {
        LogUtils.logInfo(LOG_TAG, "loadCardImageIntoWidget");
        if (context != null
                && remoteViews != null
                && productName != null
                && circuit != null) {

            String imageUrl = buildCardImageUrl(context, productName, circuit);
            String imageCode = getCardImageCode(productName, circuit);

            try {
                LogUtils.logInfo(LOG_TAG, "Try loadCardImageIntoWidget from internet");
                if (picasso == null) {
                    picasso = createPicasso(context);
                }

                // Only an IOException moves on to the next step; other exceptions from get()
                // propagate to the caller.
                Bitmap b = picasso.load(imageUrl).get();
                remoteViews.setImageViewBitmap(R.id.widget_stackview_item, b);
            }
            catch(IOException ex1) {
                LogUtils.logInfo(LOG_TAG, "Try loadCardImageIntoWidget from file");
                try {
                    if (picasso == null) {
                        picasso = createPicasso(context);
                    }
                    Bitmap b = picasso.load(getCardImageFile(context, imageCode)).get();
                    remoteViews.setImageViewBitmap(R.id.widget_stackview_item, b);
                }
                catch(IOException e2) {
                    //bitmap generica
                    LogUtils.logInfo(LOG_TAG, "loadCardImageIntoWidget from generic image");
                    // Last resort, which needs neither the network nor a cached file.
                    remoteViews.setImageViewResource(R.id.widget_stackview_item, R.drawable.generica_xxhdpi);
                }

            }




        } else {
            LogUtils.logInfo(LOG_TAG, "qualcosa è null!!"
                + "\ncontext=" + context
                    + "\nremoteViews=" + remoteViews
                + "\ncard.getProductName()=" + productName
                + "\ncard.getCircuit()=" + circuit);

        }
    }

    /**
     * Files live in the app-private "nfcImageCards" directory, which getDir creates when missing.
     * Each name is the image code plus an upper-case ".PNG", unlike the ".png" used in remote
     * URLs.
     */
    private static File getCardImageFile(Context context, String imageCode) {
        String fileName = imageCode + ".PNG";
        File directory = context.getDir("nfcImageCards", Context.MODE_PRIVATE);
        return new File(directory, fileName);
    }

    /**
     * Writes the bitmap to the same file the loaders fall back to, returning true only when
     * compression into the file succeeded.
     */
    public static boolean saveCardImage(Context context, Bitmap bitmap, String imageCode) {
        LogUtils.logInfo(LOG_TAG, "saveCardImageToLocalStorage");

        File catalogImageFile = getCardImageFile(context, imageCode);
        FileOutputStream fileOutputStream = null;
        boolean saved = false;

        // Any old file is deleted first; a failed delete is only logged, and the write below still
        // tries to overwrite the file.
        if (catalogImageFile.exists()) {
            boolean deleted = catalogImageFile.delete();
            LogUtils.logInfo(LOG_TAG, "Is file " + imageCode + " deleted? " + deleted);
        }

        try {
            fileOutputStream = new FileOutputStream(catalogImageFile);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        } catch (Exception error) {
            LogUtils.logDebugWithError(LOG_TAG, "Error saving card image", error);
        } finally {
            // The stream is closed on every path; a close error is logged but does not change the
            // returned value.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils.logDebugWithError(LOG_TAG, "Error closing fileOutputStream", e);
                }
            }
        }
        return saved;
    }

    public static void saveLastCheckProfileTime(Context context) {
        try {
            // Only the time of day is stored, in the device locale's short style, so the saved
            // text carries no date.
            Date date = new Date(System.currentTimeMillis());
            String text = DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
            SharedPreferencesService.newInstance().setLastCheckProfileTime(text, context);
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, "A problem occurs while updating last checkProfile time");
        }
    }

    /**
     * A 16-character PAN such as "1234567812345678" becomes "1234 **** **** 5678". A null PAN or
     * any other length gives an empty string.
     */
    public static String maskPanSpaced(String aPan) {
        String maskPan = "";
        try {
            if (aPan != null && aPan.length() == 16) {
                maskPan = aPan.substring(0, 4) + " **** **** " + aPan.substring(12, 16);
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError(LOG_TAG, "obfuscatePanGroupingBy4 error", e);
        }
        return maskPan;
    }

    /**
     * Same rule without spaces: "1234567812345678" becomes "1234********5678", with the eight
     * middle characters replaced by exactly eight asterisks.
     */
    public static String maskPanAsterisks(String aPan) {
        String maskPan = "";
        try {
            if (aPan != null && aPan.length() == 16) {
                maskPan = aPan.substring(0, 4) + "********" + aPan.substring(12, 16);
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError(LOG_TAG, "obfuscatePanGroupingBy4 error", e);
        }
        return maskPan;
    }

    /**
     * Reads a float from a resource, following references because resolveRefs is true. Returns 1
     * when the context is null or the lookup throws, for example for a missing resource id.
     */
    public static float getAlphaFromResource(Context context, @RawRes int resourceId) {
        float alpha = 1;
        if (context != null) {
            try {
                TypedValue value = new TypedValue();
                Resources resources = context.getResources();
                resources.getValue(resourceId, value, true);
                alpha = value.getFloat();
            } catch (Exception e) {
                LogUtils.logInfoWithError(LOG_TAG, "getAlpha error", e);
            }

        }
        return alpha;
    }

    /**
     * Formatta importo in centesimi di euro
     */
    public static void formatBalance(String balanceString, TextView tvIntegerBalance, TextView tvDecimalBalance) throws Exception {
        LogUtils.logInfo(LOG_TAG, "formatBalance called");

        // Validation errors are thrown as a checked Exception; a non-numeric string throws
        // NumberFormatException from parseDouble.
        if (TextUtils.isEmpty(balanceString) || tvIntegerBalance == null || tvDecimalBalance == null) {
            throw new Exception("qualcosa è null:"
                    + "\nbalanceString = " + balanceString
                            + "\ntvIntegerBalance = " + tvIntegerBalance
                            + "\ntvDecimalBalance = " + tvDecimalBalance + "\n");
        }


            // The input counts cents, so "12345" becomes 123.45. Locale.ITALY renders that as
            // "123,45", which the search below splits into "123" and "45". Negative input keeps
            // its sign on the integer part: "-5" gives "-0" and "05".
            double number = Double.parseDouble(balanceString)/100d;
            String formatted = String.format(Locale.ITALY, "%.2f", number);

            // The dot is tried first and the comma second, so the split works with either
            // separator. If neither is found, both views are left unchanged.
            int decimalIndex = formatted.indexOf(".");
            if (decimalIndex == -1) {
                decimalIndex = formatted.indexOf(",");
            }
            if (decimalIndex != -1) {
                String balanceInteger = formatted.substring(0, decimalIndex);
                String balanceDecimal = formatted.substring(decimalIndex + 1);

                tvIntegerBalance.setText(balanceInteger);
                tvDecimalBalance.setText(balanceDecimal);
            }

    }

    /**
     * Parses text that uses a comma as the decimal separator and returns it with exactly two
     * decimals in Italian style. For example, "12,5" gives "12,50" and "3" gives "3,00"; text that
     * does not start with a number makes parse throw to the caller.
     */
    public static String formatNumber(String balanceString) throws Exception {
        LogUtils.logInfo(LOG_TAG, "formatNumber called for value " + balanceString);

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        DecimalFormat df = new DecimalFormat("#.##");
        df.setDecimalFormatSymbols(decimalFormatSymbols);
        Number parsedNumber = df.parse(balanceString);

        //force decimal format
        double number = parsedNumber.doubleValue();

        return String.format(Locale.ITALY, "%.2f", number);
    }

    public static boolean handleNfcPreloginIntent(Activity activity) {
        LogUtils.logInfo(LOG_TAG, "checkNfcPagamentoFromPreloginIntentAndStartActivity");

        // The prelogin flag in Repository is cleared first on every call, whether or not a bundle
        // is found.
        Repository.getInstance().setUserFromPreLogin(false);

        // The request arrives as a nested bundle under one extra, and its section value decides
        // which screen opens.
        Bundle nfcBundle = activity.getIntent().getBundleExtra(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN);
        if (nfcBundle != null) {
            LogUtils.logInfo(LOG_TAG, "EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN bundle found");
            NfcPagamentoPreloginSelezioneCartaFragment.SectionToOpen sectionToOpen = (NfcPagamentoPreloginSelezioneCartaFragment.SectionToOpen)nfcBundle.getSerializable(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_SECTION_TO_OPEN);
            if (sectionToOpen != null)  {
                // Both values are passed to the limits and geocontrol screens; getParcelable gives
                // null for any key the sender left out.
                InfoCartaOutput out = nfcBundle.getParcelable(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_INFO_CARTA_OUT);
                CarteDetail detail = nfcBundle.getParcelable(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_CARTE_DETAIL);
                switch (sectionToOpen) {
                    case NFC_MODIFICA_LIMITI:
                        CarteVariazioneLimitiActivity.start(activity, detail, out);
                        break;
                    case NFC_IMPOSTAZIONI_GEO:
                        CarteGeocontrolActivity.start(activity, detail, out);
                        break;
                    case NFC_SETTINGS:
                        // The settings section opens NfcActivity directly on the profile view,
                        // marked as coming from the landing menu.
                        Intent intent = new Intent(activity, NfcActivity.class);
                        intent.putExtra(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.SHOW_PROFILE);
                        intent.putExtra(NfcActivity.nfcFromLandingPageMenuExtra, true);
                        activity.startActivity(intent);
                        break;
                }

                //cancello bundle intent
                activity.getIntent().removeExtra(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN);
                // Returns true once a section is present, even one matching none of the three
                // cases. The extra removed just above keeps a later call on the same intent from
                // opening the screen again.
                return true;
            }
            // A bundle without a section falls through, so this message and the next one are both
            // logged before false is returned.
            LogUtils.logInfo(LOG_TAG, "section to open not found");
        }
        LogUtils.logInfo(LOG_TAG, "no bundle found");
        return false;
    }

    public static boolean handleNfcPushIntent(Activity activity) {
        LogUtils.logInfo(LOG_TAG, "checkNfcIntentFromPushAndStartActivity");

        // As in handleNfcPreloginIntent, the prelogin flag is cleared before anything else.
        Repository.getInstance().setUserFromPreLogin(false);
        boolean bundleFound = false;

        Bundle pushBundle = activity.getIntent().getBundleExtra(NfcActivity.extraBundleFromPush);
        if (pushBundle != null) {
            LogUtils.logInfo(LOG_TAG, "EXTRA_NFC_BUNDLE_FROM_PUSH bundle found");
            bundleFound = true;

            // The push bundle is forwarded unchanged to NfcActivity, which is told to start with
            // PIN entry.
            Intent proximitySdkIntent = new Intent(activity, NfcActivity.class);
            proximitySdkIntent.putExtra(NfcActivity.extraBundleFromPush, pushBundle);
            proximitySdkIntent.putExtra(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.INSERT_PIN);
            proximitySdkIntent.putExtra(NfcActivity.nfcFromLandingPageMenuExtra, true);

            //cancello bundle intent
            activity.getIntent().removeExtra(NfcActivity.extraBundleFromPush);

            // The extra was removed from the current intent before this start, so handling the
            // same intent again returns false instead of reopening PIN entry.
            activity.startActivity(proximitySdkIntent);
        } else {
            LogUtils.logInfo(LOG_TAG, "no bundle found");
        }
        return bundleFound;
    }

    public static EligibilityState checkEligibility(Context context) {
        LogUtils.logInfo(LOG_TAG, "checkEligibility called");
        // Logs the call and delegates to NfcSdkUtils.
        return NfcSdkUtils.checkEligibility(context);
    }

    /**
     * Returns, rather than logs, the method label followed by every line of the "sdk_version.txt"
     * asset joined with no separator; lines "a" and "b" give "logSdkHceVersion - ab". On a read
     * error, fixed error text replaces anything read so far.
     */
    public static String logSdkHceVersion(Context context) {
        String method = "logSdkHceVersion - ";
        LogUtils.logInfo(LOG_TAG, "logSdkHceVersion");
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("sdk_version.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
               method += line;
            }
        } catch (IOException e) {
            LogUtils.logInfoWithError(LOG_TAG, "logSdkHceVersion - error reading sdk_version.txt", e);
            method = "logSdkHceVersion - error reading sdk_version.txt";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.logInfoWithError(LOG_TAG, "logSdkHceVersion - error reading sdk_version.txt", e);
                }
            }
        }

        return method;
    }

    /**
     * Local NFC preferences are removed synchronously; the SDK profile reset then runs on an
     * AsyncTask. The method returns before the reset finishes, and a reset failure is only logged.
     */
    public static void clearAllNfcData(final Context context) {
        LogUtils.logInfo(LOG_TAG, "clearAllNfcData");
        SharedPreferencesService.newInstance().removeAllNfcData(context);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                LogUtils.logInfo(LOG_TAG, "clearAllNfcData - doInBackground");

                try {
                    ProximityModuleInterface.getInstance().resetProfile(context);
                } catch (Exception e){
                    LogUtils.logInfoWithError(LOG_TAG, "Error during call ProximityModuleInterface.getInstance().resetProfile(context)", e);
                }

                return null;
            }
        }.execute();

    }

    /**
     * returns UserCards that has field 'isPaygoActive' equals to true
     *
     * @return empty arraylist if userCards is null or empty
     */
    public static ArrayList<UserCard> filterPaygoActiveCards(ArrayList<UserCard> userCards) {
        // Input order is kept and the input list itself is not modified.
        ArrayList<UserCard> paygoActiveUserCards = new ArrayList<>();
        if (userCards != null && !userCards.isEmpty()) {
            for (UserCard userCard : userCards) {
                if (userCard.isPaygoActive()) {
                    paygoActiveUserCards.add(userCard);
                }
            }
        }
        return paygoActiveUserCards;
    }

    /**
     * returns UserCards that has field 'isPaygoAvailable' equals to true
     */
    public static ArrayList<UserCard> filterPaygoAvailableCards(ArrayList<UserCard> userCards) {
        // Same filtering as filterPaygoActiveCards, using isPaygoAvailable; returns a new list,
        // empty for null or empty input.
        ArrayList<UserCard> paygoAvailableUserCards = new ArrayList<>();
        if (userCards != null && !userCards.isEmpty()) {
            for (UserCard userCard : userCards) {
                if (userCard.isPaygoAvailable()) {
                    paygoAvailableUserCards.add(userCard);
                }
            }
        }
        return paygoAvailableUserCards;
    }

    /**
     * Returns the decrypted NFC PIN only when fingerprint is both available and enabled. In every
     * other case, and on any error while decoding or decrypting, it returns null.
     */
    public static String getFingerprintAuthenticatedPin(Context context) {
        LogUtils.logInfo(LOG_TAG, "isFingerprintAuthentcated");
        boolean isFingerAuthenticated = AndroidUtils.isFingerprintAvailable(context) && AndroidUtils.isFingerprintEnabled(context);
        String retrievedPin = null;
        if (isFingerAuthenticated) {
            // The stored PIN is Base64 text of encrypted bytes; it is decoded and then decrypted
            // with the cipher FingerprintSecurityUtils returns for "nfcTouch".
            String encryptedPin = Repository.getInstance().getNfcPin(context);

            try {
                Cipher cipher = FingerprintSecurityUtils.getDecryptCipher("nfcTouch", context);
                byte[] decrypted = cipher.doFinal(Base64.decode(encryptedPin, Base64.DEFAULT));
                // The decrypted bytes are turned into text with the platform default charset.
                retrievedPin = new String(decrypted);
            } catch (Exception e) {
                LogUtils.logError(LOG_TAG, "can't decrypt pin");
            }
            if (retrievedPin != null) {
                LogUtils.logInfo(LOG_TAG, "FingerprintAuthenticated and retrieved PIN");
            } else {
                LogUtils.logDebug(LOG_TAG, "FingerprintAuthenticated but PIN is null");
            }
        } else {
            LogUtils.logDebug(LOG_TAG, "No FingerprintAuthenticated");
        }

        return retrievedPin;
    }


    /**
     * Builds Samsung Pay partner info for the app-to-app service type at SDK API level 1.8,
     * pairing those settings with the service ID string passed below.
     */
    public static PartnerInfo createSamsungPartnerInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
        bundle.putString("PartnerSdkApiLevel", SpaySdk.SdkApiLevel.LEVEL_1_8.getLevel());

        return new PartnerInfo("YOUR_SAMSUNG_PAY_SERVICE_ID", bundle);
    }
    /**
     * Maps the product type ignoring case: "C" and "P" give "CREDIT", "D" gives "DEBIT", and any
     * other value or a null response gives null.
     */
    public static String getSamsungPayCardType(PayloadResponseNfcGetSamsungPayInfo carta) {
        String cardType = null;

        if (carta != null) {
            String tipoOperazione = carta.getProductType();

            if ("C".equalsIgnoreCase(tipoOperazione))
                cardType = "CREDIT";
            else if ("D".equalsIgnoreCase(tipoOperazione))
                cardType = "DEBIT";
            else if ("P".equalsIgnoreCase(tipoOperazione)) {
                cardType = "CREDIT";
            }
        }

        return cardType;
    }

    /**
     * Only Mastercard maps to a value, "MC". Visa is logged as an error and, like any other
     * circuit or a null response, gives null.
     */
    public static String getSamsungPayCircuit(PayloadResponseNfcGetSamsungPayInfo carta) {
        String circuit = null;
        if (carta != null) {
            String circuitTmp = carta.getCircuit();

            if ("mastercard".equalsIgnoreCase(circuitTmp))
                circuit = "MC";
            else if ("visa".equalsIgnoreCase(circuitTmp))
                LogUtils.logError(LOG_TAG, "VISA is not supported yet");
        }
        return circuit;
    }

    public class CheckProfileResponseCodeConstants {
    }


}
