/*
 * Receives the outcome of an image pick for its owner. An empty pick does nothing, and a result
 * list is passed together with this request to UiCallbackTask 22 on a newly started thread.
 */
package app.requests;

import java.util.List;

import app.chat.model.ChatItem;
import app.di.PickCallback;
import app.photos.UiCallbackTask;

/**
 * The profile editor's photo request slot (kind 10: its owner is a ProfileEditFragment). The
 * activity hands it the picked images; they are uploaded one by one on a new thread
 * (UiCallbackTask 22), and pendingPhoto is the placeholder shown while one is uploading.
 */
public final class DeleteAccountRequest implements PickCallback {
    public final Object owner;
    public final int kind;
    public ChatItem pendingPhoto;

    public DeleteAccountRequest(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onNoResult() {
    }

    @Override
    public void onResult(List imageList) {
        // Each call starts its own thread and returns at once.
        new Thread(new UiCallbackTask(22, this, imageList)).start();
    }
}
