package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPdfViewer (not served; it needs native pdfium): a scrolling column of the document's
 * pages, rendered at the view's width by the served PDFBox from a copy of the stream in the cache folder, each
 * page's pixels made into an ARGB_8888 Bitmap. Loading runs on a thread of its own; the pages and the listeners
 * are called on the main thread.
 */
public class PDFView extends ScrollView {
    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public interface OnLoadCompleteListener {
        void loadComplete(int nbPages);
    }

    public interface OnErrorListener {
        void onError(Throwable t);
    }

    public class Configurator {
        private final InputStream stream;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private int spacing;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            new Thread(() -> {
                try {
                    List<Bitmap> rendered = render();
                    post(() -> show(rendered));
                } catch (Throwable t) {
                    if (onError != null) post(() -> onError.onError(t));
                }
            }).start();
        }

        /**
         * Every page is rendered whole at the view's width before any page shows, and the column
         * keeps that scale. The library's view renders only the visible parts of pages, in tiles,
         * and zooms by pinch or double tap.
         */
        private List<Bitmap> render() throws Exception {
            File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try {
                try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                List<Bitmap> rendered = new ArrayList<>();
                try (PDDocument document = Loader.loadPDF(file)) {
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        BufferedImage image = renderer.renderImage(i, width / document.getPage(i).getCropBox().getWidth());
                        int w = image.getWidth(), h = image.getHeight();
                        rendered.add(Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888));
                    }
                }
                return rendered;
            } finally {
                file.delete();
            }
        }

        private void show(List<Bitmap> rendered) {
            pages.removeAllViews();
            int gap = Math.round(spacing * getResources().getDisplayMetrics().density);
            for (Bitmap bitmap : rendered) {
                ImageView page = new ImageView(getContext());
                page.setAdjustViewBounds(true);
                page.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = gap;
                pages.addView(page, params);
            }
            if (onLoad != null) onLoad.loadComplete(rendered.size());
        }
    }
}
