/*
 * Serves a fixed list of prebuilt page views to a ViewPager, one page per position, and each time
 * a page is instantiated it puts into that page's first ImageView the bitmap decoded from the
 * thumbPath file of the image at the same index. getItemPosition answers POSITION_NONE, so after
 * each notifyDataSetChanged the pager destroys and re-instantiates its pages, and the files are
 * checked and decoded again. The page count follows pageViews, not images, so pages past the end
 * of images get no bitmap from this adapter.
 */
package vege.research.app.common.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.example.cugxy.vegetationresearch2.logic.entity.DownloadImage;

import java.io.File;
import java.util.List;

/**
 * One page per image: the page view at the same index shows the image's downloaded thumbnail
 * (its thumbPath file) once it exists. notifyDataSetChanged rebinds the pages, so a thumbnail
 * downloaded later appears.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final List<View> pageViews;
    private final List<DownloadImage> images;
    private final Context context;

    public ImagePagerAdapter(List<View> pageViews, List<DownloadImage> images, Context context) {
        this.pageViews = pageViews;
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every current page as gone, so a data-set change re-runs
        // instantiateItem and picks up a thumbnail written since the last bind.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pageViews.get(position);
        // The same page view object comes back for its position on every instantiation, so it is
        // detached from any earlier parent first; addView throws for a child that still has a
        // parent.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        ImageView imageView = findImageView(page);
        // The size check guards pages beyond the image list, and the exists check skips a
        // thumbnail that has not been downloaded yet.
        if (imageView != null && position < images.size() && images.get(position).thumbPath != null
                && new File(images.get(position).thumbPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(images.get(position).thumbPath);
            // decodeFile gives null for a file it cannot read, and the ImageView then keeps
            // whatever it showed before.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Depth-first search in child order: the view itself if it is an ImageView, else the first
     * ImageView in its subtree, else null.
     */
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
