/*
 * Pairs a list of LatLng trace points with a total distance held as a whole-number long.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * @Description 该类是存储轨迹数据的类，总共两个属性 轨迹点集合和轨迹总距离
 */
public class TraceMessageDate {
    private List<LatLng> traceDataList;
    private long traceDistance;


    /**
     * Keeps the given list itself rather than a copy. Later changes the caller makes to that list
     * are seen through getTraceDataList, and a null list is stored as null.
     */
    public TraceMessageDate(List<LatLng> traceDataList, long traceDistance) {
        this.traceDataList = traceDataList;
        this.traceDistance = traceDistance;
    }

    public List<LatLng> getTraceDataList() {
        return traceDataList;
    }

    public void setTraceDataList(List<LatLng> traceDataList) {
        this.traceDataList = traceDataList;
    }

    public long getTraceDistance() {
        return traceDistance;
    }

    public void setTraceDistance(long traceDistance) {
        this.traceDistance = traceDistance;
    }
}
