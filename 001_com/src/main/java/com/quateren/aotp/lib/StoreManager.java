package com.quateren.aotp.lib;

import com.quateren.aotp.lib.store.Store;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Turns accounts into store records and back, and maps store failures to the library's errors.
 * A record is the account's fields in properties form, with its card string and its attributes
 * (prefixed "att.").
 */
final class StoreManager {

    private Store store;

    void setStore(Store store) {
        this.store = store;
    }

    void save(Account account) throws OTPException {
        Properties p = new Properties();
        p.setProperty("card", account.getString());
        put(p, "ns", account.ns);
        put(p, "name", account.name);
        put(p, "version", account.version);
        put(p, "storeId", account.storeId);
        put(p, "protocolVersion", account.protocolVersion);
        put(p, "provisioningURL", account.provisioningURL);
        put(p, "provUrl", account.provUrl);
        put(p, "logoUrl", account.logoUrl);
        p.setProperty("isResetSupported", String.valueOf(account.isResetSupported));
        p.setProperty("creationTime", String.valueOf(account.creationTime));
        p.setProperty("expiryTime", String.valueOf(account.expiryTime));
        p.setProperty("lastUsed", String.valueOf(account.lastUsed));
        p.setProperty("uses", String.valueOf(account.uses));
        p.setProperty("pinType", String.valueOf(account.pinType));
        for (Enumeration e = account.att.keys(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            p.setProperty("att." + name, (String) account.att.get(name));
        }
        try {
            StringWriter record = new StringWriter();
            p.store(record, null);
            store().write(account.getId(), record.toString());
        } catch (OTPException e) {
            throw e;
        } catch (Exception e) {
            throw Err.createError(Err.E_STORE_WRITE, e);
        }
    }

    /**
     * @return the account, null when none is stored under the id
     */
    Account getAccount(String id) throws OTPException {
        String record;
        try {
            record = store().read(id.toLowerCase());
        } catch (OTPException e) {
            throw e;
        } catch (Exception e) {
            throw Err.createError(Err.E_STORE_READ, e);
        }
        return record == null ? null : toAccount(record);
    }

    Account[] getAllAccounts() throws OTPException {
        String[] records;
        try {
            records = store().readAll();
        } catch (OTPException e) {
            throw e;
        } catch (Exception e) {
            throw Err.createError(Err.E_STORE_READ, e);
        }
        Account[] accounts = new Account[records.length];
        for (int i = 0; i < records.length; i++) {
            accounts[i] = toAccount(records[i]);
        }
        return accounts;
    }

    void remove(String id) throws OTPException {
        try {
            store().delete(id.toLowerCase());
        } catch (OTPException e) {
            throw e;
        } catch (Exception e) {
            throw Err.createError(Err.E_STORE_DELETE, e);
        }
    }

    private Store store() throws OTPException {
        if (store == null) {
            throw Err.createError(Err.E_STORE_ACCESS);
        }
        return store;
    }

    private static void put(Properties p, String name, String value) {
        if (value != null) {
            p.setProperty(name, value);
        }
    }

    private static Account toAccount(String record) throws OTPException {
        Properties p = new Properties();
        try {
            p.load(new StringReader(record));
        } catch (IOException e) {
            throw Err.createError(Err.E_STORE_READ, e);
        }
        Account account = new Account(p.getProperty("card"));
        account.ns = p.getProperty("ns");
        account.name = p.getProperty("name");
        account.version = p.getProperty("version");
        account.storeId = p.getProperty("storeId");
        account.protocolVersion = p.getProperty("protocolVersion");
        account.provisioningURL = p.getProperty("provisioningURL");
        account.provUrl = p.getProperty("provUrl");
        account.logoUrl = p.getProperty("logoUrl");
        account.isResetSupported = Boolean.valueOf(p.getProperty("isResetSupported")).booleanValue();
        try {
            account.creationTime = Long.parseLong(p.getProperty("creationTime"));
            account.expiryTime = Long.parseLong(p.getProperty("expiryTime"));
            account.lastUsed = Long.parseLong(p.getProperty("lastUsed"));
            account.uses = Integer.parseInt(p.getProperty("uses"));
            account.pinType = Integer.parseInt(p.getProperty("pinType"));
        } catch (RuntimeException e) {
            throw Err.createError(Err.E_STORE_READ, e);
        }
        for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            if (name.startsWith("att.")) {
                account.att.put(name.substring(4), p.getProperty(name));
            }
        }
        return account;
    }
}
