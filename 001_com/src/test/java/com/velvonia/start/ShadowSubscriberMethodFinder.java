package com.velvonia.start;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part for EventBus: the app's subscribers are mostly anonymous classes, whose public
 * onEvent methods Android's reflection invokes but the JVM's refuses (the class is not public).
 * Makes each subscriber method found accessible. Registered in robolectric.properties.
 */
@Implements(className = "de.greenrobot.event.SubscriberMethodFinder", isInAndroidSdk = false)
public class ShadowSubscriberMethodFinder {

    @RealObject
    private Object real;

    @Implementation
    protected List<?> findSubscriberMethods(Class<?> subscriberClass) throws Exception {
        List<?> found = Shadow.directlyOn(real, "de.greenrobot.event.SubscriberMethodFinder",
                "findSubscriberMethods", ClassParameter.from(Class.class, subscriberClass));
        for (Object subscriberMethod : found) {
            Field field = subscriberMethod.getClass().getDeclaredField("method");
            field.setAccessible(true);
            ((Method) field.get(subscriberMethod)).setAccessible(true);
        }
        return found;
    }
}
