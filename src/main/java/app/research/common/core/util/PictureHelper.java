package app.research.common.core.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;

import app.vege.research.core.util.PictureUtil;

/**
 * The photo picker of the older quadrat screen: the same picker as the compose survey's.
 */
public class PictureHelper {

    private PictureHelper() {
    }

    public static PictureSelectionModel createSelectionModel(Activity activity) {
        return PictureUtil.openPicker(activity);
    }
}
