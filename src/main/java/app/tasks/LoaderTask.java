/*
 * Drains the shared queue of conversations waiting for an avatar, loading each photo and
 * publishing the ones that load. Each success sets the conversation's avatar, appends it to the
 * results queue, increments the loaded counter and notifies the listener. Consumers can therefore
 * read results while loading is still going on.
 */
package app.tasks;

import android.graphics.Bitmap;

import app.chat.model.Conversation;
import app.di.ErrorSuccessCallback;
import app.image.ImageLoadQueue;
import imaging.BitmapLoader;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The worker of the chats list's avatar loader (kind 19): takes the conversations waiting for a
 * picture, loads each one's photo, keeps the loaded ones in results and tells the listener.
 */
public final class LoaderTask implements Runnable {
    public final ImageLoadQueue queue;
    public final int kind;

    public LoaderTask(ImageLoadQueue queue, int kind) {
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ConcurrentLinkedQueue requests = (ConcurrentLinkedQueue) this.queue.requests;
        Conversation conversation;
        // poll() removes each request as it is taken, so several workers can share the queue
        // without loading one conversation twice. The loop ends as soon as the queue is empty at
        // the moment of polling.
        while ((conversation = (Conversation) requests.poll()) != null) {
            Bitmap bitmap;
            try {
                bitmap = BitmapLoader.loadBitmap(conversation.photoUrl, true, conversation.photoKey);
            } catch (IOException e) {
                // The row keeps its placeholder; it is not asked for again.
                continue;
            }
            // A null bitmap counts as a failed load: nothing is published and the counter stays
            // unchanged.
            if (bitmap == null) {
                continue;
            }
            // The avatar is set before the conversation goes into the concurrent results queue, so
            // a reader that takes it from there already sees the bitmap.
            conversation.avatar = bitmap;
            ((ConcurrentLinkedQueue) this.queue.results).add(conversation);
            ((AtomicInteger) this.queue.loadedCount).incrementAndGet();
            // The listener is read again for each item, so a listener set or cleared mid-run takes
            // effect on the next load. onSuccess fires once per loaded avatar.
            ErrorSuccessCallback listener = (ErrorSuccessCallback) this.queue.listener;
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }
}
