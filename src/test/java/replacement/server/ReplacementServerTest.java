/*
 * These tests start a ReplacementServer before each test and drive it over real HTTP, the way the
 * app's clients call it. Each client has its own cookie store, so separate clients act as separate
 * logged-in users. A test logs in, calls form, query or multipart endpoints, and reads the JSON
 * reply's status, msg and data fields. It then reads stored data back through list endpoints and
 * fetches returned file URLs to compare their bytes.
 */
package replacement.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The replacement server over HTTP on loopback, as the app's clients call it. */
public class ReplacementServerTest {

    /**
     * Set fresh in setUp for each test; the request helpers build every URL from its baseUrl(), so
     * no port is written into a test.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(0);
    }

    @After
    public void tearDown() {
        // Stops the server after every test, before the next setUp starts another.
        server.stop();
    }

    @Test
    public void sessionCookieIdentifiesTheUser() throws Exception {
        // Two clients with separate CookieManagers keep separate session cookies, so each info
        // call must answer with its own user's name.
        HttpClient alice = client();
        HttpClient bob = client();
        assertEquals(1, post(alice, "/user/login", "username=alice&password=secret").get("status").getAsInt());
        assertEquals(1, post(bob, "/user/login", "username=bob&password=secret").get("status").getAsInt());

        assertEquals("alice", get(alice, "/user/info").getAsJsonObject("data").get("user_id").getAsString());
        assertEquals("bob", get(bob, "/user/info").getAsJsonObject("data").get("user_id").getAsString());
        // A fresh client sends no session cookie, so info must fail with status 0.
        assertEquals(0, get(client(), "/user/info").get("status").getAsInt());
        // An empty username must fail login with status 0.
        assertEquals(0, post(client(), "/user/login", "username=&password=x").get("status").getAsInt());

        // The logout reply is not checked; what matters is that the next info call on the same
        // cookie reports status 0 and the exact not-logged-in message.
        post(alice, "/user/logout", "");
        JsonObject afterLogout = get(alice, "/user/info");
        assertEquals(0, afterLogout.get("status").getAsInt());
        assertEquals("未登录", afterLogout.get("msg").getAsString());
    }

    @Test
    public void uploadedImageIsStoredAndServed() throws Exception {
        HttpClient alice = client();
        post(alice, "/user/login", "username=alice&password=secret");
        // An empty uuid here creates a new record, and the reply's data.img_uuid keys the image
        // upload that follows. review_result is URL-encoded JSON, and img_count declares one
        // image.
        JsonObject info = post(alice, "/record/commit_info", "uuid=&review_result="
                + enc("{\"formation\":\"马尾松林\"}") + "&description=pine&gps_lat=30.5&gps_lng=114.3&img_count=1");
        String imgUuid = info.getAsJsonObject("data").get("img_uuid").getAsString();

        byte[] image = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // The upload finds its record through the img_uuid text part, and the bytes go in a part
        // named "file".
        JsonObject upload = multipart(alice, "/record/upload_image", Map.of("img_uuid", imgUuid), "file", "a.jpg", image);
        assertEquals(1, upload.get("status").getAsInt());
        // commit_finish comes after the upload, in the order info, upload, finish.
        assertEquals(1, post(alice, "/record/commit_finish", "img_uuid=" + imgUuid).get("status").getAsInt());

        JsonArray records = get(alice, "/record/commit_records?page=1&user_id=alice").getAsJsonObject("data").getAsJsonArray("records");
        assertEquals(1, records.size());
        JsonObject record = records.get(0).getAsJsonObject();
        assertEquals("pine", record.get("description").getAsString());
        assertEquals(1, record.get("has_img").getAsInt());
        String url = record.getAsJsonArray("img_urls").get(0).getAsString();
        // img_urls holds an absolute URL, fetched as is with the same client; the served bytes
        // must equal the nine uploaded ones.
        HttpResponse<byte[]> served = alice.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, served.statusCode());
        assertArrayEquals(image, served.body());

        // The four corners outline the box lng 114 to 115, lat 30 to 31, which holds the committed
        // point 114.3, 30.5. The returned description is checked against the review_result
        // formation text rather than "pine".
        JsonArray onMap = get(alice, "/record/map_images?user_id=alice&near_left_lng=114&near_left_lat=30&near_right_lng=115"
                + "&near_right_lat=30&far_right_lng=115&far_right_lat=31&far_left_lng=114&far_left_lat=31&cols=4&rows=4")
                .getAsJsonObject("data").getAsJsonArray("records");
        assertEquals(1, onMap.size());
        assertEquals("马尾松林", onMap.get(0).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void storedTeamApplicationAndChatAreListedBack() throws Exception {
        HttpClient alice = client();
        post(alice, "/user/login", "username=alice&password=secret");
        // area_id is "114.3,30.5" encoded, so the comma is sent as %2C; the reply's msg must be
        // the exact success text.
        JsonObject team = post(alice, "/group/create_group", "user_id=alice&name=" + enc("东湖调查") + "&discripe=d&area_id="
                + enc("114.3,30.5") + "&tempate_id=1&b_pub=True&data_type=" + enc("样方") + "&start_time=2026-01-01&end_time=2026-12-31");
        assertEquals("添加成功", team.get("msg").getAsString());
        // The new group's id is kept as a string and pasted into later forms and queries.
        String groupId = team.getAsJsonObject("data").get("id").getAsString();

        JsonArray led = get(alice, "/group/user_groups?user_id=alice&page=1&page_size=100").getAsJsonObject("data").getAsJsonArray("groups");
        assertEquals(1, led.size());
        assertEquals("东湖调查", led.get(0).getAsJsonObject().get("name").getAsString());

        HttpClient bob = client();
        // Bob's application reply is unchecked. The leader then lists the group's applications,
        // takes the one id, and commits it, after which Bob's joined list holds exactly one group.
        post(bob, "/group/user_application", "user_id=bob&group_id=" + groupId + "&message=hi");
        JsonArray applications = get(alice, "/group/user_application_list?group_id=" + groupId).getAsJsonObject("data").getAsJsonArray("data_list");
        assertEquals(1, applications.size());
        int applicationId = applications.get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals(1, post(alice, "/group/user_application_commit", "id=" + applicationId).get("status").getAsInt());
        assertEquals(1, get(bob, "/group/user_joined_groups?user_id=bob&page=1&page_size=10")
                .getAsJsonObject("data").getAsJsonArray("groups").size());

        // Two chat lines go in, Alice's first; the list must return both, with Bob's later
        // "second" at index 0.
        post(alice, "/group/group_chart_add", "speaker=alice&group_id=" + groupId + "&content=first");
        post(bob, "/group/group_chart_add", "speaker=bob&group_id=" + groupId + "&content=second");
        JsonArray charts = get(bob, "/group/group_chart_list?group_id=" + groupId + "&page=1&page_size=20").getAsJsonObject("data").getAsJsonArray("charts");
        assertEquals(2, charts.size());
        assertEquals("second", charts.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void uploadedQuadratGivesItsLayerRowsAndPhoto() throws Exception {
        HttpClient alice = client();
        post(alice, "/user/login", "username=alice&password=secret");
        // The plot is created first, because the quadrat JSON below refers to its id; altitude
        // 20.0 is later read back from the quadrat.
        String plotId = post(alice, "/plot/create_plot", "name=P1&number=1&lon=114.3&lat=30.5&altitude=20.0&slope=5.0&researcher_id=alice&tempate_id=1")
                .getAsJsonObject("data").get("id").getAsString();
        // One quadrat bound to the plot with an empty group_id and number "7". Under one layer key
        // it has a single row whose diameter is 12.5.
        String info = "{\"quadrats\":[{\"plot_id\":\"" + plotId + "\",\"group_id\":\"\",\"number\":\"7\",\"matedata\":{\"郁闭度\":\"0.6\"},"
                + "\"personalized_datas\":{\"乔木层\":[{\"matedata\":{\"编号\":\"1\",\"中文名\":\"马尾松\",\"胸径(cm)\":\"12.5\",\"高度(m)\":\"8\"}}]}}]}";
        byte[] photo = {9, 8, 7};
        // The photo part is named mFile0, and the quadrat data travels as the JSON text part
        // "info".
        assertEquals(1, multipart(alice, "/plot/create_quadrat_ex2", Map.of("info", info), "mFile0", "q.jpg", photo).get("status").getAsInt());

        // plot_name and altitude come back on the quadrat itself, and altitude 20.0 reads as int
        // 20.
        JsonObject quadrat = get(alice, "/plot/quadrat_list_ex2?page=1&page_size=100&user_id=alice")
                .getAsJsonObject("data").getAsJsonArray("quadrats").get(0).getAsJsonObject();
        assertEquals("7", quadrat.get("number").getAsString());
        assertEquals("P1", quadrat.get("plot_name").getAsString());
        assertEquals(20, quadrat.get("altitude").getAsInt());
        String photoUrl = quadrat.getAsJsonArray("photo_info").get(0).getAsString();
        assertArrayEquals(photo, alice.send(HttpRequest.newBuilder(URI.create(photoUrl)).build(), HttpResponse.BodyHandlers.ofByteArray()).body());

        // Asking for type arbor returns the one uploaded row, with cn_name and diam taken from it;
        // 12.5 is compared with delta 0.
        JsonArray arbors = get(alice, "/plot/survey_tb_list?plot_id=" + plotId + "&quadrat_id=" + quadrat.get("id").getAsString() + "&type=arbor")
                .getAsJsonObject("data").getAsJsonArray("items");
        assertEquals(1, arbors.size());
        assertEquals("马尾松", arbors.get(0).getAsJsonObject().get("cn_name").getAsString());
        assertEquals(12.5, arbors.get(0).getAsJsonObject().get("diam").getAsDouble(), 0);
        // Only one layer was uploaded, so type grass must list no items.
        assertEquals(0, get(alice, "/plot/survey_tb_list?plot_id=" + plotId + "&quadrat_id=" + quadrat.get("id").getAsString() + "&type=grass")
                .getAsJsonObject("data").getAsJsonArray("items").size());
    }

    private static HttpClient client() {
        // A new CookieManager per client keeps session cookies from leaking between simulated
        // users.
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    private static String enc(String text) {
        // Encodes form values as UTF-8 so non-ASCII text and reserved characters survive; for
        // example "114.3,30.5" becomes "114.3%2C30.5".
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /**
     * The HTTP status is not checked; the body must parse as a JSON object, or Gson's
     * getAsJsonObject throws.
     */
    private JsonObject get(HttpClient client, String path) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).build();
        return JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /**
     * The form body is sent as given, so callers must already have encoded any value with enc.
     */
    private JsonObject post(HttpClient client, String path, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /**
     * Builds a multipart body by hand: one text/plain UTF-8 part per field, then the file part,
     * then the closing delimiter. The boundary is fixed, so no value may contain it.
     */
    private JsonObject multipart(HttpClient client, String path, Map<String, String> fields, String fileField,
                                 String fileName, byte[] file) throws Exception {
        String boundary = "----test-boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Parts follow Map iteration order, which Map.of leaves unspecified; each call here passes
        // one field, so order does not matter.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(file);
        // The leading CRLF ends the file bytes, and the trailing "--" marks the last boundary.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
        return JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }
}
