/*
 * Plain mutable holder without logic; the no-argument constructor leaves every field null or
 * false, and the other fills only id and bitmap.
 */
package app.chat.model;

import android.graphics.Bitmap;

/**
 * One photo of the own profile: its file id on the server (or the url it is read from), the bitmap
 * once loaded, and its state in the photo lists.
 */
public class ChatItem {
    public String id;
    public String url;
    public Bitmap bitmap;
    /** The avatar, as the server marks it ("isAvatar"). */
    public boolean avatar;
    public boolean primary;
    public boolean selected;
    /** Shown while its upload runs. */
    public boolean pending;
    public boolean loading;

    public ChatItem() {
    }

    public ChatItem(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }
}
