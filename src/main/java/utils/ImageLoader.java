/*
 * Reads the whole body at a URL into memory and passes the bytes to the listener on the calling
 * thread. Any exception is only logged, and the listener then gets nothing.
 */
package utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image's bytes (the card deck) and hands them to its listener. Called on a worker
 * thread.
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onImageLoaded(byte[] data);
    }

    private ImageLoadListener listener;

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public void loadImage(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Copies the body in 8 KB chunks until the stream ends; the full image is then
                // held as one array.
                while ((read = input.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                // Without a listener the download still runs, but its bytes are discarded.
                if (listener != null) {
                    listener.onImageLoaded(bytes.toByteArray());
                }
            } finally {
                // Disconnect runs whether reading succeeded or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.logException("ImageLoader", "Loading " + url + " failed", e);
        }
    }
}
