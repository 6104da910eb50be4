/*
 * One shared, publicly settable listener slot for success, error and cancel outcomes.
 */
package com.privevia.wechat.listener;

public class Listeners {

    public static Listener listener;

    public interface Listener{
        void onSuccess();
        void onError();
        void onCancel();
    }
}
