/*
 * Lists the current user's records from the greenDAO database and hands a tapped record to
 * RecordDescActivity. The query runs in onResume rather than onCreate, and each run replaces the
 * adapter, so changes made on the next screen show up on return. open copies the record and its
 * separate fields into intent extras. The inner adapter reuses row views and rewrites both texts
 * on every bind.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.LocalRecordDao;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;

import java.util.List;
import java.util.Locale;

import app.db.GreenDaoManager;

/**
 * The current user's records saved on the phone: description and WGS-84 position. A row opens
 * RecordDescActivity with the record, where it can be changed, saved again or uploaded; the list
 * reloads on return, so an uploaded record (whose local copy is deleted) is gone.
 */
public class LocalRecordActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_record);
        setTitle(getString(R.string.record_local_records));
        findViewById(R.id.btn_toolbar_back).setOnClickListener(v -> finish());
        listView = findViewById(R.id.lv_local_record);
        // getItemAtPosition returns the adapter's item, which is the LocalRecord at that row.
        listView.setOnItemClickListener((parent, view, position, id) -> open((LocalRecord) parent.getItemAtPosition(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs a logged-in user, because getCurrentUser() is dereferenced without a check.
        // UserActivity hides its entry to this screen when no user is set.
        List<LocalRecord> records = GreenDaoManager.getInstance().getDaoSession().getLocalRecordDao().queryBuilder()
                .where(LocalRecordDao.Properties.MUserId.eq(MyApplication.getInstance().getCurrentUser().getmUserId()))
                .build().list();
        // A new adapter over the fresh query result replaces the old one on every resume.
        listView.setAdapter(new LocalRecordAdapter(records));
    }

    /** The extras RecordDescActivity.initData reads, from the record. */
    private void open(LocalRecord record) {
        Intent intent = new Intent(this, RecordDescActivity.class);
        intent.putExtra("local_recoder", record);
        intent.putExtra("description", record.getMDesc());
        intent.putExtra("otherdesc", record.getMOther());
        intent.putExtra("latitude", record.getMgpsLat());
        intent.putExtra("longitude", record.getMgpsLng());
        intent.putExtra("vegetation_type", record.getMVegeType());
        intent.putExtra("review_state", record.getMReviewState());
        intent.putExtra("activity_from", "LocalRecordActivity");
        // The three numbered image paths and the extra image paths travel under separate keys,
        // each named as the receiver expects.
        intent.putExtra("full", record.getImagePath1());
        intent.putExtra("single", record.getImagePath2());
        intent.putExtra("max_ratio", record.getImagePath3());
        intent.putExtra("img_uuid", record.getMImgUuid());
        intent.putExtra("ispoint", record.getIsPoint());
        intent.putExtra("photos", record.getImagePathMore());
        startActivity(intent);
    }

    private class LocalRecordAdapter extends BaseListAdapter<LocalRecord> {

        LocalRecordAdapter(List<LocalRecord> datas) {
            super(datas, LocalRecordActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no recycled view. Both text views are set on
            // every call, so a reused row never shows the previous record.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_local_record, parent, false);
            }
            LocalRecord record = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_local_record_desc)).setText(record.getMDesc());
            ((TextView) convertView.findViewById(R.id.tv_local_record_position)).setText(String.format(Locale.US,
                    "%s %.6f  %s %.6f", getString(R.string.lng), record.getMgpsLng(), getString(R.string.lat), record.getMgpsLat()));
            return convertView;
        }
    }
}
