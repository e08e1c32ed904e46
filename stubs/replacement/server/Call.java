/*
 * Part of the replacement back-end server, which replaces the project's own back-end server
 * (which cannot be had) for runs and tests on loopback.
 * One request as the routes see it: the query and form fields, the uploaded files (multipart is
 * parsed by commons-fileupload), and the user of the session cookie.
 */
package replacement.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Call {

    static final String SESSION_COOKIE = "VSESSION";

    /** An uploaded file: the name the client gave it and its bytes. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();
    private final Store store;
    private String sessionToken;
    /** Set-Cookie value to send with the reply, if the call opened or closed a session. */
    String newCookie;

    private Call(Store store) {
        this.store = store;
    }

    static Call read(HttpExchange exchange, Store store) throws IOException, FileUploadException {
        Call call = new Call(store);
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        call.sessionToken = cookie(exchange.getRequestHeaders().getFirst("Cookie"));
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            call.parseMultipart(type, body);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private void parseMultipart(final String type, final byte[] body) throws FileUploadException, IOException {
        RequestContext context = new RequestContext() {
            @Override
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            @Override
            public String getContentType() {
                return type;
            }

            @Override
            public int getContentLength() {
                return body.length;
            }

            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(body);
            }
        };
        // parseParameterMap takes the RequestContext (parseRequest is overloaded with a servlet
        // type that is not on the class path); fields are put back in the order of their names.
        List<FileItem> items = new ArrayList<>();
        for (List<FileItem> named : new FileUpload(new DiskFileItemFactory()).parseParameterMap(context).values()) {
            items.addAll(named);
        }
        items.sort(Comparator.comparing((FileItem item) -> item.getFieldName().length()).thenComparing(FileItem::getFieldName));
        for (FileItem item : items) {
            if (item.isFormField()) {
                params.put(item.getFieldName(), item.getString("UTF-8"));
            } else {
                files.put(item.getFieldName(), new Upload(item.getName(), item.get()));
            }
            item.delete();
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String cookie(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(SESSION_COOKIE + "=")) {
                return p.substring(SESSION_COOKIE.length() + 1);
            }
        }
        return null;
    }

    String param(String name) {
        return param(name, "");
    }

    String param(String name, String fallback) {
        String value = params.get(name);
        return value == null ? fallback : value;
    }

    int intParam(String name, int fallback) {
        try {
            return (int) Double.parseDouble(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    double doubleParam(String name, double fallback) {
        try {
            return Double.parseDouble(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The login id of the session's user, or null when the request has no live session. */
    String sessionUser() {
        return sessionToken == null ? null : store.sessions.get(sessionToken);
    }

    /** The user a call is about: its user_id field when given, else the session's user. */
    String user() {
        String id = param("user_id");
        return id.isEmpty() ? sessionUser() : id;
    }

    void openSession(String login) {
        if (sessionToken != null) {
            store.sessions.remove(sessionToken);
        }
        sessionToken = UUID.randomUUID().toString();
        store.sessions.put(sessionToken, login);
        newCookie = SESSION_COOKIE + "=" + sessionToken + "; Path=/";
    }

    void closeSession() {
        if (sessionToken != null) {
            store.sessions.remove(sessionToken);
        }
        newCookie = SESSION_COOKIE + "=; Path=/; Max-Age=0";
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", "ok");
        reply.add("data", data == null ? new JsonObject() : data);
        return reply;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("msg", msg);
        reply.add("data", new JsonObject());
        return reply;
    }
}
