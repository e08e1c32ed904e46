/*
 * Implements the map SDK's TileProvider by fetching PNG tiles from a WMS server. The constructor
 * builds a GetMap URL ending in "&bbox=", using field defaults for any empty argument. getTile
 * tries AppInitializer's tile store, then a file under cacheDir, and only then downloads,
 * appending UrlTileUtil.buildBboxUrl. Downloads are written to the file cache on a background
 * thread unless isValidTile rejects them. Cache names encode zoom, x and y, with suffix .1 for the
 * "tianditu" base map and .0 otherwise, because buildBboxUrl computes different bounds in those
 * two modes.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import app.map.settings.MapTypeSettings;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WmsTileProvider implements TileProvider {
    private static int tileSize = UrlTileUtil.TILE_SIZE;
    private String cacheRoot = "/storage/emulated/0/amap/"; // 自行修改 缓存路径
    private String cacheDir;
    /**
     * First lookup in getTile, keyed by x, y, zoom and extraParam.
     */
    AppInitializer tileCache = new AppInitializer(MyApplication.getAppContext());
    private String baseUrl = "http://203.0.113.10:9003/geoserver/seg/wms";
    private String layerName = "seg:zhibeitu";
    private String style = "";
    private String service = "WMS";
    private String version = "1.1.0";
    private String layerId = "";
    private String extraParam = null;
    /**
     * Built once in the constructor and ending in "&bbox=", so getTile only has to append the bbox
     * string.
     */
    protected String wmsUrl;

    /**
     * Null or empty arguments keep the field defaults, while extraParam is taken whenever it is
     * non-null, even if empty. localSuf becomes the cache subfolder under cacheRoot.
     */
    public WmsTileProvider(Context context, String localSuf, String baseUrl, String layerName, String style,
                           String service, String version, String layerId, String extraParam) {

        if (localSuf != null && localSuf.length() != 0);

        if (baseUrl != null && baseUrl.length() != 0)
            this.baseUrl = baseUrl;

        if (layerName != null && layerName.length() != 0)
            this.layerName = layerName;

        if (style != null && style.length() != 0)
            this.style = style;

        if (service != null && service.length() != 0)
            this.service = service;

        if (version != null && version.length() !=0)
            this.version = version;

        if (layerId != null && layerId.length() != 0)
            this.layerId = layerId;

        if (extraParam != null)
            this.extraParam = extraParam;

            this.wmsUrl = this.baseUrl;
            this.wmsUrl += "?";
            this.wmsUrl += "service=";
            this.wmsUrl += this.service;
            this.wmsUrl += "&version=";
            this.wmsUrl += this.version;
            this.wmsUrl += "&request=GetMap";
            this.wmsUrl += "&layers=";
            this.wmsUrl += this.layerName;
            this.wmsUrl += "&styles=";
            this.wmsUrl += this.style;

            // The filter is added only for a non-empty layerId and quotes it as a CQL string, so
            // layerId 7 yields &cql_filter=layer_id='7'.
            if (this.layerId != null && this.layerId != "") {
                this.wmsUrl += "&cql_filter=layer_id=";
                this.wmsUrl += "'" + this.layerId + "'";
            }
            this.wmsUrl += "&srs=EPSG:4326";
            // The format value is the URL-encoded form of image/png.
            this.wmsUrl += "&format=image%2Fpng";
            this.wmsUrl += "&transparent=true";
            this.wmsUrl += "&bbox=";


        OkHttpClient.Builder bulder = new OkHttpClient.Builder();
        bulder.connectTimeout(10, TimeUnit.SECONDS);
        bulder.writeTimeout(10, TimeUnit.SECONDS);
        bulder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = bulder.build();
        cacheDir = cacheRoot + localSuf + "/";
        Log.d("UrlTitleProviderUtil", "缓存路径: " + cacheDir);
    }

    /**
     * Uses the same name scheme as getTile's save step. A missing file, an unreadable file or any
     * exception gives null, which sends getTile on to the network.
     */
    private Tile loadCachedTile(int x, int y, int zoom) {
        try {
            String saveFileName = zoom + "_" + x + "_" + y + ".0";
            if (MapTypeSettings.getInstance().getBaseMapType().equals("tianditu")) {
                saveFileName = zoom + "_" + x + "_" + y + ".1";
            }

            File file = new File(cacheDir + saveFileName);

            if (file.exists()) {
               byte[] data = readFileBytes(file.getAbsolutePath());
                return data == null ? null : Tile.obtain(getTileWidth(), getTileHeight(), data);
            }
            else {
                Log.d("UrlTitleProviderUtil", "getCacheTile: NO");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Samples the four corners of a 256-pixel tile and rejects it if any corner is pure black or
     * mid grey. Layers whose cacheDir contains vege50_plaque are always accepted. An exception
     * while reading pixels also accepts the tile.
     */
    private boolean isValidTile(Bitmap bitmap) {
        if (cacheDir.contains("vege50_plaque")) { // vege50_plaque 图层不做过滤
            return true;
        }

        try {
            int[] pixelColors = new int[] { bitmap.getPixel(0, 0), bitmap.getPixel(255, 0), bitmap.getPixel(0, 255), bitmap.getPixel(0xFF, 0xFF)};
            for (int color : pixelColors) {
                // The masks drop the alpha byte: 0xFF808080 gives 128,128,128 and is rejected, and
                // a fully transparent 0x00000000 pixel counts as black.
                int R = (color & 0xFF0000 ) >> 16;
                int G = (color & 0xFF00 ) >> 8;
                int B = (color & 0xFF );
                int grayColor = Color.rgb(R, G, B);

                // 如果存在黑色或灰色的像素点，则为无效的图片
                if ((R == 0 && G ==0 && B == 0) || (R == 128 && G == 128 && B == 128)) {
                    Log.d("UrlTitleProviderUtil", "getImagePixel: 颜色：" + R);
                    Log.d("UrlTitleProviderUtil", "getImagePixel: 颜色：" + G);
                    Log.d("UrlTitleProviderUtil", "getImagePixel: 颜色：" + B);

                    return false;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            return true;
        }

        return true;
    }

    /**
     * Reads in 1000-byte chunks into memory. Any I/O error gives null, which loadCachedTile turns
     * into a cache miss.
     */
    private byte[] readFileBytes(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts one new thread per call. A null bitmap, which decodeByteArray returns for bytes it
     * cannot decode, is never saved. mkdir creates only the last folder, so cacheRoot must already
     * exist. The bitmap is re-encoded as PNG rather than stored as the downloaded bytes.
     */
    public void saveTileAsync(final Bitmap bitmap, final String saveFileName, final String zoom) {
        Log.d("UrlTitleProviderUtil", "saveFile: " + cacheDir + saveFileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bitmap != null) { // 只有在图片完全为有效的时候才缓存
                        if (isValidTile(bitmap)) {
                            File dirFile = new File(cacheDir);
                            boolean flag = dirFile.exists();
                            if (!flag) {
                                dirFile.mkdir();
                            }
                            File storeFile = new File(cacheDir + saveFileName);
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(storeFile));
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            bos.flush();
                            bos.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取瓦片数据 重写
     */
    @Override
    public Tile getTile(int x, int y, int zoom) {
        // For URLs containing zbt50, NO_TILE is returned while MainActivity2.plaqueLayerHidden is
        // set, so nothing is drawn for that layer.
        if (wmsUrl.contains("zbt50")) {
            if (MainActivity2.plaqueLayerHidden) {
                return NO_TILE;
            }
        }

        byte[] cachedBytes = tileCache.getTileBytes(x, y, zoom, extraParam);
        if (cachedBytes != null) {
            return Tile.obtain(getTileWidth(), getTileHeight(), cachedBytes);
        }

        Tile cacheTile = loadCachedTile(x, y, zoom);
        if (cacheTile != null) {
           return cacheTile;
        }

        // Each call builds its own client with 15-second connect and read timeouts. getTile
        // performs a blocking execute, so it relies on being called off the main thread.
        OkHttpClient.Builder bulder = new OkHttpClient.Builder();
        bulder.connectTimeout(15, TimeUnit.SECONDS);
        bulder.readTimeout(15, TimeUnit.SECONDS);

        OkHttpClient client = bulder.build();

        String bbox = UrlTileUtil.buildBboxUrl(x, y, zoom);   //构造 bbox
        String imgStyleUrl = wmsUrl + bbox;
        Log.d("UrlTitleProviderUtil", "getTile: " + imgStyleUrl);
        //str转换成url
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(imgStyleUrl);
        Request request = requestBuilder.build();
        try {
            Response response = client.newCall(request).execute();
            // The tile is returned with the bytes as received. Only bytes that decode to a bitmap
            // and pass isValidTile reach the file cache.
            byte[] tileByte = response.body().bytes();
            if (tileByte != null) {
                Tile tile = Tile.obtain(getTileWidth(), getTileHeight(), tileByte);
                String saveFileName = zoom + "_" + x + "_" + y + ".0";
                if (MapTypeSettings.getInstance().getBaseMapType().equals("tianditu")) {
                    saveFileName = zoom + "_" + x + "_" + y + ".1";
                }
                saveTileAsync(BitmapFactory.decodeByteArray(tileByte, 0, tileByte.length), saveFileName, zoom + "");

                return tile;
            }
        } catch (SocketTimeoutException e) {
            ToastUtils.showError("图层加载失败");
        }
        catch (InterruptedIOException e) {
            // Restores the interrupt flag so the thread that called getTile can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return TileProvider.NO_TILE;
    }

    /**
     * 瓦片大小 重写
     */
    @Override
    public int getTileHeight() {
        return tileSize;
    }

    @Override
    public int getTileWidth() {
        return tileSize;
    }
}
