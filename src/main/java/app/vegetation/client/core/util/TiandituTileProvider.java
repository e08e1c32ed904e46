package app.vegetation.client.core.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.util.AppInitializer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Tianditu WMTS tiles (web mercator, "w" matrix set) fetched over HTTP. The url template holds
 * four %d: the server number 0-7, the column, the row and the zoom. With cacheTiles the fetched
 * tiles are kept in the local store and served from there afterwards.
 */
public class TiandituTileProvider implements TileProvider {
    private static final String TAG = "TiandituTileProvider";
    private static final int TILE_SIZE = 256;
    private final String urlTemplate;
    private final boolean cacheTiles;
    private final String cacheKey;
    private final AppInitializer tileStore;
    private final OkHttpClient client;

    public TiandituTileProvider(Context context, String urlTemplate, boolean cacheTiles) {
        this.urlTemplate = urlTemplate;
        this.cacheTiles = cacheTiles;
        this.cacheKey = "tianditu_" + layerOf(urlTemplate);
        this.tileStore = new AppInitializer(context);
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The LAYER parameter of the template ("img", "cia"), or the whole template when it has none.
     */
    private static String layerOf(String template) {
        int start = template.indexOf("LAYER=");
        if (start < 0) {
            return template;
        }
        start += "LAYER=".length();
        int end = template.indexOf('&', start);
        return end < 0 ? template.substring(start) : template.substring(start, end);
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        if (cacheTiles) {
            byte[] cached = tileStore.getTileBytes(x, y, zoom, cacheKey);
            if (cached != null) {
                return Tile.obtain(TILE_SIZE, TILE_SIZE, cached);
            }
        }
        String url = String.format(Locale.US, urlTemplate, (x + y) % 8, x, y, zoom);
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                byte[] bytes = body.bytes();
                if (bytes.length > 0) {
                    if (cacheTiles) {
                        tileStore.saveTileBytes(x, y, zoom, cacheKey, bytes);
                    }
                    return Tile.obtain(TILE_SIZE, TILE_SIZE, bytes);
                }
            }
            Log.d(TAG, "getTile: HTTP " + response.code() + " " + url);
        } catch (IOException e) {
            Log.d(TAG, "getTile: " + e);
        }
        return NO_TILE;
    }

    @Override
    public int getTileWidth() {
        return TILE_SIZE;
    }

    @Override
    public int getTileHeight() {
        return TILE_SIZE;
    }
}
