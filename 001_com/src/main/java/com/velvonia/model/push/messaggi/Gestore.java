/*
 * An empty class with no members beyond the implicit default constructor.
 */
package com.velvonia.model.push.messaggi;

public class Gestore {
}
