package io.realm;

/**
 * Stand-in for Realm's RealmModel (io.realm:realm-android-library; the served versions need
 * Android's native realm-jni, which the JVM can't load): a class whose objects a {@link Realm}
 * stores.
 */
public interface RealmModel {
}
