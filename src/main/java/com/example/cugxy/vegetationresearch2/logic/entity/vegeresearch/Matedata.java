package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;

/**
 * The "matedata" object of a layer row from the server (ArborsBean, GrassBean, model.Info). No code
 * reads a field of it, so it declares none and Gson skips the object's members.
 */
public class Matedata implements Serializable {
}
