/*
 * Shows the current user's points of interest from PoiRepository in a list. onCreate loads them
 * for the logged-in user, or calls loginTips and keeps an empty list. PoiAdapter fills one row per
 * POI with its name, position and description.
 */
package com.example.cugxy.vegetationresearch2.activity.poi;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.app.common.core.data.poi.PoiRepository;

/**
 * The user's points of interest (saved or imported from a share), newest first: name with its
 * type, WGS-84 position and description. The map shows them while superimpose_poi is "1".
 */
public class POIListActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_list);
        setTitle(getString(R.string.title_poi_list));

        // Stays empty when no user is logged in, so the adapter and the empty text still work.
        List<POI> pois = new ArrayList<>();
        User user = MyApplication.getInstance().getCurrentUser();
        if (user == null) {
            loginTips();
        } else {
            pois = PoiRepository.getInstance().getPoiList(user.getmUserId());
        }
        ListView listView = findViewById(R.id.lv_poi);
        listView.setAdapter(new PoiAdapter(pois));
        findViewById(R.id.tv_poi_empty).setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class PoiAdapter extends BaseListAdapter<POI> {

        PoiAdapter(List<POI> datas) {
            super(datas, POIListActivity2.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_poi, parent, false);
            }
            POI poi = mList.get(position);
            String name = poi.getmName();
            // A typed POI shows as "[label] name"; one without a type shows its name alone.
            if (poi.getType() != null) {
                name = "[" + poi.getType().getLabel() + "] " + name;
            }
            ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.tv_poi_position)).setText(String.format(Locale.US,
                    "%s %.6f  %s %.6f", getString(R.string.lng), poi.getmLng(), getString(R.string.lat), poi.getmLat()));
            TextView descView = convertView.findViewById(R.id.tv_poi_desc);
            descView.setText(poi.getmDesc());
            // Rows are reused, so visibility is set both ways. A null or empty description hides
            // the view.
            descView.setVisibility(poi.getmDesc() == null || poi.getmDesc().isEmpty() ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
