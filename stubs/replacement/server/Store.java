/*
 * Part of the replacement back-end server, which replaces the project's own back-end server
 * (which cannot be had) for runs and tests on loopback.
 * The in-memory store: everything the app sends is kept here, and every answer is read from it.
 * Callers hold the store's lock (the server runs each route under it).
 */
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class User {
        int id;
        String login;
        String name;
        int scores;
    }

    static final class Record {
        int id;
        String imgUuid;
        String owner;
        String reviewResult;
        String description;
        int vegetationType;
        int reviewState;
        double lat;
        double lng;
        double alt;
        long imgTime;
        String gpsInfo;
        int imgCount;
        int score;
        long commitTime;
        boolean finished;
        final List<String> images = new ArrayList<>();
    }

    static final class Team {
        int id;
        String name;
        String discripe;
        String areaId;
        String tempateId;
        String startTime;
        String endTime;
        String createTime;
        String matedata;
        String imgUuid;
        String dataType;
        boolean pub;
        int status;
        String principal;
        final List<String> members = new ArrayList<>();
    }

    static final class Application {
        int id;
        int groupId;
        String login;
        String message;
        String createTime;
        int supplyStatus;
    }

    static final class Message {
        int id;
        int groupId;
        String speaker;
        String content;
        String createTime;
    }

    static final class Plot {
        int id;
        /** The fields the app sent, as sent. */
        final Map<String, String> fields = new LinkedHashMap<>();
        String researchTime;
        String owner;
    }

    static final class Quadrat {
        int id;
        String plotId;
        String groupId;
        String number;
        String remarks;
        JsonObject matedata;
        JsonObject personalized;
        final List<String> photos = new ArrayList<>();
        String owner;
        String createTime;
    }

    static final class ExpertApply {
        int id;
        String login;
        String remarks;
        int state;
        String createTime;
    }

    final Map<String, String> sessions = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Record> records = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<String, Integer> defaultTeams = new HashMap<>();
    final Map<Integer, Application> applications = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Plot> plots = new LinkedHashMap<>();
    final Map<Integer, Quadrat> quadrats = new LinkedHashMap<>();
    final Map<String, JsonObject> shares = new HashMap<>();
    final Map<Integer, ExpertApply> expertApplies = new LinkedHashMap<>();
    /** Scan-login codes: uuid to the login id that confirmed it ("" while nobody has). */
    final Map<String, String> scanCodes = new HashMap<>();

    /** The survey templates (templates.json) and formation names (formations.json). */
    final JsonArray templates = readData("templates.json").getAsJsonArray();
    final JsonArray formations = readData("formations.json").getAsJsonArray();

    private int nextId = 1;

    int nextId() {
        return nextId++;
    }

    /** The user of a login id; any non-empty account exists from its first use. */
    User user(String login) {
        User user = users.get(login);
        if (user == null) {
            user = new User();
            user.id = nextId();
            user.login = login;
            user.name = login;
            users.put(login, user);
        }
        return user;
    }

    /** The display name of a login id (the login itself for accounts never seen). */
    String nameOf(String login) {
        User user = users.get(login);
        return user == null ? login : user.name;
    }

    Record recordByUuid(String imgUuid) {
        for (Record record : records.values()) {
            if (record.imgUuid.equals(imgUuid)) {
                return record;
            }
        }
        return null;
    }

    Team team(String id) {
        try {
            return teams.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject template(String id) {
        for (int i = 0; i < templates.size(); i++) {
            JsonObject template = templates.get(i).getAsJsonObject();
            if (template.get("id").getAsString().equals(id)) {
                return template;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Reads a data file beside these classes: from the class path, else from the source folder. */
    private static com.google.gson.JsonElement readData(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader);
                }
            }
            Path file = Paths.get("stubs", "replacement", "server", name);
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
