/*
 * Writes images to JPEG files: it downsizes an existing picture file, and captures part of a view
 * as a picture.
 */
package com.braredex.ucrm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.braredex.ucrm.album.FileUtils;

import java.io.File;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class ImageUtils {

    /**
     * Writes src to dst as a JPEG of the given quality whose longer side is at most maxSize.
     * With isAdjust false the size is kept.
     */
    public static void createImageThumbnail(Context context, String src, String dst, int maxSize, int quality, boolean isAdjust) throws IOException {
        // decodeFile returns null for a missing or non-image file, which is turned into an
        // IOException.
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            throw new IOException("not an image: " + src);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (isAdjust && longer > maxSize) {
            // Both sides scale by maxSize/longer with integer math. For example, 4000×3000 with
            // maxSize 1000 becomes 1000×750. Images already within maxSize keep their size.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / longer,
                    bitmap.getHeight() * maxSize / longer, true);
        }
        // The stream closes even if compression throws.
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /**
     * Draws the rectangle (x, y, width, height in pixels) of the view, over the window's
     * background, into a bitmap and saves it as a JPEG in the pictures folder.
     */
    public static File saveViewRect(View view, Map<String, String> rect) throws IOException {
        // Values are parsed as floats and truncated, so "12.7" becomes 12. A missing key throws.
        int x = (int) Float.parseFloat(rect.get("x"));
        int y = (int) Float.parseFloat(rect.get("y"));
        Bitmap bitmap = Bitmap.createBitmap((int) Float.parseFloat(rect.get("width")),
                (int) Float.parseFloat(rect.get("height")), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The page is drawn over the window's background, as the screen shows it.
        Drawable background = view.getRootView().getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        // The background is drawn before this shift so it fills the bitmap from its origin. The
        // shift then puts the rect's top-left corner at the bitmap's origin when the view draws.
        canvas.translate(-x, -y);
        view.draw(canvas);
        File file = FileUtils.createTmpFile(view.getContext());
        // Makes sure the target folder exists before the file is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
