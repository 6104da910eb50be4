package com.privevia.network.download;

import java.io.File;

/**
 * The course of a download, told on the main thread.
 */
public interface DownloadCallback {

    void onFailure(Exception e);

    void onSuccess(File file);

    void onProgress(long current, long total, boolean done);
}
