package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.commonbase.R;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.net.retrofit.UrlConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Image loading on Glide. Server paths that are not absolute URLs are resolved against the image
 * host ({@link UrlConfig#getImageUrl()}) first; local file paths and content Uris load as they are.
 */
public class ImageLoader {
    /** Shown while an image loads, and when it cannot be loaded. */
    private static final int DEFAULT_IMAGE = R.drawable.album_img_default_nor;
    /** How often a GIF played a limited number of times is checked for its end. */
    private static final long GIF_POLL_MS = 50L;

    protected ImageLoader() {
    }

    /**
     * Makes a loadable address: absolute URLs, content/file Uris and existing local files are kept;
     * other paths are taken as paths on the image host.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("content://") || lower.startsWith("android.resource://")) {
            return url;
        }
        // A leading slash marks a local file only if that file exists; otherwise it is a path on
        // the image host.
        if (url.startsWith("/") && new File(url).exists()) {
            return url;
        }
        String host = UrlConfig.getImageUrl();
        // Without a configured host, the path is returned as given.
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        if (!host.endsWith("/") && !url.startsWith("/")) {
            return host + "/" + url;
        }
        return host + url;
    }

    /** Loads with the default image as placeholder and error image. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(resolveUrl(url))
                .apply(defaultOptions())
                .into(imageView);
    }

    /** Same as {@link #loadImage(Context, String, ImageView)}. */
    public static void loadImageDefault(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /** Loads without placeholder and without animation. */
    public static void loadImageSimple(Context context, String url, ImageView imageView) {
        Glide.with(context).load(resolveUrl(url))
                .apply(new RequestOptions().dontAnimate())
                .into(imageView);
    }

    /**
     * Loads with the default placeholder and fades the image in.
     *
     * @param circle crop the image to a circle
     */
    public static void loadImageAnimated(Context context, String url, ImageView imageView, boolean circle) {
        RequestOptions options = defaultOptions();
        if (circle) {
            options = options.circleCrop();
        }
        Glide.with(context).load(resolveUrl(url))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /** Same as {@link #loadImageAnimated(Context, String, ImageView, boolean)}. */
    public static void load(Context context, String url, ImageView imageView, boolean circle) {
        loadImageAnimated(context, url, imageView, circle);
    }

    /**
     * Loads with the default image as placeholder and error image, without fading.
     *
     * @param circle crop the image to a circle
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, boolean circle) {
        RequestOptions options = defaultOptions();
        if (circle) {
            options = options.circleCrop();
        }
        Glide.with(context).load(resolveUrl(url)).apply(options).into(imageView);
    }

    /**
     * Loads with the caller's options.
     *
     * @param circle crop the image to a circle as well
     */
    public static void loadImageWithOptions(Context context, String url, ImageView imageView, boolean circle, RequestOptions options) {
        RequestOptions applied = options != null ? options : new RequestOptions();
        if (circle) {
            // Cloned so that the caller's options, which may be reused, do not gain the circle
            // crop.
            applied = applied.clone().circleCrop();
        }
        Glide.with(context).load(resolveUrl(url)).apply(applied).into(imageView);
    }

    /** Loads with the given drawable as placeholder, error and fallback (for a missing url). */
    public static void loadImageWithResPlaceholder(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(resolveUrl(url))
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes))
                .into(imageView);
    }

    /** Loads the image with a watermark (the app's name) drawn over it. */
    public static void loadWatermarkedImage(final Context context, String url, final ImageView imageView) {
        // The app name is read once, before the load starts.
        final String mark = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        Glide.with(context).asBitmap().load(resolveUrl(url))
                .apply(defaultOptions())
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (resource == null) {
                            view.setImageBitmap(null);
                            return;
                        }
                        // The text grows with the width but is never below 12: a 600 px wide image
                        // gets 30, and a 200 px one gets 12.
                        int textSize = Math.max(12, resource.getWidth() / 20);
                        view.setImageBitmap(BitmapUtils.addWatermark(resource, null, mark, textSize));
                    }
                });
    }

    /**
     * Plays a drawable resource (a GIF once) on the view; when it has played, or at once for a
     * still image or a failed load, callback gets the drawable (null on failure). The callback
     * usually puts another image on the view.
     */
    public static void loadResourceWithCallback(Context context, int resId, ImageView imageView, SuccessCallback callback) {
        loadGifWithCallback(context, resId, imageView, 1, callback);
    }

    /**
     * Plays a GIF resource loopCount times on the view, then calls callback (may be null) with the
     * drawable. A still image or a failed load calls it at once.
     */
    @SuppressWarnings("unchecked")
    public static void loadGifWithCallback(Context context, int resId, final ImageView imageView, final int loopCount, final SuccessCallback callback) {
        RequestBuilder<Drawable> request = Glide.with(context).load(resId);
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess(null);
                    // the callback has set the view; keep Glide from clearing it
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    final GifDrawable gif = (GifDrawable) resource;
                    // Set before Glide starts the GIF, so it plays loopCount times. A count that
                    // never ends keeps the GIF running and the callback waiting.
                    gif.setLoopCount(loopCount);
                    if (callback != null) {
                        waitForGifEnd(gif, callback);
                    }
                    // False lets Glide put the GIF on the view and start it; the callback follows
                    // when it stops.
                    return false;
                }
                if (callback != null) {
                    callback.onSuccess(resource);
                    // True keeps Glide from setting the still image; the callback gets it at once
                    // and decides what the view shows.
                    return true;
                }
                return false;
            }
        }).into(imageView);
    }

    private static void waitForGifEnd(final GifDrawable gif, final SuccessCallback callback) {
        // Posted on the main looper, so the callback runs on the main thread. The first check
        // comes GIF_POLL_MS after the load.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            private boolean started;

            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // A running GIF is marked as started and checked again every GIF_POLL_MS.
                if (gif.isRunning()) {
                    started = true;
                    handler.postDelayed(this, GIF_POLL_MS);
                } else if (!started && gif.getFrameCount() > 1) {
                    // not started yet: Glide starts it after showing it
                    started = true;
                    handler.postDelayed(this, GIF_POLL_MS);
                } else {
                    // Reached once the GIF has stopped, when it has a single frame, or when it is
                    // still idle one poll after the first. Example: a GIF that plays for 3 seconds
                    // is reported within about 50 ms of its end.
                    callback.onSuccess(gif);
                }
            }
        }, GIF_POLL_MS);
    }

    /**
     * The file in Glide's disk cache that holds the original data of url (it exists only if that
     * url was loaded before and cached).
     */
    public static File getCachedFile(Context context, String url) {
        // Assumes the default disk cache folder under the app's cache directory.
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Resolved the same way as the loads here, so a host path and its full URL give the
            // same file.
            new GlideUrl(resolveUrl(url)).updateDiskCacheKey(digest);
            return new File(dir, Util.sha256BytesToHex(digest.digest()) + ".0");
        } catch (NoSuchAlgorithmException | IllegalArgumentException e) {
            // A null or empty url makes GlideUrl throw. Callers always get a File, never an
            // exception, and should check exists().
            return new File(dir, "missing");
        }
    }

    /**
     * Downloads url into Glide's disk cache and returns the local path, or null if it fails.
     * Blocks, so it must run off the main thread.
     */
    public static String downloadFile(Context context, String url) {
        try {
            // The application context ties the download to no activity. get() waits for the
            // result, so this call blocks its thread.
            File file = Glide.with(context.getApplicationContext()).downloadOnly().load(resolveUrl(url)).submit().get();
            return file == null ? null : file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure is logged and gives null.
            LogUtils.logException(e);
            return null;
        }
    }

    private static RequestOptions defaultOptions() {
        // A new object per call, so callers may add circleCrop without changing other loads.
        return new RequestOptions().placeholder(DEFAULT_IMAGE).error(DEFAULT_IMAGE);
    }
}
