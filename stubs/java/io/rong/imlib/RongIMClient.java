// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.RongIMClient): callbacks and a blacklist kept in memory.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * The blacklist is one in-memory set for the process; every callback arrives on the main looper.
 */
public class RongIMClient {

    private static final Set<String> BLACKLIST = new HashSet<String>();

    public RongIMClient() {
    }

    public void getBlacklistStatus(final String userId, final ResultCallback<BlacklistStatus> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (userId == null || userId.length() == 0) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                    return;
                }
                boolean listed;
                synchronized (BLACKLIST) {
                    listed = BLACKLIST.contains(userId);
                }
                // The answer comes from the local set alone, with no server call or connection
                // check, whereas RongCloud keeps the blacklist on its server.
                callback.onSuccess(listed ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
            }
        });
    }

    public void addToBlacklist(final String userId, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.length() == 0) {
                    if (callback != null) {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                    return;
                }
                synchronized (BLACKLIST) {
                    BLACKLIST.add(userId);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void removeFromBlacklist(final String userId, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.length() == 0) {
                    if (callback != null) {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                    return;
                }
                synchronized (BLACKLIST) {
                    BLACKLIST.remove(userId);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST,
        NOT_IN_BLACK_LIST
    }

    /**
     * This stub has only two codes; the RongCloud enum has many more, each with a numeric value.
     */
    public enum ErrorCode {
        UNKNOWN,
        PARAMETER_ERROR
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
