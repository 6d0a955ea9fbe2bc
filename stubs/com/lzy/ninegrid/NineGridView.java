// Stand-in for NineGridView (customised fork): lays out up to nine images in a grid through the installed
// ImageLoader; a tap goes to the adapter. Fork extras: setCard, setTop and the DownLoadImag save hook.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    /** Saves the image at a url; the preview's save button calls it. */
    public interface DownLoadImag {
        void downLoadImage(String url);
    }

    private static ImageLoader mImageLoader;
    private static DownLoadImag mDownLoadImag;

    private NineGridViewAdapter mAdapter;
    private final int mGridSpacing;
    private boolean mCard;
    private int mColumnCount;
    private int mGridWidth;
    private int mGridHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridSpacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public static void setDownLoadImag(DownLoadImag downLoadImag) {
        mDownLoadImag = downLoadImag;
    }

    public static DownLoadImag getDownLoadImag() {
        return mDownLoadImag;
    }

    /** Card mode: one row of equal cells, a single image is not enlarged. */
    public void setCard(boolean card) {
        mCard = card;
        requestLayout();
    }

    /** Top mode: the grid keeps a gap above it, apart from the text it follows. */
    public void setTop(boolean top) {
        setPadding(getPaddingLeft(), top ? mGridSpacing * 3 : 0, getPaddingRight(), getPaddingBottom());
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        final List<ImageInfo> imageInfo = adapter == null ? null : adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Images past the limit are just left out here; the library puts a +n count over the last
        // cell.
        int count = Math.min(imageInfo.size(), mCard ? 3 : MAX_SIZE);
        for (int i = 0; i < count; i++) {
            ImageView imageView = adapter.generateImageView(getContext());
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onImageItemClick(getContext(), NineGridView.this, index, imageInfo);
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (mImageLoader != null) {
                mImageLoader.onDisplayImage(getContext(), imageView, imageInfo.get(i).getThumbnailUrl());
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int total = width - getPaddingLeft() - getPaddingRight();
            mColumnCount = mCard ? 3 : (count == 4 ? 2 : 3);
            int cell = (total - mGridSpacing * 2) / 3;
            // A lone image here spans two cells and the gap at a 4:3 ratio; the library sizes it
            // by its single-image size and ratio settings.
            if (count == 1 && !mCard) {
                mColumnCount = 1;
                mGridWidth = cell * 2 + mGridSpacing;
                mGridHeight = mGridWidth * 3 / 4;
            } else {
                mGridWidth = cell;
                mGridHeight = cell;
            }
            int rows = (count + mColumnCount - 1) / mColumnCount;
            height = rows * mGridHeight + (rows - 1) * mGridSpacing + getPaddingTop() + getPaddingBottom();
            int childSpecW = MeasureSpec.makeMeasureSpec(mGridWidth, MeasureSpec.EXACTLY);
            int childSpecH = MeasureSpec.makeMeasureSpec(mGridHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(childSpecW, childSpecH);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = getPaddingLeft() + column * (mGridWidth + mGridSpacing);
            int top = getPaddingTop() + row * (mGridHeight + mGridSpacing);
            getChildAt(i).layout(left, top, left + mGridWidth, top + mGridHeight);
        }
    }
}
