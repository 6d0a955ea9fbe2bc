/*
 * Crop screen: load decodes the source at a reduced size once the view is laid out, fits it under
 * the frame and installs pinch and drag handling. Every gesture changes one shared Matrix and then
 * calls keepFrameCovered, so the image never leaves a gap inside the frame. save maps the frame
 * back through the inverse of that matrix to choose the bitmap area, optionally passes it to
 * ImageUtil.cropCircle, writes it out and finishes. The frame is parsed once into cropRect, which
 * the drawable, the gesture code and save all read.
 */
package tech.evtetix.imagecrop.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user pan and pinch-zoom an image under a fixed crop frame, then writes the framed part
 * to the output path and returns RESULT_OK (the output path is also in the result's "output_path").
 * The frame is given as "left, top, right, bottom" in screen pixels.
 */
public class ImageCropActivity extends Activity {
    /**
     * Intent extra keys; createIntent fills them all, and onCreate and load read them back.
     */
    private static final String EXTRA_SRC = "src_path";
    private static final String EXTRA_OUTPUT = "output_path";
    private static final String EXTRA_RECT = "crop_rect";
    private static final String EXTRA_CIRCLE = "circle";

    private ImageView imageView;
    private View progressBar;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final MatrixHelper matrixHelper = new MatrixHelper();
    /** The crop frame in the image view's coordinates. */
    private final RectF cropRect = new RectF();
    private boolean circle;
    /**
     * Last pointer position seen, so each move pans by the distance since the previous event.
     */
    private float lastX, lastY;

    public static Intent createIntent(Activity activity, String srcPath, String outputPath, String cropRect, boolean circle) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_SRC, srcPath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(EXTRA_RECT, cropRect);
        intent.putExtra(EXTRA_CIRCLE, circle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        imageView = findViewById(R.id.crop_image);
        progressBar = findViewById(R.id.crop_image_progress_bar);
        circle = getIntent().getBooleanExtra(EXTRA_CIRCLE, false);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        // Posted so that load runs after the view is laid out, when its position on screen is
        // known.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        // The extra must hold four comma-separated numbers; trim allows spaces around them.
        String[] parts = getIntent().getStringExtra(EXTRA_RECT).split(",");
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        cropRect.set(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()),
                Float.parseFloat(parts[2].trim()), Float.parseFloat(parts[3].trim()));
        // Shifts from screen to view coordinates: "100, 400, 700, 1000" with the view at screen
        // (0, 200) becomes (100, 200, 700, 800).
        cropRect.offset(-location[0], -location[1]);

        String src = getIntent().getStringExtra(EXTRA_SRC);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image size into outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        // The target is twice the frame's larger side; the cast applies before the doubling.
        int target = (int) Math.max(cropRect.width(), cropRect.height()) * 2;
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more still leaves both sides at or above
        // target: a 4000×3000 image under a 600×600 frame (target 1200) stops at 2 and decodes
        // 2000×1500, since the next step would give 1000.
        while (options.outWidth / (options.inSampleSize * 2) >= target
                && options.outHeight / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(src, options);
        progressBar.setVisibility(View.GONE);
        // An unreadable source finishes the screen.
        if (bitmap == null) {
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        // Start with the image just covering the frame, centred on it.
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        // The larger of the two ratios makes both sides reach the frame: 2000×1500 under a 600×600
        // frame gives max(0.3, 0.4) = 0.4, about 800×600, then centred on the frame.
        matrix.setScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        matrixHelper.setBounds(matrix, bitmap.getWidth(), bitmap.getHeight());
        imageView.setImageMatrix(matrix);
        findViewById(R.id.crop_image_cropping_layer).setBackgroundDrawable(new CropFrameDrawable());

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Zooms about the fingers' focus point; keepFrameCovered then undoes any
                        // zoom-out below the frame.
                        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        keepFrameCovered();
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        // Panning happens only with one finger and no pinch in progress, so a
                        // pinch only scales.
                        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                            keepFrameCovered();
                        }
                        // Updated on every move, panning or not, so the next delta starts from
                        // here.
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Continue the drag from the finger that stays down.
                        int remaining = event.getActionIndex() == 0 ? 1 : 0;
                        lastX = event.getX(remaining);
                        lastY = event.getY(remaining);
                        break;
                    // Down and other actions just record the position, so a new drag starts
                    // without a jump.
                    default:
                        lastX = event.getX();
                        lastY = event.getY();
                }
                return true;
            }
        });
    }

    /** Scales up and moves the image so that it always covers the whole frame. */
    private void keepFrameCovered() {
        matrixHelper.applyMatrix(matrix);
        // Zoom needed for the mapped image to reach the frame on both axes; 500×400 mapped under a
        // 600×600 frame needs max(1.2, 1.5) = 1.5, giving 750×600.
        float grow = Math.max(cropRect.width() / matrixHelper.getMappedWidth(),
                cropRect.height() / matrixHelper.getMappedHeight());
        if (grow > 1) {
            // Scales about the frame centre, then applies the matrix again so the edge checks
            // below use the new size.
            matrix.postScale(grow, grow, cropRect.centerX(), cropRect.centerY());
            matrixHelper.applyMatrix(matrix);
        }
        float dx = 0, dy = 0;
        // Once the image is at least as large as the frame, at most one side per axis can leave a
        // gap, and the shift closes it: a left edge at 120 with the frame's at 100 moves the image
        // 20 left.
        if (matrixHelper.getMappedLeft() > cropRect.left) {
            dx = cropRect.left - matrixHelper.getMappedLeft();
        } else if (matrixHelper.getMappedRight() < cropRect.right) {
            dx = cropRect.right - matrixHelper.getMappedRight();
        }
        if (matrixHelper.getMappedTop() > cropRect.top) {
            dy = cropRect.top - matrixHelper.getMappedTop();
        } else if (matrixHelper.getMappedBottom() < cropRect.bottom) {
            dy = cropRect.bottom - matrixHelper.getMappedBottom();
        }
        matrix.postTranslate(dx, dy);
        matrixHelper.applyMatrix(matrix);
        imageView.setImageMatrix(matrix);
    }

    private void save() {
        if (bitmap == null) return;
        progressBar.setVisibility(View.VISIBLE);
        Matrix inverse = new Matrix();
        // The inverse maps the frame from view coordinates back into bitmap pixels.
        matrix.invert(inverse);
        RectF source = new RectF();
        inverse.mapRect(source, cropRect);
        Rect area = new Rect();
        source.round(area);
        // The area is clipped to the bitmap, and if it does not overlap the bitmap at all, the
        // whole bitmap is used.
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            area.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        if (circle) {
            cropped = ImageUtil.cropCircle(cropped);
        }
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            // A circle keeps its transparent corners only as PNG.
            cropped.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            // The output path is handed back under the same key it was passed in with.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, output));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write cancels; the screen finishes either way.
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        progressBar.setVisibility(View.GONE);
        finish();
    }

    /** Dims everything outside the frame and outlines the frame. */
    private class CropFrameDrawable extends Drawable {
        private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

        CropFrameDrawable() {
            // Translucent black, painted only outside the frame.
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2);
        }

        @Override
        public void draw(Canvas canvas) {
            Path frame = new Path();
            if (circle) {
                // The circle fits the frame's shorter side and is centred in it.
                frame.addCircle(cropRect.centerX(), cropRect.centerY(), Math.min(cropRect.width(), cropRect.height()) / 2, Path.Direction.CW);
            } else {
                frame.addRect(cropRect, Path.Direction.CW);
            }
            // The frame plus the whole bounds under EVEN_ODD fill covers only the area outside the
            // frame, which gets the shade.
            Path outside = new Path(frame);
            outside.addRect(new RectF(getBounds()), Path.Direction.CW);
            outside.setFillType(Path.FillType.EVEN_ODD);
            canvas.drawPath(outside, shade);
            canvas.drawPath(frame, border);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
