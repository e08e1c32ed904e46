package com.example.cugxy.vegetationresearch2.base;

/**
 * The vegetation type of a record. RecordActivity sends ordinal() as the "vegetation_type" extra
 * and the record keeps that number (0 = unknown), so the order of the constants must not change.
 */
public enum VegetationType {
    VT_Unknown,
    VT_Herb,
    VT_Shrub,
    VT_Arbor,
    VT_Desert,
    VT_ArableLand
}
