/*
 * Builds display bitmaps, either by tinting an image to one colour or by turning a string-encoded
 * image into a Bitmap through ImageUtil. When the string is null or empty, both converters fall
 * back to the drawable named default_image_membre tinted with R.color.DARK_BLUE. That drawable is
 * reached through the current activity held by the app's Context singleton. Any exception is
 * printed and the method returns null.
 */
package be.galvilia.swhc_android.commons.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;

public class BitmapHelper {
    /**
     * Draws the source onto a new ARGB_8888 bitmap of the same size through an SRC_IN colour
     * filter, so every pixel takes the given colour while keeping its own alpha. The input bitmap
     * is left unchanged.
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }
    /**
     * Accepts any string Color.parseColor understands, such as "#FF0000"; an unparseable string
     * makes parseColor throw IllegalArgumentException.
     */
    public static Bitmap tintImage(Bitmap bitmap, String color) {
        return tintImage(bitmap, Color.parseColor(color));
    }

    public static Bitmap convertBinaryToBitmap(String binary) {
        Bitmap result = null;

        if (binary != null && binary.length() > 0) {
            try {
                result = ImageUtil.convert(binary);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                // The fallback drawable is looked up by name at runtime rather than through an
                // R.drawable constant.
                int myStringId = Context.getInstance().getCurrentActivity().getResources()
                        .getIdentifier("default_image_membre", "drawable",
                                Context.getInstance().getCurrentActivity().getPackageName());

                Bitmap bTemp = BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), myStringId);
                result = tintImage(bTemp, Context.getInstance().getCurrentActivity().getResources().getColor(R.color.DARK_BLUE));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Bitmap convertBinaryToBitmapCircular(String binary) {
        Bitmap result = null;

        if (binary != null && binary.length() > 0) {
            try {

                // Only the decoded image is made circular; the fallback in the else branch is
                // tinted but not cropped.
                result = ImageUtil.getCircularBitmap(ImageUtil.convert(binary));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                int myStringId = Context.getInstance().getCurrentActivity().getResources()
                        .getIdentifier("default_image_membre", "drawable",
                                Context.getInstance().getCurrentActivity().getPackageName());

                Bitmap bTemp = BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), myStringId);
                result = tintImage(bTemp, Context.getInstance().getCurrentActivity().getResources().getColor(R.color.DARK_BLUE));

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
