package com.privelin.notification;

/**
 * Declares no members, so implementers have nothing to provide yet.
 */
public interface INotificationService {
    // TODO must serve as interface for all the notification things
}
