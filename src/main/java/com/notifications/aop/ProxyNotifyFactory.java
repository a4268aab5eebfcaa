/*
 * Builds a JDK dynamic proxy that publishes a notification before each call it forwards to a
 * wrapped object. The handler asks findNotificationType about the called method. That lookup
 * checks each listed annotation type first on the interface method, then on the target class's
 * public method with the same signature, and reads the first element that returns an
 * INotificationType. When a type is found and a publisher is given, the Notification is published
 * before the target method runs, so listeners see it even when the call then throws.
 */
package com.notifications.aop;

import com.notifications.INotificationType;
import com.notifications.Notification;
import com.notifications.NotificationPublisher;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps target in a proxy of the given interfaces: before a method that carries one of the given
 * annotations runs, a Notification of the annotation's INotificationType element is published.
 */
public final class ProxyNotifyFactory {
    private ProxyNotifyFactory() {
    }

    public static Object newInstance(final Object target, Class<?>[] interfaces, final Class<?>[] notificationAnnotations,
                                     final NotificationPublisher publisher) {
        // The proxy is defined in the target's class loader, so the given interfaces must be
        // visible to it, and Proxy.newProxyInstance accepts only interface types there.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                INotificationType type = findNotificationType(method, target, notificationAnnotations);
                if (type != null && publisher != null) publisher.publishNotification(new Notification(type));
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException ex) {
                    // Unwrapping InvocationTargetException rethrows the target's own exception, so
                    // callers of the proxy see the same exceptions as when calling the target
                    // directly.
                    throw ex.getCause();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static INotificationType findNotificationType(Method method, Object target, Class<?>[] annotationTypes) {
        for (Class<?> annotationType : annotationTypes) {
            Class<? extends Annotation> type = (Class<? extends Annotation>) annotationType;
            Annotation annotation = method.getAnnotation(type);
            if (annotation == null) {
                try {
                    // Annotations placed on the implementing method are not visible through the
                    // interface Method, hence this second lookup; a class without such a public
                    // method leaves the annotation null.
                    annotation = target.getClass().getMethod(method.getName(), method.getParameterTypes()).getAnnotation(type);
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (annotation == null) continue;
            // The first declared element whose return type is INotificationType or a subtype
            // supplies the value, as type() does for WebUserNotifications; an element that cannot
            // be invoked is skipped.
            for (Method element : type.getDeclaredMethods()) {
                if (INotificationType.class.isAssignableFrom(element.getReturnType())) {
                    try {
                        return (INotificationType) element.invoke(annotation);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Null means no listed annotation applied, and the call is forwarded without any
        // notification.
        return null;
    }
}
