/*
 * Receives a menu event with its notification type, an action on an item, and a selection change.
 */
package app.notifications;

import events.Event;
import notification.ui.NotificationItem;
import notifications.NotificationType;

public interface ItemActionListener {

  boolean onItemMenu(final Event event, final NotificationType type);

  void onItemAction(final NotificationItem.Notification2 item);

  void onSelectionChanged(final NotificationItem.Notification2 selected);
}
