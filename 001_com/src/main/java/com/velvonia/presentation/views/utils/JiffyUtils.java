package com.velvonia.presentation.views.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.Cassa;
import com.velvonia.model.Contatto;
import com.velvonia.model.ISPUltrasoundPayload;
import com.velvonia.model.Indirizzo;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.Merchant;
import com.velvonia.model.Negozio;
import com.velvonia.model.P2BQRCode;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResiduiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.contentcriptato.ContentCriptato;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.model.push.jiffy.ExtendedData;
import com.velvonia.model.push.jiffy.JiffyPushPayload;
import com.velvonia.presentation.activity.JiffyActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the JiffyPay screens: the payment simulations built from a QR code, an ultrasound
 * payload or a push, the merchant and contact data they show, and the "check rubrica" file, where
 * the result of the last check of which address-book contacts have Jiffy is kept (written to one
 * file and then copied to the one that is read, so a reader never sees half a write).
 */
public class JiffyUtils {

    private static final String TAG = JiffyUtils.class.getSimpleName();

    private static final String CHECK_RUBRICA_WRITE_FILE = "check_rubrica_jiffy_write";
    private static final String CHECK_RUBRICA_READ_FILE = "check_rubrica_jiffy_read";
    /**
     * The key JiffyContactSplitManager encrypts the checked contacts with.
     */
    private static final String CHECK_RUBRICA_KEY = "YOUR_ENCRYPTION_KEY";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private JiffyUtils() {
    }

    // --- payment simulations ---

    /**
     * The simulation of a dynamic QR code: the merchant's tag, shop and till from the code, paid
     * from the profile's active account.
     */
    public static RequestBuyerPaymentSimulationPayload buildQrPaymentSimulation(ResponseCheckJiffyProfilePayload profile, P2BQRCode qrCode) {
        RequestBuyerPaymentSimulationPayload payload = new RequestBuyerPaymentSimulationPayload();
        payload.setTag(qrCode.getTAG());
        payload.setIdNegozio(qrCode.getIdNegozio());
        payload.setIdCassa(qrCode.getIdCassa());
        payload.setRapportoJiffy(getActiveRapporto(profile));
        payload.setNeedInfoMerchant(true);
        return payload;
    }

    /**
     * The simulation of an ultrasound request: its amount to its merchant. Without a profile (the
     * background payment) the server uses the default account.
     */
    public static RequestBuyerPaymentSimulationPayload buildUltrasoundPaymentSimulation(ResponseCheckJiffyProfilePayload profile, ISPUltrasoundPayload ultrasoundPayload,
                                                                                        boolean needInfoMerchant) {
        RequestBuyerPaymentSimulationPayload payload = new RequestBuyerPaymentSimulationPayload();
        payload.setImporto(ultrasoundPayload.getAmount());
        payload.setTag(ultrasoundPayload.getMerchantId());
        payload.setRapportoJiffy(getActiveRapporto(profile));
        payload.setNeedInfoMerchant(needInfoMerchant);
        return payload;
    }

    /**
     * The simulation of a merchant's payment request that came as a push: amount, reason and the
     * merchant's tag (its number) from the push data.
     */
    public static RequestBuyerPaymentSimulationPayload buildPushPaymentSimulation(JiffyPushPayload pushPayload) {
        RequestBuyerPaymentSimulationPayload payload = new RequestBuyerPaymentSimulationPayload();
        ExtendedData data = pushPayload.getBusiness() != null ? pushPayload.getBusiness().getExtendedData() : null;
        if (data != null) {
            payload.setImporto(data.getImporto());
            payload.setCausale(data.getCausale());
            payload.setTag(data.getTelefono());
        }
        payload.setNeedInfoMerchant(true);
        return payload;
    }

    /**
     * The profile's active account, or null without a profile or an active account.
     */
    public static RapportiJiffy getActiveRapporto(ResponseCheckJiffyProfilePayload profile) {
        if (profile == null || profile.getlRapporti() == null) {
            return null;
        }
        for (RapportiJiffy rapporto : profile.getlRapporti()) {
            if (rapporto != null && rapporto.getFlgAttivo()) {
                return rapporto;
            }
        }
        return null;
    }

    /**
     * True when the merchant found for a QR code has the shop, and the till, that the code names.
     */
    public static boolean isMerchantDataValid(P2BQRCode qrCode, LMerchantContatto merchant) {
        if (qrCode == null || merchant == null || merchant.getNegozi() == null) {
            return false;
        }
        for (Negozio negozio : merchant.getNegozi()) {
            if (negozio == null || (!TextUtils.isEmpty(qrCode.getIdNegozio()) && !qrCode.getIdNegozio().equals(negozio.getIdNegozio()))) {
                continue;
            }
            if (TextUtils.isEmpty(qrCode.getIdCassa()) || negozio.getCasse() == null) {
                return TextUtils.isEmpty(qrCode.getIdCassa());
            }
            for (Cassa cassa : negozio.getCasse()) {
                if (cassa != null && qrCode.getIdCassa().equals(cassa.getIdCassa())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the amount can't be paid straight from a notification: above the single payment,
     * daily amount or daily count limits of payments before login, or when those limits are
     * unknown or the amount can't be read.
     */
    public static boolean exceedsLocalThresholds(Context context, String amount) {
        BigDecimal value;
        try {
            value = new BigDecimal(amount.replace(',', '.'));
        } catch (RuntimeException e) {
            return true;
        }
        String maxImporto = Repository.getInstance().readTwentiethValue(context);
        ResiduiPrelogin residui = Repository.getInstance().getResiduiPrelogin(context);
        if (maxImporto == null || residui == null) {
            return true;
        }
        // "-1" means no single-payment limit.
        if (!"-1".equals(maxImporto) && value.compareTo(new BigDecimal(maxImporto)) > 0) {
            return true;
        }
        if (residui.getResiduoGiorno() != null && value.compareTo(residui.getResiduoGiorno()) > 0) {
            return true;
        }
        return residui.getResiduoOperazioniGiorno() != null && residui.getResiduoOperazioniGiorno().signum() <= 0;
    }

    // --- merchants ---

    /**
     * The merchant of a shop found on the map, as the payment screens take it.
     */
    public static LMerchantContatto buildMerchantContatto(Negozio negozio) {
        LMerchantContatto merchantContatto = new LMerchantContatto();
        Merchant merchant = negozio.getMerchantAssoiato();
        if (merchant == null) {
            merchant = new Merchant();
            merchant.setDenominazione(negozio.getDenominazioneMerchant());
        }
        merchantContatto.setMerchant(merchant);
        merchantContatto.setContatto(negozio.getContattoMerchantAssociato());
        List<Negozio> negozi = new ArrayList<>();
        negozi.add(negozio);
        merchantContatto.setNegozi(negozi);
        return merchantContatto;
    }

    /**
     * The first shop's label, else the merchant's name; null for none.
     */
    public static String getMerchantLabel(LMerchantContatto merchantContatto) {
        Negozio negozio = getFirstNegozio(merchantContatto);
        if (negozio != null && !TextUtils.isEmpty(negozio.getEtichetta())) {
            return negozio.getEtichetta();
        }
        return merchantContatto != null && merchantContatto.getMerchant() != null ? merchantContatto.getMerchant().getDenominazione() : null;
    }

    /**
     * The first shop's address, e.g. "Via Roma 1, 20100 Milano (MI)"; null for none.
     */
    public static String getMerchantAddress(LMerchantContatto merchantContatto) {
        Negozio negozio = getFirstNegozio(merchantContatto);
        Indirizzo indirizzo = negozio != null ? negozio.getIndirizzo() : null;
        if (indirizzo == null) {
            return null;
        }
        String citta = StringUtils.join(" ", indirizzo.getCap(), indirizzo.getCitta(),
                TextUtils.isEmpty(indirizzo.getProvincia()) ? null : "(" + indirizzo.getProvincia() + ")");
        return StringUtils.join(", ", indirizzo.getVia(), citta);
    }

    private static Negozio getFirstNegozio(LMerchantContatto merchantContatto) {
        if (merchantContatto == null || merchantContatto.getNegozi() == null || merchantContatto.getNegozi().isEmpty()) {
            return null;
        }
        return merchantContatto.getNegozi().get(0);
    }

    /**
     * The generic Jiffy entry, where a user who hasn't it yet can activate it.
     */
    public static void startJiffyActivity(Activity activity) {
        activity.startActivity(JiffyActivity.createIntent(activity));
    }

    /**
     * Jiffy isn't active for this user (or not before login): the Jiffy entry opens in the state
     * the app is in, to activate it.
     */
    public static void handleJiffyNotEnabled(Activity activity) {
        activity.startActivity(JiffyActivity.createPreloginPushIntent(activity, Repository.getInstance().isUserFromPreLogin2(), null));
    }

    // --- contacts and payments ---

    /**
     * The contact's own number, else the first of its numbers; null for none.
     */
    public static String getContattoPhoneNumber(Contatto contatto) {
        if (contatto == null) {
            return null;
        }
        if (!TextUtils.isEmpty(contatto.getNumeroTelefono())) {
            return contatto.getNumeroTelefono();
        }
        List<String> numeri = contatto.getNumeriTelefono();
        return numeri != null && !numeri.isEmpty() ? numeri.get(0) : null;
    }

    /**
     * Shows the contact's photo in userImage, or its initials until (and unless) the photo loads;
     * the border shows in both cases.
     */
    public static void setContactPhoto(Context context, final Contatto contatto, ImageView userImage, ImageView borderImage, final TextView initials) {
        initials.setText(RubricaUtils.getInitials(contatto));
        initials.setVisibility(View.VISIBLE);
        borderImage.setVisibility(View.VISIBLE);
        if (contatto.getPhotoUri() == null) {
            userImage.setImageDrawable(null);
            return;
        }
        userImage.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(contatto.getPhotoUri())
                .transform(new CropTransformation(contatto.getPhotoUri()))
                .into(userImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        initials.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        initials.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Hides the three-steps band (view) of a P2B payment.
     */
    public static void hideThreeStepsLayout(View rootView, View view, boolean isP2bPayment) {
        if (isP2bPayment && view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the three-steps info box, which the recipient screen doesn't show.
     */
    public static void hideThreeStepsView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * True when searchText (non-blank) matches neither the payment's contact, its reason nor its
     * amount.
     */
    public static boolean isFilteredBySearch(Payment payment, String searchText) {
        if (searchText == null || searchText.trim().isEmpty()) {
            return false;
        }
        String search = searchText.trim().toUpperCase();
        if (payment.getContatto() != null && !RubricaUtils.doesNotMatchQuery(payment.getContatto(), searchText.trim())) {
            return false;
        }
        if (payment.getCausale() != null && payment.getCausale().toUpperCase().contains(search)) {
            return false;
        }
        return payment.getImporto() == null || !payment.getImporto().contains(search);
    }

    public static Payment findPaymentById(List<Payment> payments, String id) {
        if (payments != null) {
            for (Payment payment : payments) {
                if (payment != null && id.equals(payment.getIdPagamento())) {
                    return payment;
                }
            }
        }
        return null;
    }

    /**
     * The favourites the server returned, as a list of their own; never null.
     */
    public static ArrayList<Contatto> parseUtenti(List<Contatto> utenti) {
        ArrayList<Contatto> contatti = new ArrayList<>();
        if (utenti != null) {
            for (Contatto contatto : utenti) {
                if (contatto != null) {
                    contatti.add(contatto);
                }
            }
        }
        return contatti;
    }

    /**
     * Marks the contacts whose number the last check found on Jiffy (from the check rubrica file),
     * giving each that number and its affiliation. Returns the same list; no file marks nothing.
     */
    public static ArrayList<Contatto> markContattiWithJiffy(Context context, ArrayList<Contatto> contatti) {
        if (contatti == null) {
            return null;
        }
        Map<String, Utente> jiffyUsers = readJiffyUsers(context);
        for (Contatto contatto : contatti) {
            if (contatto == null) {
                continue;
            }
            List<String> numeri = new ArrayList<>();
            if (contatto.getNumeroTelefono() != null) {
                numeri.add(contatto.getNumeroTelefono());
            }
            if (contatto.getNumeriTelefono() != null) {
                numeri.addAll(contatto.getNumeriTelefono());
            }
            for (String numero : numeri) {
                Utente utente = jiffyUsers.get(RubricaUtils.getNormalizedPhoneNumber(numero));
                if (utente != null) {
                    contatto.setHasJiffy(true);
                    contatto.setNumeroTelefono(numero);
                    if (utente.getTipoAffiliazione() != null) {
                        contatto.setTipoAffiliazione(utente.getTipoAffiliazione());
                    }
                    break;
                }
            }
        }
        return contatti;
    }

    /**
     * The address-book contacts that have Jiffy, the ones that can become favourites.
     */
    public static ArrayList<Contatto> collectJiffyContatti(Context context, ArrayList<Contatto> contatti) {
        ArrayList<Contatto> jiffyContatti = new ArrayList<>();
        ArrayList<Contatto> marked = markContattiWithJiffy(context, contatti);
        if (marked != null) {
            for (Contatto contatto : marked) {
                if (contatto != null && contatto.isJiffy()) {
                    jiffyContatti.add(contatto);
                }
            }
        }
        return jiffyContatti;
    }

    /**
     * The Jiffy users of the check rubrica file by normalized number; empty without a readable
     * file.
     */
    private static Map<String, Utente> readJiffyUsers(Context context) {
        ContentCriptato checkRubrica = readCheckRubricaFile(context);
        if (checkRubrica == null || TextUtils.isEmpty(checkRubrica.getContent())) {
            return Collections.emptyMap();
        }
        Map<String, Utente> users = new HashMap<>();
        try {
            ResponseCheckContattiJiffyNetwork response = JacksonUtils.fromJson(
                    CryptNetworkUtils.decryptAes(CHECK_RUBRICA_KEY, checkRubrica.getContent()), ResponseCheckContattiJiffyNetwork.class);
            if (response != null && response.getPayload() != null && response.getPayload().getUtenti() != null) {
                for (Utente utente : response.getPayload().getUtenti()) {
                    if (utente != null && utente.getNumeroTelefono() != null) {
                        users.put(RubricaUtils.getNormalizedPhoneNumber(utente.getNumeroTelefono()), utente);
                    }
                }
            }
        } catch (RuntimeException e) {
            LogUtils.logInfo(TAG, "check rubrica file not readable");
        }
        return users;
    }

    // --- the check rubrica file ---

    /**
     * Writes content (a ContentCriptato as JSON) to the file being written; null deletes both
     * files, so the contacts are checked again. A failure is only logged.
     */
    public static void writeCheckRubricaFile(Context context, String content) {
        if (content == null) {
            context.deleteFile(CHECK_RUBRICA_WRITE_FILE);
            context.deleteFile(CHECK_RUBRICA_READ_FILE);
            return;
        }
        try {
            FileOutputStream out = context.openFileOutput(CHECK_RUBRICA_WRITE_FILE, Context.MODE_PRIVATE);
            try {
                out.write(content.getBytes(UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Copies the file last written over the one that is read.
     */
    public static void copyRubricaWriteToRead(Context context) throws IOException {
        byte[] content = readFile(context, CHECK_RUBRICA_WRITE_FILE);
        FileOutputStream out = context.openFileOutput(CHECK_RUBRICA_READ_FILE, Context.MODE_PRIVATE);
        try {
            out.write(content);
        } finally {
            out.close();
        }
    }

    /**
     * The last check of the address book, or null when there is none (or it can't be read).
     */
    public static ContentCriptato readCheckRubricaFile(Context context) {
        try {
            return JacksonUtils.fromJson(readFile(context, CHECK_RUBRICA_READ_FILE), ContentCriptato.class);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    private static byte[] readFile(Context context, String name) throws IOException {
        InputStream in = context.openFileInput(name);
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                content.write(buffer, 0, read);
            }
            return content.toByteArray();
        } finally {
            in.close();
        }
    }
}
