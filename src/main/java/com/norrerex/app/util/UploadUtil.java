/*
 * Prepares an image file and posts it to a server as a multipart upload. uploadImage decodes the
 * file through imageResizeForUpload, limited to the size stored in PreferenceHelper, and
 * re-encodes it as JPEG. It then writes a single form-data part and returns the response body, or
 * null. imageResizeForUpload halves the image while decoding and shrinks it with scaledDown; for
 * non-PNG paths it also turns the image upright from its EXIF orientation tag.
 */
package com.norrerex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

import timber.log.Timber;

public class UploadUtil implements Serializable {
    private static final String TAG = "UploadUtil";

    public static String uploadImage(Context c, String apiUrl, File file, LinkedHashMap<String, String> params) {
        HttpURLConnection urlConnection = null;
        DataOutputStream request = null;
        BufferedReader responseStreamReader = null;
        try {
            // Passed as a non-profile picture, so a PNG is sent at half size without the size
            // limit.
            Bitmap bitmap = imageResizeForUpload(file.getAbsolutePath(),
                    PreferenceHelper.getInstance(c).getImageSize(), false);
            if (bitmap == null) return null;

            URL url = new URL(apiUrl);
            String attachmentName = "data";
            String crlf = "\r\n";
            String twoHyphens = "--";
            // The current time in milliseconds serves as the part boundary and has to match the
            // one declared in Content-Type.
            String boundary = "" + System.currentTimeMillis();

            urlConnection =
                    (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);

            urlConnection.setDoInput(true);
            urlConnection.setReadTimeout(100 * 1000);

            urlConnection.setConnectTimeout(150 * 1000);

            urlConnection.setRequestMethod("POST");
            // Each entry of params becomes an HTTP request header, not a form field.
            for (String key : params.keySet()) urlConnection.setRequestProperty(key, params.get(key));
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=\"" + boundary + "\"");
            Log.d(TAG, "request map: "+ urlConnection.getRequestProperties().keySet());
            request =
                    new DataOutputStream(urlConnection.getOutputStream());

            request.writeBytes(twoHyphens + boundary + crlf);
            // One part named "data" carries the original file name. The blank line written after
            // the part headers starts its content.
            request.writeBytes("Content-Disposition: form-data; name=\"" +
                    attachmentName + "\";filename=\"" +
                    file.getName() + "\"" + crlf);
            request.writeBytes(crlf);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Whatever the source format, the part holds JPEG data at quality 70.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            byte[] bitmapdata = bos.toByteArray();
            request.write(bitmapdata);
            request.writeBytes(crlf);
            // The boundary followed by two hyphens closes the multipart body.
            request.writeBytes(twoHyphens + boundary + twoHyphens);
            request.flush();
            request.close();

            InputStream responseStream = new
                    BufferedInputStream(urlConnection.getInputStream());
            responseStreamReader =
                    new BufferedReader(new InputStreamReader(responseStream));

            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // Lines are rejoined with "\n", so the returned text ends with a newline even if the
            // server's did not.
            while ((line = responseStreamReader.readLine()) != null)
                stringBuilder.append(line).append("\n");
            responseStreamReader.close();

            String result = stringBuilder.toString();
            responseStream.close();
            urlConnection.disconnect();
            Log.d(TAG, "httpurlconnection::" + result);
            return result;
        } catch (IOException e) {
            // Any I/O failure yields null, including an error status that makes getInputStream
            // throw.
            return null;
        } finally {
            // Releases the streams and the connection when an exception left them open partway
            // through writing or reading.
            closeQuietly(request);
            closeQuietly(responseStreamReader);
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * Closes a stream if present and discards any IOException, so one failed close does not stop
     * the rest of the cleanup.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Decodes path at half size in each dimension because of inSampleSize 2, for example 4000×3000
     * to 2000×1500; a profile picture or a JPEG is then scaled down so that its longer side is at
     * most size. Returns null when the file cannot be decoded.
     */
    public static Bitmap imageResizeForUpload(String path, int size, final boolean isProfilePicture) {
        Bitmap bitmap;
        Bitmap resized = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // A file that BitmapFactory cannot read gives null here, and the method then returns null.
        bitmap = BitmapFactory.decodeFile(path, options);
        Timber.d("image path: %s", path);
        // Any path containing ".png" takes this branch, which reads no EXIF data.
        if (path.contains(".png")) {
            if (bitmap != null) {
                if (isProfilePicture) {
                    resized = scaledDown(bitmap, size);
                } else {
                    return bitmap;
                }
            }
        } else {
            try {
                // If reading EXIF throws, the method returns null even though decoding worked.
                ExifInterface exif = new ExifInterface(path);
                if (bitmap != null) {
                    if (isProfilePicture) {
                        resized = scaledDown(bitmap, size);
                    } else {
                        if (bitmap.getWidth() >= bitmap.getHeight()) {
                            Log.d("imageResizeForUpload", "image width is grater");
                            resized = scaledDown(bitmap, size);
                        } else {
                            Log.d("imageResizeForUpload", "image height is grater");
                            resized = scaledDown(bitmap, size);
                        }
                    }

                    // the first decode is freed unless it is already small enough to be sent
                    if (resized != bitmap) bitmap.recycle();
                    System.gc();
                    Log.d("exif.TAG_ORIENTATION", String.valueOf(exif.getAttribute("Orientation")));
                    String orientString = exif.getAttribute("Orientation");
                    if (orientString != null) {
                        // EXIF orientations 6, 8 and 3 get turns of 90, 270 and 180 degrees; 1 and
                        // any other value leave the image as decoded.
                        if (orientString.equalsIgnoreCase("6")) {
                            resized = Utils.imageRotate(resized, 90);
                        } else if (orientString.equalsIgnoreCase("8")) {
                            resized = Utils.imageRotate(resized, 270);
                        } else if (orientString.equalsIgnoreCase("3")) {
                            resized = Utils.imageRotate(resized, 180);
                        } else if (!orientString.equalsIgnoreCase("1")) {
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resized;
    }

    /** The bitmap scaled so that its longer side is at most size; one that is no larger comes back as it is. */
    private static Bitmap scaledDown(Bitmap bitmap, int size) {
        // Math.min with 1 stops enlargement. With size 1080, a 2000×1500 bitmap gets scale 0.54
        // and becomes 1080×810.
        float scale = Math.min(1f, (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Pixel limits for the longer side. MEDIUM would bring a 2000×1500 decode to 720×540.
     */
    public static class ImageSize {
        public static final int SMALL = 480;
        public static final int MEDIUM = 720;
        public static final int LARGE = 1080;
    }

}
