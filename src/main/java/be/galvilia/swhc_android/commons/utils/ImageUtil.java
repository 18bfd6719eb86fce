package be.galvilia.swhc_android.commons.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

/**
 * Image helpers for the pictures the server sends as base64 text. Each shaping method returns a
 * new bitmap and leaves the given one unchanged; a null bitmap gives null, so a member without a
 * picture keeps none.
 */
public class ImageUtil {

    /**
     * Decodes base64 image data (PNG or JPEG). Text that is not base64 throws
     * IllegalArgumentException; bytes that are no image give null.
     */
    public static Bitmap convert(String base64Str) throws IllegalArgumentException {
        byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Rounded corners of the given radius in pixels over a white backing, so transparent parts of
     * a logo show white inside the card.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        return roundCorners(bitmap, pixels, Color.WHITE);
    }

    /**
     * Rounded corners of the given radius in pixels; outside the corners, and wherever the image
     * is transparent, the result stays transparent.
     */
    public static Bitmap getRoundedCornerBitmapWithhoutColor(Bitmap bitmap, int pixels) {
        return roundCorners(bitmap, pixels, Color.TRANSPARENT);
    }

    /**
     * The largest centred circle of the image, as a square bitmap.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    private static Bitmap roundCorners(Bitmap bitmap, int pixels, int backing) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setColor(backing == Color.TRANSPARENT ? Color.BLACK : backing);
        canvas.drawRoundRect(rect, pixels, pixels, paint);
        // SRC_IN keeps the image only where the rounded shape was drawn; SRC_ATOP also keeps the
        // white backing where the image is transparent.
        paint.setXfermode(new PorterDuffXfermode(backing == Color.TRANSPARENT ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
