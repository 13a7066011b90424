/*
 * Declares an empty class carrying no fields and no behaviour.
 */
package com.velvonia.model.push.messaggi;

public class MessaggiGestorePayload {
}
