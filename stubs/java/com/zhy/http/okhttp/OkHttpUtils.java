// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils), a working replacement over okhttp3:
// get() and post() start a request; RequestCall.execute runs it asynchronously on one shared
// OkHttpClient and delivers the callback on the main looper.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class OkHttpUtils {
    private static OkHttpClient client;

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The shared client; its worker threads are daemons, so they never keep the process alive. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread thread = new Thread(runnable, "OkHttpUtils");
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
            client = new OkHttpClient.Builder().dispatcher(new Dispatcher(executor)).build();
        }
        return client;
    }
}
