package app.map.settings;

import com.tencent.mmkv.MMKV;

/**
 * The chosen base map, read from the MMKV key "satellite_map" that MapLayerActivity writes and
 * MainActivity2 reads: "" (AMap standard), "gaode" (AMap satellite), "tianditu" or "google".
 */
public class MapTypeSettings {
    private static final String KEY_BASE_MAP = "satellite_map";
    private static MapTypeSettings instance;

    public static synchronized MapTypeSettings getInstance() {
        if (instance == null) {
            instance = new MapTypeSettings();
        }
        return instance;
    }

    public String getBaseMapType() {
        return MMKV.defaultMMKV().decodeString(KEY_BASE_MAP, "");
    }
}
