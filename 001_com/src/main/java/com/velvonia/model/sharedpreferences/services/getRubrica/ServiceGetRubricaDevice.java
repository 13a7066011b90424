package com.velvonia.model.sharedpreferences.services.getRubrica;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device address book (names, phone numbers, e-mails, photo) and posts it on the bus as
 * an ArrayList of Contatto marked as internal. Runs on the caller's thread, so callers call it
 * from a background task. Without the contacts permission an empty list is posted.
 */
public class ServiceGetRubricaDevice {

    private final EventBus eventBus;

    public ServiceGetRubricaDevice(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void requestRubrica(Context context) {
        ArrayList<Contatto> contatti = new ArrayList<>();
        try {
            contatti.addAll(readContacts(context).values());
        } catch (SecurityException e) {
            LogUtils.logError("ServiceGetRubricaDevice", "contacts permission missing");
        }
        eventBus.post(contatti);
    }

    private Map<Long, Contatto> readContacts(Context context) {
        Map<Long, Contatto> contatti = new LinkedHashMap<>();
        String[] projection = {
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.PHOTO_URI
        };
        String selection = ContactsContract.Data.MIMETYPE + " IN (?, ?, ?)";
        String[] selectionArgs = {
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
        };
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                selection, selectionArgs, ContactsContract.Data.CONTACT_ID);
        if (cursor == null) {
            return contatti;
        }
        try {
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                Contatto contatto = contatti.get(contactId);
                if (contatto == null) {
                    contatto = new Contatto();
                    contatto.setInterno(true);
                    String photo = cursor.getString(5);
                    if (photo != null) {
                        contatto.setPhotoUri(Uri.parse(photo));
                    }
                    contatti.put(contactId, contatto);
                }
                String mimeType = cursor.getString(1);
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // DATA2 is the given name, DATA3 the family name; DATA1 the display name.
                    String nome = cursor.getString(3);
                    contatto.setNome(nome != null ? nome : cursor.getString(2));
                    contatto.setCognome(cursor.getString(4));
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contatto.aggiungiTelefono(cursor.getString(2));
                } else {
                    contatto.aggiungiEmail(cursor.getString(2));
                }
            }
        } finally {
            cursor.close();
        }
        return contatti;
    }
}
