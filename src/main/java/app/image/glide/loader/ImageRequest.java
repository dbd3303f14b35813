package app.image.glide.loader;

import app.image.callback.NetworkStats;
import app.image.decode.ImageUrlStrategy;

import androidx.core.util.Pair;

import java.util.List;
import java.util.Objects;

public class ImageRequest {


    public List<Pair<String, String>> headers;

    public NetworkStats trackInfo;

    public boolean allowCache;

    public String key;

    public int maxSize;

    public ImageRequest(String url) {
        // The URL serves as both tracked URL and cache key; the key stays fixed even when the
        // tracked URL is rewritten.
        trackInfo = new NetworkStats();
        trackInfo.url = url;
        key = url;
    }

    /**
     * Add some extra headers to Http request
     */
    public ImageRequest  setHeaders(List<Pair<String, String>> value) {
        headers = value;
        return this;
    }

    /**
     * Sets the scene, falling back to the default one
     */
    public ImageRequest setQuality(ImageUrlStrategy.ImageScene scene) {
        if (scene==null){
            // Null falls back to the default scene, so the later check always passes; the scene
            // name is stored in the ip field.
            scene = ImageUrlStrategy.ImageScene.DEFAULT;
        }
        if (scene != null) {
            trackInfo.ip = scene.getName();
        }
        return this;
    }

    /**
     * Whether to allow the URL to trust the client width and height.
     * If you set this property to false, the client sets the width and height to {@link Integer#MIN_VALUE }.
     */
    public ImageRequest setAllowCache(boolean value) {
        allowCache = value;
        return this;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public ImageRequest setSourcePage(String value) {
        // Null leaves the earlier page untouched; the page picks the URL strategy in the loader.
        if (value != null) {
            trackInfo.remoteHost = value;
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageRequest)) return false;

        ImageRequest that = (ImageRequest) o;

        if (allowCache != that.allowCache) return false;
        if (maxSize != that.maxSize) return false;
        if (!Objects.equals(trackInfo.remoteHost, that.trackInfo.remoteHost)) return false;
        return key != null ? key.equals(that.key) : that.key == null;

    }

    public ImageRequest setTrimmed(boolean isEnabled) {
        // Stored in the fromCache field.
        trackInfo.fromCache = isEnabled;
        return this;
    }

    /**
     * Sets the image tag
     */
    public ImageRequest setTag(String tag) {
        if (tag != null) {
            trackInfo.method = tag;
        }
        return this;
    }

    /**
     * Stores extra entries in the track info.
     */
    public ImageRequest setExtraHeaders(List<Pair<String, String>> headers) {
        // Unlike setHeaders, these entries go into the track info, not onto the HTTP request.
        if (headers != null) {
            trackInfo.setExtraHeaders(headers);
        }
        return this;
    }


    @Override
    public int hashCode() {
        int result = allowCache ? 1 : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }


    /**
     * Maximum image size
     */
    public ImageRequest setMaxSize(int value) {
        maxSize = value;
        return this;
    }


}
