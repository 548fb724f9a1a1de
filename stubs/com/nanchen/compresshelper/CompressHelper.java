// Stand-in for CompressHelper (com.nanchen:compresshelper): decodes an image file, scales it down to
// fit within the maximum width and height (keeping its aspect), and writes it in the given format and
// quality to <destination directory>/<file name> (the name exactly as given, no extension added).
// An image that cannot be decoded or written is handed back as the original file.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private final Builder builder;

    private CompressHelper(Builder builder) {
        this.builder = builder;
    }

    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        float scale = Math.min(1f, Math.min((float) builder.maxWidth / options.outWidth, (float) builder.maxHeight / options.outHeight));
        int width = Math.max(1, Math.round(options.outWidth * scale));
        int height = Math.max(1, Math.round(options.outHeight * scale));
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return file;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        File out = new File(builder.directory, builder.fileName);
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            scaled.compress(builder.format, builder.quality, os);
            return out;
        } catch (IOException e) {
            Log.w("CompressHelper", "could not write " + out, e);
            return file;
        }
    }

    public static class Builder {
        private int maxWidth;
        private int maxHeight;
        private int quality;
        private String fileName;
        private Bitmap.CompressFormat format;
        private String directory;

        public Builder(Context context) {
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setDestinationDirectoryPath(String directory) {
            this.directory = directory;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
