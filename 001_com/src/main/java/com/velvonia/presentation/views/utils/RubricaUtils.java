/*
 * Static helpers for the address book screens: display names, initials and search matching for
 * Contatto objects, phone number normalization, contact photos stored as JPEG files in the app's
 * files directory, a private text cache of the address book, and routing of toolbar, progress and
 * back calls to whichever host activity is showing. A picked image typically goes through
 * rotateAndScaleBitmap, then saveBitmapToTempFile, and getCachedPhotoFile later moves that temp
 * file onto the contact's own photo path. The cache methods share the static cacheFile, appContext
 * and cacheWritten fields. readRubricaCache relies on writeRubricaCache having run earlier in the
 * same process, because cacheFile is only assigned there.
 */
package com.velvonia.presentation.views.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Etichetta;
import com.velvonia.model.Iban;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoPayloadElement;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.addressbook.AddressbookConfermaCertificaFragment;
import com.velvonia.presentation.fragment.addressbook.AddressbookInsertOtsFragment;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RubricaUtils {

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks
     * into the output; a null image throws.
     */
    public static String encodeBitmapToBase64(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    /**
     * Trim drops leading and trailing characters up to the space character, so null, "" and "  "
     * are all blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().equals("");

    }


    /**
     * Person example: surname "Rossi", name "Mario" gives "Rossi Mario"; with only the surname set
     * it gives "Rossi " with a trailing space; with both blank it gives "". A company with a blank
     * company name yields a single space instead of "".
     */
    public static String getContactDisplayName(Contatto contact) {
        if (contact == null) {
            return "";
        }

        if (isCompany(contact)) {

            return !isBlank(contact.getRagioneSociale()) ?
                    contact.getRagioneSociale() : (" ");

        } else {

            return (!isBlank(contact.getCognome()) ?
                    contact.getCognome() + " " : "")
                    + (!isBlank(contact.getNome()) ?
                    contact.getNome() : "");
        }
    }


    /**
     * Hides the toolbar on AddressbookActivity or HomeActivity; any other activity only logs an
     * error, and null is ignored.
     */
    public static void refreshActivity(Activity act) {
        if (act != null) {
            if (act instanceof AddressbookActivity) {
                ((AddressbookActivity) act).hideToolbar();
            } else if (act instanceof HomeActivity) {
                ((HomeActivity) act).hideToolbar();
            } else {
                LogUtils.logError("RUBRICA", "Impossibile riconoscere l'activity");
            }

        }


    }

    /**
     * Counterpart of refreshActivity that shows the toolbar again, with the same activity dispatch
     * and null handling.
     */
    public static void updateActivity(Activity act) {
        if (act != null) {
            if (act instanceof AddressbookActivity) {
                ((AddressbookActivity) act).showToolbar();
            } else if (act instanceof HomeActivity) {
                ((HomeActivity) act).showToolbar();
            } else {
                LogUtils.logError("RUBRICA", "Impossibile riconoscere l'activity");
            }

        }

    }

    /**
     * instanceof is false for null, so a null or unrecognised activity keeps the FULL_ADDRESSBOOK
     * default; AddressbookActivity reports its own mode and JiffyActivity always maps to JIFFY.
     */
    public static AddressbookActivity.ADDRESSBOOK_MODE getAddressbookMode(Activity act) {

        AddressbookActivity.ADDRESSBOOK_MODE result = AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK;

        if (act instanceof AddressbookActivity) {

            result = ((AddressbookActivity) act).getMode();

        } else if (act instanceof JiffyActivity) {
            result = AddressbookActivity.ADDRESSBOOK_MODE.JIFFY;
        }

        return result;
    }

    /**
     * Forwards to the host activity's onBackPressed so fragments can trigger back navigation
     * without knowing which activity hosts them.
     */
    public static void handleBackPressed(Activity act) {
        if (act != null) {
            if (act instanceof AddressbookActivity) {
                ((AddressbookActivity) act).onBackPressed();
            } else if (act instanceof HomeActivity) {
                ((HomeActivity) act).onBackPressed();
            } else {
                LogUtils.logError("RUBRICA", "Impossibile riconoscere l'activity");
            }

        }
    }

    /**
     * Shows the loading indicator, using the indicator method specific to each of the two
     * supported activities.
     */
    public static void refreshActivityView(Activity act) {
        if (act != null) {
            if (act instanceof AddressbookActivity) {
                ((AddressbookActivity) act).showProgress();
            } else if (act instanceof HomeActivity) {
                ((HomeActivity) act).showHomeProgress();
            } else {
                LogUtils.logError("RUBRICA", "Impossibile riconoscere l'activity");
            }

        }
    }

    /**
     * Hides the loading indicator shown by refreshActivityView; goToOtsFragment calls this before
     * opening the next screen.
     */
    public static void reloadActivityView(Activity act) {
        if (act != null) {
            if (act instanceof AddressbookActivity) {
                ((AddressbookActivity) act).hideProgress();
            } else if (act instanceof HomeActivity) {
                ((HomeActivity) act).hideHomeProgress();
            } else {
                LogUtils.logError("RUBRICA", "Impossibile riconoscere l'activity");
            }

        }
    }

    /**
     * Returns an international form with a leading "+". Example: "0044 20 7946" becomes "00442079
     * 46" without spaces, then "+44207946"; "333 1234567" has no prefix, so it becomes
     * "+393331234567". An empty string becomes "+39" and null is returned unchanged.
     */
    public static String normalizePhoneNumber(String number) {
        String normalizedNumber = number;

        if (normalizedNumber != null) {
            normalizedNumber = normalizedNumber.replaceAll("\\s+", "").trim();

            if (!normalizedNumber.startsWith("+")) {

                if (normalizedNumber.startsWith("00")) {
                    normalizedNumber = "+" + normalizedNumber.substring("00".length(), normalizedNumber.length());
                } else if (!normalizedNumber.startsWith("00") && !normalizedNumber.startsWith("+")) {
                    normalizedNumber = "+39" + normalizedNumber;
                }
            }
        }

        return normalizedNumber;
    }


    /**
     * Strips only one leading Italian prefix, the opposite direction of normalizePhoneNumber.
     * Example: "+39 333 1234567" becomes "3331234567", and "0039333" becomes "333". Null or empty
     * input returns null.
     */
    public static String getNormalizedPhoneNumber(String inputNumber) {
        String resultNumber = null;
        String initialString = inputNumber;

        if (!TextUtils.isEmpty(inputNumber)) {
            initialString = inputNumber.replaceAll("\\s+", "").trim();

            if (initialString.startsWith("0039")) {
                // Pattern.quote is needed because replaceFirst takes a regex, and a bare "+" in
                // "+39" would be read as a quantifier.
                resultNumber = initialString.replaceFirst(Pattern.quote("0039"), "");
            } else if (initialString.startsWith("+39")) {
                resultNumber = initialString.replaceFirst(Pattern.quote("+39"), "");
            } else {
                resultNumber = initialString;
            }
        }

        LogUtils.logInfo(TAG, "getNormalizedPhoneNumber called for string (" + initialString + ") is returning (" + resultNumber + ")");
        return resultNumber;
    }


    /**
     * Returns the text from the first comma onwards, comma included; with no comma the whole
     * string is kept. Example: "data:image/png;base64,AAAA" gives ",AAAA". Null input throws.
     */
    public static String getSubstringFromComma(String base64img) {

        //tolgo l'intestazione a sinistra della virgola che indica il tipo di immagine (jpg, jpeg, gif, png ...)

        String subString;
        int x = base64img.indexOf(",");


        subString = base64img.substring(x < 0 ? 0 : x, base64img.length());

        return subString;

    }


    /**
     * Single-column projection read by queryOrientation at index 0.
     */
    public static final String[] orientationProjection = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};

    /**
     * Target length in pixels for the longer side of a bitmap in rotateAndScaleBitmap.
     */
    private static int maxImageDimension = 600;

    /**
     * All internal contacts share the "INTERNAL" file name, other contacts use their id, and a
     * null contact maps to "NONE".
     */
    public static String getContactPhotoPath(Context ctx, Contatto contatto) {

        return buildPhotoPath(ctx, contatto != null ? contatto.isInterno() ? "INTERNAL" : contatto.getIdContatto() : "NONE");
    }
    public static String getTempPhotoPath(Context ctx) {

        return buildPhotoPath(ctx, "TEMP_PHOTO");
    }
    /**
     * Example: id "TEMP_PHOTO" gives <filesDir>/TEMP_PHOTO.jpeg.
     */
    private static String buildPhotoPath(Context ctx, String id) {
        return ctx.getFilesDir() + File.separator + id + ".jpeg";
    }


    /**
     * Strips any header before the comma, decodes the Base64 text, decodes it as a bitmap, then
     * re-encodes it as a JPEG at quality 100 on the contact's photo path, overwriting any previous
     * file. It returns false if Base64 decoding fails, if the bytes are not an image
     * (decodeByteArray gives null, so compress throws), or if writing or closing the file fails.
     */
    public static boolean saveBase64PhotoToFile(Context ctx, String contactId, String base64photo) {
        try {
            String base64img = getSubstringFromComma(base64photo);
            byte[] decodedString = Base64.decode(base64img, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(buildPhotoPath(ctx, contactId));
                decodedByte.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                LogUtils.logDebugWithError("RubricaUtils", "Catch eccezione nel salvataggio dell'immagine: " + e.getMessage(), e);
                return false;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    LogUtils.logDebugWithError("RubricaUtils", "Catch eccezione nel salvataggio dell'immagine: " + e.getMessage(), e);
                    // A return in finally overrides the earlier result, so a failed close reports
                    // false even though the image was written.
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            LogUtils.logDebugWithError("RubricaUtils", "Catch eccezione nel salvataggio dell'immagine: " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * Requires response.getPayload() and its getFoto() to be non-null, because they are
     * dereferenced in the condition before any other check. A missing id or empty content returns
     * false without touching the files.
     */
    public static boolean savePhotoFromResponse(Context ctx, ResponseCercaFotoContattoNetwork response) {
        if (response != null && !TextUtils.isEmpty(response.getIdContatto()) &&
                !TextUtils.isEmpty(response.getPayload().getFoto().getBase64Content())) {

            ResponseCercaFotoContattoPayloadElement payload = response.getPayload();
            return saveBase64PhotoToFile(ctx, response.getIdContatto(), payload.getFoto().getBase64Content());
        }

        return false;
    }

    /**
     * Always writes to the single shared temp path, so each call replaces the previous temp photo.
     * Any failure while opening, compressing or closing, including a null bitmap, is logged and
     * turns the result to false.
     */
    public static boolean saveBitmapToTempFile(Bitmap bitmapToSave, Context ctx)
    {
        boolean result = true;
        try {
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(getTempPhotoPath(ctx));
                bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                LogUtils.logThrowable(e);
                result = false;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    LogUtils.logThrowable(e);
                    result = false;
                }
            }
        } catch (Exception e) {
            LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
            LogUtils.logThrowable(e);
            result = false;
        }

        return result;
    }

    /**
     * Returns the contact's photo file, first promoting a pending temp photo: if the temp file
     * exists, the old contact photo is deleted, the temp file is copied over it, and the temp file
     * is deleted. Without a temp file it returns the existing contact photo, or null if there is
     * none.
     */
    public static File getCachedPhotoFile(Context ctx, Contatto contatto)
    {
        File result;
        try {
            File tempPhotoFile = new File(getTempPhotoPath(ctx));
            result = new File(getContactPhotoPath(ctx, contatto));
            // Same path as result; it is kept as a separate File only for the existence check and
            // the delete.
            File contactPhotoFile = new File(getContactPhotoPath(ctx, contatto));

            if (tempPhotoFile.exists()) {
                contactPhotoFile.delete();
                copyFile(tempPhotoFile, result);
                tempPhotoFile.delete();
            }
            else if (!contactPhotoFile.exists())
                result = null;

        } catch (IOException e) {
            // When the copy fails, the temp file is not deleted, and the method falls back to
            // whatever contact photo file still exists, or null.
            LogUtils.logWarningWithError("RubricaUtils", "errore: " + e.getMessage(), e);
            result = new File(getContactPhotoPath(ctx, contatto));
            if (!result.exists())
                result = null;
        }

        return result;
    }
    /**
     * Copies the whole source in a single transferTo call and overwrites dst; closing the channels
     * also closes their underlying streams.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inStream != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
    /**
     * Uses the same path rule as getContactPhotoPath, so all internal contacts share a single
     * answer.
     */
    public static boolean hasPhotoFile(Context ctx, Contatto contatto) {

        return new File(getContactPhotoPath(ctx, contatto)).exists();
    }

    /**
     * Case-insensitive check of the category against "AZIENDA"; a null contact or category counts
     * as a person.
     */
    public static boolean isCompany(Contatto contact) {

        return contact != null && contact.getCategoria() != null && contact.getCategoria().toUpperCase().equals("AZIENDA");
    }

    /**
     * Same rule as isCompany, applied to a raw address book payload element before it becomes a
     * Contatto.
     */
    public static boolean isCompanyPayload(ResponseGetRubricaNetworkPayloadElement payload) {

        return payload != null && payload.getCategoria() != null && payload.getCategoria().toUpperCase().equals("AZIENDA");
    }

    /**
     * Only null contacts and internal contacts without phone numbers, or companies with a blank
     * company name, are invalid. Example: an internal contact with an empty number list returns
     * true. A person with blank name and surname is still valid; the branch only logs.
     */
    public static boolean isContactInvalid(Contatto contact) {

        boolean errore = true;

        if (contact != null && (!contact.isInterno() || (contact.getNumeriTelefono() != null && contact.getNumeriTelefono().size() != 0))) {

            if (isCompany(contact)) {

                if (contact.getRagioneSociale() == null || contact.getRagioneSociale().trim().equals("")) {
                    errore = true;
                } else {
                    errore = false;

                }
            } else {

                if ((contact.getNome() == null || contact.getNome().trim().equals("")) && (contact.getCognome() == null || contact.getCognome().trim().equals(""))) {
                    LogUtils.logInfo(TAG, "nome e/o cognome nullo.. mostro il contatto ugualmente!");
                    errore = false;
                } else
                    errore = false;
            }

        }
        return errore;
    }


    /**
     * Restituisce true se il contatto va escluso dalla ricerca: contatto nullo oppure
     * almeno una parola della stringa di ricerca senza corrispondenza nel contatto
     */



    public static boolean doesNotMatchQuery(Contatto contact, String searchingFor) {
        // Returns false (keep the contact) only when every space-separated word of the query is
        // found in at least one field. Example: the query "mario ros" keeps Mario Rossi, while
        // "mario 06" excludes him unless a phone number starts with "06".
        if (contact == null) {
            return true;
        }

        // A null or blank query excludes nothing, so the full list is shown.
        if (searchingFor == null || searchingFor.trim().equals("")) {
            return false;
        }

        // Splitting on a single space turns double spaces into empty words; contains("") is true,
        // so those words match any contact with a non-null name field.
        String[] searchingForArray = searchingFor.split(" ");
        int[] matchArray = new int[searchingForArray.length];
        for (int i = 0;i<matchArray.length;i++) {
            matchArray[i] = 0;
        }

        for (int i = 0;i<searchingForArray.length; i++) {
            // Name, surname, company name, nickname, emails and full name match anywhere in the
            // text; fiscal code, phone numbers, IBANs and labels must start with the word. All
            // comparisons are case-insensitive.
            if (contact.getNome() != null && contact.getNome().toUpperCase().contains(searchingForArray[i].toUpperCase())) {
                matchArray[i]++;
            }

            if (contact.getCognome() != null && contact.getCognome().toUpperCase().contains(searchingForArray[i].toUpperCase())) {
                matchArray[i]++;
            }

            if (contact.getRagioneSociale() != null && contact.getRagioneSociale().toUpperCase().contains(searchingForArray[i].toUpperCase())) {
                matchArray[i]++;
            }

            if (contact.getNickname() != null && contact.getNickname().toUpperCase().contains(searchingForArray[i].toUpperCase())) {
                matchArray[i]++;
            }

            if (contact.getCodiceFiscale() != null && contact.getCodiceFiscale().toUpperCase().startsWith(searchingForArray[i].toUpperCase())) {
                matchArray[i]++;
            }

            if (contact.getNumeriTelefono() != null) {
                for (String numero: contact.getNumeriTelefono()) {
                    if (numero != null && numero.toUpperCase().startsWith(searchingForArray[i].toUpperCase())) {
                        matchArray[i]++;
                    }
                }

            }

            if (contact.getEmails() != null) {
                for (String email: contact.getEmails()) {
                    if (email != null && email.toUpperCase().contains(searchingForArray[i].toUpperCase())) {
                        matchArray[i]++;
                    }
                }
            }

            if (contact.getIban() != null) {
                for (Iban iban: contact.getIban()) {
                    if (iban != null && !RubricaUtils.isBlank(iban.getIban())) {
                        if (iban.getIban().toUpperCase().startsWith(searchingForArray[i].toUpperCase()))
                            matchArray[i]++;
                    }
                }
            }

            if (contact.getElencoEtichette() != null) {
                for (Etichetta etichetta: contact.getElencoEtichette()) {
                    if (etichetta != null && !RubricaUtils.isBlank(etichetta.getNome())) {
                        if (etichetta.getNome().toUpperCase().startsWith(searchingForArray[i].toUpperCase()))
                            matchArray[i]++;
                    }
                }
            }


            if (!TextUtils.isEmpty(RubricaUtils.getFullName(contact)) && RubricaUtils.getFullName(contact).toUpperCase().contains(searchingForArray[i].toUpperCase())) {
                matchArray[i]++;
            }
        }

        // The counts only matter as zero or non-zero; a single word with no hit excludes the
        // contact.
        for (int i = 0;i<matchArray.length; i++) {
            if (matchArray[i] <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds name then surname, with the company name in place of the name for companies. Example:
     * "Mario"/"Rossi" gives "Mario Rossi", and a missing name gives " Rossi". The contact must be
     * non-null, because getNome or getRagioneSociale is called on it directly.
     */
    public static String getFullName(Contatto contact) {
        String ret = null;

        if (!isCompany(contact)) {
            if (contact.getNome() != null) {
                ret = contact.getNome();
            }
        } else {
            if (contact.getRagioneSociale() != null) {
                ret = contact.getRagioneSociale();
            }
        }

        if (ret == null) {
            ret = "";
        }

        if (contact.getCognome() != null) {
            ret = ret.concat(" ").concat(contact.getCognome());
        }

        return ret;
    }

    /**
     * Outside personal mode only null contacts are hidden; in personal mode a contact is also
     * hidden if it is personal or lacks the coccarda flag.
     */
    public static boolean isHiddenPersonal(Contatto contatto, boolean isPersonalMode) {
        return contatto == null || (isPersonalMode && (contatto.isContattoPersonale() || !contatto.isConCoccarda()));
    }

    /**
     * In Jiffy mode only contacts with the Jiffy flag stay visible; null is always hidden.
     */
    public static boolean isHiddenJiffy(Contatto contatto, boolean isJiffyMode) {
        return contatto == null || (isJiffyMode && !contatto.isJiffy());
    }

    private static final String TAG = RubricaUtils.class.getSimpleName();

    /**
     * Example: "mario rossi" gives "MR". A person with no name or surname falls back to the
     * uppercased first character of the nickname.
     */
    public static String getInitials(Contatto contact) {
        LogUtils.logInfo(TAG, "getInizialiText called");
        String ret = "";
        if (contact == null) return ret;

        if (isCompany(contact)) {

            // Unlike the person branch, the company name is neither trimmed nor uppercased. So "
            // Acme" yields a space, which stripNonAlphanumeric then removes, leaving "", and
            // "acme" yields "a".
            ret += !isBlank(contact.getRagioneSociale()) ?
                    contact.getRagioneSociale().charAt(0) : "";
            ret += "";
            ret = stripNonAlphanumeric(ret);

        } else {

            String first = (!isBlank(contact.getNome()) ?
                    "" + Character.toUpperCase(contact.getNome().trim().charAt(0)) : "");


            String last = (!isBlank(contact.getCognome()) ?
                    "" + Character.toUpperCase(contact.getCognome().trim().charAt(0)) : "");

            ret = first + last;

            if (TextUtils.isEmpty(ret)) {
                ret = !isBlank(contact.getNickname()) ? "" + Character.toUpperCase(contact.getNickname().charAt(0)) : "";
            }

            // Stripping also drops accented or other non-ASCII initials, so such names can end up
            // with fewer letters or none.
            ret = stripNonAlphanumeric(ret);
        }

        return ret;
    }

    /**
     * True if the contact has at least one phone number or at least one mobile top-up entry.
     */
    public static boolean hasPhoneOrRecharge(Contatto contact) {
        return (contact != null && contact.getNumeriTelefono() != null && contact.getNumeriTelefono().size() > 0) || (contact != null && contact.getRicaricaCellulare() != null && contact.getRicaricaCellulare().size() > 0);
    }

    /**
     * Keeps only ASCII letters and digits; spaces, punctuation and accented letters are removed.
     * Null stays null.
     */
    public static String stripNonAlphanumeric(String s) {
        return s == null ? null : s.replaceAll("[^a-zA-Z0-9]", "");
    }

    /**
     * Writes to the default SharedPreferences; commit blocks until the value is stored.
     */
    public static void savePreferenceBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(ctx).edit();

        settings.putBoolean(key, value);
        settings.commit();
    }

    /**
     * Restituisce il valore salvato
     *
     * @return false se non esiste o in caso di errore
     */
    public static Boolean getPreferenceBoolean(Context ctx, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        Boolean ret = false;
        try {
            // getBoolean throws ClassCastException when the key holds a non-boolean value; the
            // catch turns that into the false default.
            ret = sp.getBoolean(key, false);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        return ret;
    }


    /**
     * Only assigned by writeRubricaCache and then used for its file name by readRubricaCache.
     */
    private static File cacheFile;
    /**
     * Remembered by the read and write methods so clearCache can delete the cache without being
     * given a Context.
     */
    private static Context appContext;
    private static String cacheFileName = "rubricaCached";
    /**
     * Set after each write attempt, even a failed one, and reset by deleteCachedRubrica.
     */
    public static boolean cacheWritten = false;

    /**
     * The path is built under getCacheDir, but only its name is passed to openFileOutput. That
     * method writes into the app's private files directory, which is also where
     * deleteCachedRubrica deletes from. MODE_PRIVATE replaces any existing content.
     */
    public static void writeRubricaCache(String cacheFileContent, Context ctx) throws IOException {
        appContext = ctx;
        File dir = appContext.getCacheDir();
        cacheFile = new File(dir.getPath() + "/" + cacheFileName);

        try {
            FileOutputStream fos = ctx.openFileOutput(cacheFile.getName(), Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(cacheFileContent);
            osw.flush();
            osw.close();
            fos.close();

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        // Reached even when the write threw, because the exception is logged and swallowed above.
        cacheWritten = true;
    }

    /**
     * Reads the whole cache file in 1024-byte chunks into one string. If cacheFile was never set
     * or the file cannot be opened, the exception is logged, fbuffer stays null, and the final
     * toString call throws a NullPointerException.
     */
    public static String readRubricaCache(Context ctx) {
        appContext = ctx;

        FileInputStream fin = null;
        StringBuffer fbuffer = null;
        try {
            fin = ctx.openFileInput(cacheFile.getName());
            fbuffer = new StringBuffer("");

            byte[] buff = new byte[1024];
            int rb = fin.read(buff);

            while (rb != -1) {
                fbuffer.append(new String(buff, 0, rb));
                rb = fin.read(buff);
            }

            fin.close();

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        return fbuffer.toString();

    }

    /**
     * Keeps the soft keyboard hidden on entry and resizes the window when it appears; a missing
     * window or null activity is only logged.
     */
    public static void setSoftInputModeResize(Activity activity) {
        try {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            LogUtils.logError("RUBRICA", "Errore nella gestione del softInputMode: " + e.getMessage());
        }
    }

    /**
     * Pans the window to follow the focused field instead of resizing it.
     */
    public static void setSoftInputModePan(Activity activity) {
        try {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            LogUtils.logError("RUBRICA", "Errore nella gestione del softInputMode: " + e.getMessage());
        }
    }

    /**
     * Passing null makes deletion use the Context remembered from the last cache read or write; if
     * neither ran, no file is deleted but cacheWritten is still reset.
     */
    public static void clearCache() {
        LogUtils.logInfo("RubricaUtils", "method deleteRubricaCached() was called");
        deleteCachedRubrica((Context) null);
    }

    /**
     * Deletes by the plain file name from the private files directory, matching where
     * writeRubricaCache's openFileOutput call stored it.
     */
    public static void deleteCachedRubrica(Context context) {
        LogUtils.logInfo("RubricaUtils", "method deleteRubricaCached(Context c) was called");

        if (context == null) {
            LogUtils.logInfo("RubricaUtils", "method deleteRubricaCached(Context c) was called, Context is NULL");
            if (appContext != null) {
                appContext.deleteFile(cacheFileName);
            }
        } else {
            LogUtils.logInfo("RubricaUtils", "method deleteRubricaCached(Context c) was called, Context is <NOT> NULL");

            context.deleteFile(cacheFileName);
        }
        cacheWritten = false;
    }

    /**
     * Returns the MediaStore orientation in degrees for the image URI. It falls back to 0 when the
     * query gives no cursor or no row, or throws a RuntimeException. The cursor is closed in every
     * case.
     */
    public static int queryOrientation(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, orientationProjection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            }
        } catch (RuntimeException e) {
            // Ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Integer math: scaleDimension(300, 400) = 300 * 600 / 400 = 450, used for the width of a
     * portrait image.
     */
    public static int scaleDimension(int dim, int other) {
        return (dim * maxImageDimension) / other;
    }

    /**
     * Integer math with the arguments swapped: scaleDimensionInverse(800, 600) = 600 * 600 / 800 =
     * 450, used for the height of a landscape image.
     */
    public static int scaleDimensionInverse(int dim, int other) {
        return (other * maxImageDimension) / dim;
    }

    /**
     * Scales so the longer side becomes 600 while keeping the aspect ratio, enlarging small images
     * too, then rotates by the stored orientation. Example: 4000x3000 with orientation 90 is
     * scaled to 600x450, then rotated to 450x600. A square image becomes 600x600.
     */
    public static Bitmap rotateAndScaleBitmap(Bitmap ret, Activity activity, Uri uri) {

        try {
            int orientation = queryOrientation(activity.getContentResolver(), uri);

            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            int width = ret.getWidth();
            int height = ret.getHeight();
            int newWidth;
            int newHeight;
            if (width > height) {
                newHeight = scaleDimensionInverse(width, height);
                newWidth = maxImageDimension;
            } else {
                newWidth = scaleDimension(width, height);
                newHeight = maxImageDimension;
            }
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(ret, newWidth, newHeight, false);
            // ret is replaced only on this last step, so any exception before it, such as a zero
            // height in the division, returns the original bitmap unchanged.
            ret = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, false);
        } catch (Exception e) {
            LogUtils.logWarningWithError(TAG, "Errore scalatura bitmap! " + e.getMessage(), e);
        }
        return ret;
    }

    /**
     * Case-insensitive lookup of a three-letter region code; a blank or unknown code gives "".
     */
    public static String getRegionNameFromCode(String regionCode) {
        String regionName = "";

        if (!isBlank(regionCode)) {
            switch (regionCode.toLowerCase())
            {
                case "abr":
                    regionName = "Abruzzo";
                    break;
                case "bas":
                    regionName = "Basilicata";
                    break;
                case "bol":
                    regionName = "Provincia Autonoma di Bolzano";
                    break;
                case "cal":
                    regionName = "Calabria";
                    break;
                case "cmp":
                    regionName = "Campania";
                    break;
                case "emr":
                    regionName = "Emilia Romagna";
                    break;
                case "laz":
                    regionName = "Lazio";
                    break;
                case "lig":
                    regionName = "Liguria";
                    break;
                case "lom":
                    regionName = "Lombardia";
                    break;
                case "pug":
                    regionName = "Puglia";
                    break;
                case "tos":
                    regionName = "Toscana";
                    break;
                case "tre":
                    regionName = "Provincia Autonoma di Trento";
                    break;
                case "umb":
                    regionName = "Umbria";
                    break;
                case "vda":
                    regionName = "Valle d'Aosta";
                    break;
            }
        }

        return regionName;
    }

    /**
     * Exact, case-sensitive match; unknown codes give "", but a null code throws, because a switch
     * on a null String does.
     */
    public static String getVehicleTypeFromCode(String vehicleCode) {
        String vehicleName;
        switch (vehicleCode)
        {
            case "AU":
                vehicleName = "Autoveicolo";
                break;
            case "MO":
                vehicleName = "Motoveicolo";
                break;
            case "RI":
                vehicleName = "Rimorchio";
                break;
            default:
                vehicleName = "";
        }

        return vehicleName;
    }

    /**
     * Puts a space before each element of input.split(""), so the result starts with a space and
     * every character is separated from the next; null stays null.
     */
    public static String spaceOutCharacters(String input) {
        String output = null;

        if (input != null) {
            output = "";

            String[] characters = input.split("");

            for (int i = 0; i < characters.length; i++) {
                output += " " + characters[i];
            }

        }

        return output;
    }

    /**
     * Replaces every "*" in the text, e.g. "Nome*" becomes "Nome campo obbligatorio"; null input
     * throws.
     */
    public static String markRequiredField(String field) {
        return field.replace("*", " campo obbligatorio");
    }

    /**
     * Two contacts match when name and surname agree ignoring case (blank equals blank), the email
     * lists match, and every phone number of the first contact appears among the top-up numbers of
     * the second.
     */
    public static boolean isSameContact(Contatto i, Contatto i2) {
        if (i != null && i2 != null) {
            if (RubricaUtils.stringsMatch(i.getNome(), i2.getNome())) {
                if (RubricaUtils.stringsMatch(i.getCognome(), i2.getCognome())) {
                    if (emailsMatch(i.getEmails(), i2.getEmails())) {
                        if (phonesMatch(i.getNumeriTelefono(), i2.getRicaricaCellulare())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both sides go through getNormalizedPhoneNumber, so "+39 333 1234567" and "3331234567"
     * compare equal. containsAll ignores order and duplicates, and an empty or null first list
     * always matches.
     */
    private static boolean phonesMatch(List<String> arr1, List<RicaricaCellulare> arr2) {
        boolean success = false;

        List<String> copyArr1 = new ArrayList<String>();
        List<String> copyArr2 = new ArrayList<String>();

        for (int i = 0; arr1 != null && i < arr1.size(); i++) {
            copyArr1.add(getNormalizedPhoneNumber(arr1.get(i)));
        }

        for (int i = 0; arr2 != null && i < arr2.size(); i++) {
            if (arr2.get(i) != null) {
                copyArr2.add(getNormalizedPhoneNumber(arr2.get(i).getCellulare()));
            }
        }

        if (copyArr2.containsAll(copyArr1)) {
            success = true;
        }

        return success;
    }


    /**
     * A null list, or one whose first entry is null, counts as empty, and two empty lists match.
     * Otherwise the sizes must be equal and each entry of arr1 must appear in arr2 ignoring case.
     * Example: ["a", "a"] against ["a", "b"] still matches.
     */
    private static boolean emailsMatch(List<String> arr1, List<String> arr2) {
        boolean success = true;

        if (arr1 == null || arr1.size() > 0 && arr1.get(0) == null) {
            arr1 = new ArrayList<String>();
        }
        if (arr2 == null || arr2.size() > 0 && arr2.get(0) == null) {
            arr2 = new ArrayList<String>();
        }

        if (arr1.size() != 0 || arr2.size() != 0) {
            if (arr1.size() != arr2.size()) {
                success = false;
            }
            else {

                for (int i = 0; i < arr1.size(); i++) {
                    boolean trovato = false;
                    for (int j = 0; j < arr2.size(); j++) {
                        if (stringsMatch(arr1.get(i), arr2.get(j))) {
                            trovato = true;
                        }
                    }
                    if (!trovato) {
                        success = false;
                        break;
                    }
                }
            }
        }

        return success;
    }

    /**
     * null, "" and whitespace-only strings are treated as equal. Non-blank strings are compared
     * ignoring case but without trimming, so "Mario " and "mario" differ.
     */
    private static boolean stringsMatch(String s1, String s2) {
        boolean success = true;

        if (isBlank(s1) && isBlank(s2)) {
            return true;
        }

        if (isBlank(s1) && !isBlank(s2) || !isBlank(s1) && isBlank(s2)) {
            return false;
        }

        if (!s1.toUpperCase().equals(s2.toUpperCase())) {
            success = false;
        }

        return success;
    }

    /**
     * Does nothing without a response payload. Otherwise it hides the progress indicator and adds
     * the OTS entry fragment over content_frame. The fragment's arguments carry the operation id,
     * the certification-flow flag, the contact and, when a tech payload exists, the OTS code.
     */
    public static void goToOtsFragment(ResponseCertificaSimulationNetwork response, FragmentActivity activity, Contatto contact){
        LogUtils.logInfo(TAG, "goToOtsFragment");

        if (response != null && response.getPayload() != null) {

            reloadActivityView(activity);

            AddressbookInsertOtsFragment fragment = new AddressbookInsertOtsFragment();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("trnID", response.getPayload().getIdOp());
            bundle.putBoolean(AddressbookConfermaCertificaFragment.ARG_CERTIFICATION_FLOW, true);
            bundle.putParcelable("CONTACT", contact);

            if (response.getTechPayload() != null) {
                bundle.putString("SMS_CODE_TAG", response.getTechPayload().getOTS());
            }

            fragment.setArguments(bundle);

            // add rather than replace keeps the current fragment underneath, and the back stack
            // entry lets back navigation return to it.
            transaction.add(R.id.content_frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Requires a non-null contact, because getPhotoUri is called on it directly.
     */
    public static void onCertifiedContactEdited(FragmentActivity activity, FragmentManager fragmentManager, Contatto contact){
        LogUtils.logInfo(TAG, "onEditCertifiedContactDone");

        // Called for its side effect of promoting a pending temp photo to this contact's photo
        // file; the returned File is not needed here.
        getCachedPhotoFile(activity, contact);

        if (contact.getPhotoUri() != null){
            // Drops Picasso's cached image for this URI so the new photo is loaded instead of the
            // stale one.
            Picasso.with(activity).invalidate(contact.getPhotoUri());
        }

        fragmentManager.popBackStack();
    }

}
