package app.vege.research.core.util;

import android.app.Activity;

import com.example.cugxy.vegetationresearch2.R;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * The photo picker of the survey screens: images only, several at a time.
 */
public class PictureUtil {

    private PictureUtil() {
    }

    public static PictureSelectionModel openPicker(Activity activity) {
        return PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)
                .maxSelectNum(8);
    }
}
