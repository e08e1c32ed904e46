/*
 * Reads the grid entries and the tapped position from the intent once, in onCreate, and filters
 * them into images before the adapter is set. After that the list never changes, so the pager's
 * page count stays fixed. Each page is a fresh ImageView filled by Glide. The label is updated in
 * two places, the initial selection and the pager's page-change callback, and both go through
 * showIndex.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images of a record's grid (extras "imgInfos", the grid's entries, and "index",
 * the entry tapped). Entries without an image are left out; the label shows "n/total" and the
 * image's caption. A tap on an image closes the viewer.
 */
public class ImageViewerActivity extends BaseActivity {

    /**
     * Holds only the entries that have an image, so a pager position here is not the same as a
     * grid position once any entry is skipped.
     */
    private final List<RecordImageInfo> images = new ArrayList<>();
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        indexView = findViewById(R.id.tv_index);
        ViewPager pager = findViewById(R.id.viewpager);

        // Pager position to open on. It stays 0 when there are no extras, or when no kept entry
        // lies at or before the tapped grid position.
        int start = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Object infos = extras.getSerializable("imgInfos");
            Object index = extras.getSerializable("index");
            // A missing or non-Integer "index" extra falls back to the first grid position.
            int tapped = index instanceof Integer ? (Integer) index : 0;
            if (infos instanceof List) {
                List<?> list = (List<?>) infos;
                for (int i = 0; i < list.size(); i++) {
                    // Throws ClassCastException if the list holds anything other than
                    // RecordImageInfo.
                    RecordImageInfo info = (RecordImageInfo) list.get(i);
                    if (info == null || info.isAddButton() || info.getImagePath() == null) continue;
                    // start becomes the index of the last kept entry at or before the tapped one.
                    // For example, with grid [add, A, no-path, B, C] and tapped 3, A gets start 0
                    // and B gets start 1, while C lies past 3; so B opens. With tapped 2 (the
                    // empty slot), A is opened.
                    if (i <= tapped) start = images.size();
                    images.add(info);
                }
            }
        }

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // right test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageViewerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide.with(this activity) ties the load to the activity's lifecycle, so it stops
                // when the viewer closes.
                Glide.with(ImageViewerActivity.this).load(images.get(position).getImagePath()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // object is the ImageView that instantiateItem added, so removing it undoes that
                // addView.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // On an empty list showIndex would throw on images.get, so neither the selection nor the
        // label is touched.
        if (!images.isEmpty()) {
            pager.setCurrentItem(start, false);
            // Called directly because selecting the page the pager is already on (start 0) raises
            // no page-selected event.
            showIndex(start);
        }
    }

    private void showIndex(int position) {
        String caption = images.get(position).getImageDescription();
        // Example: position 1 of 3 with caption "Oak" gives "2/3  Oak". A null caption leaves just
        // "2/3".
        indexView.setText((position + 1) + "/" + images.size() + (caption == null ? "" : "  " + caption));
    }
}
