/*
 * Shows a record's images in a swipeable pager, driven by URL lists passed in the intent extras.
 * onCreate points imageDir at a folder under the app's private files directory. initData then
 * pairs each image URL with the thumbnail URL at the same index and gives each thumbnail a local
 * path named after its URL's last segment. initView builds one inflated page per image, hands the
 * pages and images to ImagePagerAdapter, and loads the first thumbnail. Each later page selection
 * updates the "n/total" label, downloads the thumbnail if its file is missing, and then asks the
 * adapter to redraw.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadImage;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import vege.research.app.common.ui.adapter.ImagePagerAdapter;
import app.util.HttpUtil;
import app.util.StatusBarUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    @BindView(R.id.tv_index)
    public TextView indexView;

    private ImagePagerAdapter pagerAdapter;
    private List<View> pageViews = new ArrayList<>();
    private List<DownloadImage> images = new ArrayList<>();
    /**
     * Index of the page on screen; onPageSelected sets it and loadCurrentThumb reads it.
     */
    private int currentPosition = 0;
    private File imageDir;
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            loadCurrentThumb();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The label is one-based: on the third of five pages it reads 3/5. currentPosition must index
     * into images, so this is only called when images is non-empty. pagerAdapter must already
     * exist, because the success callback notifies it.
     */
    private void loadCurrentThumb() {
        indexView.setText("" + (currentPosition + 1) + "/" + images.size());
        DownloadImage image = images.get(currentPosition);
        File file = new File(image.thumbPath);
        // A download starts only when no file exists yet at thumbPath. The directory is created
        // first so the response handler has somewhere to write the file.
        if (!file.exists()) {
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            HttpUtil.downloadFile(MyApplication.getAppContext(), image.thumbUrl, new FileAsyncHttpResponseHandler(file) {
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {

                }

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
                    // Redraws the pages so they can pick up the thumbnail that has just been
                    // saved.
                    pagerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Leaves images empty when img_urls is missing, or when thumb_urls is missing, empty or starts
     * with null. Every index in img_urls needs a thumb_urls entry at the same index, or get(i)
     * throws, because the two sizes are never compared.
     */
    private void initData() {
        Bundle data = getIntent().getExtras();
        List<String> imgUrls = data.getStringArrayList("img_urls");
        List<String> thumbUrls = data.getStringArrayList("thumb_urls");
        if (imgUrls == null)
            return;
        if (thumbUrls != null && !thumbUrls.isEmpty()){
            if (thumbUrls.get(0) == null)
                return;
        } else {
            return;
        }
        for (int i = 0; i < imgUrls.size(); i++) {
            DownloadImage image = new DownloadImage();
            String imgUrl = imgUrls.get(i);
            image.imageUrl = imgUrl;
            String imgPath = image.imageUrl.substring(image.imageUrl.lastIndexOf("/") + 1, image.imageUrl.length());
            String thumbUrl = thumbUrls.get(i);
            image.thumbUrl = thumbUrl;
            // Keeps the text after the last slash, so "x/t/123.jpg" gives "123.jpg". Two URLs that
            // end in the same name therefore share one local file.
            String thumbPath = image.thumbUrl.substring(image.thumbUrl.lastIndexOf("/") + 1, image.thumbUrl.length());
            // Relies on imageDir having been set, which onCreate does before calling initData.
            image.thumbPath = new File(imageDir.getPath(), thumbPath).getPath();
            images.add(image);
        }
    }

    private void initView() {
        viewPager.addOnPageChangeListener(pageChangeListener);
        // 将要分页显示的View装入数组中
        LayoutInflater inflater = getLayoutInflater();
        // One page view per image, so pageViews and images stay index-aligned for the adapter.
        for (int i = 0; i < images.size(); i++) {
            View view = inflater.inflate(R.layout.image_view_pager_item, null);
            pageViews.add(view);
        }

        pagerAdapter = new ImagePagerAdapter(pageViews, images, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The first page's thumbnail is loaded explicitly here rather than through the listener.
        // Without images there is no page to load.
        if (!images.isEmpty()) loadCurrentThumb();
    }

    /**
     * Decodes bytes into a bitmap and writes it to file as PNG, which ignores the quality value of
     * 100. The file is created if needed. Any exception prints its trace and returns false; this
     * includes bytes that cannot be decoded, which make decodeByteArray return null.
     */
    public boolean saveImage(File file, byte[] bytes) {
        try {
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            if (!file.exists()) {
                file.createNewFile();
            }
            OutputStream stream= new FileOutputStream(file);
            try {
                image.compress(format, 100, stream);
            } finally {
                // Closing in finally releases the file even when compress throws.
                stream.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void initStatusStyle() {
        int bg_color = R.color.white;
        int text_color = R.color.black;
        // Gives the status bar black text on a white background.
        StatusBarUtils.setStatusBarStyle(this, text_color, bg_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        // Must run after setContentView, because it looks the views up in the inflated layout.
        ButterKnife.bind(this);
        File rootDir = getFilesDir();

        // imageDir has to be set before initData builds paths from it. The folder itself is
        // created only when a download needs it.
        imageDir = new File(rootDir, "IMG/");
        initData();
        initView();
    }
}
