/*
 * Loads bitmaps from the app's assets by path. It answers at once from a soft-reference memory
 * cache when it can, and otherwise queues the request for a single background worker. load either
 * returns a drawable straight away, or returns null and later delivers the result through the
 * request's Callback, posted to the Handler. The queue, the draining flag and the thread field are
 * shared between load and the worker, and each change to them happens under the queue's lock. A
 * missing context, unreadable asset or null decode gives no callback at all.
 */
package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {

    private static final String TAG = ImageLoader.class.getName();
    /**
     * Bound to the Looper of the thread that constructs the loader, so create must run on a thread
     * that has one, and callbacks run on that thread.
     */
    private final Handler handler = new Handler();
    private final LoadRunnable loader = new LoadRunnable();
    final Cache cache;
    private final ArrayList<Request> queue;
    /**
     * Held weakly so pending work does not keep the context alive; once it is cleared, queued
     * requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(loader);
    /**
     * Set while a worker drains the queue; changed only while holding the queue.
     */
    private boolean draining = false;

    public interface Callback {
        public void onBitmapLoaded(BitmapDrawable bitmap);
    }

    private ImageLoader(Cache cache, final Context context) {
        this.cache = cache;
        queue = new ArrayList<Request>();
        contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryBitmapCache(), context);
    }

    /**
     * A soft reference can be cleared after contains succeeds, so a null get falls through to a
     * queued load. When a drawable is returned here, the callback is never called for this
     * request.
     */
    public final BitmapDrawable load(String url, Callback callback) {
        if (cache.contains(url)) {
            Bitmap b = cache.get(url);
            if (b != null) {
                return new BitmapDrawable(b);
            }
        }
        Request request = new Request(url, callback);
        synchronized (queue) {
            queue.add(request);
            // A Thread cannot be started twice, so a finished worker is replaced by a new thread
            // sharing the same runnable. A worker still draining the queue takes the request.
            if (!draining) {
                draining = true;
                if (thread.getState() != Thread.State.NEW) {
                    thread = new Thread(loader);
                }
                thread.start();
            }
        }
        return null;
    }

    final class Request {
        final String url;
        final Callback callback;

        public Request(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    final class LoadRunnable implements Runnable {

        @Override
        public final void run() {
            // Holding the runnable's own monitor makes a replacement thread, started on the same
            // runnable, wait until the earlier run has fully returned, so at most one thread runs
            // this loop at a time.
            synchronized (this) {
                while (true) {
                    final Request request;
                    // The worker lets go of the queue under the same lock that load adds under,
                    // so no request is left behind by a worker that is about to end.
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            draining = false;
                            break;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null)
                        break;
                    // A URL already decoded, for example by a duplicate request queued before the
                    // first one finished, is answered from the cache without reading the asset
                    // again. The posted runnable reads the cache again because the bitmap may have
                    // been freed by then.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (request.callback != null) {
                                    final Bitmap bitmap = cache.get(request.url);
                                    if (bitmap != null)
                                        request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
                                }
                            }
                        });
                        continue;
                    }

                    Context context = null;
                    if (contextRef != null)
                        context = contextRef.get();
                    if (context != null) {
                        try {
                            // The url is opened as a path inside the assets. The stream is closed
                            // in finally whether decoding succeeds or throws.
                            InputStream stream = context.getResources().getAssets().open(request.url);
                            try {
                                Bitmap bitmap = BitmapSampler.decodeSampled(stream);
                                if (bitmap != null) {
                                    // Stored before posting so a later load or a queued duplicate
                                    // finds it in the cache.
                                    cache.put(request.url, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback.onBitmapLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                stream.close();
                            }
                        } catch (IOException ignored) {
                            // ignored
                        }
                    }
                }
            }
        }

        private LoadRunnable() {
        }
    }


    protected static final class MemoryBitmapCache implements Cache {
        /**
         * Values are soft references, so the garbage collector may free bitmaps when memory runs
         * low. Keys are never removed, so contains can be true while get returns null.
         */
        private final ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

        public MemoryBitmapCache() {
        }

        @Override
        public final Bitmap get(String key) {
            // A key that was never put makes cache.get return null and the dereference throw, so
            // the loader reads only keys that contains has already reported.
            return cache.get(key).get();
        }

        @Override
        public final void put(String key, Bitmap bitmap) {
            cache.put(key, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final boolean contains(String key) {
            return cache.containsKey(key);
        }
    }

    protected interface Cache {
        public Bitmap get(String key);

        public void put(String key, Bitmap bitmap);

        public boolean contains(String key);
    }
}
