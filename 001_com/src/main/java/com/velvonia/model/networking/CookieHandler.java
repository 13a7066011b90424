package com.velvonia.model.networking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar of the app's HTTP client: it keeps the cookies the bank's server sets (the
 * session among them) in memory and sends them back on the following calls, so the server
 * recognises the session. Logout and a new login clear it; the content provider reads and writes
 * the session cookie, so sibling apps can share the session.
 * <p>
 * The session cookie is the last cookie the server set without an expiry (one that lives as long
 * as the session), or the one handed over through setSessionCookie.
 */
public class CookieHandler implements CookieJar {

    private final List<Cookie> cookies = new ArrayList<>();
    private Cookie sessionCookie;

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            put(cookie);
            if (!cookie.persistent()) {
                sessionCookie = cookie;
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    public synchronized void clearCookies() {
        cookies.clear();
        sessionCookie = null;
    }

    /**
     * Returns null when there is no session, or its cookie has since been replaced or has expired.
     */
    public synchronized Cookie getSessionCookie() {
        return cookies.contains(sessionCookie) ? sessionCookie : null;
    }

    /**
     * Takes in a session cookie handed over by a sibling app, in place of one with the same name,
     * domain and path.
     */
    public synchronized void setSessionCookie(Cookie cookie) {
        put(cookie);
        sessionCookie = cookie;
    }

    /**
     * A cookie replaces the one with the same name, domain and path; one that has already expired
     * only removes it, which is how a server deletes a cookie.
     */
    private void put(Cookie cookie) {
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            Cookie old = it.next();
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path())) {
                it.remove();
            }
        }
        if (cookie.expiresAt() >= System.currentTimeMillis()) {
            cookies.add(cookie);
        }
    }
}
