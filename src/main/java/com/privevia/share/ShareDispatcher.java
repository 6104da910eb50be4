/*
 * Forwards one share result to a caller's ShareCallback and then discards the process-wide
 * ShareDispatcherHolder. ShareActivity reads the dispatcher from the holder in onCreate, so a
 * caller must call setDispatcher before starting it. After any notify method runs, getInstance
 * builds a new, empty holder.
 */
package com.privevia.share;

/**
 * 描述 分享结果分发器
 */
public class ShareDispatcher {
    /**
     * May be null; each notify method then only clears the holder.
     */
    private ShareCallback callback;

    public ShareDispatcher(ShareCallback callback) {
        this.callback = callback;
    }

    public void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
        ShareDispatcherHolder.getInstance().clear();
    }
    public void notifyFailure(String msg) {
        if (callback != null) {
            callback.onFailure(msg);
        }
        ShareDispatcherHolder.getInstance().clear();
    }

    public void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
        ShareDispatcherHolder.getInstance().clear();
    }

    public static class ShareDispatcherHolder {
        private static ShareDispatcherHolder instance;

        public static ShareDispatcherHolder getInstance() {
            if (instance == null) instance = new ShareDispatcherHolder();
            return instance;
        }

        private ShareDispatcher dispatcher;

        private ShareDispatcherHolder() {
        }

        public ShareDispatcher getDispatcher() {
            return dispatcher;
        }

        public void setDispatcher(ShareDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /**
         * Nulling the static instance as well means the next getInstance call returns a new holder
         * whose dispatcher is null.
         */
        void clear() {
            dispatcher = null;
            instance = null;
        }
    }
}
