/*
 * Shows a swipeable pager of images from a list of ImageInfo entries and can save the current
 * image into the device's camera album. onCreate inflates the layout and wires a KDUrlPagerAdapter
 * over the shared list. Page changes and long clicks from the adapter go to an optional
 * OnCurrentItemChanged listener, while currentIndex and the position text stay in step.
 * showImageList refills that list, and setCurrentIndex jumps to a page. saveToGallery names a file
 * from the image URL, downloads the image through Glide on a background task when that file is
 * absent, then copies it into DCIM/Camera and asks the media scanner to index it.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.melvenix.android.glide.compat.FileNameGenerator;
import com.melvenix.android.glide.compat.Md5FileNameGenerator;
import com.melvenix.android.glide.compat.StorageUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.lib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.KDUrlPagerAdapter;
import ru.truba.touchgallery.bean.ImageInfo;

public class KDGalleryView extends RelativeLayout {
    private GalleryViewPager mGalleryViewPager;
    private Context mContext;
    public TextView mIndifyTv;
    public TextView mMoreVew;
    public TextView Edit;
    public TextView back_tv;
    public KDUrlPagerAdapter mAdapter;
    /**
     * Directory prefix that generated file names are appended to; onCreate fills it from the cache
     * directory, and it may stay null if StorageUtils gives none.
     */
    private String mSavePath;
    /**
     * Turns an image URL into the file name used by saveToGallery; replaceable through
     * initImageLoaderNameGenerator.
     */
    FileNameGenerator mFileNameGenerator = new Md5FileNameGenerator();
    private OnCurrentItemChanged onItemChangeListener;

    /**
     * Page last selected, read by saveToGallery to pick the image; set by setCurrentIndex and by
     * the adapter's page-change callback.
     */
    private int currentIndex;
    /**
     * Handed to the adapter by reference in onCreate, so showImageList must change it in place
     * rather than assign a new list.
     */
    private ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();


    public TextView tv_original;


    public KDGalleryView(Context context) {
        super(context);
        onCreate(context);
    }


    public KDGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);

    }

    public KDGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context);
    }


    /**
     * Every constructor has already run onCreate, so a non-null path here overrides the
     * cache-directory default; null keeps that default. Returns this for chaining.
     */
    public KDGalleryView initImageSavePath(String savePath) {
        if (savePath != null) {
            mSavePath = savePath;
        }
        return this;
    }

    /**
     * Returns this so it can be chained after initImageSavePath.
     */
    public KDGalleryView initImageLoaderNameGenerator(FileNameGenerator fileNameGenerator) {

        this.mFileNameGenerator = fileNameGenerator;
        return this;
    }


    /**
     * Refills the list the adapter already holds and notifies it; the position text is not
     * refreshed here, so a following setCurrentIndex updates it.
     */
    public void showImageList(List<ImageInfo> imageInfoList) {
        if (list != null) {
            list.clear();
            list.addAll(imageInfoList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The list must already hold more entries than the index, e.g. index 4 needs at least 5 items,
     * or IllegalStateException is thrown. The text shows the 1-based position, so index 4 of 5
     * reads (5/5).
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;

        if (mIndifyTv == null)
            throw new IllegalStateException("The mIndifyTv not initialized.");
        if (mGalleryViewPager == null)
            throw new IllegalStateException("The mGalleryViewPager not initialized.");
        if (list.size() < currentIndex + 1)
            throw new IllegalStateException("The value of currentIndex must be less than list.size().");
        mGalleryViewPager.setCurrentItem(currentIndex);
        mIndifyTv.setText("预览(" + (currentIndex + 1) + "/" + list.size() + ")");
    }

    public int getCurrentItem() {
        return mGalleryViewPager.getCurrentItem();
    }

    public View getCurrentView() {
        return mAdapter != null ? mAdapter.getCurrentView() : null;
    }

    public void setOnItemChangeListener(OnCurrentItemChanged onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    /**
     * Receives callbacks that onCreate forwards from the pager adapter.
     */
    public interface OnCurrentItemChanged {


        void onItemChanged(int currentPosition);


        void onItemLongClick(int currentPosition);

    }

    /**
     * Runs from every constructor. The layout must be inflated before findViewById, and the
     * adapter must exist before the pager gets it. With the list still empty, the first text reads
     * (1/0) until items are shown.
     */
    public void onCreate(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.multi_images_frame, this);

        // mSavePath is always empty on the first run, so the cache directory is taken here.
        if (TextUtils.isEmpty(mSavePath)) {
            File cacheImgDir = StorageUtils.getCacheDirectory(mContext);
            mSavePath = cacheImgDir != null ? cacheImgDir.getAbsolutePath() : null;
        }
        mMultiImagesFrameRoot = (RelativeLayout) findViewById(R.id.multi_images_frame_root);
        mIndifyTv = (TextView) findViewById(R.id.tv_indicator);
        mGalleryViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        mMoreVew = (TextView) findViewById(R.id.btIvSave);
        Edit = (TextView) findViewById(R.id.btIvEdit);
        back_tv = (TextView) findViewById(R.id.back);
        mAdapter = new KDUrlPagerAdapter(mContext, list);
        mAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {

                // Keeps currentIndex equal to the visible page so saveToGallery saves what the
                // user sees.
                currentIndex = currentPosition;
                mIndifyTv.setText("预览(" + (currentIndex + 1) + "/" + list.size() + ")");
                if (onItemChangeListener != null) {
                    onItemChangeListener.onItemChanged(currentPosition);
                }
            }

            // Single clicks are deliberately ignored; only changes and long clicks are forwarded.
            @Override
            public void onItemClick(int currentPosition, Object... params) {

            }

            @Override
            public void onItemLongClick(int currentPosition, Object... params) {
                if (onItemChangeListener != null) {
                    onItemChangeListener.onItemLongClick(currentPosition);
                }
            }
        });
        mGalleryViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive in the pager.
        mGalleryViewPager.setOffscreenPageLimit(2);
        mGalleryViewPager.setCurrentItem(currentIndex);
        mIndifyTv.setText("预览(" + (currentIndex + 1) + "/" + list.size() + ")");

        tv_original = (TextView) findViewById(R.id.tv_original);
        tv_original.setOnClickListener(mClickListener);

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (v == mMoreVew) {
            } else if (v == tv_original) {

            }

        }
    };

    /**
     * Steps: check storage, pick the image, make a file name, then download in the background and
     * copy on the main thread. Each failure path ends with a toast.
     */
    public void saveToGallery() {
        // Anything other than a writable mounted external storage stops the save.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast("检测到sd卡不存在或只读，无法保存图片", Toast.LENGTH_SHORT);
            return;
        }
        final ImageInfo image = list.get(currentIndex);
        if (image == null) {
            showToast("保存失败", Toast.LENGTH_SHORT);
            return;
        }
        String saveName = "";

        // Prefers mUrl and falls back to orignalUrl; the download makes the same choice, so the
        // name matches the content.
        if (!StringUtils.isBlank(image.mUrl)) {
            saveName = mFileNameGenerator.generate(image.mUrl);
        } else {
            saveName = mFileNameGenerator.generate(image.orignalUrl);
        }
        if (TextUtils.isEmpty(saveName)) {
            showToast("保存失败", Toast.LENGTH_SHORT);
            return;
        }

        // Copied into a final local so the anonymous task can read it.
        final String s = saveName;

        AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
            String url = "";
            // The path is the plain concatenation of mSavePath and the generated name.
            String path = mSavePath + s;
            File temp = new File(path);

            // Runs on the main thread after doInBackground; the copy into the album happens here,
            // using whatever file temp points to.
            @Override
            protected void onPostExecute(Object object) {
                if (temp != null && temp.exists()) {
                    url = moveToMyAlbum(mContext, temp, image.mContentType);
                }
                if (!TextUtils.isEmpty(url)) {
                    showToast("已保存到系统相册", Toast.LENGTH_SHORT);
                } else {
                    showToast("保存失败", Toast.LENGTH_SHORT);
                }
                super.onPostExecute(object);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // Not cached locally yet: download the original-size image through Glide
                    if (temp == null || !temp.exists()) {
                        FutureTarget<File> future = Glide.with(mContext).load(!StringUtils.isBlank(image.mUrl) ? image.mUrl : image.orignalUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        temp = future.get();
                    }
                } catch (OutOfMemoryError e) {

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        task.execute();
    }

    /**
     * One toast is reused, so a new message replaces the shown text instead of queuing another
     * toast.
     */
    Toast mToast;

    void showToast(String msg, int duration) {
        synchronized (this) {
            try {
                if (mToast == null) {
                    mToast = Toast.makeText(mContext, msg, duration);
                }
                mToast.setText(msg);
                mToast.setDuration(duration);
                mToast.show();
            } catch (Exception e) {
            }
        }
    }

    private static final String IMAGE_GIF = "image/gif";
    private static final String IMAGE_UNKNOW = "image/*";

    /**
     * Adds .gif for image/gif, otherwise .jpg, e.g. a file named abc with type image/gif becomes
     * abc.gif. If that album file already exists, its path is returned without copying. Returns an
     * empty string when the copy fails.
     */
    String moveToMyAlbum(Context context, File currentFile, String contentType) {
        String fileName;
        String url = "";
        if (contentType != null && contentType.equalsIgnoreCase(IMAGE_GIF)) {
            fileName = currentFile.getName() + ".gif";
        } else {
            fileName = currentFile.getName() + ".jpg";
        }
        File newFile = new File(Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator, fileName);
        if (newFile != null && newFile.exists()) {
            url = newFile.getAbsolutePath();
        } else {
            boolean result = writeFile(newFile.getAbsolutePath(), currentFile);
            if (!result) {
                url = "";
            } else {
                // Broadcasts a scan request so gallery apps list the new file.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(newFile);
                scanIntent.setData(uri);
                context.sendBroadcast(scanIntent);
                url = newFile.getAbsolutePath();
            }
        }
        return url;
    }

    /**
     * Copies in 1024-byte chunks and returns true only after every chunk is written and flushed; a
     * null source or any IOException gives false.
     */
    private boolean writeFile(String toFile, File fromFile) {
        if (fromFile == null)
            return false;

        boolean result = false;

        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            createFile(toFile);
            fos = new FileOutputStream(toFile);
            fis = new FileInputStream(fromFile);
            byte b[] = new byte[1024];
            int j = 0;
            while ((j = fis.read(b)) != -1) {
                fos.write(b, 0, j);
            }
            fos.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes both streams even when the copy failed.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {

            }
        }
        return result;
    }

    /**
     * Creates missing parent directories; the mkdirs result is not checked, so a failure shows up
     * when the FileOutputStream is opened.
     */
    private void createFile(String targetFile) {
        File fileName = new File(targetFile);

        if (fileName != null)
            fileName.getParentFile().mkdirs();
    }


    /**
     * Root view of the inflated layout, found in onCreate and exposed through the getter and
     * setter below.
     */
    private RelativeLayout mMultiImagesFrameRoot;

    public RelativeLayout getMulti_images_frame_root() {
        return mMultiImagesFrameRoot;
    }

    public void setMulti_images_frame_root(RelativeLayout multi_images_frame_root) {
        this.mMultiImagesFrameRoot = multi_images_frame_root;
    }
}
