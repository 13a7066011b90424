/*
 * Empty class whose annotation would drop null fields on Jackson serialization, though it has
 * none.
 */
package com.velvonia.model.pushnotification;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class CustomPushNotificationPayload {
}
