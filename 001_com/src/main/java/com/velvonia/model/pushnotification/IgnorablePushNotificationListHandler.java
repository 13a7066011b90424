/*
 * Keeps a Realm-backed set of operation keys whose pushes are to be suppressed, and answers
 * lookups asynchronously. Every public call validates the key, then posts work to the main looper,
 * where a cached Realm instance starts an async transaction that reads, upserts or deletes the
 * IgnoredPushRecord with that operationId. Lookup results reach the caller only through
 * IgnoreLookupCallback, never as a return value.
 */
package com.velvonia.model.pushnotification;

import android.os.Handler;
import android.os.Looper;

import io.realm.Realm;

import java.util.Date;

public final class IgnorablePushNotificationListHandler
{

    private Handler           handler;
    private Realm             realm;
    private int               pendingCount = 0;

    public IgnorablePushNotificationListHandler()
    {
        // The main looper gives the posted runnables a Looper thread, which
        // executeTransactionAsync needs to deliver its completion callbacks.
        handler = new Handler(Looper.getMainLooper());
    }

    public void checkIgnorable(final String key, final IgnoreLookupCallback callback)
    {
        if (!isValidKey(key))
        {
            // An invalid key answers false at once, on the calling thread, without touching Realm.
            callback.onResult(false);
            return;
        }

        ++pendingCount;

        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                getRealm().executeTransactionAsync(new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm realm)
                    {
                        final IgnoredPushRecord obj = realm.where(IgnoredPushRecord.class).equalTo("operationId", key).findFirst();
                        // The callback runs inside the transaction body, on the thread Realm uses
                        // for async transactions, not on the main thread.
                        callback.onResult(obj != null);
                    }
                });
            }

        });
    }

    public void markIgnored(final String key)
    {
        if (!isValidKey(key))
        {
            return;
        }

        ++pendingCount;

        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                getRealm().executeTransactionAsync(new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm realm)
                    {
                        // Upsert: an existing record only gets a fresh timestamp, otherwise a new
                        // unmanaged record is made; copyToRealmOrUpdate matches on the primary
                        // key, so repeated calls with one key still leave a single row.
                        IgnoredPushRecord obj = realm.where(IgnoredPushRecord.class).equalTo("operationId", key).findFirst();
                        final long timestamp = new Date().getTime();

                        if (obj != null)
                        {
                            obj.setTime(timestamp);
                        }
                        else
                        {
                            obj = new IgnoredPushRecord();
                            obj.setOperationId(key);
                            obj.setTime(timestamp);
                        }

                        realm.copyToRealmOrUpdate(obj);
                    }
                }, null, null);
            }

        });
    }

    public synchronized void unmarkIgnored(final String key)
    {
        if (!isValidKey(key))
        {
            return;
        }

        ++pendingCount;

        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                getRealm().executeTransactionAsync(new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm realm)
                    {
                        // Removing a key that was never marked finds nothing and changes nothing.
                        IgnoredPushRecord obj = realm.where(IgnoredPushRecord.class).equalTo("operationId", key).findFirst();
                        if (obj != null)
                        {
                            obj.deleteFromRealm();
                        }
                    }
                }, null, null);
            }

        });
    }

    // Riapre l'istanza Realm se assente o chiusa
    private Realm getRealm()
    {
        // A Realm instance is bound to the thread that opened it; this is only called from
        // runnables on the main looper, so the cached instance is opened and used there.
        if (realm == null || realm.isClosed())
        {
            realm = Realm.getDefaultInstance();
        }

        return realm;
    }

    private boolean isValidKey(final String key)
    {
        // Rejects null and empty keys; a key made only of spaces still passes.
        return key != null && !key.isEmpty();
    }

    interface IgnoreLookupCallback
    {

        public void onResult(final boolean ignored);

    }

}
