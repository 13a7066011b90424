/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.velvonia.model.push.messaggi;

public class Message {
}
