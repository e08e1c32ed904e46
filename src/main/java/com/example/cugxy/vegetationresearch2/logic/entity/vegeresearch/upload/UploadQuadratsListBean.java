/*
 * Wraps a list of UploadQuadratsBean under the name quadrats; the list is null until set and is
 * returned without copying.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload;

import java.util.List;

public class UploadQuadratsListBean {
    private List<UploadQuadratsBean> quadrats;

    public List<UploadQuadratsBean> getQuadrats() {
        return quadrats;
    }

    public void setQuadrats(List<UploadQuadratsBean> quadrats) {
        this.quadrats = quadrats;
    }
}
