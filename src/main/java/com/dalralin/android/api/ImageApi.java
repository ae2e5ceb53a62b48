/*
 * Loads profile and chat images from the backend photo endpoints and decodes them into Bitmaps.
 * Thumbnails get a two-level cache: an in-memory map keyed by photo name, and JPEG files in the
 * app's cache directory. getThumbFromServer checks the map, then the disk, then the network, and
 * writes a downloaded thumbnail to both caches. All network decoding goes through
 * getImageFromServer, which shares one lazily built set of decode options.
 */
package com.dalralin.android.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalralin.android.CuApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class ImageApi
{

    /**
     * 1000 × 60 × 30 = 1,800,000 ms, measured from the last memory-cache lookup rather than from
     * when an entry was stored.
     */
    private static final long CACHE_TTL = 1000 * 60 * 30; // 30mins
    private static long sLastCacheUsingTime = System.currentTimeMillis();
    /**
     * Keyed by photo name only; the user id is not part of the key.
     */
    public static ConcurrentHashMap<String, Bitmap> sCachedThumbMap = new ConcurrentHashMap<>();
    public static final String CACHE_THUMB_DIR = CuApplication.get().getCacheDir()
            + File.separator + "Images" + File.separator + "Thumb";

    private static BitmapFactory.Options optionsCache;
    private static BitmapFactory.Options optionsBackend;

    public static Bitmap getThumbFromServer(long userId, String prName, boolean useCache) throws IOException {
        if (prName == null) {
            return null;
        }

        Bitmap bitmap;
        if (useCache) {
            // Once more than CACHE_TTL has passed, the whole map is dropped and the lookup falls
            // through to disk. Otherwise the timestamp is refreshed, so steady use keeps the map
            // alive.
            if (System.currentTimeMillis() - sLastCacheUsingTime > CACHE_TTL) {
                sCachedThumbMap.clear();
            } else {
                sLastCacheUsingTime = System.currentTimeMillis();
                if ((bitmap = sCachedThumbMap.get(prName)) != null) {
                    return bitmap;
                }
            }
        }

        if (useCache && (bitmap = getThumbFromCache(prName)) != null) {
            return bitmap;
        }

        final String url = String.format(Locale.US, "https://" + CuApplication.sBackendDomain + "/photo/%d/thumb/%s.jpg", userId, prName);
        bitmap = getImageFromServer(url, "image_thumb");

        if (useCache && bitmap != null) {
            sCachedThumbMap.put(prName, bitmap);
            saveThumbInCache(bitmap, prName);
        }

        return bitmap;
    }

    public static void saveThumbInCache(Bitmap bitmap, String prName) {
        FileOutputStream fos;
        File file;
        try {
            file = new File(CACHE_THUMB_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Stored as "<prName>.jpeg" at JPEG quality 100, the same name that getThumbFromCache
            // looks up.
            file = new File(file, prName + ".jpeg");
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException ex) {
            Timber.e(ex);
        }
    }

    public static Bitmap getThumbFromCache(String prName) {
        final String path = CACHE_THUMB_DIR + File.separator + prName + ".jpeg";
        final File file = new File(path);

        if (file.exists()) {
            // Each hit updates the file's modification time, so the timestamp reflects the last
            // read rather than the original write.
            file.setLastModified(System.currentTimeMillis());
            if (optionsCache == null) {
                optionsCache = new BitmapFactory.Options();
                // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha,
                // which halves decoded memory.
                optionsCache.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            return BitmapFactory.decodeFile(path, optionsCache);
        }
        return null;
    }

    public static Bitmap getPhotoFromServer(int userId, String prName) throws IOException {
        final String url = String.format(Locale.US, "https://" + CuApplication.sBackendDomain + "/photo/%d/original/%s.jpg", userId, prName);
        return getImageFromServer(url, "image_original");
    }

    /**
     * urlPart carries its own file extension, unlike getPhotoFromServer, which appends ".jpg".
     */
    public static Bitmap getCustomFormatPhotoFromServer(int userId, String urlPart) throws IOException {
        final String url = String.format(Locale.US, "https://" + CuApplication.sBackendDomain + "/photo/%d/original/%s", userId, urlPart);
        return getImageFromServer(url, "image_original");
    }

    public static Bitmap getCustomFormatThumbFromServer(int userId, String urlPart) throws IOException {
        final String url = String.format(Locale.US, "https://" + CuApplication.sBackendDomain + "/photo/%d/thumb/%s", userId, urlPart);
        return getImageFromServer(url, "image_thumb");
    }

    /**
     * path is appended directly after the domain, so it must begin with "/".
     */
    public static Bitmap getCustomFormatPhotoFromServer(String path) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + path;
        return getImageFromServer(url, "image_chat");
    }

    private static Bitmap getImageFromServer(String url, String segment) throws IOException {
        if (optionsBackend == null) {
            optionsBackend = new BitmapFactory.Options();
            // The flag is read only when the shared options are first built; changing it later has
            // no effect on them. inSampleSize 2 halves both width and height, so an 800×600 image
            // decodes to 400×300, a quarter of the pixels.
            if (CuApplication.isReduceImages) {
                optionsBackend.inSampleSize = 2;
            }
            optionsBackend.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        return new MyConnection.Builder(url)
                .setSegment(segment)
                .build()
                .getResponseBitmap(optionsBackend);
    }

}
