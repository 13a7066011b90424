/*
 * Declares no fields, so a successful insert-profile response carries no data to subscribers.
 */
package com.velvonia.model.networking.services.insertprofile;

public class ResponseInsertProfile {
}
