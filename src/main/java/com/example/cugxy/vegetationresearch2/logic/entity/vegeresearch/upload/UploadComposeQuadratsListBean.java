/*
 * Wraps a list of UploadComposeQuadratsBean under the name quadrats; the list is null until set
 * and is shared, not copied.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload;

import java.util.List;

public class UploadComposeQuadratsListBean {

    private List<UploadComposeQuadratsBean> quadrats;

    public List<UploadComposeQuadratsBean> getQuadrats() {
        return quadrats;
    }

    public void setQuadrats(List<UploadComposeQuadratsBean> quadrats) {
        this.quadrats = quadrats;
    }
}
