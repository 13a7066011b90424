/*
 * Marker class with no fields or methods; instances carry only their type.
 */
package com.velvonia.applogic.presenters.messaggi;

public class DetailReceivedEvent {
}
