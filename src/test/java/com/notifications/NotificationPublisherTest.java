package com.notifications;

import static org.junit.Assert.assertEquals;

import com.notifications.aop.ProxyNotifyFactory;
import com.notifications.aop.UserNotification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NotificationPublisherTest {
    public enum Types implements INotificationType {
        Started, Finished;
        private final String id = NotificationTypeHelper.getNewNotificationTypeIdentifier();

        @Override
        public String getNotificationIdentifier() {
            return id;
        }
    }

    @UserNotification
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Notify {
        Types type();
    }

    public interface Work {
        @Notify(type = Types.Started)
        String run(String input);

        int quiet();
    }

    static class Recorder extends NotificationHandler<Notification, Types> {
        final List<String> seen = new ArrayList<>();

        @Override
        public String convertNotificationToDisplayText(Notification notification, Types type) {
            seen.add(type.name());
            return "text " + type;
        }

        @Override
        public Types[] relevantNotificationType() {
            return new Types[]{Types.Started};
        }
    }

    static class RawRecorder extends NotificationHandler<RawTextNotification, RawTextNotification.RawTextNotificationType> {
        final List<String> texts = new ArrayList<>();

        @Override
        public String convertNotificationToDisplayText(RawTextNotification notification, RawTextNotification.RawTextNotificationType type) {
            texts.add(notification.getRawText());
            return null;
        }

        @Override
        public RawTextNotification.RawTextNotificationType[] relevantNotificationType() {
            return new RawTextNotification.RawTextNotificationType[]{RawTextNotification.RawTextNotificationType.RawNotificationText};
        }
    }

    @Test
    public void relevantNotificationsReachHandlerAndItsChainedHandlers() {
        NotificationPublisher publisher = new NotificationPublisher();
        Recorder handler = new Recorder();
        RawRecorder raw = new RawRecorder();
        handler.registerForNotification(raw);
        publisher.registerForNotification(handler);
        publisher.publishNotification(new Notification(Types.Started));
        publisher.publishNotification(new Notification(Types.Finished));
        publisher.publishNotification(new Notification(Types.Started));
        assertEquals(2, handler.seen.size());
        assertEquals("[text Started, text Started]", raw.texts.toString());

        NotificationPublisher reduced = new NotificationPublisher(true);
        Recorder reducedHandler = new Recorder();
        reduced.registerForNotification(reducedHandler);
        reduced.publishNotification(new Notification(Types.Started));
        reduced.publishNotification(new Notification(Types.Started));
        assertEquals(1, reducedHandler.seen.size());
    }

    @Test
    public void proxyPublishesForAnnotatedMethodsOnly() {
        NotificationPublisher publisher = new NotificationPublisher();
        Recorder handler = new Recorder();
        publisher.registerForNotification(handler);
        Work work = (Work) ProxyNotifyFactory.newInstance(new Work() {
            public String run(String input) {
                return input + "!";
            }

            public int quiet() {
                return 7;
            }
        }, new Class[]{Work.class}, new Class[]{Notify.class}, publisher);
        assertEquals(7, work.quiet());
        assertEquals(0, handler.seen.size());
        assertEquals("go!", work.run("go"));
        assertEquals("[Started]", handler.seen.toString());
    }
}
