/*
 * Queries, inserts and deletes events through the Android calendar content provider, using the
 * ContentResolver the caller passes in. Lookups by event and deletions match on exact start and
 * end times in milliseconds. A caller can therefore find or remove an event it inserted by passing
 * the same timestamps again. Insert and delete declare SecurityException, which the provider
 * raises when calendar permission has not been granted.
 */
package com.velvonia.applogic.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

public class CalendarProviderUtils {

    /**
     * Reports whether any event instance falls within the window from rangeStart to rangeEnd, both
     * in epoch milliseconds. Because the Instances table is queried, each occurrence of a
     * recurring event counts.
     */
    public static boolean hasCalendarInstance(ContentResolver cr, long rangeStart, long rangeEnd) {
        String[] projection = new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.TITLE};
        Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the range as two path segments, begin then end, appended in that
        // order.
        ContentUris.appendId(eventsUriBuilder, rangeStart);
        ContentUris.appendId(eventsUriBuilder, rangeEnd);
        Uri eventsUri = eventsUriBuilder.build();
        Cursor cursor = cr.query(eventsUri, projection, null, null, null);
        // A null cursor is reported as no instance.
        if (cursor == null) {
            return false;
        }
        boolean hasInstance = cursor.getCount() > 0;
        cursor.close();
        return hasInstance;
    }

    /**
     * Looks for an event with exactly this start, end, title and description (and location, when
     * one is given) and returns its id, or -1 when there is none.
     */
    public static long hasCalendarInstance(ContentResolver cr, Long startTime, Long endTime, String title, String description, String location) {
        // The location clause and its argument are added together, so the placeholders and
        // selectionArgs always line up: four without a location, five with one.
        String where = CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.DTEND + " = ? AND "
                + CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events.DESCRIPTION + " = ?"
                + (location != null ? " AND " + CalendarContract.Events.EVENT_LOCATION + " = ?" : "");
        String[] selectionArgs = (location != null)
                ? new String[]{String.valueOf(startTime), String.valueOf(endTime), title, description, location}
                : new String[]{String.valueOf(startTime), String.valueOf(endTime), title, description};
        Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID}, where, selectionArgs, null);
        // Only the first matching row's id is returned. Any further duplicates are ignored.
        long eventId = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                eventId = cursor.getLong(0);
            }
            cursor.close();
        }
        return eventId;
    }

    /**
     * Inserts the event into the calendar with id 1 and returns the new event id, taken from the
     * last segment of the returned URI, or -1 when no URI is returned.
     */
    public static long insertCalendarEvent(ContentResolver cr,
                                    long startTime, long endTime, String title, String description, String location) throws SecurityException {

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startTime);
        values.put(CalendarContract.Events.DTEND, endTime);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.HAS_ALARM, true);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri == null) {
            return -1;
        }
        // Example: a returned URI ending in /events/42 yields 42.
        return Long.parseLong(uri.getLastPathSegment());
    }

    public static int deleteCalendarEvents(ContentResolver cr, long startTime, long endTime, String titleSubstring) throws SecurityException {
        // With a title fragment, the title is matched with LIKE and the fragment is wrapped in
        // percent signs, so "pay" matches any title that contains it. LIKE wildcard characters
        // inside the fragment keep their meaning. Without a fragment, every event with exactly
        // these start and end times is deleted.
        String where = (titleSubstring != null)
                ? CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.DTEND + " = ? AND " + CalendarContract.Events.TITLE + " LIKE ?"
                : CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.DTEND + " = ? ";
        // the title filter is passed as a selection argument, not concatenated into the query
        String[] selectionArgs = (titleSubstring != null)
                ? new String[]{String.valueOf(startTime), String.valueOf(endTime), "%" + titleSubstring + "%"}
                : new String[]{String.valueOf(startTime), String.valueOf(endTime)};
        // Returns the number of rows the provider deleted, which is 0 when nothing matched.
        return cr.delete(CalendarContract.Events.CONTENT_URI, where, selectionArgs);
    }

}
