package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Stand-in for SimpleCropView (not served): an ImageView that shows an image, turns it by quarter turns,
 * and crops it to the centred square of the turned image (the user sets no crop frame). Images are read
 * from and saved (JPEG) to content or file Uris.
 */
public class CropImageView extends ImageView {
    private Bitmap source;
    private int angle;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image unturned. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        angle = 0;
        super.setImageBitmap(bitmap);
    }

    public void rotateImage(RotateDegrees degrees) {
        angle = (angle + degrees.value) % 360;
        if (source != null) super.setImageBitmap(turned(source));
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    private Bitmap turned(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Cannot decode image " + uri);
            return bitmap;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** Reads the image and shows it, on the main thread. */
        public Completable executeAsCompletable() {
            return Completable.fromAction(() -> {
                Bitmap bitmap = decode(uri);
                post(() -> setImageBitmap(bitmap));
            });
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        /** Crops the image at the Uri, or the one shown when it is null, turned as shown. */
        public Single<Bitmap> executeAsSingle() {
            return Single.fromCallable(() -> {
                Bitmap image = uri != null ? decode(uri) : source;
                if (image == null) throw new IllegalStateException("No image to crop");
                Bitmap turned = turned(image);
                int side = Math.min(turned.getWidth(), turned.getHeight());
                return Bitmap.createBitmap(turned, (turned.getWidth() - side) / 2, (turned.getHeight() - side) / 2, side, side);
            });
        }
    }

    public class SaveRequest {
        private final Bitmap bitmap;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Single<Uri> executeAsSingle(Uri uri) {
            return Single.fromCallable(() -> {
                try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                    if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("Cannot save image to " + uri);
                }
                return uri;
            });
        }
    }
}
