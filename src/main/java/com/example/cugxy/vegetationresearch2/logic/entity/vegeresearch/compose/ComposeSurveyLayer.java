/*
 * Holds one survey layer of a quadrat: ids, a compose name, model and survey JSON kept as raw
 * Strings, a user id and a survey time. It is filled either by setters after the empty constructor
 * or all at once by the full constructor, with no parsing or checks.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose;

import java.io.Serializable;

public class ComposeSurveyLayer implements Serializable {

    /**
     * Staying 1L means Java serialization accepts streams written before fields changed, and
     * fields missing from the stream take default values.
     */
    private static final long serialVersionUID = 1L;
    //主键
    private Long ID;
    //样方编号
    private String plotNo;
    //样方调查项ID
    private int quadratNo;
    //layerJson的名字
    private String composeName;
   //模型json
    private String modelJson;
   //调查数据json
    private String surveyDataJson;
   //user在样方内的唯一id
    private String userId;

    /**
     * A plain String; no date format is imposed here.
     */
    private String surveyTime;
    /**
     * Leaves ID and every String field null and quadratNo 0.
     */
    public ComposeSurveyLayer(){

    }

    /**
     * Five parameters are Strings, so swapping two of them, such as modelJson and surveyDataJson,
     * still compiles; nulls are stored as passed.
     */
    public ComposeSurveyLayer(Long ID, String plotNo, int quadratNo, String composeName, String modelJson, String surveyDataJson, String userId, String surveyTime) {
        this.ID = ID;
        this.plotNo = plotNo;
        this.quadratNo = quadratNo;
        this.composeName = composeName;
        this.modelJson = modelJson;
        this.surveyDataJson = surveyDataJson;
        this.userId = userId;
        this.surveyTime = surveyTime;
    }

    public String getComposeName() {
        return composeName;
    }

    public Long getID() {
        return ID;
    }

    public String getModelJson() {
        return modelJson;
    }

    public String getPlotNo() {
        return plotNo;
    }

    public int getQuadratNo() {
        return quadratNo;
    }

    public String getSurveyDataJson() {
        return surveyDataJson;
    }

    public String getSurveyTime() {
        return surveyTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setComposeName(String composeName) {
        this.composeName = composeName;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setModelJson(String modelJson) {
        this.modelJson = modelJson;
    }

    public void setPlotNo(String plotNo) {
        this.plotNo = plotNo;
    }

    public void setQuadratNo(int quadratNo) {
        this.quadratNo = quadratNo;
    }

    public void setSurveyDataJson(String surveyDataJson) {
        this.surveyDataJson = surveyDataJson;
    }

    public void setSurveyTime(String surveyTime) {
        this.surveyTime = surveyTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
