package image.glide.engine;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Downsamples so the image still covers the requested size (the smaller of the two scale
 * factors, never upscaling), rounding the sample size for memory.
 */
public class AutoDownsampleStrategy extends DownsampleStrategy {

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        float widthPercentage = requestedWidth / (float) sourceWidth;
        float heightPercentage = requestedHeight / (float) sourceHeight;
        // The larger ratio keeps both sides at least the requested size, capped at 1. Example:
        // 1000x500 to 200x200 gives max(0.2, 0.4) = 0.4.
        return Math.min(1f, Math.max(widthPercentage, heightPercentage));
    }

    @Override
    public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        return SampleSizeRounding.MEMORY;
    }
}
