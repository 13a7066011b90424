package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Realm's RealmSchema (see {@link RealmModel}): the classes of a Realm, each the table
 * "class_" + its name. A class's table and column info come from its generated proxy
 * ({@code io.realm.<Class>RealmProxy}), which declares the table and checks it.
 */
public final class RealmSchema {

    private final SharedRealm sharedRealm;
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(SharedRealm sharedRealm) {
        this.sharedRealm = sharedRealm;
    }

    /** The schema of class {@code className}. */
    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(sharedRealm.getTable("class_" + className));
    }

    /** Makes the schema of class {@code className}. */
    public RealmObjectSchema create(String className) {
        return get(className);
    }

    /** Whether class {@code className} has a schema. */
    public boolean contains(String className) {
        return sharedRealm.hasTable("class_" + className);
    }

    /** The column info of {@code clazz}, checked against its table by its proxy. */
    public synchronized ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo info = columnInfos.get(clazz);
        if (info == null) {
            table(clazz);
            try {
                Method validate = proxyOf(clazz).getMethod("validateTable", SharedRealm.class, boolean.class);
                info = (ColumnInfo) validate.invoke(null, sharedRealm, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No column info for " + clazz.getName(), e);
            }
            columnInfos.put(clazz, info);
        }
        return info;
    }

    /** The table of {@code clazz}, declared by its proxy when there is one. */
    synchronized Table table(Class<? extends RealmModel> clazz) {
        if (!contains(clazz.getSimpleName())) {
            try {
                proxyOf(clazz).getMethod("createRealmObjectSchema", RealmSchema.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                // a class without a generated proxy gets an empty table
            }
        }
        return sharedRealm.getTable("class_" + clazz.getSimpleName());
    }

    private static Class<?> proxyOf(Class<?> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", true, clazz.getClassLoader());
    }
}
