/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.velvonia.model.push.messaggi;

public class Cliente {
}
