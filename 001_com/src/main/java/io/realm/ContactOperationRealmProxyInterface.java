package io.realm;

/**
 * The proxy maps each accessor to its column: id, operation and isInterno.
 */
public interface ContactOperationRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$operation();
    public void realmSet$operation(String value);
    public boolean realmGet$isInterno();
    public void realmSet$isInterno(boolean value);
}
