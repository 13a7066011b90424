/*
 * An empty class with no members beyond the default constructor.
 */
package com.velvonia.model.push.messaggi;

public class Sender {
}
