/*
 * A Runnable that carries four values and a mode, and on run hands the values to one of two
 * targets chosen by the mode.
 */
package app.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ChatListUpdateTaskLibraryParts implements Runnable {
    public final int mode;
    public final Object target;
    public final int type;
    public final int code;
    public final Object payload;

    /**
     * The mode comes last in the argument list but decides what run does; target, type, code and
     * payload are passed on unchanged.
     */
    public ChatListUpdateTaskLibraryParts(Object obj, int i, int i2, Object obj2, int i3) {
        this.mode = i3;
        this.target = obj;
        this.type = i;
        this.code = i2;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                new ChatListUpdateTask(this.target, this.type, this.code, this.payload, 0).run();
                return;
            // Any mode other than 0 casts target to Bitmap and payload to ImageView.
            default:
                com.mbridge.msdk.config.dynamic.utils.image.b_2.g((Bitmap) this.target, this.type, this.code, (ImageView) this.payload);
                return;
        }
    }
}
