package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmList (see {@link RealmModel}): a list of stored objects. Unmanaged, it
 * is a plain list. Managed (a field of a stored object), it changes only in a write transaction,
 * and an object put in it is stored first (updating the stored object with the same primary key);
 * {@link #deleteAllFromRealm()} deletes its objects from the Realm.
 */
public class RealmList<E extends RealmModel> extends AbstractList<E> {

    private final List<E> elements = new ArrayList<>();
    private final Realm realm;

    public RealmList() {
        this.realm = null;
    }

    /** A managed list (as the generated proxies make it); the stand-in keeps objects, not the row links. */
    public RealmList(Class<E> clazz, LinkView linkView, BaseRealm realm) {
        this.realm = (Realm) realm;
    }

    RealmList(Realm realm) {
        this.realm = realm;
    }

    @Override
    public E get(int location) {
        return elements.get(location);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int location, E object) {
        elements.add(location, stored(object));
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        return elements.set(location, stored(object));
    }

    @Override
    public E remove(int location) {
        checkWritable();
        modCount++;
        return elements.remove(location);
    }

    /** Whether the list belongs to a stored object. */
    public boolean isManaged() {
        return realm != null;
    }

    /** Deletes the list's objects from the Realm, and empties the list. */
    public boolean deleteAllFromRealm() {
        if (realm == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode");
        }
        checkWritable();
        List<E> deleted = new ArrayList<>(elements);
        elements.clear();
        modCount++;
        for (E object : deleted) {
            realm.delete(object);
        }
        return !deleted.isEmpty();
    }

    Realm realm() {
        return realm;
    }

    /** Drops {@code object} wherever the list holds it, as its deletion unlinks it. */
    void unlink(RealmModel object) {
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (elements.get(i) == object) {
                elements.remove(i);
                modCount++;
            }
        }
    }

    private void checkWritable() {
        if (realm != null) {
            realm.checkInTransaction();
        }
    }

    private E stored(E object) {
        if (realm == null) {
            return object;
        }
        checkWritable();
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        return realm.copyToRealmOrUpdate(object);
    }
}
