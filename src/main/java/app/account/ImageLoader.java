/*
 * Loads photo bitmaps from the API host, with a two-level cache for thumbnails. The plain loaders
 * format a /photo/<owner>/<kind>/<id> URL and go through fetchBitmap, which shares one lazily
 * built set of decode options. loadThumbCached checks an in-memory map keyed by photo id first,
 * then a JPEG file under the app cache directory, and downloads only when both miss. A download is
 * written back to both caches. The static block reads the cache directory from
 * CuApplication.instance, so that instance must be set before this class is first used.
 */
package app.account;


import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.Logger2;
import app.text.CommonHelpers;

import com.dalralin.android.CuApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ImageLoader {

    /**
     * Maps photo id to a thumbnail Bitmap. The whole map is emptied when it sits idle too long.
     */
    public static final ConcurrentHashMap memoryCache;
    public static BitmapFactory.Options defaultOptions;
    public static BitmapFactory.Options cacheOptions;
    /**
     * Time of the last cached thumbnail lookup in milliseconds; the idle check measures from it.
     */
    public static long lastCacheTime;

    public static final String cacheDir;

    public static Bitmap loadOriginal(long ownerId, String photoId) throws IOException {
        String host = CuApplication.apiHost;
        String url = String.format(Locale.US, CommonHelpers.appendTwoStrings(new StringBuilder("https://"), host, "/photo/%d/original/%s"), new Object[]{Long.valueOf(ownerId), photoId});
        return fetchBitmap(url, "image_original");


    }

    public static Bitmap loadThumb(long ownerId, String photoId) throws IOException {
        String host = CuApplication.apiHost;
        String url = String.format(Locale.US, CommonHelpers.appendTwoStrings(new StringBuilder("https://"), host, "/photo/%d/thumb/%s"), new Object[]{Long.valueOf(ownerId), photoId});
        return fetchBitmap(url, "image_thumb");

    }

    public static Bitmap fetchBitmap(String url, String tag) throws IOException {
        // Built once and reused for every later download, so the low-memory check takes effect on
        // the first call only.
        if (defaultOptions == null) {
            defaultOptions = new BitmapFactory.Options();
            if (CuApplication.lowMemoryDevice) {
                // Halves both width and height, so a 1000x800 image decodes to 500x400.
                defaultOptions.inSampleSize = 2;
            }

            // RGB_565 stores 2 bytes per pixel instead of 4 and keeps no alpha.
            defaultOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        HttpRequest request = new HttpRequest(url);
        request.logTag = tag;
        return request.execute().readBitmap(defaultOptions);
    }

    public static Bitmap loadOriginalJpg(long ownerId, String photoId) throws IOException {
        String host = CuApplication.apiHost;
        String url = String.format(Locale.US, CommonHelpers.appendTwoStrings(new StringBuilder("https://"), host, "/photo/%d/original/%s.jpg"), new Object[]{Long.valueOf(ownerId), photoId});
        return fetchBitmap(url, "image_original");

    }

    public static Bitmap loadThumbCached(long ownerId, boolean useCache, String photoId) throws IOException {
        Bitmap bitmap = null;
        // A null id returns null before either cache or the network is touched.
        if (photoId == null) {
            return null;
        } else {
            ConcurrentHashMap cache = ImageLoader.memoryCache;
            if (useCache) {
                // Entries expire after 30 minutes without use.
                long elapsed = System.currentTimeMillis() - lastCacheTime;
                // The whole map is dropped, not single entries. With lookups at 0 and 29 minutes
                // the map survives, but a lookup 31 minutes after the previous one clears it and
                // goes straight to the disk check.
                if (elapsed > 1800000L) {
                    cache.clear();
                    lastCacheTime = System.currentTimeMillis();
                } else {
                    lastCacheTime = System.currentTimeMillis();
                    bitmap = (Bitmap) cache.get(photoId);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }

            String dir = cacheDir;
            Bitmap cached;
            if (useCache) {
                StringBuilder pathBuilder = new StringBuilder(dir);
                String path = pathBuilder.append(File.separator).append(photoId).append(".jpeg").toString();
                File file = new File(path);
                if (file.exists()) {
                    // Touching the file records its last use. The disk copy is decoded at full
                    // size, without the sample size from defaultOptions.
                    file.setLastModified(System.currentTimeMillis());
                    if (cacheOptions == null) {
                        cacheOptions = new BitmapFactory.Options();
                        cacheOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    }

                    cached = BitmapFactory.decodeFile(path, cacheOptions);
                } else {
                    cached = null;
                }

                // A file that fails to decode yields null and falls through to a fresh download.
                // Disk hits are not added to the memory map.
                if (cached != null) {
                    return cached;
                }
            }

            String host = CuApplication.apiHost;
            String url = String.format(Locale.US, CommonHelpers.appendTwoStrings(new StringBuilder("https://"), host, "/photo/%d/thumb/%s.jpg"), new Object[]{Long.valueOf(ownerId), photoId});
            Bitmap downloaded = fetchBitmap(url, "image_thumb");
            // When useCache is false, nothing is read from or written to either cache.
            if (useCache && downloaded != null) {
                cache.put(photoId, downloaded);

                try {
                    File folder = new File(dir);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    String fileName = photoId.concat(".jpeg");
                    File target = new File(folder, fileName);
                    FileOutputStream stream = new FileOutputStream(target);
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    // Quality 100 re-encodes at the highest JPEG setting. A failed disk write is
                    // only logged, and the downloaded bitmap is still returned.
                    downloaded.compress(format, 100, stream);
                    stream.close();
                } catch (IOException e) {
                    Logger2.log(e);
                }
            }

            return downloaded;
        }
    }

    static {
        StringBuilder builder = new StringBuilder();
        CuApplication application = CuApplication.instance;
        builder = builder.append(application.getCacheDir());
        String separator = File.separator;
        cacheDir = builder.append(separator).append("Images").append(separator).append("Thumb").toString();
        memoryCache = new ConcurrentHashMap();
        lastCacheTime = System.currentTimeMillis();
    }

}
