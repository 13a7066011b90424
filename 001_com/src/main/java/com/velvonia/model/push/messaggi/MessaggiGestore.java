/*
 * An empty class; it declares no state and no methods.
 */
package com.velvonia.model.push.messaggi;

public class MessaggiGestore {
}
