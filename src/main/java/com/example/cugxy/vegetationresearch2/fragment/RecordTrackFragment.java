package com.example.cugxy.vegetationresearch2.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.KeyValuePair;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.util.AppInitializer;
import app.util.ToastUtil;

/**
 * The track recording bar of the map screen. While it records, the MMKV key isRecordingTrace is
 * modeSingle (MapBaseView then draws the live line and posts each fix as "traceMessageDate"),
 * while paused modeMulti, and defaultCode otherwise. It shows the recorded distance and time;
 * stopping saves the track as a TrajectoryRecord of the user and posts ("stop", "traceRecord").
 */
public class RecordTrackFragment extends Fragment {
    private static final String TAG = "RecordTrackFragment";

    private MMKV mmkv = MMKV.defaultMMKV();
    private AMap map;
    private TextView distanceText;
    private TextView timeText;
    private Button pauseButton;

    private boolean recording = false;
    private boolean paused = false;
    private Date startTime;
    // Time recorded before the current run, and when the current run began (elapsedRealtime, which
    // a change of the clock does not move).
    private long elapsedBeforeRun = 0;
    private long runStartedAt = 0;

    // The fragment keeps the points and distance of the running parts only: what MapBaseView
    // posts during a pause is counted as seen but not added.
    private List<double[]> points = new ArrayList<>();
    private long distance = 0;
    private int seenPointCount = 0;
    private long seenDistance = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_track, container, false);
        distanceText = view.findViewById(R.id.tv_track_distance);
        timeText = view.findViewById(R.id.tv_track_time);
        pauseButton = view.findViewById(R.id.btn_track_pause);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paused) {
                    resumeRecording();
                } else {
                    pauseRecording();
                }
            }
        });
        view.findViewById(R.id.btn_track_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
                getFragmentManager().beginTransaction().hide(RecordTrackFragment.this).commit();
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showDistance();
        showTime();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(ticker);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The map the track is recorded on.
     */
    public void onMapReady(AMap map) {
        this.map = map;
    }

    /**
     * Starts a new recording, or continues a paused one.
     */
    public void resumeRecording() {
        if (!recording) {
            recording = true;
            startTime = new Date();
            elapsedBeforeRun = 0;
            points.clear();
            distance = 0;
            seenPointCount = 0;
            seenDistance = 0;
        }
        paused = false;
        runStartedAt = SystemClock.elapsedRealtime();
        mmkv.encode(Constants.isRecordingTraceKey, Constants.modeSingle);
        if (pauseButton != null) {
            pauseButton.setText(R.string.track_pause);
        }
        handler.removeCallbacks(ticker);
        handler.post(ticker);
        showDistance();
    }

    public void pauseRecording() {
        if (!recording || paused) {
            return;
        }
        paused = true;
        elapsedBeforeRun += SystemClock.elapsedRealtime() - runStartedAt;
        mmkv.encode(Constants.isRecordingTraceKey, Constants.modeMulti);
        pauseButton.setText(R.string.track_resume);
        handler.removeCallbacks(ticker);
        showTime();
    }

    /**
     * Ends the recording. A recording with at least two points is saved for the logged-in user;
     * then ("stop", "traceRecord") is posted so the map redraws its saved tracks. Without a
     * running recording only the stored state is reset.
     */
    public void stopRecording() {
        handler.removeCallbacks(ticker);
        mmkv.encode(Constants.isRecordingTraceKey, Constants.defaultCode);
        if (!recording) {
            return;
        }
        if (!paused) {
            elapsedBeforeRun += SystemClock.elapsedRealtime() - runStartedAt;
        }
        recording = false;
        paused = false;
        if (pauseButton != null) {
            pauseButton.setText(R.string.track_pause);
        }
        saveTrack();
        EventBus.getDefault().post(new KeyValuePair("stop", "traceRecord"));
    }

    private void saveTrack() {
        if (points.size() < 2) {
            ToastUtil.showShort(MyApplication.getAppContext(), getString(R.string.track_too_short));
            return;
        }
        User user = MyApplication.getInstance().getCurrentUser();
        if (user == null) {
            ToastUtil.showShort(MyApplication.getAppContext(), getString(R.string.need_login));
            return;
        }
        try {
            JSONArray coordinates = new JSONArray();
            for (double[] point : points) {
                coordinates.put(new JSONArray().put(point[1]).put(point[0]));
            }
            JSONObject geom = new JSONObject();
            geom.put("type", "LineString");
            geom.put("coordinates", coordinates);
            JSONObject dataInfo = new JSONObject();
            dataInfo.put("distance", distance);
            dataInfo.put("duration", elapsedBeforeRun / 1000);

            TrajectoryRecord record = new TrajectoryRecord();
            record.setUuid(UUID.randomUUID().toString());
            record.setUserId(user.getmUserId());
            record.setName(getString(R.string.track_name_prefix) + " "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(startTime));
            record.setDescription("");
            record.setCreateTime(startTime);
            record.setDataInfo(dataInfo.toString());
            record.setGeomJson(geom.toString());
            record.setLoadMap(1);
            boolean saved = new AppInitializer(MyApplication.getAppContext()).addTrajectory(record);
            ToastUtil.showShort(MyApplication.getAppContext(),
                    getString(saved ? R.string.track_saved : R.string.common_save_fail));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * MapBaseView posts the whole live list ([latitude, longitude] objects) and its total
     * distance in metres with every fix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValuePair keyValuePair) {
        if (!"traceMessageDate".equals(keyValuePair.getKey()) || !recording) {
            return;
        }
        try {
            JSONObject json = new JSONObject(keyValuePair.getValue());
            JSONArray list = json.optJSONArray("traceDataList");
            long totalDistance = json.optLong("traceDistance");
            int count = list == null ? 0 : list.length();
            // The map's list starts again from empty after a stop; so does the count seen.
            if (count < seenPointCount) {
                seenPointCount = 0;
                seenDistance = 0;
            }
            if (!paused) {
                for (int i = seenPointCount; i < count; i++) {
                    JSONObject point = list.getJSONObject(i);
                    points.add(new double[]{point.getDouble("latitude"), point.getDouble("longitude")});
                }
                distance += Math.max(0, totalDistance - seenDistance);
            }
            seenPointCount = count;
            seenDistance = totalDistance;
            showDistance();
        } catch (JSONException e) {
            Log.d(TAG, "onMessageEvent: " + e);
        }
    }

    private void showDistance() {
        if (distanceText == null) {
            return;
        }
        if (distance < 1000) {
            distanceText.setText(distance + "m");
        } else {
            distanceText.setText(String.format(Locale.US, "%.2fkm", distance / 1000.0));
        }
    }

    private void showTime() {
        if (timeText == null) {
            return;
        }
        long elapsed = elapsedBeforeRun;
        if (recording && !paused) {
            elapsed += SystemClock.elapsedRealtime() - runStartedAt;
        }
        long seconds = elapsed / 1000;
        timeText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
    }
}
