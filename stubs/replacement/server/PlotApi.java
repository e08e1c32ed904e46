/*
 * Part of the replacement back-end server, which replaces the project's own back-end server
 * (which cannot be had) for runs and tests on loopback.
 * Survey paths: the survey templates (templates.json), plots, quadrats with their photos and
 * layer data (the sub-tables of the template), and the tree/shrub/herb layer lists of a quadrat.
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

final class PlotApi {

    private final ReplacementServer server;
    private final Store store;

    PlotApi(ReplacementServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, ReplacementServer.Route> routes) {
        routes.put("/plot/template_list", this::templateList);
        routes.put("/plot/template_detail", this::templateDetail);
        routes.put("/plot/create_plot", this::createPlot);
        routes.put("/plot/plot_list", this::plotList);
        routes.put("/plot/create_quadrat_ex2", this::createQuadrats);
        routes.put("/plot/quadrat_list_ex2", this::quadratList);
        routes.put("/plot/quadrat_list", this::quadratList);
        routes.put("/plot/delete_quadrat_ex", this::deleteQuadrat);
        routes.put("/plot/survey_tb_list", this::layerList);
    }

    private JsonObject templateList(Call call) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : store.templates) {
            JsonObject template = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "user_id", "create_time"}) {
                item.add(key, template.get(key));
            }
            all.add(item);
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : GroupApi.page(call, all, 100)) {
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return Call.ok(data);
    }

    private JsonObject templateDetail(Call call) {
        JsonObject template = store.template(call.param("id"));
        return template == null ? Call.fail("模板不存在") : Call.ok(template.deepCopy());
    }

    private JsonObject createPlot(Call call) {
        Store.Plot plot = new Store.Plot();
        plot.id = store.nextId();
        plot.fields.putAll(call.params);
        plot.fields.remove("id");
        plot.researchTime = call.param("research_time").isEmpty() ? Store.now() : call.param("research_time");
        plot.owner = call.sessionUser();
        store.plots.put(plot.id, plot);
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.toString(plot.id));
        return Call.ok(data);
    }

    /** One plot by id, or the user's plots when no id is given. */
    private JsonObject plotList(Call call) {
        String id = call.param("id");
        String login = call.user();
        JsonArray plots = new JsonArray();
        for (Store.Plot plot : store.plots.values()) {
            if (id.isEmpty() ? login != null && login.equals(owner(plot)) : Integer.toString(plot.id).equals(id)) {
                plots.add(plotJson(plot));
            }
        }
        JsonObject data = new JsonObject();
        data.add("plots", plots);
        return Call.ok(data);
    }

    /** Stores the quadrats of the info field; the request's photos (mFile0..n) go with them. */
    private JsonObject createQuadrats(Call call) {
        JsonArray sent;
        try {
            sent = JsonParser.parseString(call.param("info")).getAsJsonObject().getAsJsonArray("quadrats");
        } catch (RuntimeException e) {
            return Call.fail("info 格式错误");
        }
        if (sent == null || sent.size() == 0) {
            return Call.fail("没有样方");
        }
        List<String> photos = new ArrayList<>();
        for (Call.Upload file : call.files.values()) {
            String imageId = UUID.randomUUID().toString();
            store.images.put(imageId, file.bytes);
            photos.add(imageId);
        }
        JsonArray ids = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject q = element.getAsJsonObject();
            Store.Quadrat quadrat = new Store.Quadrat();
            quadrat.id = store.nextId();
            quadrat.plotId = text(q, "plot_id");
            quadrat.groupId = text(q, "group_id");
            quadrat.number = text(q, "number");
            quadrat.remarks = text(q, "remarks");
            quadrat.matedata = q.has("matedata") && q.get("matedata").isJsonObject() ? q.getAsJsonObject("matedata") : new JsonObject();
            quadrat.personalized = q.has("personalized_datas") && q.get("personalized_datas").isJsonObject()
                    ? q.getAsJsonObject("personalized_datas") : new JsonObject();
            quadrat.photos.addAll(photos);
            quadrat.createTime = Store.now();
            Store.Plot plot = plot(quadrat.plotId);
            quadrat.owner = call.sessionUser() != null ? call.sessionUser() : plot == null ? "" : owner(plot);
            store.quadrats.put(quadrat.id, quadrat);
            ids.add(Integer.toString(quadrat.id));
        }
        JsonObject data = new JsonObject();
        data.add("ids", ids);
        return Call.ok(data);
    }

    /** The quadrats of a team (group_id), else those of the user, newest first. */
    private JsonObject quadratList(Call call) {
        String group = call.param("group_id");
        String login = call.user();
        List<Store.Quadrat> found = new ArrayList<>();
        for (Store.Quadrat quadrat : store.quadrats.values()) {
            if (group.isEmpty() ? login != null && login.equals(quadrat.owner) : group.equals(quadrat.groupId)) {
                found.add(quadrat);
            }
        }
        Collections.reverse(found);
        JsonArray list = new JsonArray();
        for (Store.Quadrat quadrat : GroupApi.page(call, found, 100)) {
            list.add(quadratJson(quadrat));
        }
        JsonObject data = new JsonObject();
        data.add("quadrats", list);
        data.addProperty("total", found.size());
        return Call.ok(data);
    }

    private JsonObject deleteQuadrat(Call call) {
        Store.Quadrat quadrat = store.quadrats.remove(call.intParam("id", -1));
        return quadrat == null ? Call.fail("样方不存在") : Call.ok();
    }

    /**
     * The rows of one layer (type arbor, bush or grass) of a quadrat: the entries of the template
     * sub-table marked with that layer, each field under the id the template gives it.
     */
    private JsonObject layerList(Call call) {
        Store.Quadrat quadrat = store.quadrats.get(call.intParam("quadrat_id", -1));
        if (quadrat == null) {
            return Call.fail("样方不存在");
        }
        JsonObject table = layerTable(quadrat, call.param("type"));
        JsonArray items = new JsonArray();
        if (table != null && quadrat.personalized.has(table.get("name").getAsString())) {
            JsonArray rows = quadrat.personalized.getAsJsonArray(table.get("name").getAsString());
            for (int i = 0; i < rows.size(); i++) {
                JsonObject values = rows.get(i).getAsJsonObject().getAsJsonObject("matedata");
                JsonObject item = new JsonObject();
                item.addProperty("id", quadrat.id + "-" + (i + 1));
                item.addProperty("plot_id", quadrat.plotId);
                item.addProperty("quadrat_id", Integer.toString(quadrat.id));
                for (JsonElement f : table.getAsJsonArray("children")) {
                    JsonObject field = f.getAsJsonObject();
                    JsonElement value = values == null ? null : values.get(field.get("name").getAsString());
                    if (value != null && !value.isJsonNull()) {
                        item.add(field.get("id").getAsString(), typed(value.getAsString()));
                    }
                }
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return Call.ok(data);
    }

    /** The sub-table of the quadrat's template (by its plot, else its team) for a layer type. */
    private JsonObject layerTable(Store.Quadrat quadrat, String type) {
        Store.Plot plot = plot(quadrat.plotId);
        String templateId = plot == null ? "" : plot.fields.getOrDefault("tempate_id", "");
        Store.Team team = quadrat.groupId == null ? null : store.team(quadrat.groupId);
        JsonObject template = store.template(templateId);
        if (template == null && team != null) {
            template = store.template(team.tempateId);
        }
        if (template == null) {
            return null;
        }
        JsonArray info = template.getAsJsonArray("info");
        for (JsonElement t : info.get(info.size() - 1).getAsJsonObject().getAsJsonArray("children")) {
            JsonObject table = t.getAsJsonObject();
            if (table.has("layer") && table.get("layer").getAsString().equals(type)) {
                return table;
            }
        }
        return null;
    }

    /** A number where the text is one (whole numbers as integers), else the text. */
    private static JsonElement typed(String text) {
        try {
            double d = Double.parseDouble(text.trim());
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return new com.google.gson.JsonPrimitive((long) d);
            }
            return new com.google.gson.JsonPrimitive(d);
        } catch (NumberFormatException e) {
            return new com.google.gson.JsonPrimitive(text);
        }
    }

    private Store.Plot plot(String id) {
        try {
            return store.plots.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Who a plot belongs to: the session that sent it, else its researcher when that is an account. */
    private String owner(Store.Plot plot) {
        if (plot.owner != null) {
            return plot.owner;
        }
        String researcher = plot.fields.getOrDefault("researcher_id", "");
        return store.users.containsKey(researcher) ? researcher : "";
    }

    /** A plot as Plot (greenDAO entity, Gson) reads it: matedata and photo_info are text. */
    private JsonObject plotJson(Store.Plot plot) {
        JsonObject json = new JsonObject();
        json.addProperty("id", Integer.toString(plot.id));
        for (String key : new String[]{"name", "number", "vegetation_type", "area", "aspect", "slope_pt", "soil_type",
                "researcher_id", "group_id", "topography", "tempate_id", "remark"}) {
            json.addProperty(key, plot.fields.getOrDefault(key, ""));
        }
        for (String key : new String[]{"lon", "lat", "altitude", "slope"}) {
            json.addProperty(key, number(plot.fields.get(key)));
        }
        Store.Team team = store.team(plot.fields.getOrDefault("group_id", ""));
        json.addProperty("group_name", team == null ? "" : team.name);
        json.addProperty("researcher_name", store.nameOf(plot.fields.getOrDefault("researcher_id", "")));
        json.addProperty("research_time", plot.researchTime);
        json.addProperty("matedata", "");
        json.addProperty("photo_info", "");
        return json;
    }

    /** A quadrat as QuadratsBean reads it, with its plot's fields. */
    private JsonObject quadratJson(Store.Quadrat quadrat) {
        Store.Plot plot = plot(quadrat.plotId);
        JsonObject json = new JsonObject();
        json.addProperty("id", Integer.toString(quadrat.id));
        json.addProperty("number", quadrat.number);
        json.addProperty("name", quadrat.number);
        json.addProperty("plot_id", quadrat.plotId);
        json.addProperty("group_id", quadrat.groupId);
        Store.Team team = quadrat.groupId == null ? null : store.team(quadrat.groupId);
        json.addProperty("group_name", team == null ? "" : team.name);
        json.addProperty("remarks", quadrat.remarks);
        json.add("matedata", quadrat.matedata);
        json.add("personalized_datas", quadrat.personalized);
        JsonArray photos = new JsonArray();
        for (String imageId : quadrat.photos) {
            photos.add(server.imageUrl(imageId));
        }
        json.add("photo_info", photos);
        json.addProperty("create_time", quadrat.createTime);
        Map<String, String> p = plot == null ? Collections.emptyMap() : plot.fields;
        json.addProperty("plot_number", p.getOrDefault("number", ""));
        json.addProperty("plot_name", p.getOrDefault("name", ""));
        json.addProperty("plot_matedata", "");
        for (String key : new String[]{"vegetation_type", "area", "topography", "aspect", "slope_pt", "soil_type", "tempate_id"}) {
            json.addProperty(key, p.getOrDefault(key, ""));
        }
        json.addProperty("lon", number(p.get("lon")));
        json.addProperty("lat", number(p.get("lat")));
        json.addProperty("altitude", Math.round(number(p.get("altitude"))));
        json.addProperty("slope", Math.round(number(p.get("slope"))));
        json.addProperty("research_time", plot == null ? quadrat.createTime : plot.researchTime);
        String researcher = p.getOrDefault("researcher_id", "");
        Store.User user = store.users.get(researcher);
        json.addProperty("researcher_id", user == null ? 0 : user.id);
        json.addProperty("researcher_name", store.nameOf(researcher));
        return json;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
