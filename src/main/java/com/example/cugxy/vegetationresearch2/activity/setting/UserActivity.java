/*
 * Builds the user screen in two phases. onCreate wires the click rows and the settings controls
 * once, and onResume redraws the account section from the current user each time the screen shows,
 * so a login done elsewhere appears on return. Settings are written to MMKV as soon as a control
 * changes. The expert entry asks the server before choosing which screen to open, and logout
 * clears the stored account fields and then redraws at once through showUser.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.CommitRecordActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.LocalRecordActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertApplyActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertInfoActivity;
import com.example.cugxy.vegetationresearch2.activity.update.UpdateActivity;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 我的：当前用户（或登录入口）、我上传的记录、本地记录、专家申请、扫码登录、检查更新、设置与退出登录
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel arrays: index i pairs a stored language value with its radio button, and "" stands
     * for the system language. Both must keep the same length and order.
     */
    private static final String[] LANGUAGES = {"", "zh", "en"};
    private static final int[] LANGUAGE_BUTTONS = {R.id.rb_language_system, R.id.rb_language_zh, R.id.rb_language_en};

    private TextView nameText;
    private TextView scoresText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        setTitle(getString(R.string.title_user));
        nameText = findViewById(R.id.tv_user_name);
        scoresText = findViewById(R.id.tv_user_scores);
        // Every id here goes to onClick, so a new row needs both an entry in this array and a case
        // there.
        for (int id : new int[]{R.id.btn_toolbar_back, R.id.btn_user_login, R.id.tv_user_records, R.id.tv_user_local_records,
                R.id.tv_user_expert, R.id.tv_user_scan_login, R.id.tv_user_update, R.id.btn_user_logout}) {
            findViewById(id).setOnClickListener(this);
        }
        initSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        User user = MyApplication.getInstance().getCurrentUser();
        // Logged in means only that a current user object is set.
        boolean loggedIn = user != null;
        nameText.setText(loggedIn ? user.getmUserName() : getString(R.string.user_not_logged_in));
        if (loggedIn) {
            // Set only with a user. When logged out the view is hidden instead, so any old text is
            // never seen.
            scoresText.setText(getString(R.string.user_scores, user.getmScores()));
        }
        scoresText.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_user_login).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        // These entries depend on a current user (openExpertApply and LocalRecordActivity
        // dereference it), so they are hidden when logged out.
        for (int id : new int[]{R.id.tv_user_records, R.id.tv_user_local_records, R.id.tv_user_expert, R.id.tv_user_scan_login,
                R.id.btn_user_logout}) {
            findViewById(id).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The switches write the MMKV keys with the values their readers compare: language ""/"zh"/"en"
     * (BaseActivity), save_photo "1"/"" (RecordActivity), is_show_local_on_map bool, default true
     * (MainActivity2), superimpose_poi "1"/"0" (MapBaseView), custom_groups "1"/"" (RecordDescActivity),
     * noRemindBackProcess "1"/"0" (MainActivity2).
     */
    private void initSettings() {
        RadioGroup languageGroup = findViewById(R.id.rg_language);
        String language = mmkv.decodeString("language", "");
        // A stored value that matches none of LANGUAGES leaves no button checked. This runs before
        // the listener is attached; in the other order, restoring the choice would fire the
        // listener and recreate the screen again on every onCreate.
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                languageGroup.check(LANGUAGE_BUTTONS[i]);
            }
        }
        // A checked id that matches no button writes nothing, but the screen is still recreated.
        languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < LANGUAGES.length; i++) {
                if (LANGUAGE_BUTTONS[i] == checkedId) {
                    mmkv.encode("language", LANGUAGES[i]);
                }
            }
            // recreate runs onCreate again, which reads the stored language anew.
            recreate();
        });
        // Each call pairs a key with its on and off values. For example, save_photo stores "1"
        // when on and "" when off.
        bindSwitch(R.id.sw_save_photo, "save_photo", "1", "");
        bindSwitch(R.id.sw_superimpose_poi, "superimpose_poi", "1", "0");
        bindSwitch(R.id.sw_custom_groups, "custom_groups", "1", "");
        bindSwitch(R.id.sw_no_remind_back_process, "noRemindBackProcess", "1", "0");
        Switch localSwitch = findViewById(R.id.sw_show_local_on_map);
        // A key that was never written reads as true, so the switch starts on.
        localSwitch.setChecked(mmkv.decodeBool("is_show_local_on_map", true));
        localSwitch.setOnCheckedChangeListener((button, checked) -> mmkv.encode("is_show_local_on_map", checked));
    }

    private void bindSwitch(int id, final String key, final String on, final String off) {
        Switch settingSwitch = findViewById(id);
        // The switch is on only when the stored value equals on. A missing key reads "" and so
        // counts as off, even for keys whose off value is "0". setChecked comes before the
        // listener so that opening the screen writes nothing.
        settingSwitch.setChecked(on.equals(mmkv.decodeString(key, "")));
        settingSwitch.setOnCheckedChangeListener((button, checked) -> mmkv.encode(key, checked ? on : off));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_user_login:
                goLogin();
                break;
            case R.id.tv_user_records:
                startActivity(new Intent(this, CommitRecordActivity2.class));
                break;
            case R.id.tv_user_local_records:
                startActivity(new Intent(this, LocalRecordActivity.class));
                break;
            case R.id.tv_user_expert:
                openExpertApply();
                break;
            case R.id.tv_user_scan_login:
                // The home screen starts the scan and reads the code (MainActivity2.onActivityResult).
                Intent scan = new Intent(this, MainActivity2.class);
                scan.putExtra("scan_login", true);
                startActivity(scan);
                break;
            case R.id.tv_user_update:
                startActivity(new Intent(this, UpdateActivity.class));
                break;
            case R.id.btn_user_logout:
                logout();
                break;
        }
    }

    /**
     * The newest application opens ExpertInfoActivity (extra "applies"); with none, the form opens.
     */
    private void openExpertApply() {
        // The user is dereferenced without a check; showUser hides this entry when there is none.
        User user = MyApplication.getInstance().getCurrentUser();
        ApiClient.getExpertApplies(this, user.getmUserId(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Any status other than 1 shows the server's msg and opens nothing.
                    if (response.getInt("status") != 1) {
                        ToastUtil.showShort(MyApplication.getContext(), response.getString("msg"));
                        return;
                    }
                    JSONArray applies = response.getJSONObject("data").getJSONArray("applies");
                    Intent intent;
                    if (applies.length() > 0) {
                        intent = new Intent(UserActivity.this, ExpertInfoActivity.class);
                        // Only the first element is passed, as a JSON string, which the receiving
                        // screen must parse.
                        intent.putExtra("applies", applies.getJSONObject(0).toString());
                    } else {
                        intent = new Intent(UserActivity.this, ExpertApplyActivity.class);
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
                }
            }

            // The two failure overloads cover an error that has a JSON body and one that has a
            // plain-text body; both show the same message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            }
        });
    }

    /**
     * Ends the server session and forgets the user here: the stored user no longer reads back and
     * LOGIN_TYPE is LT_NoLogin, so the login gates apply again.
     */
    private void logout() {
        // The handler is empty, so the local logout below goes ahead without waiting for the
        // server's answer and whatever it is.
        ApiClient.logout(this, new JsonHttpResponseHandler());
        for (String key : new String[]{User.USER_ID, User.PASSWORD, User.USERNAME, User.DESC, User.SCORES,
                User.AVATAR_UUID, User.AVATAR_URL, User.AVATAR_IMG_DATA}) {
            // Each key is overwritten with "" rather than removed.
            mmkv.encode(key, "");
        }
        mmkv.encode("LOGIN_TYPE", LoginType.LT_NoLogin.toString());
        // With the user set to null, showUser switches the screen to its logged-out layout.
        MyApplication.getInstance().setUser(null);
        showUser();
    }
}
