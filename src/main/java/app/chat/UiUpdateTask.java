/*
 * Runs one of two steps for the chat screen, chosen by mode. Mode 0 treats the text as an album
 * key: it loads the album through ApiClient on the thread running this task and passes it to the
 * UI thread in a TaskRunnable. An IOException is printed and no album is passed on. Any other mode
 * writes the text into the screen's emptyText view.
 */
package app.chat;

import java.io.IOException;

import app.api.ApiClient;
import app.chat.model.PhotoAlbum;
import app.dispatch3.TaskRunnable;

public final class UiUpdateTask implements Runnable {

    public final int mode;
    public final ChatFragment fragment;
    public final String text;

    public UiUpdateTask(final ChatFragment fragment, final String text, final int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final ChatFragment screen = this.fragment;
                final String key = this.text;
                try {
                    if (false) {
                        // loadAlbum can throw IOException without declaring it
                        throw new IOException();
                    }
                    final PhotoAlbum album = ApiClient.loadAlbum(key);
                    screen.screenActivity.runOnUiThread(new TaskRunnable(8, screen, album));
                    break;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    break;
                }
            }
            default: {
                this.fragment.emptyText.setText((CharSequence)this.text);
                break;
            }
        }
    }
}
