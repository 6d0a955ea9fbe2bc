/*
 * Crops a bitmap to a circular image: it takes the largest square of the source, paints an opaque
 * circle filling a new square bitmap, then draws the square over it so only pixels inside the
 * circle remain.
 */
package tech.evtetix.imagecrop.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public abstract class ImageUtil {

    /** 获取圆形图 */
    public static Bitmap cropCircle(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int pic_width;
        final int pic_height;
        float left = 0 , top = 0 , right = 0 , bottom = 0;
        float circleX ;
        float circleY ;

        if (width <= height) {
            pic_width = width ;
            pic_height = width ;

            circleX = circleY = width/2 ;

            // portrait: the square is taken from the top edge
            right = width ;
            bottom = width ;
        } else {
            pic_width = height ;
            pic_height = height ;

            circleX = circleY = height/2 ;

            // Landscape input has its square centred horizontally; for example 400x300 gives left
            // 50 and right 350.
            left = (width - height)/2 ;
            right = width - left ;
            bottom = height ;
        }

        // ARGB_8888 keeps an alpha channel, so pixels outside the circle stay transparent.
        final Bitmap resultBitmap = Bitmap.createBitmap(pic_width, pic_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();

        Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        Rect dst = new Rect(0, 0, pic_width, pic_height) ;


        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffffff"));
        canvas.drawCircle(circleX, circleY, circleX, paint);
        // SRC_IN keeps the bitmap only where the circle was already painted, scaled by its alpha,
        // so the circle must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return resultBitmap;
    }
}
