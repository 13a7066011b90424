package com.velvonia.model.pushnotification;

/**
 * Empty class with no members; instances keep no state.
 */
public class FakePushNotificationDispatcher
{
}
