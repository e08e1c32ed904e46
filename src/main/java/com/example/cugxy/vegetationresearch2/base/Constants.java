/*
 * Shared keys and codes: the "quadrat" and "plot" type strings, storage and extra keys, request
 * codes 171, 182, 183 and 202, result codes 2001 to 2004 for save, delete, update and cancel, and
 * single and multi modes 1 and 2. The fields are static but not final, so they can be reassigned
 * at runtime; defaultCode is never assigned and stays 0.
 */
package com.example.cugxy.vegetationresearch2.base;

public class Constants {
    public static String quadratType = "quadrat";
    public static String plotType = "plot";
    public static String vegeSearchTypeKey = "vege_search_type";
    public static int requestCodePlot = 171;
    public static int requestCodeRecord = 182;
    public static int requestCodeTrace = 183;
    public static int requestCodeQuadrat = 202;
    public static int resultCodeSave = 2001;
    public static int resultCodeDelete = 2002;
    public static int resultCodeUpdate = 2003;
    public static int resultCodeCancel = 2004;
    public static String isRecordingTraceKey = "isRecordingTrace";

    public static int defaultCode;

    public static int modeSingle = 1;
    public static int modeMulti = 2;
}
