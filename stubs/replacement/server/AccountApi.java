/*
 * Part of the replacement back-end server, which replaces the project's own back-end server
 * (which cannot be had) for runs and tests on loopback.
 * Account paths: sign-in (a plain stand-in: any non-empty account logs in; the session is kept by
 * cookie), scan-login, log out, the app version and notice, expert applications and shares.
 */
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountApi {

    private static final String[] EXPERT_REQUIRED = {"province", "actual_name", "email", "phone", "employer"};

    private final ReplacementServer server;
    private final Store store;

    AccountApi(ReplacementServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, ReplacementServer.Route> routes) {
        routes.put("/user/login", this::login);
        routes.put("/user/logout", this::logout);
        routes.put("/user/info", this::info);
        routes.put("/user/scan_code", this::scanCode);
        routes.put("/user/scan_state", this::scanState);
        routes.put("/user/scan_login_confirm", this::scanLoginConfirm);
        routes.put("/app/version", call -> version());
        routes.put("/app/inform", call -> inform());
        routes.put("/user/expert_apply", this::expertApply);
        routes.put("/user/expert_cancel", this::expertCancel);
        routes.put("/user/expert_applies", this::expertApplies);
        routes.put("/share/add_share", this::addShare);
        routes.put("/share/share_content", this::shareContent);
    }

    /** The user as User.fromJSON reads it. */
    JsonObject userJson(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user.login);
        json.addProperty("username", user.name);
        json.addProperty("scores", user.scores);
        json.addProperty("avatar_uuid", "");
        json.addProperty("avatar_url", "");
        json.addProperty("avatar_img_data", "");
        JsonObject dataInfo = new JsonObject();
        dataInfo.addProperty("desc", "");
        dataInfo.addProperty("sex", "");
        json.add("data_info", dataInfo);
        json.add("actions", new JsonArray());
        return json;
    }

    private JsonObject login(Call call) {
        String account = call.param("username").trim();
        if (account.isEmpty()) {
            return Call.fail("请输入账号");
        }
        call.openSession(account);
        return Call.ok(userJson(store.user(account)));
    }

    private JsonObject logout(Call call) {
        call.closeSession();
        return Call.ok();
    }

    private JsonObject info(Call call) {
        String login = call.sessionUser();
        if (login == null) {
            return Call.fail("未登录");
        }
        return Call.ok(userJson(store.user(login)));
    }

    /** A new scan-login code, as a web page would show it in its QR code. */
    private JsonObject scanCode(Call call) {
        String uuid = UUID.randomUUID().toString();
        store.scanCodes.put(uuid, "");
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        data.addProperty("code", server.baseUrl() + "/vegetation/scan_login/" + uuid);
        return Call.ok(data);
    }

    private JsonObject scanState(Call call) {
        String login = store.scanCodes.get(call.param("uuid"));
        if (login == null) {
            return Call.fail("无效的二维码");
        }
        JsonObject data = new JsonObject();
        data.addProperty("confirmed", !login.isEmpty());
        data.add("user", login.isEmpty() ? null : userJson(store.user(login)));
        return Call.ok(data);
    }

    /** The app confirms a scanned code for the user of its session. */
    private JsonObject scanLoginConfirm(Call call) {
        String login = call.sessionUser();
        if (login == null) {
            return Call.fail("未登录");
        }
        String uuid = call.param("uuid");
        String confirmedBy = store.scanCodes.get(uuid);
        if (confirmedBy == null) {
            return Call.fail("无效的二维码");
        }
        if (!confirmedBy.isEmpty()) {
            return Call.fail("二维码已使用");
        }
        store.scanCodes.put(uuid, login);
        return Call.ok();
    }

    private JsonObject version() {
        JsonObject data = new JsonObject();
        data.addProperty("version", server.getAppVersion());
        return Call.ok(data);
    }

    private JsonObject inform() {
        JsonObject data = new JsonObject();
        data.addProperty("url", server.getInformUrl());
        return Call.ok(data);
    }

    private JsonObject expertApply(Call call) {
        String login = call.user();
        if (login == null || login.isEmpty()) {
            return Call.fail("未登录");
        }
        String content = call.param("content");
        JsonObject info;
        try {
            info = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            return Call.fail("申请信息格式错误");
        }
        for (String key : EXPERT_REQUIRED) {
            JsonElement value = info.get(key);
            if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
                return Call.fail("申请信息不完整：" + key);
            }
        }
        Store.ExpertApply apply = null;
        for (Store.ExpertApply a : store.expertApplies.values()) {
            if (a.login.equals(login) && a.state == 0) {
                apply = a;
            }
        }
        if (apply == null) {
            apply = new Store.ExpertApply();
            apply.id = store.nextId();
            apply.login = login;
            store.expertApplies.put(apply.id, apply);
        }
        apply.remarks = content;
        apply.state = 0;
        apply.createTime = Store.now();
        return Call.ok(applyJson(apply));
    }

    private JsonObject expertCancel(Call call) {
        String login = call.user();
        Store.ExpertApply apply = store.expertApplies.get(call.intParam("apply_id", -1));
        if (apply == null || !apply.login.equals(login)) {
            return Call.fail("没有这个申请");
        }
        if (apply.state != 0) {
            return Call.fail("申请已处理，不能取消");
        }
        apply.state = -1;
        return Call.ok(applyJson(apply));
    }

    /** The user's expert applications, newest first. */
    private JsonObject expertApplies(Call call) {
        String login = call.user();
        List<Store.ExpertApply> mine = new ArrayList<>();
        for (Store.ExpertApply apply : store.expertApplies.values()) {
            if (apply.login.equals(login)) {
                mine.add(apply);
            }
        }
        Collections.reverse(mine);
        JsonArray list = new JsonArray();
        for (Store.ExpertApply apply : mine) {
            list.add(applyJson(apply));
        }
        JsonObject data = new JsonObject();
        data.add("applies", list);
        return Call.ok(data);
    }

    private JsonObject applyJson(Store.ExpertApply apply) {
        JsonObject json = new JsonObject();
        json.addProperty("apply_id", apply.id);
        json.addProperty("user_id", apply.login);
        json.addProperty("remarks", apply.remarks);
        json.addProperty("state", apply.state);
        json.addProperty("create_time", apply.createTime);
        return json;
    }

    /** Stores the share_info object the app sends and answers with its id. */
    private JsonObject addShare(Call call) {
        JsonObject info;
        try {
            info = JsonParser.parseString(call.param("share_info")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Call.fail("分享内容格式错误");
        }
        String id = Integer.toString(store.nextId());
        store.shares.put(id, info);
        JsonObject data = new JsonObject();
        data.addProperty("share_id", id);
        return Call.ok(data);
    }

    private JsonObject shareContent(Call call) {
        JsonObject info = store.shares.get(call.param("share_id"));
        if (info == null) {
            return Call.fail("分享不存在");
        }
        JsonObject data = new JsonObject();
        data.add("share_info", info);
        return Call.ok(data);
    }
}
