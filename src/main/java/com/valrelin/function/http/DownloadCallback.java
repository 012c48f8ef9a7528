package com.valrelin.function.http;

/**
 * Progress is a whole percentage, reported after every chunk read when the size is known.
 */
public interface DownloadCallback {
    void onSuccess(byte[] file);

    void onFailure();

    void onProgress(int progress);
}
