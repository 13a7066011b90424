/*
 * Persists one InitializeEnvironmentBean in table S through a lazily created singleton that shares
 * one SQLiteDatabase handle. open must run before any other method, because the data methods reach
 * the handle through tryReopening. tryReopening reopens a closed database with the last Context
 * given to open. open and close count nested uses, so the handle closes only on the last close.
 * Every update has no WHERE clause and so writes every row, while loadEnvironment reads only the
 * first row. Both save and loadEnvironment also publish an environment to HCESession.
 */
package ams.moveandpaymodule.hce.database;

import ams.moveandpaymodule.hce.bean.InitializeEnvironmentBean;
import ams.moveandpaymodule.hce.utils.HCESession;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class EnvironmentDatabase {

    private static EnvironmentDatabase sInstance = null;
    private static SQLiteDatabase sDatabase = null;
    private static Context sContext = null;

    private EnvironmentDbHelper mDbHelper = null;
    /**
     * Number of open calls not yet matched by close. The helper and database are created when it
     * goes from 0 to 1.
     */
    private int mOpenCounter = 0;
    // Set while the database is being closed
    private boolean mState = false;

    private EnvironmentDatabase() {
    }

    /**
     * Get the only Environment Database instance
     */
    public static EnvironmentDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new EnvironmentDatabase();
        }
        return sInstance;
    }

    /**
     * This function tries to reopen a closed database instance
     */
    private void tryReopening() {
        // When the handle was closed elsewhere, the counter is reset to 0 so that open builds a
        // new helper and handle instead of only incrementing. Errors are printed, not thrown.
        try {
            if (!sDatabase.isOpen()) {
                mOpenCounter = 0;
                open(sContext);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Inserts the environment if none is stored yet, otherwise updates the stored one
     *
     * @return the row id of the insert or the number of updated rows
     */
    public final long save(InitializeEnvironmentBean environment) {

        long ret = 0;
        // Loading first decides between insert and update, and it already publishes any stored
        // environment to HCESession.
        InitializeEnvironmentBean aux = loadEnvironment();
        ContentValues values = new ContentValues();
        values.put("K", environment.getTransactionKey());
        values.put("O", environment.getConnectTimeout());
        values.put("L", environment.getMaxRetries());
        values.put("P", environment.getReadTimeout());
        values.put("T", environment.getWriteTimeout());
        values.put("A", environment.isEnabled());
        values.put("Q", environment.getHost());
        values.put("J", environment.getServerUrl());

        // With no stored row, the new environment is marked active with status 1, in both the bean
        // and columns F and Y, before the insert. insert returns the new row id, or -1 if it
        // fails.
        if (aux == null) {
            values.put("F", true);
            values.put("Y", true);

            environment.setActive(true);
            environment.setStatus(1);
            
            HCESession.getInstance().setEnvironment(environment);

            tryReopening();
            ret = sDatabase.insert("S", null, values);

        } else {
            // Y holds -1 for a row that predates the column, since EnvironmentDbHelper adds it
            // with DEFAULT -1, and such a row is activated like a new one. In any other case F and
            // Y keep their stored values, and HCESession keeps the environment that
            // loadEnvironment published.
            if (aux.getStatus() == -1) {
                values.put("F", true);
                values.put("Y", true);

                environment.setActive(true);
                environment.setStatus(1);
                HCESession.getInstance().setEnvironment(environment);
            }
            tryReopening();

            ret = sDatabase.update("S", values, null, null);
        }
        return ret;
    }

    /**
     * @param status value stored in the F column
     * @return the number of updated rows
     */
    public final long updateFlagF(boolean status) {
        ContentValues values = new ContentValues();
        values.put("F", status);
        tryReopening();
        long ret;

        ret = sDatabase.update("S", values, null, null);

        return ret;
    }

    /**
     * Open the database instance
     *
     * @throws SQLException
     */
    public final EnvironmentDatabase open(Context context) throws SQLException {
        synchronized (this) {
            sContext = context;

            // Only the first of nested opens creates the helper; later calls just count. For
            // example, open, open, close leaves the counter at 1 and the database open.
            if (mOpenCounter == 0) {

                mDbHelper = new EnvironmentDbHelper(context);

                sDatabase = mDbHelper.getWritableDatabase();

                if (!sDatabase.isReadOnly()) {
                    try {
                        if (!sDatabase.isOpen()) {
                            sDatabase = mDbHelper.getWritableDatabase();
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    sDatabase.execSQL("PRAGMA foreign_keys = ON;");
                }

            }
            mOpenCounter++;
        }
        return this;
    }

    public final long updateFlagA(boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("A", enabled);
        tryReopening();
        long ret;

        ret = sDatabase.update("S", values, null, null);

        return ret;
    }


    public final void close() {
        synchronized (this) {
            mState = true;

            // Only the close that matches the first open releases the helper and handle. The
            // counter never drops below 0, so extra close calls do nothing.
            if (mOpenCounter == 1) {
                mDbHelper.close();
                sDatabase.close();
            }
            if (mOpenCounter > 0) {
                mOpenCounter--;
            }
            mState = false;
        }
    }

    /**
     * @param status value stored in the F and Y columns
     * @return the number of updated rows
     */
    public final long updateFlagsFY(boolean status) {
        ContentValues values = new ContentValues();
        values.put("F", status);
        values.put("Y", status);

        tryReopening();

        long ret;

        ret = sDatabase.update("S", values, null, null);

        return ret;
    }

    public final InitializeEnvironmentBean loadEnvironment() {
        InitializeEnvironmentBean environment = null;
        tryReopening();
        Cursor items = sDatabase.query("S",
                new String[]{"U", "K", "O", "L",
                        "P", "T", "F",
                        "Y", "A", "Q", "J"},
                null, null, null, null, null);
        items.getCount();

        InitializeEnvironmentBean loaded = new InitializeEnvironmentBean();

        // The result stays null for an empty table or when reading a column throws.
        if (items != null && items.getCount() > 0 && items.moveToFirst()) {
            try {
                loaded.setTransactionKey(items.getString(items.getColumnIndex("K")));
                loaded.setConnectTimeout(items.getInt(items.getColumnIndex("O")));
                loaded.setMaxRetries(items.getInt(items.getColumnIndex("L")));
                loaded.setReadTimeout(items.getInt(items.getColumnIndex("P")));
                loaded.setWriteTimeout(items.getInt(items.getColumnIndex("T")));
                // Booleans written by save are stored as 1 or 0, so only 1 reads back as active or
                // enabled. Y is read as a plain int, so -1 survives.
                loaded.setActive(items.getInt(items.getColumnIndex("F")) == 1);
                loaded.setStatus(items.getInt(items.getColumnIndex("Y")));
                loaded.setEnabled(items.getInt(items.getColumnIndex("A")) == 1);
                loaded.setHost(items.getString(items.getColumnIndex("Q")));
                loaded.setServerUrl(items.getString(items.getColumnIndex("J")));

                HCESession.getInstance().setEnvironment(loaded);
                HCESession.getInstance().getEnvironment().getStatus();
                environment = loaded;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (items != null) {
            items.close();
        }
        return environment;
    }
}
