/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.velvonia.model.push.cu;

public class Message {

}
