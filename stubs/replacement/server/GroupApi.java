/*
 * Part of the replacement back-end server, which replaces the project's own back-end server
 * (which cannot be had) for runs and tests on loopback.
 * Research team paths: teams (create, edit, end, lists), applications (apply, cancel, agree,
 * refuse), members (join by share, remove, default team) and the team chat.
 */
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class GroupApi {

    private final Store store;

    GroupApi(ReplacementServer server, Store store) {
        this.store = store;
    }

    void register(Map<String, ReplacementServer.Route> routes) {
        routes.put("/group/create_group", this::createGroup);
        routes.put("/group/update_group", this::updateGroup);
        routes.put("/group/user_joined_groups", this::joinedGroups);
        routes.put("/group/public_groups", this::publicGroups);
        routes.put("/group/user_groups", this::ledGroups);
        routes.put("/group/group_detail", this::groupDetail);
        routes.put("/group/user_application", this::apply);
        routes.put("/group/user_application_list", this::applications);
        routes.put("/group/user_application_delete", this::deleteApplication);
        routes.put("/group/user_application_commit", call -> decide(call, 1));
        routes.put("/group/user_application_refuse", call -> decide(call, 2));
        routes.put("/group/group_user_add", this::addMember);
        routes.put("/group/group_user_remove", this::removeMember);
        routes.put("/group/user_default_group", this::defaultGroup);
        routes.put("/group/group_chart_list", this::chatList);
        routes.put("/group/group_chart_add", this::chatAdd);
    }

    /** Creates a team led by the user, or edits it when uuid names one of the user's teams. */
    private JsonObject createGroup(Call call) {
        String login = call.user();
        if (login == null || login.isEmpty()) {
            return Call.fail("未登录");
        }
        if (call.param("name").trim().isEmpty()) {
            return Call.fail("名称不能为空");
        }
        Store.Team team;
        String uuid = call.param("uuid");
        if (!uuid.isEmpty()) {
            team = store.team(uuid);
            if (team == null || !team.principal.equals(login)) {
                return Call.fail("只有负责人可以编辑小组");
            }
        } else {
            team = new Store.Team();
            team.id = store.nextId();
            team.principal = login;
            team.createTime = Store.now();
            team.members.add(login);
            store.user(login);
            store.teams.put(team.id, team);
        }
        team.name = call.param("name");
        team.discripe = call.param("discripe");
        team.areaId = call.param("area_id");
        team.tempateId = call.param("tempate_id");
        team.pub = Boolean.parseBoolean(call.param("b_pub"));
        team.dataType = call.param("data_type");
        team.startTime = dateTime(call.param("start_time"));
        team.endTime = dateTime(call.param("end_time"));
        team.matedata = call.param("matedata");
        team.imgUuid = call.param("img_uuid");
        JsonObject reply = Call.ok(teamJson(team, login));
        reply.addProperty("msg", "添加成功");
        return reply;
    }

    private JsonObject updateGroup(Call call) {
        Store.Team team = store.team(call.param("uuid"));
        if (team == null) {
            return Call.fail("小组不存在");
        }
        team.status = call.intParam("status", team.status);
        return Call.ok(teamJson(team, call.user()));
    }

    /** The teams the user is a member of (the default team first), optionally of one status. */
    private JsonObject joinedGroups(Call call) {
        String login = call.user();
        List<Store.Team> teams = new ArrayList<>();
        Integer defaultId = store.defaultTeams.get(login);
        for (Store.Team team : store.teams.values()) {
            if (team.members.contains(login) && (!call.params.containsKey("status") || team.status == call.intParam("status", 0))) {
                if (defaultId != null && defaultId == team.id) {
                    teams.add(0, team);
                } else {
                    teams.add(team);
                }
            }
        }
        return groups(call, teams, login);
    }

    /** The public teams the user is not a member of. */
    private JsonObject publicGroups(Call call) {
        String login = call.user();
        List<Store.Team> teams = new ArrayList<>();
        for (Store.Team team : store.teams.values()) {
            if (team.pub && !team.members.contains(login)) {
                teams.add(team);
            }
        }
        return groups(call, teams, login);
    }

    /** The teams the user leads. */
    private JsonObject ledGroups(Call call) {
        String login = call.user();
        List<Store.Team> teams = new ArrayList<>();
        for (Store.Team team : store.teams.values()) {
            if (team.principal.equals(login)) {
                teams.add(team);
            }
        }
        return groups(call, teams, login);
    }

    private JsonObject groups(Call call, List<Store.Team> teams, String viewer) {
        JsonArray list = new JsonArray();
        for (Store.Team team : page(call, teams, 10)) {
            list.add(teamJson(team, viewer));
        }
        JsonObject data = new JsonObject();
        data.add("groups", list);
        data.addProperty("total", teams.size());
        return Call.ok(data);
    }

    private JsonObject groupDetail(Call call) {
        Store.Team team = store.team(call.param("group_id"));
        if (team == null) {
            return Call.fail("小组不存在");
        }
        JsonObject json = teamJson(team, call.sessionUser());
        JsonArray dataType = new JsonArray();
        if (team.dataType != null && !team.dataType.isEmpty()) {
            dataType.add(team.dataType);
        }
        json.add("data_type", dataType);
        JsonArray datas = new JsonArray();
        for (Store.Quadrat quadrat : store.quadrats.values()) {
            if (Integer.toString(team.id).equals(quadrat.groupId)) {
                JsonObject data = new JsonObject();
                data.addProperty("data_id", Integer.toString(quadrat.id));
                data.addProperty("data_type", "样方");
                datas.add(data);
            }
        }
        json.add("datas", datas);
        JsonArray users = new JsonArray();
        for (String member : team.members) {
            Store.User user = store.user(member);
            JsonObject u = new JsonObject();
            u.addProperty("user_id", user.id);
            u.addProperty("user_login_id", user.login);
            u.addProperty("username", user.name);
            users.add(u);
        }
        json.add("users", users);
        return Call.ok(json);
    }

    private JsonObject apply(Call call) {
        String login = call.user();
        Store.Team team = store.team(call.param("group_id"));
        if (login == null || login.isEmpty()) {
            return Call.fail("未登录");
        }
        if (team == null) {
            return Call.fail("小组不存在");
        }
        if (team.members.contains(login)) {
            return Call.fail("已是小组成员");
        }
        for (Store.Application application : store.applications.values()) {
            if (application.groupId == team.id && application.login.equals(login) && application.supplyStatus == 0) {
                return Call.fail("已申请，请等待负责人处理");
            }
        }
        // One application per user and team: a new one replaces a handled one (the app cancels the
        // first of the user's applications it is given).
        store.applications.values().removeIf(old -> old.groupId == team.id && old.login.equals(login));
        Store.Application application = new Store.Application();
        application.id = store.nextId();
        application.groupId = team.id;
        application.login = login;
        application.message = call.param("message");
        application.createTime = Store.now();
        store.user(login);
        store.applications.put(application.id, application);
        return Call.ok(applicationJson(application));
    }

    /** The applications to a team, only those of one user when user_id is given. */
    private JsonObject applications(Call call) {
        String group = call.param("group_id");
        String login = call.param("user_id");
        JsonArray list = new JsonArray();
        for (Store.Application application : store.applications.values()) {
            if (Integer.toString(application.groupId).equals(group) && (login.isEmpty() || application.login.equals(login))) {
                list.add(applicationJson(application));
            }
        }
        JsonObject data = new JsonObject();
        data.add("data_list", list);
        return Call.ok(data);
    }

    private JsonObject deleteApplication(Call call) {
        Store.Application application = store.applications.remove(call.intParam("id", -1));
        if (application == null) {
            return Call.fail("申请不存在");
        }
        return Call.ok();
    }

    /** Agrees to (1: the applicant joins) or refuses (2) a pending application. */
    private JsonObject decide(Call call, int supplyStatus) {
        Store.Application application = store.applications.get(call.intParam("id", -1));
        if (application == null) {
            return Call.fail("申请不存在");
        }
        if (application.supplyStatus != 0) {
            return Call.fail("申请已处理");
        }
        application.supplyStatus = supplyStatus;
        Store.Team team = store.teams.get(application.groupId);
        if (supplyStatus == 1 && team != null && !team.members.contains(application.login)) {
            team.members.add(application.login);
        }
        return Call.ok(applicationJson(application));
    }

    private JsonObject addMember(Call call) {
        String login = call.user();
        Store.Team team = store.team(call.param("group_id"));
        if (login == null || login.isEmpty()) {
            return Call.fail("未登录");
        }
        if (team == null) {
            return Call.fail("小组不存在");
        }
        if (team.status == 1) {
            return Call.fail("该项目已结束");
        }
        if (team.members.contains(login)) {
            return Call.fail("已是小组成员");
        }
        store.user(login);
        team.members.add(login);
        return Call.ok();
    }

    private JsonObject removeMember(Call call) {
        String login = call.param("user_id");
        Store.Team team = store.team(call.param("group_id"));
        if (team == null || !team.members.contains(login)) {
            return Call.fail("不是小组成员");
        }
        if (team.principal.equals(login)) {
            return Call.fail("负责人不能被删除");
        }
        team.members.remove(login);
        Integer defaultId = store.defaultTeams.get(login);
        if (defaultId != null && defaultId == team.id) {
            store.defaultTeams.remove(login);
        }
        return Call.ok();
    }

    private JsonObject defaultGroup(Call call) {
        String login = call.user();
        Store.Team team = store.team(call.param("group_id"));
        if (team == null || !team.members.contains(login)) {
            return Call.fail("不是小组成员");
        }
        store.defaultTeams.put(login, team.id);
        return Call.ok();
    }

    /** A team's messages, newest first, a page at a time. */
    private JsonObject chatList(Call call) {
        String group = call.param("group_id");
        List<Store.Message> messages = new ArrayList<>();
        for (Store.Message message : store.messages) {
            if (Integer.toString(message.groupId).equals(group)) {
                messages.add(message);
            }
        }
        Collections.reverse(messages);
        JsonArray list = new JsonArray();
        for (Store.Message message : page(call, messages, 20)) {
            JsonObject json = new JsonObject();
            json.addProperty("id", message.id);
            json.addProperty("speaker", message.speaker);
            json.addProperty("content", message.content);
            json.addProperty("create_time", message.createTime);
            json.addProperty("group_id", Integer.toString(message.groupId));
            list.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("charts", list);
        return Call.ok(data);
    }

    private JsonObject chatAdd(Call call) {
        Store.Team team = store.team(call.param("group_id"));
        String speaker = call.param("speaker");
        if (speaker.isEmpty()) {
            speaker = call.sessionUser();
        }
        if (team == null) {
            return Call.fail("小组不存在");
        }
        if (speaker == null || speaker.isEmpty() || call.param("content").isEmpty()) {
            return Call.fail("消息不完整");
        }
        Store.Message message = new Store.Message();
        message.id = store.nextId();
        message.groupId = team.id;
        message.speaker = speaker;
        message.content = call.param("content");
        message.createTime = Store.now();
        store.messages.add(message);
        return Call.ok();
    }

    private JsonObject teamJson(Store.Team team, String viewer) {
        Store.User principal = store.user(team.principal);
        JsonObject json = new JsonObject();
        json.addProperty("id", Integer.toString(team.id));
        json.addProperty("name", team.name);
        json.addProperty("matedata", team.matedata);
        json.addProperty("area_id", team.areaId);
        json.addProperty("b_pub", team.pub);
        Integer defaultId = viewer == null ? null : store.defaultTeams.get(viewer);
        json.addProperty("b_default", defaultId != null && defaultId == team.id ? 1 : 0);
        json.addProperty("tempate_id", team.tempateId);
        json.addProperty("start_time", team.startTime);
        json.addProperty("end_time", team.endTime);
        json.addProperty("create_time", team.createTime);
        json.addProperty("discripe", team.discripe);
        json.addProperty("status", team.status);
        int applied = -1;
        for (Store.Application application : store.applications.values()) {
            if (application.groupId == team.id && application.login.equals(viewer)) {
                applied = application.supplyStatus == 0 ? 0 : 1;
            }
        }
        json.addProperty("applied", applied);
        json.addProperty("principal_id", principal.id);
        json.addProperty("principal_name", principal.name);
        json.addProperty("principal_login_id", principal.login);
        json.addProperty("user_role", team.principal.equals(viewer) ? "负责人" : team.members.contains(viewer) ? "成员" : "");
        return json;
    }

    private JsonObject applicationJson(Store.Application application) {
        Store.User user = store.user(application.login);
        JsonObject json = new JsonObject();
        json.addProperty("id", application.id);
        json.addProperty("user_id", user.id);
        json.addProperty("user_login_id", user.login);
        json.addProperty("username", user.name);
        json.addProperty("email", "");
        json.addProperty("message", application.message);
        json.addProperty("group_id", Integer.toString(application.groupId));
        json.addProperty("create_time", application.createTime);
        json.addProperty("supply_status", application.supplyStatus);
        return json;
    }

    /** A date as the app reads it back, "yyyy-MM-dd HH:mm:ss": a bare date gets midnight. */
    private static String dateTime(String value) {
        return value.length() == 10 ? value + " 00:00:00" : value;
    }

    /** The page (page, page_size) of a list. */
    static <T> List<T> page(Call call, List<T> all, int defaultSize) {
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", defaultSize));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
