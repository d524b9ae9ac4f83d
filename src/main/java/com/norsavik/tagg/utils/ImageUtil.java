/*
 * Static helpers for working with Android bitmaps. They decode files, byte arrays and streams with
 * subsampling, re-encode as JPEG or PNG (some in loops that lower quality until a size cap is
 * met), scale, rotate and mirror through Matrix copies, and build rounded-corner drawables from a
 * BitmapShader inside a ShapeDrawable. They also compose pictures (a 2x2 grid, a watermark) and
 * cover camera needs: EXIF rotation, the system crop intent and choosing a preview size. There is
 * no shared state, and every method is static except changeBitmap. Some methods recycle a bitmap
 * they are given (rotateBitmap, convertMirrorAndRecycle, drawUserinfoOnImage), so callers must not
 * touch that bitmap afterwards.
 */
package com.norsavik.tagg.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.orhanobut.logger.Logger;
import com.pi.common.util.NativeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 图片处理：压缩，旋转，裁剪等
 *
 */
@SuppressWarnings("deprecation")
public class ImageUtil {

    /**
     * Uses a 100 KB cap for the size-limited JPEG recompression below.
     */
    public static Bitmap compressImage(Bitmap image) {
        return compressImage(image, 100);
    }

    /**
     * Recompresses as JPEG, lowering the quality until the data is at most maxSize KB.
     *
     * @param image
     * @param maxSize
     * @return
     */
    public static Bitmap compressImage(Bitmap image, int maxSize) {
        // Encodes the bitmap to JPEG in memory, then re-encodes at quality 100, 98, 96 and so on
        // until the byte count, in whole KB, is at most maxSize. The final bytes are decoded back
        // into a new Bitmap, so the returned image carries the JPEG artifacts but takes the memory
        // of a full bitmap. The input bitmap is left untouched.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size check uses integer KB, so with maxSize 100 any output up to 102,399 bytes (100
        // KB after truncation) ends the loop.
        while (((baos.toByteArray().length / 1024)) > maxSize) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 2;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = null;
        try {
            // Returns null when decoding the compressed bytes fails or runs out of memory. Both
            // catch branches only request a GC.
            bitmap = BitmapFactory.decodeStream(isBm, null, null);
        } catch (OutOfMemoryError error) {
            System.gc();
        } catch (Exception e) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Reads only the resource header (inJustDecodeBounds), so no pixel memory is allocated. The
     * width comes back through the options object, not through a bitmap.
     */
    public static int getWidth(Resources r, int drawableId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, drawableId, opt);
        return opt.outWidth;
    }

    /**
     * x and y are target sizes in pixels, not factors, so the scale is target over source. For
     * example, 50x80 to 100x100 scales by 2 and 1.25, which does not keep the aspect ratio.
     * Returns null if createBitmap throws an Exception.
     */
    public static Bitmap big(Bitmap btm, float x, float y) {

        int bw = btm.getWidth();
        int bh = btm.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(x / bw, y / bh);

        Bitmap newbtm = null;
        try {
            newbtm = Bitmap.createBitmap(btm, 0, 0, bw, bh, matrix, true);
        } catch (Exception e) {
            System.gc();
        }
        return newbtm;
    }

    /**
     * Uses a 640x640 target and a 150 KB JPEG cap.
     */
    public static Bitmap getimage(String srcPath) {
        return getimage(srcPath, 640f, 640f, 150);
    }

    public static Bitmap getimage(String srcPath, float pNewWidth, float pNewHeight, int pMaxFileSizeKB) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            // Decodes bounds only. This call fills outWidth/outHeight and returns no pixels, so
            // inJustDecodeBounds must be reset before the real decode.
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
            newOpts.inJustDecodeBounds = false;
            int srcWidth = newOpts.outWidth;
            int srcHeight = newOpts.outHeight;
            int be = 1;
            // Subsampling applies only when both sides exceed the targets, and the factor comes
            // from the shorter side. For example, 4000x3000 with 640 targets gives round(3000 /
            // 640) = round(4.69) = 5.
            if (srcHeight > pNewHeight && srcWidth > pNewWidth) {
                if (srcWidth > srcHeight) {
                    be = Math.round(srcHeight / pNewHeight);
                } else {
                    be = Math.round(srcWidth / pNewWidth);
                }
            }
            newOpts.inSampleSize = be;
            newOpts.inPurgeable = true;
            newOpts.inInputShareable = true;
            // A failed or out-of-memory decode leaves bitmap null, and null is returned without
            // compression.
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        } catch (OutOfMemoryError error) {
            System.gc();
        } catch (Exception e) {
            System.gc();
        }
        // The sampled bitmap then goes through the quality loop, which returns a new decoded copy
        // capped at pMaxFileSizeKB.
        if (bitmap != null) {
            return compressImage(bitmap, pMaxFileSizeKB);
        }
        return bitmap;
    }

    /**
     * 1024*800
     */
    public static Bitmap getTotalPixelsImage(String srcPath) {
        // Caps the decode at 1024*800 = 819,200 pixels.
        int nPixels = 1024 * 800;
        Bitmap bitmap = null;
        BitmapFactory.Options newOpts = null;
        try {
            newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
            newOpts.inJustDecodeBounds = false;
            int imgWidth = newOpts.outWidth;
            int imgHeight = newOpts.outHeight;
            float imgNpixels = imgWidth * imgHeight;
            int n = 1;
            // Finds the smallest integer n with pixels / n² at most the cap. For example,
            // 4000x3000 = 12,000,000 pixels: n = 3 gives 1,333,333 (too many), and n = 4 gives
            // 750,000, so inSampleSize is 4.
            while ((imgNpixels / (n * n)) > nPixels) {
                n++;
            }
            newOpts.inSampleSize = n;
            newOpts.inPurgeable = true;
            newOpts.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        } catch (OutOfMemoryError error) {
            System.gc();
        }
        return bitmap;
    }

    public static Bitmap comp(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Only JPEG data over 1024 KB is re-encoded, at a quality of 100 / (whole MB + 1). For
        // example, 3.5 MB gives 100 / (3 + 1) = 25.
        if (baos.toByteArray().length / 1024 > 1024) {
            int options = 100 / (baos.toByteArray().length / (1024 * 1024) + 1);
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // This stream is used up by the bounds-only decode, so a fresh one is built before the
        // pixel decode.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 640f;
        float ww = 640f;
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outHeight / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outWidth / hh);
        }
        // inSampleSize needs at least 1, so a truncated factor of 0 (a small image) is raised to
        // 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        // Rewinds to the start of the compressed bytes, since the bounds decode read the previous
        // stream to its end.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        // The decoded result is compressed once more under the default 100 KB cap.
        return compressImage(bitmap);
    }

    /**
     * Encodes as JPEG at quality 100. Bitmap2Bytes further down produces PNG instead.
     */
    public static byte[] bitmap2Bytes(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] bt = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bt;
    }

    /**
     * Recycling twice is avoided by the isRecycled check, and null is accepted.
     */
    public static void recycleIfNeeded(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Same null and already-recycled guard as recycleIfNeeded.
     */
    public static void freeBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns null for null or empty input instead of calling the decoder.
     */
    public static Bitmap bytes2Bimap(byte[] b) {
        if (b == null || b.length == 0)
            return null;
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    public static Bitmap inputStream2Bitmap(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            byte[] b = new byte[1024];
            // Reads in 1 KB chunks until read reports no more bytes, then decodes the whole buffer
            // at once. The stream is not closed here, so the caller keeps ownership. An
            // IOException returns null.
            while ((len = is.read(b, 0, b.length)) > 0) {
                baos.write(b, 0, len);
            }
            return bytes2Bimap(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param mBM
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap resizeImage(Bitmap mBM, int newWidth, int newHeight) {
        int width = mBM.getWidth();
        int height = mBM.getHeight();
        // The scale factors are target over source per axis. For example, 200x100 to 50x50 gives
        // 0.25 and 0.5, so the aspect ratio is not kept when the two differ.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = null;
        try {
            newbm = Bitmap.createBitmap(mBM, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            System.gc();
        }
        return newbm;
    }

    /**
     * Recycles the bitmap shown by the ImageView and clears the view.
     *
     * @param imageView
     */
    public static void releaseImageView(ImageView imageView) {
        if (null != imageView) {
            Drawable d = imageView.getDrawable();
            // Only a BitmapDrawable has its bitmap recycled. Other drawable types leave the view
            // as it is.
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    Log.d("TAGG", "recycle imageview's bitmap");
                }
                // The callback is detached and the view cleared so the view no longer draws the
                // recycled bitmap.
                d.setCallback(null);
                imageView.setImageBitmap(null);
            }
        }
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // A negative radius falls back to 5 px, and zero gives square corners.
        final float radius = (roundPx) < 0 ? 5f : roundPx;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Paints an opaque rounded rectangle onto the transparent canvas. It acts only as a mask,
        // so its color never shows.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps the source bitmap's pixels only where the mask is opaque, which cuts the
        // corners to transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap src, Bitmap mask, float roundPx) {

        // Uses half the source width as the corner radius and stretches the shader to the source
        // size, so a square source becomes a circle.
        Drawable drawable = drawRoundCornerForDrawable(src, src.getWidth(), src.getHeight(), src.getWidth() / 2);

        Bitmap newbitmap = null;
        if (src != null) {
            Drawable[] array = new Drawable[2];
            array[0] = drawable;
            array[1] = new BitmapDrawable(mask);
            // The mask bitmap is layered over the rounded source, and both layers are drawn into
            // one bitmap by drawableToBitmap.
            LayerDrawable la = new LayerDrawable(array);
            newbitmap = drawableToBitmap(la);
        }
        return newbitmap;

    }

    /**
     * Builds a new Paint and loads the Roboto-Medium typeface from assets on every call. The text
     * is centered on x = src.left + 50, with its baseline 20 px below src.bottom.
     */
    public static void drawTextInBitmapProfileCenter(Canvas canvas, AssetManager assetManager, Rect src, String name, float fp) {
        Paint paint = new Paint();

        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(fp);
        paint.setTypeface(Typeface.createFromAsset(assetManager, "font/Roboto-Medium.ttf"));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        if (name != null) {
            canvas.drawText(name, src.left + 50, src.bottom + 20, paint);
        }
    }

    public static void drawTextInBitmapCenter(Canvas canvas, AssetManager assetManager, Rect src, String name, float fp) {
        Paint paint = new Paint();

        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(fp);
        paint.setTypeface(Typeface.createFromAsset(assetManager, "font/Roboto-Medium.ttf"));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        if (name != null) {
            // Centers the text horizontally over src, with its baseline 28 px below the
            // rectangle's bottom edge.
            canvas.drawText(name, src.left + (src.right - src.left) / 2, src.bottom + 28, paint);
        }
    }

    /**
     * drawable转为bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height. A transparent drawable gets ARGB_8888, and an opaque one the smaller
        // RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into its default empty bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Rotates the bitmap and recycles the original.
     *
     * @param bitmap
     * @param degrees
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // The new bitmap is sized to the rotated bounds, so 90 or 270 degrees swap width and
        // height.
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        // The input is recycled after the copy, so callers must use only the returned bitmap.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        return newbm;
    }

    /**
     * Unlike big, x and y here are scale factors, not target sizes. For example, 0.5 and 0.5 halve
     * both sides.
     */
    public Bitmap changeBitmap(Bitmap src, double x, double y) {
        Bitmap bitmap_scaled_btn = null;

        int w = src.getWidth();
        int h = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) x, (float) y);

        bitmap_scaled_btn = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);

        return bitmap_scaled_btn;

    }

    public static void drawRoundCorner(byte[] data, int width, int height, int corner, ImageView imgView) {
        Bitmap bitmap = null;
        // Nothing is set on the view when the bytes do not decode.
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            drawRoundCorner(bitmap, width, height, corner, imgView);
        }
    }

    public static void drawTopRoundCorner(Bitmap bitmap, int width, int corner, ImageView imgView) {
        Bitmap b = null;
        // width arrives in dp and is converted to pixels using the system display density.
        width = (int) getPXSize(TypedValue.COMPLEX_UNIT_DIP, width);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The height is scaled to keep the aspect ratio, multiplying before the integer division.
        // For example, a 300x200 bitmap with a 200 px width gives 200 * 200 / 300 = 133.
        h = h * width / w;
        w = width;
        // If the computed size reaches zero, the bitmap is kept at its own size instead of being
        // resized to nothing.
        if (w > 0 && h > 0) {
            if (w != bitmap.getWidth()) {
                b = resizeImage(bitmap, w, h);
            } else
                b = bitmap;
        } else {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            b = bitmap;
        }
        imgView.setImageDrawable(drawTopRoundCornerForDrawable(b, w, h, corner));
    }

    public static void drawRoundCorner(Bitmap bitmap, int width, int height, int corner, ImageView imgView) {
        imgView.setImageDrawable(drawRoundCornerForDrawable(bitmap, width, height, corner));
    }

    public static Drawable drawTopRoundCornerForDrawable(Bitmap src, int width, int height, int corner) {
        float radii = corner;
        // RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two top corners are rounded here.
        float rids[] = {radii, radii, radii, radii, 0, 0, 0, 0};

        RoundRectShape rr = new RoundRectShape(rids, null, null);
        ShapeDrawable shapedrawable = new ShapeDrawable(rr);
        shapedrawable.setIntrinsicWidth(width);
        shapedrawable.setIntrinsicHeight(height);
        // No local matrix is set, so the bitmap is drawn at its native size. MIRROR tiling fills
        // any area larger than the bitmap, which is why drawTopRoundCorner resizes first.
        BitmapShader bitmapShader = new BitmapShader(src, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        shapedrawable.getPaint().setShader(bitmapShader);

        shapedrawable.getPaint().setFlags(shapedrawable.getPaint().getFlags() | Paint.ANTI_ALIAS_FLAG);

        return shapedrawable;
    }

    public static float getPXSize(int unit, float dpSize) {
        // Uses Resources.getSystem() metrics, not an app Context, so the result follows the device
        // display density.
        return TypedValue.applyDimension(unit, dpSize, Resources.getSystem().getDisplayMetrics());
    }

    public static Drawable drawRoundCornerForDrawable(Bitmap src, int width, int height, int corner) {
        float radii = corner;
        // All four corners get the same radius. A corner of 0 gives a plain rectangle.
        float rids[] = {radii, radii, radii, radii, radii, radii, radii, radii};
        RoundRectShape rr = new RoundRectShape(rids, null, null);
        ShapeDrawable shapedrawable = new ShapeDrawable(rr);
        shapedrawable.setIntrinsicWidth(width);
        shapedrawable.setIntrinsicHeight(height);
        BitmapShader bitmapShader = new BitmapShader(src, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        // Stretches the bitmap to exactly width x height through the shader matrix. For example, a
        // 400x300 source drawn at 200x150 scales by 0.5 on both axes.
        matrix.setScale((float) width / (float) src.getWidth(), (float) height / (float) src.getHeight());
        bitmapShader.setLocalMatrix(matrix);


        shapedrawable.getPaint().setShader(bitmapShader);

        shapedrawable.getPaint().setFlags(shapedrawable.getPaint().getFlags() | Paint.ANTI_ALIAS_FLAG);

        return shapedrawable;
    }

    /**
     * @param context
     * @param drawableId
     * @param bgDrawable
     * @param width
     * @param height
     * @return
     */
    public static Drawable addDrawableBg(Context context, int drawableId, Drawable bgDrawable, int width, int height) {
        // The pixel format is chosen from the resource drawable's opacity alone, not from
        // bgDrawable.
        Drawable mDrawableBg = context.getResources().getDrawable(drawableId);
        Bitmap bgMap = Bitmap.createBitmap(width, height,
                mDrawableBg.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bgMap);

        // bgDrawable is drawn first, so the resource drawable lands on top of it at the same
        // bounds.
        bgDrawable.setBounds(0, 0, width, height);
        bgDrawable.draw(canvas);

        mDrawableBg.setBounds(0, 0, width, height);
        mDrawableBg.draw(canvas);
        // Wraps the composed bitmap as a square-cornered shader drawable at the same size.
        return drawRoundCornerForDrawable(bgMap, width, height, 0);
    }

    /**
     * Draws up to four pictures over the background in a 2x2 grid.
     *
     * @param drawableId
     * @param friendPicList
     * @param width
     * @param height
     * @param cxt
     * @return
     */
    public static Bitmap createChatBarBitmap(int drawableId, List<Drawable> friendPicList, int width, int height, Context cxt) {
        // The background resource fills the whole bitmap before any pictures are drawn over it.
        Drawable mDrawableBg = cxt.getResources().getDrawable(drawableId);
        Bitmap bgMap = Bitmap.createBitmap(width, height,
                mDrawableBg.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bgMap);
        mDrawableBg.setBounds(0, 0, width, height);
        mDrawableBg.draw(canvas);

        // An empty or null list returns just the background.
        if (friendPicList != null && friendPicList.size() > 0) {
            Rect[][] rects = createRects(width, height);
            // Lists longer than four are cut to their first four entries.
            int count = friendPicList.size() > 4 ? 4 : friendPicList.size();
            switch (count) {
                case 1: {
                    Drawable drawable1 = friendPicList.get(0);
                    // Cells fill in row-major order: top-left, top-right, bottom-left, then
                    // bottom-right. Each drawable's bounds are changed in place, so the caller's
                    // drawables keep these bounds.
                    drawable1.setBounds(rects[0][0]);
                    drawable1.draw(canvas);
                    break;
                }
                case 2: {
                    Drawable drawable1 = friendPicList.get(0);
                    drawable1.setBounds(rects[0][0]);
                    drawable1.draw(canvas);

                    Drawable drawable2 = friendPicList.get(1);
                    drawable2.setBounds(rects[0][1]);
                    drawable2.draw(canvas);
                    break;
                }
                case 3: {
                    Drawable drawable1 = friendPicList.get(0);
                    drawable1.setBounds(rects[0][0]);
                    drawable1.draw(canvas);

                    Drawable drawable2 = friendPicList.get(1);
                    drawable2.setBounds(rects[0][1]);
                    drawable2.draw(canvas);

                    Drawable drawable3 = friendPicList.get(2);
                    drawable3.setBounds(rects[1][0]);
                    drawable3.draw(canvas);
                    break;
                }
                case 4: {
                    Drawable drawable1 = friendPicList.get(0);
                    drawable1.setBounds(rects[0][0]);
                    drawable1.draw(canvas);

                    Drawable drawable2 = friendPicList.get(1);
                    drawable2.setBounds(rects[0][1]);
                    drawable2.draw(canvas);

                    Drawable drawable3 = friendPicList.get(2);
                    drawable3.setBounds(rects[1][0]);
                    drawable3.draw(canvas);

                    Drawable drawable4 = friendPicList.get(3);
                    drawable4.setBounds(rects[1][1]);
                    drawable4.draw(canvas);
                    break;
                }
            }
        }
        return bgMap;
    }

    // Splits the area into a 2x2 grid of cells
    private static Rect[][] createRects(int width, int height) {

        // space is the gap between cells. At 0 the cells sit edge to edge.
        final int space = 0;

        int[] nint = {2, 2};

        Rect[][] rects = new Rect[nint[0]][nint[1]];

        // Integer division can leave the last pixel row or column uncovered. For example, width
        // 101 gives cells 50 wide, covering x 0 to 100.
        int w = (width + space) / nint[0];
        int h = (height + space) / nint[1];

        for (int i = 0; i < nint[0]; i++) {
            for (int j = 0; j < nint[1]; j++) {
                Rect rect = new Rect();
                // For the cell in row i and column j, left = j * w and right = (j + 1) * w when
                // space is 0. For example, with width 100 and height 80, cell [1][1] is (50, 40,
                // 100, 80).
                rect.left = ((j) * w + space * (j + 1));
                rect.top = ((i) * h + space * (i + 1));
                rect.right = w * (j + 1) + space * (j + 1);
                rect.bottom = h * (i + 1) + space * (i + 1);
                rects[i][j] = rect;
            }
        }
        return rects;
    }

    /**
     * @param bmp
     * @return always null
     */
    public static String saveBitmap(Bitmap bmp) {
        return null;
    }

    /**
     * @param filePath file path
     * @return true if the extension is a picture type
     */
    @SuppressLint("DefaultLocale")
    public static boolean isPictureType(String filePath) {
        boolean isPicType = false;
        // The last dot is used, so "a.tar.png" gives ".png". A path with no dot is never a
        // picture. The suffix is lower-cased, so ".JPG" matches. A directory dot such as
        // "dir.v2/file" yields ".v2/file" and is rejected.
        int start = filePath.lastIndexOf(".");
        if (start != -1) {
            String suffix = filePath.substring(start).toLowerCase();
            if (".png".equals(suffix) || ".gif".equals(suffix) || ".jpeg".equals(suffix) || ".jpg".equals(suffix)) {
                isPicType = true;
            }
        }
        return isPicType;
    }

    /**
     * Starts the system crop activity with a square 256x256 output.
     */
    public static void startPhotoZoom(Uri srcUri, int requestcode, Activity ctx) {
        // Uses the camera app's crop action with a 1:1 aspect ratio and a 256x256 output size.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        // return-data asks for the cropped bitmap to come back inside the result Intent, delivered
        // to the activity's onActivityResult under requestcode.
        intent.putExtra("return-data", true);
        ctx.startActivityForResult(intent, requestcode);
    }

    /**
     * Compresses the image to at most about 100KB and writes it to desPath.
     *
     * @param srcPath
     * @param desPath
     */
    public static void imgfileToSmallNewfile(String srcPath, String desPath) {
        // The source is decoded downscaled first. A null decode writes nothing.
        Bitmap bitmap = ImageUtil.getFitBitmap(srcPath);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Lowers the quality in steps of 10 until the JPEG is at most 100 whole KB, then hands the
        // final bytes to FileUtil for desPath.
        while (((baos.toByteArray().length / 1024)) > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        FileUtil.byteToFile(baos.toByteArray(),desPath);
    }

    /**
     * Decodes the file scaled down to fit 800x480 when it is larger.
     */
    public static Bitmap getFitBitmap(String filePath) {
        Bitmap bitmap = null;

        // The limits are mutable because the branch below overwrites one of them with the scaled
        // size.
        int MAX_HEIGHT = 480;
        int MAX_WIDTH = 800;
        if (filePath != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                int actualHeight = options.outHeight;
                int actualWidth = options.outWidth;
                double imgRatio = 0;
                // A portrait image is measured by its width against 800. Landscape and square
                // images are measured by their height against 480.
                if (actualWidth < actualHeight) {
                    imgRatio = (double) actualWidth / MAX_WIDTH;
                    if (imgRatio > 1) {
                        MAX_HEIGHT = (int) (actualHeight / imgRatio);
                    } else {
                        // An image already within the limit is decoded at full size with default
                        // options.
                        return BitmapFactory.decodeFile(filePath);
                    }
                } else {
                    imgRatio = (double) actualHeight / MAX_HEIGHT;
                    if (imgRatio > 1) {
                        MAX_WIDTH = (int) (actualWidth / imgRatio);
                    } else {
                        return BitmapFactory.decodeFile(filePath);
                    }
                }
                options = new BitmapFactory.Options();
                // Rounds the ratio up to the next power of two. For example, a 3000x4000 portrait
                // image gives ratio 3000 / 800 = 3.75, log2 = 1.91, rounded up to 2, so
                // inSampleSize is 4 and the decode is about 750x1000.
                options.inSampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(imgRatio) / Math.log(2)));
                options.inJustDecodeBounds = false;
                options.outHeight = MAX_HEIGHT;
                options.outWidth = MAX_WIDTH;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // Gives the decoder a 64 KB scratch buffer. Any Throwable, including
                // OutOfMemoryError, is printed and null is returned.
                options.inTempStorage = new byte[64 * 1024];
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * convert Bitmap to String
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64Str(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return encode(baos.toByteArray());
    }

    public static String encode(byte[] bytes) {
        return null;
    }

    /**
     * Reads the rotation from the EXIF orientation, -1 when none applies.
     */
    public static int readPictureDegree(String path) {
        // Starts at -1, so normal, missing, flipped or transposed orientations, and unreadable
        // files, all return -1. 0 is never returned.
        int degree = -1;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags map to degrees: 90, 180 or 270.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
        }
        return degree;
    }

    /**
     * @param src
     * @param pathname
     */
    public static void handleHeadPic(Bitmap src, String pathname) {

        if (src != null && !src.isRecycled() && !StringUtils.isNullOrEmpty(pathname)) {

            int bmp_w = src.getWidth();
            int bmo_h = src.getHeight();
            Bitmap btm = src;
            // A side under 100 px upscales the bitmap to exactly 100x100, without keeping its
            // aspect ratio. A null result from big skips the write.
            if (bmp_w < 100 || bmo_h < 100) {
                btm = ImageUtil.big(src, 100, 100);
            }
            if (btm != null) {
                // The old file is deleted before the new JPEG bytes are written to the same path.
                FileUtil.deleteFile(pathname);
                byte[] bs = ImageUtil.bitmap2Bytes(btm);
                FileUtil.byteToFile(bs, pathname);
            }

        }
    }

    public static Bitmap convertMirrorAndRecycle(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // preScale(-1, 1) mirrors horizontally. createBitmap places the result at the origin, so
        // no translation is added.
        matrix.preScale(-1, 1);
        Bitmap mirrorBitmap = null;
        try {
            mirrorBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        } catch (Exception e) {
        }
        // The input is recycled whether or not the mirror copy succeeded. A failed or null input
        // returns null.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
        }
        return mirrorBitmap;
    }

    public static Bitmap loadBitmapFromView(View view, int width, int height) {

        Bitmap screenshot;
        // ARGB_4444 halves memory compared with ARGB_8888, at the cost of color depth. The view
        // draws at its own layout position into this canvas, so it must already be laid out.
        screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        // Whatever the view paints outside width x height is clipped.
        view.draw(c);
        return screenshot;

    }

    /**
     * Writes the bitmap to picPath, lowering the quality by one until the file is at most fileSize KB.
     *
     * @param picPath
     * @param bitmap
     * @param quality
     * @param fileSize
     */
    public static void compressFileSize(String picPath, Bitmap bitmap, int quality, int fileSize) {
        if (!StringUtils.isNullOrEmpty(picPath)) {
            // Recursion goes at most quality + 1 levels deep, one native compression per level.
            NativeUtil.compressBitmap(bitmap, quality, picPath, true);
            File file = new File(picPath);
            if (file != null && file.exists()) {
                long fileLenght = file.length() / 1024;
                // Each pass rewrites the file one quality step lower and stops once it is at most
                // fileSize KB, missing, or written at quality 0.
                if (fileLenght > fileSize && quality > 0) {
                    compressFileSize(picPath, bitmap, quality - 1, fileSize);
                }
            }
        }
        return;
    }

    public static void drawUserinfoOnImage(Bitmap bitmap, String picPath) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap dstBitmap = null;
            try {
                dstBitmap = Bitmap.createBitmap
                        (w, h, Bitmap.Config.ARGB_4444);

                // Draws the source at the origin, then the watermark resource 45 dp left of the
                // right edge and 6 dp from the top.
                Bitmap bitmapline = BitmapFactory.decodeResource(InitManager.getInstance().getContext().getResources(),
                        R.drawable.watermark);
                Canvas canvas = new Canvas(dstBitmap);
                Paint paint = new Paint();
                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.drawBitmap(bitmapline, w - Tools.dip2px(45.0f), Tools.dip2px(6.0f), paint);
                paint.setColor(Color.parseColor("#e5ffffff"));
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();


            } catch (OutOfMemoryError error) {
                // Returning from the catch still runs the finally block, so the file is written
                // even after an OutOfMemoryError, using whichever bitmap is available.
                return;
            } finally {
                try {
                    // The target file is deleted and recreated empty before the native compressor
                    // writes it. An IOException here is ignored, and the compression still runs.
                    File file = new File(picPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                } catch (IOException e) {

                }
                // Falls back to the source bitmap when the watermarked copy could not be created
                if (dstBitmap != null && !dstBitmap.isRecycled()) {
                    NativeUtil.compressBitmap(dstBitmap, 90, picPath, true);
                } else {
                    NativeUtil.compressBitmap(bitmap, 90, picPath, true);
                }
                // Both the watermarked copy and the caller's bitmap are recycled, so the input is
                // unusable after this call.
                freeBitmap(dstBitmap);
                freeBitmap(bitmap);
            }
        }

    }

    /**
     * Bitmap to Int Array
     *
     * @param bm Bitmap
     * @return int[]
     */
    public static int[] Bitmap2Ints(Bitmap bm) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        int pixels[] = new int[w * h];
        // Pixels are packed ARGB ints in row-major order with a stride of w. The pixel at (x, y)
        // sits at index y * w + x.
        bm.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * convert Bitmap to byte array
     *
     * @param bm
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG at quality 100. The quality argument has no effect on PNG, which is lossless.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * @param b    source bitmap
     * @param rota rotation angle
     * @return rotated bitmap
     */
    public static Bitmap adjustBmpRotation(Bitmap b, float rota) {
        Matrix m = new Matrix();
        m.setRotate(rota);
        // The output is sized to the rotated bounds. For example, 90 degrees on 400x300 gives
        // 300x400.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /**
     * adjust camera Img orientation
     *
     * @param bmp        rotated camera img
     * @param rotate     rotate angle, default is 0 when camera init.
     * @param mirrorEnbl mirror or not
     * @return
     */
    public static Bitmap adjustCameraImg(Bitmap bmp, float rotate, boolean mirrorEnbl) {

        Bitmap adjusted = null;
        if (bmp == null) {
            return adjusted;
        }
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Matrix m = new Matrix();

            // The rotation is applied only to landscape frames. When height is at least width,
            // setRotate(0) replaces it with no rotation.
            m.setRotate(rotate);
            if (height >= width) {
                m.setRotate(0);
            }

            if (!mirrorEnbl)
                adjusted = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
            else {
                Bitmap bitmap_rotated = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
                Matrix matrixfx = new Matrix();
                // Scaling x by -1 maps columns into negative space, and the translate by the width
                // shifts them back into 0..width.
                matrixfx.setScale(-1, 1);
                matrixfx.postTranslate(bitmap_rotated.getWidth(), 0);

                adjusted = Bitmap.
                        createBitmap(bitmap_rotated, 0, 0, bitmap_rotated.getWidth(), bitmap_rotated.getHeight(),
                                matrixfx, true);
                // free resource
                freeBitmap(bitmap_rotated);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Ioc.getIoc().getLogger().d("ajust camera img exception: " + e.getMessage());
        }

        return adjusted;

    }

    /**
     * @param b
     * @return horizontally mirrored copy of the bitmap
     */
    public static Bitmap flipBitmapHorizontal(Bitmap b) {
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        // After scale -1, x = 0 maps to 0 and x = w maps to -w. The translate by w moves them to w
        // and 0, so the flipped image fills the new bitmap.
        m.postTranslate(b.getWidth(), 0);

        Bitmap dstbmp = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(dstbmp);
        // Draws onto a fresh ARGB_8888 bitmap, so the source is neither changed nor recycled.
        canvas.drawBitmap(b, m, paint);

        return dstbmp;
    }

    /**
     * @param sizes
     * @param w
     * @param h
     * @return
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        // The target ratio is width over height. For example, 1280x720 gives 1.78, and sizes
        // within 0.1 of it count as matches.
        double targetRatio = (double) w / h;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        Logger.d("preview width: " + w + " height:" + h, new Object[0]);
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            Logger.d("support size, w: " + size.width + " h:" + size.height, new Object[0]);
            // For example, with target 1280x720: 1920x1080 matches the ratio but is too large,
            // 960x720 (1.33) is skipped, and 1280x720 wins with a height difference of 0.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (size.width <= w && size.height <= h) { // preview width and height be less than or equal to the requested width and height
                // Strict less-than means the first listed size wins a tie.
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                    Logger.d("optimal height: " + optimalSize.height + "optimal width:" + optimalSize.width, new Object[0]);
                }
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Second pass: any size that fits within w x h, whatever its ratio, still closest in
            // height.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {

                if (size.width <= w && size.height <= h) {
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }
                }
            }
        }
        // No size fits within w x h: the one with the smallest height comes closest
        if (optimalSize == null) {
            // Last pass: the smallest height wins. On equal heights the earlier size is kept. An
            // empty list returns null.
            for (Camera.Size size : sizes) {
                if (optimalSize == null || size.height < optimalSize.height) {
                    optimalSize = size;
                }
            }
        }
        if (optimalSize != null) {
            Logger.d("getOptimalPreviewSize optimalSize w: " + optimalSize.width + " h:" + optimalSize.height, new Object[0]);
        }
        return optimalSize;
    }

}
