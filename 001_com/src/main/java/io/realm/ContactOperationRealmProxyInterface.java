package io.realm;

/**
 * The proxy maps c to id, d to operation, and e/b to isInterno.
 */
public interface ContactOperationRealmProxyInterface {
    public String c();
    public void c(String value);
    public String d();
    public void d(String value);
    public boolean e();
    public void b(boolean value);
}
