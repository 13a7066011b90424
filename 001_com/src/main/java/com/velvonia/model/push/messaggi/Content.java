/*
 * Declares an empty class; it holds no data and defines no behaviour.
 */
package com.velvonia.model.push.messaggi;

public class Content {
}
