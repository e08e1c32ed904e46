/*
 * Stand-in for the AMap (Gaode) search SDK's InputtipsQuery: the real SDK needs the map maker's
 * servers, which cannot be reached here. The typed text and the city to search in (null: any).
 */
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
