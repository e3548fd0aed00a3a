/*
 * Holds the Context given at construction and defines no other behaviour.
 */
package com.privelin.notification;

import android.content.Context;

// TODO not yet implemented
public class NotificationService implements INotificationService {


    private Context mContext;

    public NotificationService(Context aContext){
        mContext = aContext;
    }


}
