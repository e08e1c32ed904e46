/*
 * A lazily created instance, shared by the whole process, whose only query builds a new
 * AppInitializer on the application context for each call and returns that user's points from it.
 * Nothing is cached here.
 */
package project.app.common.core.data.poi;

import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;

import java.util.List;

import app.util.AppInitializer;

/**
 * The user's points of interest from the local store that AppInitializer keeps.
 */
public class PoiRepository {
    private static PoiRepository instance;

    public static synchronized PoiRepository getInstance() {
        if (instance == null) {
            instance = new PoiRepository();
        }
        return instance;
    }

    public List<POI> getPoiList(String userId) {
        return new AppInitializer(MyApplication.getAppContext()).queryPois(userId);
    }
}
