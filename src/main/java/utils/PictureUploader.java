/*
 * Sends the image file at imagePath as the body of a POST to the server's upload address on a new
 * thread. It then posts the reply text to a static Handler of the screen that asked. The reply
 * starts as a JSON saying the upload failed, so the screen still hears back when reading the file,
 * connecting or reading the reply throws.
 */
package utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.ChangeAvatar;
import com.welritia.appsolitairemultiplayer.GuestLogin;
import com.welritia.appsolitairemultiplayer.RequestCodes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Uploads a cropped picture to the game server and hands its answer, {"isUploaded", "image"}, to
 * the screen that asked (GuestLogin or ChangeAvatar) as RequestCodes.pictureUploadResult.
 */
public class PictureUploader {

    private final Activity activity;
    private final String imagePath;

    public PictureUploader(Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    public void upload() {
        // The handler is chosen on the calling thread; any activity other than GuestLogin gets
        // ChangeAvatar's handler, and if that static is null no result is sent.
        final Handler handler = activity instanceof GuestLogin ? GuestLogin.messageHandler : ChangeAvatar.updateHandler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This default stays when any step below throws.
                String answer = "{\"isUploaded\":false}";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AdManager.serverUrl + "upload").openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "image/png");
                    try (OutputStream output = connection.getOutputStream()) {
                        // The whole file is read into memory and written as one body; the output
                        // stream is closed before the reply is read.
                        output.write(Files.readAllBytes(Paths.get(imagePath)));
                    }
                    try (InputStream input = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = input.read(buffer)) != -1) {
                            bytes.write(buffer, 0, read);
                        }
                        // A reply with an HTTP error status makes getInputStream throw, which
                        // leaves the default answer.
                        answer = bytes.toString("UTF-8");
                    }
                } catch (Exception e) {
                    Logger.logException("PictureUploader", "Upload of " + imagePath + " failed", e);
                }
                if (handler != null) {
                    // The message is handled on the handler's own thread, not this worker; obj is
                    // the raw JSON text, left to the screen to parse.
                    Message message = new Message();
                    message.what = RequestCodes.pictureUploadResult;
                    message.obj = answer;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
}
