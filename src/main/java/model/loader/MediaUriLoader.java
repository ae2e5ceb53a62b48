package model.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

import keys.ObjectSourceKey;
import loading.LoadOptions;
import app.theme3.ThemeUtils;
import thumbs.ThumbnailFetcher;
import thumbs.ThumbnailQuery;
import video.VideoFrameDecoder;

/**
 * Loader for media-store URIs. The type picks the behaviour: 0 takes any media URI, 1 takes
 * non-video media for thumbnails, and any other value takes video media for thumbnails.
 */
public final class MediaUriLoader implements ModelLoader {
    public final Context context;
    public final int type;

    /**
     * Types 1 and 2 keep the application context, so the loader never holds a shorter-lived
     * context. Other types keep the context as given.
     */
    public MediaUriLoader(Context context, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.context = context.getApplicationContext();
                break;
            case 2:
                this.context = context.getApplicationContext();
                break;
            default:
                this.context = context;
                break;
        }
    }

    /**
     * The model is cast to Uri, so a non-Uri model throws ClassCastException. Types 1 and 2 split
     * on a "video" path segment, so they never both accept the same URI.
     */
    @Override
    public final boolean handles(Object model) {
        boolean matches = false;
        switch (this.type) {
            case 0:
                if (ThemeUtils.isMediaUri((Uri) model)) {
                    return true;
                }
                return false;
            case 1:
                Uri uri = (Uri) model;
                if (!ThemeUtils.isMediaUri(uri) || uri.getPathSegments().contains("video")) {
                    return false;
                }
                return true;
            default:
                Uri videoUri = (Uri) model;
                if (ThemeUtils.isMediaUri(videoUri) && videoUri.getPathSegments().contains("video")) {
                    matches = true;
                }
                return matches;
        }
    }

    @Override
    public final LoadResult buildLoadData(Object obj, int width, int height, LoadOptions options) {
        LoadResult result;
        DataFetcher loader;
        switch (this.type) {
            case 0: {
                Uri uri = (Uri) obj;
                return new LoadResult(new ObjectSourceKey(uri), new UriDataFetcher(0, this.context, uri));
            }
            case 1: {
                Uri uri = (Uri) obj;
                LoadResult thumbnailResult = null;
                // Only explicit sizes up to 512x384 get a thumbnail. Integer.MIN_VALUE marks an
                // unspecified dimension. Anything else returns null, so callers must handle a null
                // result.
                if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE || width > 512 || height > 384) {
                    result = null;
                } else {
                    ObjectSourceKey key = new ObjectSourceKey(uri);
                    Object shared = ThumbnailQuery.shared;
                    Context applicationContext = this.context;
                    ContentResolver contentResolver = applicationContext.getContentResolver();
                    ThumbnailQuery query = new ThumbnailQuery(contentResolver, 0);
                    loader = ThumbnailFetcher.create(applicationContext, uri, query);
                    result = new LoadResult(key, loader);
                }
                thumbnailResult = result;
                return thumbnailResult;
            }
            default: {
                Uri uri = (Uri) obj;
                LoadResult videoResult = null;
                if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
                    // The frame-time option must be present and equal to exactly -1. A missing
                    // option or any other time returns null.
                    Long frameTimeMicros = (Long) options.get(VideoFrameDecoder.FRAME_TIME_OPTION);
                    if (frameTimeMicros != null && frameTimeMicros.longValue() == -1) {
                        ObjectSourceKey key = new ObjectSourceKey(uri);
                        Object shared = ThumbnailQuery.shared;
                        Context applicationContext = this.context;
                        ContentResolver contentResolver = applicationContext.getContentResolver();
                        // The query kind is 1 here and 0 in the non-video branch.
                        ThumbnailQuery query = new ThumbnailQuery(contentResolver, 1);
                        loader = ThumbnailFetcher.create(applicationContext, uri, query);
                        result = new LoadResult(key, loader);
                        return result;
                    }
                }
                return videoResult;
            }
        }
    }
}
