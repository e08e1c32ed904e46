/*
 * Shows a form for applying for an expert account, checks the required entries and posts them to
 * the server as JSON. onCreate inflates the layout, binds the views, marks the required titles and
 * fills the inputs from an optional ExpertInfo JSON extra. A click on the apply button runs apply.
 * It reads and trims the six inputs and lets checkCanApply stop on the first bad field. Otherwise
 * it serializes an ExpertInfo with Gson and passes it to applyExpertAccount. The server's reply
 * decides whether the screen closes or shows a message.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.ExpertInfo;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.ToastUtil;
import app.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertApplyActivity extends BaseActivity {
    private final String TAG = "ApplyExpertAccount";
    /**
     * Bound fields are public because the binder assigns them from outside the class.
     */
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;

    @BindView(R.id.apply_name_content)
    public EditText editRealName;
    @BindView(R.id.apply_email_content)
    public EditText editEmail;
    @BindView(R.id.apply_phone_content)
    public EditText editPhone;
    @BindView(R.id.apply_danwei_content)
    public EditText danweiEdit;
    /**
     * This input feeds the fuzeren property and is the one field checkCanApply does not check, so
     * it may be sent as an empty string.
     */
    @BindView(R.id.apply_zhuanjia_content)
    public EditText fuzerenEditText;
    @BindView(R.id.apply_province_content)
    public EditText provinceEditText;
    @BindView(R.id.btn_apply)
    public Button btnApply;
    @BindView(R.id.apply_province_title)
    public TextView provinceTitleTextView;
    @BindView(R.id.apply_name_title)
    public TextView nameTitleTextView;
    @BindView(R.id.apply_danwei_title)
    public TextView danweiTitleTextView;
    @BindView(R.id.apply_email_title)
    public TextView emailTitleTextView;
    @BindView(R.id.apply_phone_title)
    public TextView phoneTitleTextView;


    /**
     * Trimming means an input of only spaces counts as empty in checkCanApply.
     */
    private void apply() {
        String realName = editRealName.getText().toString().trim();
        String email = editEmail.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String employer = danweiEdit.getText().toString().trim();
        String province = provinceEditText.getText().toString().trim();
        String zhuanjia = fuzerenEditText.getText().toString().trim();

        // Nothing is sent when a check fails; the toast shown by checkCanApply is the only
        // feedback.
        if (checkCanApply(province, realName, email, phone, employer)) {
            ExpertInfo expertInfo = new ExpertInfo();
            expertInfo.setActual_name(realName);
            expertInfo.setEmail(email);
            expertInfo.setPhone(phone);
            expertInfo.setEmployer(employer);
            expertInfo.setProvince(province);
            expertInfo.setFuzeren(zhuanjia);
            Gson gson = new Gson();
            // ApiClient receives the JSON string as content, not the ExpertInfo object.
            String content = gson.toJson(expertInfo);
            applyExpertAccount(content);
        }
    }

    /**
     * Checks run in a fixed order (province, name, email, phone, employer), and only the first
     * failure is reported. Example: province and name are filled and the email is "abc".
     * ValidateUtil.isEmail rejects it, so resId becomes apply_right_email. One toast appears and
     * false is returned before the phone is looked at.
     */
    private boolean checkCanApply(String province, String realName, String email, String phone, String employer) {
        // -1 means no check has failed; any failing branch replaces it with a string resource id.
        int resId = -1;
        if (TextUtils.isEmpty(province)) {
            resId = R.string.input_province;
        } else if (TextUtils.isEmpty(realName)) {
            resId = R.string.apply_right_name;
        } else if (TextUtils.isEmpty(email) || !ValidateUtil.isEmail(email)) {
            resId = R.string.apply_right_email;
        } else if (TextUtils.isEmpty(phone) || !ValidateUtil.isPhone(phone)) {
            resId = R.string.apply_right_phone;
        } else if (TextUtils.isEmpty(employer)) {
            // An empty employer reports the apply_right_address string.
            resId = R.string.apply_right_address;
        }
        if (resId != -1) {
            ToastUtil.showShort(this, getString(resId));
            return false;
        }
        return true;
    }

    /**
     * Sends the serialized form together with the current user's id; when no user is logged in,
     * the id is the empty string. The request is asynchronous, so the reply arrives later in the
     * handler.
     */
    public void applyExpertAccount(String content) {
        MyApplication myApplication = (MyApplication) getApplication();
        String userId = "";
        if (myApplication.getCurrentUser() != null) {
            userId = myApplication.getCurrentUser().getmUserId();
        }

        ApiClient.applyExpertAccount(userId, content, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    // A status of 1 counts as accepted; any other value shows the server's msg
                    // text instead. A reply lacking status or msg throws JSONException and ends in
                    // the network-error toast.
                    int status = response.getInt("status");
                    if (status == 1) {
                        ToastUtil.showShort(MyApplication.getContext(), getString(R.string.upload_success));
                        // The screen closes only on success, so after a refusal the user's entries
                        // stay on screen for correction.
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

    /**
     * Each of the five titles that checkCanApply requires gets a red asterisk through
     * Html.fromHtml; the fuzeren input has no marked title.
     */
    private void initView() {
        setTitle(getString(R.string.apply_export));
        provinceTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font> 省份"));
        nameTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font> 真实姓名"));
        danweiTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font> 工作单位"));
        emailTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font> 邮箱"));
        phoneTitleTextView.setText(Html.fromHtml("<font color='#FF0000'>*</font> 手机号码"));
    }

    /**
     * Fills the form when ExpertInfoActivity opens this screen with its ExpertInfo as the
     * ExpertInfo_json extra. A missing or empty extra leaves the inputs blank, and the null check
     * covers JSON that Gson turns into null.
     */
    private void initData() {
        String content = getIntent().getStringExtra("ExpertInfo_json");
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            ExpertInfo expertInfo = gson.fromJson(content, ExpertInfo.class);
            if (expertInfo != null) {
                editRealName.setText(expertInfo.getActual_name());
                editEmail.setText(expertInfo.getEmail());
                editPhone.setText(expertInfo.getPhone());
                danweiEdit.setText(expertInfo.getEmployer());
                provinceEditText.setText(expertInfo.getProvince());
                fuzerenEditText.setText(expertInfo.getFuzeren());
            }
        }
    }


    /**
     * Both ids arrive from the binder's listeners: back closes the screen, and apply runs
     * validation and submission.
     */
    @OnClick({R.id.btn_toolbar_back, R.id.btn_apply})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_apply:
                apply();
                break;
        }
    }

    /**
     * Order matters: the layout must be set before binding, because binding looks up each view by
     * id, and initView and initData need the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_expert_account);
        ButterKnife.bind(this);
        initView();
        initData();
    }
}
