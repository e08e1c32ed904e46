/*
 * Reads the clipboard for share text shaped like type:<digit>?shareId:<id> and asks the user in a
 * dialog whether to import that shared item. loadSharedClipData parses the text and shows the
 * dialog. Its confirm button checks for a logged-in user, then hands the type and id to
 * fetchShareContent. That method's response callback saves a trajectory (type 1) or point of
 * interest (type 2) through AppInitializer and opens the map there, or for type 9 calls
 * addGroupMember to post a join request. The clipboard is emptied before the dialog appears, so
 * the same text is not offered again on the next call.
 */
package app.util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mmkv.MMKV;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import okhttp3.Call;

public class ClipShareUtil {
    private static String LOG_TAG = "ClipShareUtil";
    /**
     * Only the first clip item is read, and only if it carries text. Text that fails the pattern
     * returns silently and leaves the clipboard untouched.
     */
    public static void loadSharedClipData(Context context) {

        Log.d(LOG_TAG, "loadSharedClipData: 1111");
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        Log.d(LOG_TAG, "loadSharedClipData: 22222");
        if (clipData != null) {
            Log.d(LOG_TAG, "loadSharedClipData: 33333");
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getText() != null) {
                Log.d(LOG_TAG, "loadSharedClipData: 44444");
                String text = item.getText().toString();
                // The pattern fixes the layout: "type:" fills indices 0–4, the single digit is
                // index 5, and "?shareId:" fills 6–14, so the id starts at 15. For example,
                // "type:2?shareId:ab12" gives type 2 and id "ab12". Because "." does not match
                // line breaks, text with a newline after the prefix does not match.
                Pattern pattern = Pattern.compile("^type:\\d\\?shareId:.*");
                if (pattern.matcher(text).matches()) {
                    Log.d(LOG_TAG, "loadSharedClipData: 5555555");
                    // Parsing cannot fail here, since the pattern guarantees exactly one digit at
                    // index 5.
                    int type = Integer.valueOf(text.substring(5, 6));
                    // The id is everything after the prefix, which may be empty, because ".*" also
                    // matches nothing.
                    final String shareId = text.substring(15);
                    final int shareType = type;
                    Log.d("ZZZ", "type = " + type);
                    Log.d("ZZZ", "share id = " + shareId);
                    MMKV kv = MMKV.defaultMMKV();

                    // An id equal to the one stored under "shareId" is dropped before the
                    // clipboard is cleared, so that text stays on the clipboard.
                    if (kv.decodeString("shareId", "").equals(shareId)) {
                        return;
                    }

                    // 重置剪切板内容
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));

                    // The dialog is wrapped in an AppCompat dialog theme built from the caller's
                    // context; the caller's context is also reused for toasts and navigation
                    // later.
                    final AlertDialog dialog = new AlertDialog.Builder(
                            new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog)).create();
                    dialog.setTitle("注意");
                    // Types other than 1, 2 and 9 still show the dialog, with a title and buttons
                    // but no message. Confirming passes that type to fetchShareContent, where no
                    // branch saves anything.
                    if (type == 1) {
                        dialog.setMessage("是否要将此分享的轨迹保存到本地？");
                    }
                    else if (type == 2){
                        dialog.setMessage("是否要将此分享的兴趣点保存到本地？");
                    } else if (type == 9) {
                        dialog.setMessage("是否要加入此调查小组？");
                    }
                    // Declining only closes the dialog. The clipboard has already been emptied, so
                    // the share is not offered again.
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving requires both a current user and a stored LOGIN_TYPE
                            // different from LT_NoLogin. Otherwise only a toast is shown and no
                            // request is made.
                            User user = MyApplication.getInstance().getCurrentUser();
                            MMKV kv = MMKV.defaultMMKV();

                            String loginType = kv.decodeString("LOGIN_TYPE", "");
                            if (user == null  || loginType.equals(LoginType.LT_NoLogin.toString())){
                                ToastUtil.showLong(context, "未登录，无法保存分享的内容");
                            }else {
                                fetchShareContent(context, shareType, shareId);
                            }
                        }
                    });

                    dialog.show();
                }
            }
        }
    }

    /**
     * Delegates the request to ApiClient and does all of its work in the response callbacks. A
     * transport failure and a JSON parse error both end with the same retry toast, so the user
     * cannot tell them apart.
     */
    private static void fetchShareContent(final Context context, final int shareType, final String shareId) {

        ApiClient.getShareContent(context, shareId, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                   JSONObject errorResponse) {
                ToastUtil.showShort(MyApplication.getAppContext(), context.getString(R.string.common_net_try));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    int status = response.getInt("status");
                    // share_info is read before status is checked. A reply without data.share_info
                    // therefore throws here and lands in the catch block, whatever its status.
                    JSONObject data = response.getJSONObject("data").getJSONObject("share_info");

                    if (status == 1) {
                        AppInitializer appInitializer = new AppInitializer(context);

                        if (shareType == 1) {
                            TrajectoryRecord record = new TrajectoryRecord();
                            Date date = new Date();
                            // create_time is in seconds and Date needs milliseconds, so 1500
                            // becomes 1500000.
                            date.setTime(data.getLong("create_time") * 1000l);
                            record.setCreateTime(date);
                            record.setDataInfo(data.getString("data_info"));
                            record.setDescription(data.getString("description"));
                            record.setGeomJson(data.getString("geom_json"));
                            // The map-load flag is 1 only when "ison" is exactly "yes"; any other
                            // value gives 0.
                            record.setLoadMap(data.getString("ison").equals("yes") ? 1 : 0);
                            record.setName(data.getString("name"));
                            record.setUserId(MyApplication.getInstance().getCurrentUser().getmUserId());
                            // Every import gets a fresh random uuid rather than one taken from the
                            // share.
                            record.setUuid(UUID.randomUUID().toString());

                            // addTrajectory's false result is what selects the already-exists
                            // toast.
                            if (appInitializer.addTrajectory(record)) {
                                ToastUtil.showShort(context, "保存成功");
                            }
                            else {
                                ToastUtil.showShort(context, "轨迹己存在");
                            }

                            // geom_json is parsed a second time to find its first coordinate pair.
                            // The map opens only when the coordinates array is non-empty, and the
                            // pair's two numbers are passed as lat and lon in that order.
                            JSONObject geomJsonObj = new JSONObject(data.getString("geom_json"));
                            JSONArray coord = geomJsonObj.getJSONArray("coordinates");

                            if (coord.length() > 0) {
                                double lat = coord.getJSONArray(0).getDouble(0);
                                double lon = coord.getJSONArray(0).getDouble(1);
                                MainActivity2.launchWithLocation(context, lat, lon);
                            }
                        }
                        else if (shareType == 2) {
                            POI poi = new POI();
                            // Seconds become milliseconds here too, for example 1500 to 1500000.
                            long createTime = data.getLong("create_time") * 1000l;
                            poi.setmCreateTime(new Date(createTime));

                            // getJSONObject throws if data_info is missing, which aborts the whole
                            // import with the retry toast. Each entry is otherwise copied as a
                            // string into the POI's map.
                            JSONObject object = data.getJSONObject("data_info");
                            if (object != null) {
                                Map<String, String> map = new HashMap<>();
                                Iterator<String> iterator = object.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String value = null;
                                    try {
                                        value = object.getString(key);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    map.put(key, value);
                                }
                                poi.setmDataInfo(map);
                            }

                            poi.setmDesc(data.getString("descriptions"));
                            // geom is read as [lat, lng]: index 0 goes to setmLat and index 1 to
                            // setmLng.
                            JSONArray array = data.getJSONArray("geom");
                            poi.setmLat(array.getDouble(0));
                            poi.setmLng(array.getDouble(1));
                            // Unlike trajectories, a POI keeps the share's own id as its uuid.
                            poi.setmUuid(data.getString("id"));
                            poi.setmName(data.getString("name"));
                            // The integer pointtype is mapped to a PoiType through
                            // POI.PoiType.fromValue.
                            poi.setType(POI.PoiType.fromValue(data.getInt("pointtype")));
                            poi.setmUserId(MyApplication.getInstance().getCurrentUser().getmUserId());
                            poi.setmMapLoad(true);

                            // addPoi reports an int, and only 1 counts as saved. Any other value
                            // shows the already-exists toast.
                            int res = appInitializer.addPoi(poi);
                            if (res == 1) {
                                ToastUtil.showShort(context, "保存成功");
                            }
                            else {
                                ToastUtil.showShort(context, "兴趣点己存在");
                            }

                            // Opens the map at the point, passing longitude first and latitude
                            // second.
                            MainActivity2.launchWithLocation(context, poi.getmLng(), poi.getmLat());
                        }
                        else if (shareType == 9) {
                            // teamId becomes the group to join. The request's user id and name
                            // come from the current user.
                            String userId = data.getString("userId");
                            String groupId = data.getString("teamId");
                            String teamName = data.getString("teamName");

                            addGroupMember(userId, groupId, teamName);
                        }

                        Log.d("ZZZ", "get share content success " + data);
                    }
                    else {
                        ToastUtil.showShort(MyApplication.getAppContext(), "获取分享数据失败，请稍后再试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(MyApplication.getAppContext(), context.getString(R.string.common_net_try));
                }
            }
        });
    }

    /**
     * Posts a form to BASE_URL plus /group/group_user_add with the current user's id and name and
     * the given group id. company, email and role are sent as empty strings. The reply arrives on
     * the OkHttpUtils callback.
     */
    private static void addGroupMember(String userId, String groupId, String  teamName) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
        params.put("group_id", groupId);
        params.put("user_name", MyApplication.getInstance().getCurrentUser().getmUserName());
        params.put("company", "");
        params.put("email", "");
        params.put("role", "");
        Log.d("ClipShareUtil", "deleteMember: " + MyApplication.getInstance().getCurrentUser().getmUserId() + "," + groupId);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiClient.BASE_URL + "/group/group_user_add");

        builder.params(params).build().execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("group_user_add:", "onResponse: " + response);
                        Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd")
                                .create();
                        try {
                            // A body that is not valid JSON is logged and shows the retry toast.
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            int status = jsonObject.get("status").getAsInt();
                            // Status 1 shows success; any other status shows the server's msg text
                            // after the failure prefix.
                            if (status == 1) {
                                ToastUtils.showSuccess("加入成功");
                            } else {
                                ToastUtils.showError("加入失败：" + jsonObject.get("msg").getAsString());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.showError(MyApplication.getContext().getString(R.string.common_net_try));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error shows the exception's own text as the error toast.
                        ToastUtils.showError(e.toString());
                    }
                });

    }
}
