/* Stand-in for the closed IM SDK (not available): options of one image request; an unset value is -1 or null. */
package com.didi.beatles.im.utils.imageloader;

public class IMImageRequestOptions {
    public enum DiskCacheStrategy { ALL, NONE, DATA, RESOURCE, AUTOMATIC }

    private int placeholder = -1;
    private int errorPlaceholder = -1;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private DiskCacheStrategy diskCacheStrategy;
    private boolean centerCrop;

    public IMImageRequestOptions placeholder(int resId) { placeholder = resId; return this; }

    public IMImageRequestOptions error(int resId) { errorPlaceholder = resId; return this; }

    public IMImageRequestOptions override(int width, int height) { overrideWidth = width; overrideHeight = height; return this; }

    public IMImageRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) { diskCacheStrategy = strategy; return this; }

    public IMImageRequestOptions centerCrop() { centerCrop = true; return this; }

    public boolean hasPlaceholder() { return placeholder != -1; }

    public int getPlaceholder() { return placeholder; }

    public boolean hasOverrideSize() { return overrideWidth > 0 && overrideHeight > 0; }

    public int getOverrideWidth() { return overrideWidth; }

    public int getOverrideHeight() { return overrideHeight; }

    public boolean hasErrorPlaceholder() { return errorPlaceholder != -1; }

    public int getErrorPlaceholder() { return errorPlaceholder; }

    public DiskCacheStrategy getDiskCacheStrategy() { return diskCacheStrategy; }

    public boolean isCenterCrop() { return centerCrop; }
}
