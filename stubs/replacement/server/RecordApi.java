/*
 * Part of the replacement back-end server, which replaces the project's own back-end server
 * (which cannot be had) for runs and tests on loopback.
 * Record paths: the three-step upload (info, images, finish), my records (list, modify, delete),
 * the map's records of a viewport, a record's detail and images, custom groups, the formation
 * names, and plant recognition (by the images already stored with records).
 */
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Keeps upload records in the shared Store and answers each path from it, with the server holding
 * the store's lock around every route. An upload runs in order: commitInfo creates the record and
 * returns its image uuid (a fresh random one when the sent uuid is empty or already taken),
 * uploadImage attaches each image to the record of that uuid, and commitFinish marks it finished
 * and stamps the commit time in seconds. Only finished records show up in the lists, map, detail,
 * groups and recognition. Per-user lists come newest first because finishedRecordsOf reverses the
 * store's insertion order.
 */
final class RecordApi {

    private static final int PAGE_SIZE = 10;
    private static final long DELETE_WINDOW_SECONDS = 3L * 24 * 3600;
    private static final int THUMB_SIZE = 600;
    private static final int MARKER_SIZE = 200;

    private final ReplacementServer server;
    private final Store store;

    RecordApi(ReplacementServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, ReplacementServer.Route> routes) {
        routes.put("/record/commit_info", this::commitInfo);
        routes.put("/record/upload_image", this::uploadImage);
        routes.put("/record/commit_finish", this::commitFinish);
        routes.put("/record/commit_records", this::commitRecords);
        routes.put("/record/update_record", this::updateRecord);
        routes.put("/record/delete_records", this::deleteRecords);
        routes.put("/record/map_images", this::mapImages);
        routes.put("/record/review_detail", this::reviewDetail);
        routes.put("/record/record_image", this::recordImage);
        routes.put("/record/custom_groups", this::customGroups);
        routes.put("/record/formations", call -> Call.ok(store.formations.deepCopy()));
        routes.put("/record/recognize", this::recognize);
    }

    private JsonObject commitInfo(Call call) {
        String login = call.user();
        if (login == null || login.isEmpty()) {
            return Call.fail("未登录");
        }
        Store.Record record = new Store.Record();
        record.id = store.nextId();
        String uuid = call.param("uuid");
        record.imgUuid = uuid.isEmpty() || store.recordByUuid(uuid) != null ? UUID.randomUUID().toString() : uuid;
        record.owner = login;
        record.reviewResult = call.param("review_result");
        record.description = call.param("description");
        record.vegetationType = call.intParam("vegetation_type", 0);
        record.reviewState = call.intParam("review_state", 0);
        record.lat = call.doubleParam("gps_lat", 0);
        record.lng = call.doubleParam("gps_lng", 0);
        record.alt = call.doubleParam("gps_alt", 0);
        record.imgTime = call.intParam("img_time", 0);
        record.gpsInfo = call.param("gps_info");
        record.imgCount = call.intParam("img_count", 0);
        record.score = 1;
        store.records.put(record.id, record);
        store.user(login).scores += record.score;
        JsonObject data = new JsonObject();
        data.addProperty("img_uuid", record.imgUuid);
        data.addProperty("score", record.score);
        return Call.ok(data);
    }

    private JsonObject uploadImage(Call call) {
        Store.Record record = store.recordByUuid(call.param("img_uuid"));
        if (record == null) {
            return Call.fail("记录不存在");
        }
        Call.Upload file = call.files.get("file");
        if (file == null && !call.files.isEmpty()) {
            file = call.files.values().iterator().next();
        }
        if (file == null || file.bytes.length == 0) {
            return Call.fail("没有图片");
        }
        String imageId = UUID.randomUUID().toString();
        store.images.put(imageId, file.bytes);
        record.images.add(imageId);
        JsonObject data = new JsonObject();
        data.addProperty("img_url", server.imageUrl(imageId));
        return Call.ok(data);
    }

    private JsonObject commitFinish(Call call) {
        Store.Record record = store.recordByUuid(call.param("img_uuid"));
        if (record == null) {
            return Call.fail("记录不存在");
        }
        record.finished = true;
        record.commitTime = System.currentTimeMillis() / 1000L;
        return Call.ok(recordJson(record));
    }

    /** The user's uploaded records, newest first, a page at a time. */
    private JsonObject commitRecords(Call call) {
        List<Store.Record> mine = finishedRecordsOf(call.user());
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", PAGE_SIZE));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.add(recordJson(mine.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("records", list);
        data.addProperty("total", mine.size());
        return Call.ok(data);
    }

    private JsonObject updateRecord(Call call) {
        Store.Record record = store.records.get(call.intParam("record_id", -1));
        if (record == null || !record.owner.equals(call.user())) {
            return Call.fail("该数据不能修改");
        }
        record.description = call.param("description", record.description);
        record.lat = call.doubleParam("gps_lat", record.lat);
        record.lng = call.doubleParam("gps_lng", record.lng);
        record.alt = call.doubleParam("gps_alt", record.alt);
        record.reviewResult = call.param("review_result", record.reviewResult);
        return Call.ok(recordJson(record));
    }

    /**
     * Deletes the listed records of the user (all of them when the list is empty). Records
     * uploaded more than three days ago are kept; when nothing could be deleted the answer is 0.
     */
    private JsonObject deleteRecords(Call call) {
        String login = call.user();
        Set<Integer> wanted = new LinkedHashSet<>();
        for (String id : call.param("record_ids").split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(Integer.parseInt(id.trim()));
            }
        }
        long now = System.currentTimeMillis() / 1000L;
        JsonArray deleted = new JsonArray();
        for (Store.Record record : finishedRecordsOf(login)) {
            if ((wanted.isEmpty() || wanted.contains(record.id)) && now - record.commitTime <= DELETE_WINDOW_SECONDS) {
                store.records.remove(record.id);
                for (String imageId : record.images) {
                    store.images.remove(imageId);
                }
                deleted.add(record.id);
            }
        }
        if (deleted.size() == 0) {
            return Call.fail("超过三天的数据不能删除");
        }
        JsonObject data = new JsonObject();
        data.add("delete_ids", deleted);
        return Call.ok(data);
    }

    /**
     * The records inside the viewport given by its four corners, at most one (the newest) for
     * each of the cols x rows cells the map asks for.
     */
    private JsonObject mapImages(Call call) {
        double[] lngs = {call.doubleParam("near_left_lng", 0), call.doubleParam("near_right_lng", 0),
                call.doubleParam("far_right_lng", 0), call.doubleParam("far_left_lng", 0)};
        double[] lats = {call.doubleParam("near_left_lat", 0), call.doubleParam("near_right_lat", 0),
                call.doubleParam("far_right_lat", 0), call.doubleParam("far_left_lat", 0)};
        double minLng = Arrays.stream(lngs).min().getAsDouble();
        double maxLng = Arrays.stream(lngs).max().getAsDouble();
        double minLat = Arrays.stream(lats).min().getAsDouble();
        double maxLat = Arrays.stream(lats).max().getAsDouble();
        int cols = Math.max(1, call.intParam("cols", 1));
        int rows = Math.max(1, call.intParam("rows", 1));
        Map<Integer, Store.Record> cells = new LinkedHashMap<>();
        for (Store.Record record : store.records.values()) {
            if (!record.finished || record.lng < minLng || record.lng > maxLng || record.lat < minLat || record.lat > maxLat) {
                continue;
            }
            int col = cell(record.lng, minLng, maxLng, cols);
            int row = cell(record.lat, minLat, maxLat, rows);
            cells.put(row * cols + col, record);
        }
        JsonArray list = new JsonArray();
        for (Store.Record record : cells.values()) {
            JsonObject json = new JsonObject();
            json.addProperty("description", formation(record));
            json.addProperty("img_url", record.images.isEmpty() ? null : server.imageUrl(record.images.get(0)) + "?size=" + MARKER_SIZE);
            json.addProperty("longitude", record.lng);
            json.addProperty("latitude", record.lat);
            json.addProperty("otherDescription", record.description);
            json.addProperty("review_id", record.id);
            json.addProperty("review_state", record.reviewState);
            list.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("records", list);
        return Call.ok(data);
    }

    private static int cell(double value, double min, double max, int count) {
        if (max <= min) {
            return 0;
        }
        return Math.min(count - 1, (int) ((value - min) / (max - min) * count));
    }

    private JsonObject reviewDetail(Call call) {
        Store.Record record = store.records.get(call.intParam("review_id", -1));
        if (record == null || !record.finished) {
            return Call.fail("记录不存在");
        }
        JsonObject review = new JsonObject();
        review.addProperty("review_result", formation(record));
        review.addProperty("desc", record.description);
        review.addProperty("username", store.nameOf(record.owner));
        review.addProperty("gps_lng", record.lng);
        review.addProperty("gps_lat", record.lat);
        review.addProperty("altitude", record.alt);
        review.addProperty("commit_time", record.commitTime);
        review.addProperty("review_state", record.reviewState);
        review.add("thumbnail_urls_600", imageUrls(record, THUMB_SIZE));
        JsonObject data = new JsonObject();
        data.add("review", review);
        return Call.ok(data);
    }

    /** The record's images as base64 text, scaled to the size asked for. */
    private JsonObject recordImage(Call call) {
        Store.Record record = store.recordByUuid(call.param("img_uuid"));
        if (record == null) {
            return Call.fail("记录不存在");
        }
        int size = call.intParam("size", 0);
        JsonArray images = new JsonArray();
        for (String imageId : record.images) {
            byte[] bytes = store.images.get(imageId);
            images.add(Base64.getEncoder().encodeToString(size > 0 ? scale(bytes, size) : bytes));
        }
        JsonObject data = new JsonObject();
        data.addProperty("img_uuid", record.imgUuid);
        data.add("img_data", images);
        return Call.ok(data);
    }

    /** The formation names the user has given to uploaded records, newest first. */
    private JsonObject customGroups(Call call) {
        Set<String> names = new LinkedHashSet<>();
        for (Store.Record record : finishedRecordsOf(call.user())) {
            String name = formation(record);
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            list.add(name);
        }
        return Call.ok(list);
    }

    /**
     * Recognises a photo that is already stored with an uploaded record: the answer is that
     * record's plant (its other description, else its formation name).
     */
    private JsonObject recognize(Call call) {
        byte[] photo;
        try {
            photo = Base64.getMimeDecoder().decode(call.param("image"));
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        for (Store.Record record : store.records.values()) {
            for (String imageId : record.images) {
                if (photo.length > 0 && record.finished && Arrays.equals(photo, store.images.get(imageId))) {
                    String name = record.description.isEmpty() ? formation(record) : record.description;
                    JsonObject candidate = new JsonObject();
                    candidate.addProperty("name", name);
                    candidate.addProperty("score", 1.0);
                    JsonArray list = new JsonArray();
                    list.add(candidate);
                    JsonObject payload = new JsonObject();
                    payload.addProperty("is_plant", 1.0);
                    payload.add("list", list);
                    JsonObject data = new JsonObject();
                    data.add("payload", payload);
                    return Call.ok(data);
                }
            }
        }
        JsonObject reply = Call.fail("未能识别该图片");
        reply.addProperty("error", "未能识别该图片");
        return reply;
    }

    private List<Store.Record> finishedRecordsOf(String login) {
        List<Store.Record> mine = new ArrayList<>();
        for (Store.Record record : store.records.values()) {
            if (record.finished && record.owner.equals(login)) {
                mine.add(record);
            }
        }
        Collections.reverse(mine);
        return mine;
    }

    /** A record as CommitRecord2 reads it. */
    private JsonObject recordJson(Store.Record record) {
        JsonObject json = new JsonObject();
        json.addProperty("record_id", record.id);
        json.addProperty("user_id", record.owner);
        json.addProperty("img_uuid", record.imgUuid);
        json.addProperty("description", record.description);
        json.addProperty("review_result", record.reviewResult);
        json.addProperty("review_state", record.reviewState);
        json.addProperty("vegetation_type", record.vegetationType);
        json.addProperty("score", record.score);
        json.addProperty("latitude", record.lat);
        json.addProperty("longitude", record.lng);
        json.addProperty("altitude", record.alt);
        json.addProperty("img_time", record.imgTime);
        json.addProperty("commit_time", record.commitTime);
        json.addProperty("has_img", record.images.isEmpty() ? 0 : 1);
        json.addProperty("can_edit", true);
        json.add("img_urls", imageUrls(record, 0));
        json.add("thumbnail_urls_600", imageUrls(record, THUMB_SIZE));
        return json;
    }

    private JsonArray imageUrls(Store.Record record, int size) {
        JsonArray urls = new JsonArray();
        for (String imageId : record.images) {
            urls.add(server.imageUrl(imageId) + (size > 0 ? "?size=" + size : ""));
        }
        return urls;
    }

    /** The formation name in review_result ({"formation": name}), or the text itself. */
    private static String formation(Store.Record record) {
        try {
            JsonElement name = JsonParser.parseString(record.reviewResult).getAsJsonObject().get("formation");
            return name == null || name.isJsonNull() ? "" : name.getAsString();
        } catch (RuntimeException e) {
            return record.reviewResult == null ? "" : record.reviewResult;
        }
    }

    /** A JPEG no larger than size on its longer side; bytes that are no image come back as they are. */
    static byte[] scale(byte[] bytes, int size) {
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(bytes));
            if (source == null) {
                return bytes;
            }
            int longer = Math.max(source.getWidth(), source.getHeight());
            if (longer <= size) {
                return bytes;
            }
            int width = Math.max(1, source.getWidth() * size / longer);
            int height = Math.max(1, source.getHeight() * size / longer);
            BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            target.getGraphics().drawImage(source.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(target, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            return bytes;
        }
    }
}
