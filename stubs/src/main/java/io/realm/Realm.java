package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm (io.realm:realm-android-library; its served versions need Android's native
 * realm-jni, which the JVM can't load): a small object database in memory, one per process for the
 * default path, shared by the instances of all threads.
 * <p>
 * It stores the objects themselves: {@code createObject(Class[, key])} makes a stored object,
 * {@code copyToRealm(object)} / {@code copyToRealmOrUpdate(object)} store a copy (the latter
 * updating the stored object with the same {@link PrimaryKey}), queries ({@code where(Class)}) find
 * stored objects by field values, {@link RealmObject#deleteFromRealm()},
 * {@link RealmList#deleteAllFromRealm()} and {@code deleteAll()} delete. Changes happen in write
 * transactions, one at a time ({@code beginTransaction()} begins, {@code commitTransaction()}
 * commits; {@code executeTransaction} runs one, {@code executeTransactionAsync} runs one on a
 * background thread). As Realm's generated accessors do, a stored object's list field is never null:
 * at commit a list set to null becomes empty, and an unmanaged list is stored. A transaction that
 * fails takes back which objects are stored, not the values written into them.
 * <p>
 * The members the generated proxies call ({@code getTable(Class)} for a class's table, the fields of
 * {@link BaseRealm}, {@code createObjectInternal}) work on the tables of
 * {@link io.realm.internal.SharedRealm}; this stand-in's own objects don't go through them.
 */
public final class Realm extends BaseRealm {

    /** A unit of work done in one write transaction. */
    public interface Transaction {
        void execute(Realm realm);

        /** Told, on the calling thread, that an asynchronous transaction committed. */
        interface OnSuccess {
            void onSuccess();
        }

        /** Told, on the calling thread, that an asynchronous transaction failed. */
        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final String DEFAULT_PATH = "default.realm";
    /** Stored objects by class, in the order they were stored. */
    private static final Map<Class<?>, List<RealmModel>> STORE = new LinkedHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RealmAsync");
            thread.setDaemon(true);
            return thread;
        }
    });

    private boolean inTransaction;
    /** How many openings of this instance by {@code getDefaultInstance()} are not closed yet. */
    private int openCount;
    private Map<Class<?>, List<RealmModel>> snapshot;

    private Realm() {
        super(DEFAULT_PATH);
    }

    /** The default Realm's instance for this thread. */
    public static Realm getDefaultInstance() {
        Realm realm = INSTANCES.get();
        if (realm == null) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        realm.openCount++;
        return realm;
    }

    /** Whether the instance is closed. */
    public boolean isClosed() {
        return openCount == 0;
    }

    /**
     * Closes one of the openings by {@code getDefaultInstance()}; at the last, the instance is closed
     * and the next {@code getDefaultInstance()} makes a new one.
     */
    public void close() {
        checkIfValid();
        if (--openCount == 0) {
            INSTANCES.remove();
        }
    }

    /** Whether a write transaction is open. */
    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Begins a write transaction, waiting for any other to end. */
    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        WRITE_LOCK.lock();
        inTransaction = true;
        synchronized (STORE) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : STORE.entrySet()) {
                snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    /** Commits the write transaction. */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction");
        }
        synchronized (STORE) {
            for (List<RealmModel> objects : new ArrayList<>(STORE.values())) {
                for (RealmModel object : new ArrayList<>(objects)) {
                    normalize(object);
                }
            }
        }
        endTransaction();
    }

    private void cancel() {
        synchronized (STORE) {
            for (List<RealmModel> objects : STORE.values()) {
                for (RealmModel object : objects) {
                    ((RealmObject) object).deleted = true;
                }
            }
            STORE.clear();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : snapshot.entrySet()) {
                STORE.put(entry.getKey(), entry.getValue());
                for (RealmModel object : entry.getValue()) {
                    ((RealmObject) object).deleted = false;
                    ((RealmObject) object).realm = this;
                }
            }
        }
        endTransaction();
    }

    private void endTransaction() {
        inTransaction = false;
        snapshot = null;
        WRITE_LOCK.unlock();
    }

    // Managed objects live in the one store of the process: a write is allowed to the thread whose Realm holds the
    // write transaction, whichever Realm gave out the object.
    void checkInTransaction() {
        if (!getDefaultInstance().inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Runs {@code transaction} in a write transaction; if it throws, the transaction is cancelled. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancel();
            }
            throw e;
        }
    }

    /** Runs {@code transaction} in a write transaction on a background thread. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /** Runs {@code transaction} on a background thread; the outcome is told on this thread, if it has a looper. */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        final Handler caller = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                try {
                    getDefaultInstance().executeTransaction(transaction);
                } catch (RuntimeException | Error e) {
                    failure = e;
                }
                final Throwable error = failure;
                Runnable report = new Runnable() {
                    @Override
                    public void run() {
                        if (error == null && onSuccess != null) {
                            onSuccess.onSuccess();
                        } else if (error != null && onError != null) {
                            onError.onError(error);
                        }
                    }
                };
                if (caller != null) {
                    caller.post(report);
                } else {
                    report.run();
                }
            }
        });
    }

    /** Makes and stores an object of a class without primary key. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return create(clazz, false, null);
    }

    /** Makes and stores an object with primary key {@code primaryKeyValue}, which must be free. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return create(clazz, true, primaryKeyValue);
    }

    /** Makes an object with a primary key, for the generated proxies. */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        return createObject(clazz, primaryKeyValue);
    }

    /** Makes an object, for the generated proxies. */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        return createObject(clazz);
    }

    /** Stores a copy of {@code object} (with its linked objects); its primary key must be free. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return copy(object, false, new IdentityHashMap<Object, RealmModel>());
    }

    /** Stores a copy of {@code object}, or updates the stored object with the same primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return copy(object, true, new IdentityHashMap<Object, RealmModel>());
    }

    /** A query on the stored objects of {@code clazz}. */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Deletes all objects. */
    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE) {
            for (List<RealmModel> objects : STORE.values()) {
                for (RealmModel object : objects) {
                    ((RealmObject) object).deleted = true;
                }
            }
            STORE.clear();
        }
    }

    /** The table of {@code clazz}, for the generated proxies. */
    Table getTable(Class<? extends RealmModel> clazz) {
        return schema.table(clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> stored(Class<E> clazz) {
        synchronized (STORE) {
            List<RealmModel> objects = STORE.get(clazz);
            return objects == null ? new ArrayList<E>() : new ArrayList<>((List<E>) (List<?>) objects);
        }
    }

    /** Deletes {@code object} and unlinks it from the stored objects that refer to it. */
    void delete(RealmModel object) {
        checkInTransaction();
        synchronized (STORE) {
            List<RealmModel> objects = STORE.get(object.getClass());
            if (objects == null || !removeSame(objects, object)) {
                return;
            }
            ((RealmObject) object).deleted = true;
            try {
                for (List<RealmModel> others : STORE.values()) {
                    for (RealmModel other : others) {
                        for (Field field : fields(other.getClass())) {
                            Object value = field.get(other);
                            if (value == object) {
                                field.set(other, null);
                            } else if (value instanceof RealmList) {
                                ((RealmList<?>) value).unlink(object);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean removeSame(List<RealmModel> objects, RealmModel object) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == object) {
                objects.remove(i);
                return true;
            }
        }
        return false;
    }

    private <E extends RealmModel> E create(Class<E> clazz, boolean withKey, Object key) {
        checkInTransaction();
        Field keyField = primaryKey(clazz);
        if (withKey && keyField == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        if (!withKey && keyField != null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has a primary key: give its value");
        }
        if (withKey && findByKey(clazz, key) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        E object = newInstance(clazz);
        try {
            if (withKey) {
                keyField.set(object, key);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        manage(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update, Map<Object, RealmModel> copied) {
        if (object instanceof RealmObject && ((RealmObject) object).realm == this && !((RealmObject) object).deleted) {
            return object;
        }
        if (copied.containsKey(object)) {
            return (E) copied.get(object);
        }
        Class<E> clazz = (Class<E>) object.getClass();
        try {
            Field keyField = primaryKey(clazz);
            E target = keyField != null ? (E) findByKey(clazz, keyField.get(object)) : null;
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + keyField.get(object));
            }
            boolean fresh = target == null;
            if (fresh) {
                target = newInstance(clazz);
            }
            copied.put(object, target);
            for (Field field : fields(clazz)) {
                Object value = field.get(object);
                if (value instanceof RealmList) {
                    RealmList<RealmModel> list = new RealmList<>(this);
                    for (Object element : (RealmList<?>) value) {
                        if (element != null) {
                            list.add(copy((RealmModel) element, update, copied));
                        }
                    }
                    field.set(target, list);
                } else if (value instanceof RealmModel) {
                    field.set(target, copy((RealmModel) value, update, copied));
                } else {
                    field.set(target, value);
                }
            }
            if (fresh) {
                manage(target);
            }
            return target;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void manage(RealmModel object) {
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("Only RealmObject subclasses can be stored: " + object.getClass());
        }
        ((RealmObject) object).realm = this;
        ((RealmObject) object).deleted = false;
        synchronized (STORE) {
            List<RealmModel> objects = STORE.get(object.getClass());
            if (objects == null) {
                objects = new ArrayList<>();
                STORE.put(object.getClass(), objects);
            }
            objects.add(object);
        }
        normalize(object);
    }

    /** Gives a stored object's list fields managed lists: empty for null, stored copies for an unmanaged one. */
    @SuppressWarnings("unchecked")
    private void normalize(RealmModel object) {
        try {
            for (Field field : fields(object.getClass())) {
                if (!RealmList.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                RealmList<RealmModel> value = (RealmList<RealmModel>) field.get(object);
                if (value == null || value.realm() != this) {
                    RealmList<RealmModel> list = new RealmList<>(this);
                    if (value != null) {
                        list.addAll(value);
                    }
                    field.set(object, list);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private RealmModel findByKey(Class<?> clazz, Object key) {
        Field keyField = primaryKey(clazz);
        try {
            for (RealmModel object : stored((Class<RealmModel>) clazz)) {
                Object value = keyField.get(object);
                if (value == null ? key == null : value.equals(key)) {
                    return object;
                }
            }
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }

    /** The stored fields of {@code clazz}: its and its superclasses' fields below RealmObject, not static or transient. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                fields = Collections.unmodifiableList(fields);
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    /** The stored field {@code name} of {@code clazz}. */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }
}
