/*
 * Lists the current user's tracks from AppInitializer.queryTrajectories and lets each one be
 * toggled on the map. TrackAdapter binds one row per record, using describe for the text line and
 * a check box that updates both the record and the stored flag through updateTrajectoryLoadMap.
 * With no user, loginTips runs and the list stays empty.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppInitializer;

/**
 * The user's saved tracks, newest first. Each one can be shown on the map or hidden (its loadMap
 * flag, which the map reads on its next resume). "Record a track" reopens the map with the
 * add_overlay extra, which starts a recording there.
 */
public class TracksActivity extends BaseActivity {

    private AppInitializer appInitializer;
    /**
     * Starts empty, so the adapter and the empty view still work when no user is logged in.
     */
    private List<TrajectoryRecord> tracks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks);
        setTitle(getString(R.string.title_tracks));
        appInitializer = new AppInitializer(this);

        User user = MyApplication.getInstance().getCurrentUser();
        if (user == null) {
            loginTips();
        } else {
            tracks = appInitializer.queryTrajectories(user.getmUserId());
        }
        ListView listView = findViewById(R.id.lv_tracks);
        listView.setAdapter(new TrackAdapter(tracks));
        // The empty text shows whenever there are no tracks, including when no one is logged in.
        findViewById(R.id.tv_tracks_empty).setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_record_track).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TracksActivity.this, MainActivity2.class);
                intent.putExtra("add_overlay", true);
                startActivity(intent);
                // This page closes, so going back from the recording map does not return to this
                // list.
                finish();
            }
        });
    }

    /**
     * Date, distance and duration from the track's dataInfo ({"distance": m, "duration": s}, as
     * the recording saves it); a dataInfo of another form gives the date only.
     */
    private static String describe(TrajectoryRecord record) {
        StringBuilder text = new StringBuilder();
        if (record.getCreateTime() != null) {
            text.append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(record.getCreateTime()));
        }
        try {
            // A null or non-JSON dataInfo throws here and lands in the catch, keeping the date
            // already appended.
            JSONObject dataInfo = new JSONObject(record.getDataInfo());
            if (dataInfo.has("distance")) {
                long distance = dataInfo.getLong("distance");
                // For example, 850 gives "850m" and 2500 gives "2.50km".
                text.append("  ").append(distance < 1000 ? distance + "m"
                        : String.format(Locale.US, "%.2fkm", distance / 1000.0));
            }
            if (dataInfo.has("duration")) {
                long seconds = dataInfo.getLong("duration");
                // For example, 3725 seconds gives 1 h, 2 min, 5 s, shown as "01:02:05". Hours are
                // not capped, so 100 hours shows "100".
                text.append("  ").append(String.format(Locale.US, "%02d:%02d:%02d",
                        seconds / 3600, (seconds % 3600) / 60, seconds % 60));
            }
        } catch (JSONException | NullPointerException e) {
            // Not a recording's dataInfo.
        }
        return text.toString();
    }

    private class TrackAdapter extends BaseListAdapter<TrajectoryRecord> {

        TrackAdapter(List<TrajectoryRecord> datas) {
            super(datas, TracksActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field below is set again for the current record.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_track, parent, false);
            }
            final TrajectoryRecord record = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_track_name)).setText(record.getName());
            ((TextView) convertView.findViewById(R.id.tv_track_info)).setText(describe(record));
            CheckBox showBox = convertView.findViewById(R.id.cb_track_show);
            // A reused row still holds the previous record's listener. Clearing it first keeps
            // setChecked from writing this row's state onto that other record.
            showBox.setOnCheckedChangeListener(null);
            showBox.setChecked(record.getLoadMap() != 0);
            showBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updates the in-memory record as well, so a redraw of the row shows the new
                    // state without a reload.
                    record.setLoadMap(isChecked ? 1 : 0);
                    appInitializer.updateTrajectoryLoadMap(record.getUuid(), record.getLoadMap());
                }
            });
            return convertView;
        }
    }
}
