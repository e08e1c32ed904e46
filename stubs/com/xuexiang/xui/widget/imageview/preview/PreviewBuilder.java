/*
 * Stand-in for XUI's PreviewBuilder (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: start() opens a full-screen dialog that pages through the images (loaded
 * with Glide) from the current index, with an "n/total" indicator and a spinner in the progress
 * colour while an image loads; with single fling, a tap closes it.
 */
package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

import java.util.ArrayList;
import java.util.List;

public class PreviewBuilder {

    /**
     * Only Number exists in this stub, and any other type, null included, leaves the pages without
     * an indicator. XUI's enum also offers a Dot style.
     */
    public enum IndicatorType {
        Number
    }

    private final Activity activity;
    private final List<IPreviewInfo> imgs = new ArrayList<>();
    private int currentIndex;
    private boolean singleFling;
    private int progressColor;
    private IndicatorType type;

    private PreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PreviewBuilder from(Activity activity) {
        return new PreviewBuilder(activity);
    }

    public <T extends IPreviewInfo> PreviewBuilder setImgs(List<T> imgs) {
        this.imgs.clear();
        this.imgs.addAll(imgs);
        return this;
    }

    public PreviewBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public PreviewBuilder setSingleFling(boolean singleFling) {
        this.singleFling = singleFling;
        return this;
    }

    /** A colour resource id. */
    public PreviewBuilder setProgressColor(int colorRes) {
        this.progressColor = colorRes;
        return this;
    }

    public PreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    public void start() {
        // This stub shows the images in a full-screen Dialog over the calling activity with plain
        // ImageViews, so there is no pinch zoom. XUI's start() instead opens a separate preview
        // activity whose pages can be zoomed.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        final RecyclerView pager = new RecyclerView(activity);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout page = new FrameLayout(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ProgressBar progress = new ProgressBar(parent.getContext());
                if (progressColor != 0) {
                    progress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, progressColor)));
                }
                page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                FrameLayout page = (FrameLayout) holder.itemView;
                ImageView image = (ImageView) page.getChildAt(0);
                final ProgressBar progress = (ProgressBar) page.getChildAt(1);
                progress.setVisibility(View.VISIBLE);
                image.setOnClickListener(singleFling ? v -> dialog.dismiss() : null);
                Glide.with(image).load(imgs.get(position).getUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(image);
            }

            @Override
            public int getItemCount() {
                return imgs.size();
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (type == IndicatorType.Number && imgs.size() > 0) {
            final TextView indicator = new TextView(activity);
            indicator.setTextColor(Color.WHITE);
            indicator.setText((currentIndex + 1) + "/" + imgs.size());
            pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) {
                        indicator.setText((position + 1) + "/" + imgs.size());
                    }
                }
            });
            int margin = (int) (24 * activity.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = margin;
            root.addView(indicator, lp);
        }
        pager.scrollToPosition(currentIndex);
        dialog.setContentView(root);
        dialog.show();
    }
}
