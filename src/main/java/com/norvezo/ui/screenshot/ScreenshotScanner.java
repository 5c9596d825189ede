/*
 * Asks the platform media scanner to index one file: the constructor connects at once, the
 * connected callback scans the path, and the completion callback disconnects. A null MIME type
 * lets the scanner infer the type from the file extension.
 */
package com.norvezo.ui.screenshot;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScreenshotScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private String path;
    private Context context;
    private MediaScannerConnection connection;
    private String mimeType;

    public ScreenshotScanner(Context ctx, String filePath) {
        this.context = ctx;
        this.path = filePath;
        this.mimeType = null;
        this.connection = new MediaScannerConnection(this.context, this);
        this.connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        this.connection.scanFile(this.path, this.mimeType);
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        this.connection.disconnect();
    }
}
