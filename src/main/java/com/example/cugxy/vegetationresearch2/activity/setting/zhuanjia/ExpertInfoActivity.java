/*
 * Shows one expert-account application and its review state, and lets the user cancel it or edit
 * and resubmit it. onCreate reads an ExpertApplyInfo from the "applies" JSON extra. It parses that
 * object's remarks string as a second JSON document into an ExpertInfo and fills the text views.
 * It then sets the background, status text and button rows by state. The cancel button sends the
 * application id to the server through expertCancel. The modify button serializes the stored
 * ExpertInfo back to JSON, opens ExpertApplyActivity with it as the ExpertInfo_json extra and
 * closes this screen.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.ExpertApplyInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.ExpertInfo;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertInfoActivity extends BaseActivity {
    private final String TAG = ExpertInfoActivity.class.getSimpleName();
    /**
     * Being final with constant initializers makes these compile-time constants, which lets the
     * switch in onCreate use them as case labels.
     */
    private final int UNCHECKED = 0;// 未审核
    private final int PASSED = 1;// 已通过
    private final int REFUSED = 2;// 已驳回
    private final int CANCELED = -1;// 已取消
    @BindView(R.id.zhuanjia_status)
    TextView applyStatus;
    @BindView(R.id.zhuanjia_province)
    public TextView provinceTextView;
    @BindView(R.id.zhuanjia_name)
    public TextView nameTextView;
    @BindView(R.id.zhuanjia_company)
    public TextView companyTextView;
    @BindView(R.id.zhuanjia_email)
    public TextView emailTextView;
    @BindView(R.id.zhuanjia_phone)
    public TextView phoneTextView;
    @BindView(R.id.zhuanjia_fuzeren)
    public TextView expertTextView;
    @BindView(R.id.zhuanjia_bg)
    public RelativeLayout bgRelativeLayout;
    @BindView(R.id.rl_apply_cancel)
    RelativeLayout rlApplyCancel;
    @BindView(R.id.rl_apply_edit)
    RelativeLayout rlApplyEdit;
    @BindView(R.id.zhuanjia_cancel)
    Button expertCancel;
    @BindView(R.id.zhuanjia_modify)
    Button btnModify;

    /**
     * Set in onCreate; expertCancel reads the apply id from it.
     */
    private ExpertApplyInfo expertApplyInfo;
    /**
     * Assigned at the end of onCreate; the modify button sends it to the edit form.
     */
    private ExpertInfo expertInfo;

    private void expertCancel() {
        MyApplication myApplication = (MyApplication) getApplication();
        String userId = "";
        if (myApplication.getCurrentUser() != null) {
            userId = myApplication.getCurrentUser().getmUserId();
        }
        // The numeric id goes to the server as a decimal string, for example 42 becomes "42".
        String id = Integer.toString(expertApplyInfo.getApply_id());

        ApiClient.cancelExpertApply(userId, id, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    // As on the apply screen, status 1 means done, so the canceled toast is shown
                    // and the screen closes. Other values show the server's msg, and a malformed
                    // reply shows the network-error toast.
                    int status = response.getInt("status");
                    if (status == 1) {
                        ToastUtil.showShort(MyApplication.getContext(), getString(R.string.canceled));
                        finish();
                    } else {
                        String msg = response.getString("msg");
                        ToastUtil.showShort(MyApplication.getContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            }
        });
    }

    @OnClick({R.id.btn_toolbar_back, R.id.zhuanjia_cancel, R.id.zhuanjia_modify})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.zhuanjia_cancel:
                expertCancel();
                break;
            // ExpertApplyActivity.initData fills its inputs from this JSON. Because this screen
            // finishes, going back from the edit form does not return here.
            case R.id.zhuanjia_modify: {
                Intent intent = new Intent(this, ExpertApplyActivity.class);
                Gson gson = new Gson();
                String content = gson.toJson(expertInfo);
                intent.putExtra("ExpertInfo_json", content);
                startActivity(intent);
                finish();
                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_zhuanjiainfo);
        ButterKnife.bind(this);
        setTitle(getString(R.string.apply_export));
        // The extra must hold JSON for an ExpertApplyInfo whose remarks field is itself the JSON
        // of an ExpertInfo.
        String content = getIntent().getStringExtra("applies");
        Gson gson = new Gson();
        expertApplyInfo = gson.fromJson(content, ExpertApplyInfo.class);
        // This local shadows the field until it is copied into it below.
        ExpertInfo expertInfo = gson.fromJson(expertApplyInfo.getRemarks(), ExpertInfo.class);
        provinceTextView.setText(expertInfo.getProvince());
        nameTextView.setText(expertInfo.getActual_name());
        companyTextView.setText(expertInfo.getEmployer());
        emailTextView.setText(expertInfo.getEmail());
        phoneTextView.setText(expertInfo.getPhone());
        expertTextView.setText(expertInfo.getFuzeren());
        this.expertInfo = expertInfo;
        // Canceled and refused show the reapply label with only the edit row visible, and the
        // cancel row is GONE so it takes no space. Passed hides both rows with INVISIBLE, which
        // keeps their space. Unchecked changes only the background and text, so the rows keep
        // their layout visibility. Any other state value changes nothing.
        switch (expertApplyInfo.getState()) {
            case CANCELED:// 已取消
                bgRelativeLayout.setBackgroundResource(R.mipmap.zhuanjia_not);
                applyStatus.setText(R.string.canceled);
                btnModify.setText(R.string.reapply);
                rlApplyCancel.setVisibility(View.GONE);
                rlApplyEdit.setVisibility(View.VISIBLE);
                break;
            case UNCHECKED:// 未审核
                bgRelativeLayout.setBackgroundResource(R.mipmap.zhuanjia_shenhezhong);
                applyStatus.setText(R.string.unaudited);
                break;
            case PASSED:// 已通过
                bgRelativeLayout.setBackgroundResource(R.mipmap.zhuanjia_tongguo);
                applyStatus.setText(R.string.passed);
                rlApplyCancel.setVisibility(View.INVISIBLE);
                rlApplyEdit.setVisibility(View.INVISIBLE);
                break;
            case REFUSED:// 已驳回
                bgRelativeLayout.setBackgroundResource(R.mipmap.zhuanjia_not);
                applyStatus.setText(R.string.rejected);
                btnModify.setText(R.string.reapply);
                rlApplyCancel.setVisibility(View.GONE);
                rlApplyEdit.setVisibility(View.VISIBLE);
                break;
        }
    }
}
