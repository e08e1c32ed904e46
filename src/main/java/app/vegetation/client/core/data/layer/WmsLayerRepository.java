package app.vegetation.client.core.data.layer;

import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own WMS layers, kept on the device as a JSON list under the MMKV key "wms_layers".
 */
public class WmsLayerRepository {
    private static final String KEY_LAYERS = "wms_layers";
    private static WmsLayerRepository instance;

    public static synchronized WmsLayerRepository getInstance() {
        if (instance == null) {
            instance = new WmsLayerRepository();
        }
        return instance;
    }

    /**
     * The stored layers in the order they were saved; an empty list when none are stored.
     */
    public List<WMSLayer> getLayers() {
        String json = MMKV.defaultMMKV().decodeString(KEY_LAYERS, "");
        if (json == null || json.length() == 0) {
            return new ArrayList<>();
        }
        List<WMSLayer> layers = new Gson().fromJson(json, new TypeToken<List<WMSLayer>>(){}.getType());
        return layers == null ? new ArrayList<WMSLayer>() : layers;
    }

    /**
     * Replaces the stored list.
     */
    public void saveLayers(List<WMSLayer> layers) {
        MMKV.defaultMMKV().encode(KEY_LAYERS, new Gson().toJson(layers));
    }
}
