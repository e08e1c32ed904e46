/*
 * Feeds a grid of record images by turning each RecordImageInfo into a recycled row view. getView
 * takes the row's cached ViewHolder from its tag. It then either shows a fixed add icon for the
 * add-button item, or loads the item's image with Glide and shows its description. A delete button
 * appears only for items marked deletable, and a tap on it passes the position and item to the
 * OnDeleteListener supplied at construction.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordImageAdapter extends BaseListAdapter<RecordImageInfo> {
    /**
     * Called from the delete button; getView ignores the returned boolean.
     */
    public interface OnDeleteListener {
        boolean onDelete(int position, RecordImageInfo info);
    }

    private Map<String, Bitmap> bitmapCache = new HashMap<>();
    private Context context;
    private OnDeleteListener deleteListener;

    /**
     * Keeps the four child views of one inflated row so that a recycled row skips findViewById. It
     * is stored as the row's tag.
     */
    static class ViewHolder {
        ImageView bgView;
        ImageView imageView;
        TextView textView;
        ImageButton deleteButton;
    }

    public RecordImageAdapter(LayoutInflater inflater, List<RecordImageInfo> list, Context context,
                              OnDeleteListener deleteListener) {
        super(list, inflater);
        this.context = context;
        this.deleteListener = deleteListener;
    }

    public void clearCache() {
        bitmapCache.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and gets a holder built. A recycled row returns its holder
        // through getTag, which works because every row was tagged here when it was created.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.record_image_grid_item, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.record_desc_item_image);
            holder.textView = convertView.findViewById(R.id.record_desc_item_text);
            holder.deleteButton = convertView.findViewById(R.id.record_desc_item_delete);
            holder.bgView = convertView.findViewById(R.id.record_desc_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast assumes the base adapter's getItem returns the list element at this position.
        final RecordImageInfo info = (RecordImageInfo) getItem(position);

        if (info.isAddButton()) {
            // A load still running for the row's previous item would otherwise replace the icon.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.pic_add);
            holder.bgView.setVisibility(View.INVISIBLE);
            holder.textView.setText("");
        } else {
            RequestBuilder<Drawable> builder;
            // Paths containing "http" load unchanged, while any other path, null included, loads
            // with a center-crop transform. For example, a local file path is cropped to fill the
            // view and a web URL is not. The null check keeps contains from being called on null.
            if (info.getImagePath() != null && info.getImagePath().contains("http")) {
                builder = Glide.with(context).load(info.getImagePath());
            } else {
                builder = Glide.with(context).load(info.getImagePath()).apply(RequestOptions.bitmapTransform(new CenterCrop()));
            }
            // Glide's into replaces any earlier request on this view, so a recycled row does not
            // later show its previous item's image.
            builder.into(holder.imageView);
            holder.textView.setText(info.getImageDescription());
            holder.bgView.setVisibility(View.VISIBLE);
        }

        // Both branches set the button's visibility because the row may be recycled from an item
        // with the opposite setting. The listener captures this call's position and info and is
        // replaced each time the row is bound.
        if (info.isCouldDelete()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.onDelete(position, info);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows keep the same layout
            // whether or not they can be deleted.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
