/*
 * Opens a FileOutputStream for a file and logs the call and the target path. It then passes the
 * stream to CreativeInfoManager.registerFileOutputStream under the "com.amplitude" tag and returns
 * what that call returns.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AmplitudeFilesBridge {
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("AmplitudeFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AmplitudeFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        // The path logging is wrapped so a logging failure cannot stop the stream from being
        // opened. A null file logs "NA".
        try {
            Logger.d("SafeDKFiles", "fileOutputStreamCtor started, file = " + (file != null ? file.getPath() : "NA"));
        } catch (Throwable th) {
            Logger.d("SafeDKFiles", "fileOutputStreamCtor Exception : " + th.getMessage());
        }
        // A path that cannot be opened throws FileNotFoundException to the caller before any
        // registration happens.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        return CreativeInfoManager.registerFileOutputStream("com.amplitude", file.getPath(), fileOutputStream);
    }
}
