/*
 * Holds one province for a picker wheel: its name, which is also the text the picker shows, and a
 * list of cities, each City holding its own name and a list of area names, giving a three-level
 * province, city and area tree.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import com.xuexiang.xui.widget.picker.wheelview.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceInfo implements IPickerViewData {

    private String name;

    /**
     * Null until setCityList is called.
     */
    private List<City> city;

    public List<City> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        // Returns the same value as getName, so a null name gives null picker text.
        return this.name;
    }

    public void setCityList(List<City> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class City {
        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
