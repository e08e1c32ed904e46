package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Base64;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bitmap helpers, the map's thumbnail file cache (files/mapimgs/NAME.jpg) and the EXIF data of
 * photo files.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /** Returned by getLatitude/getLongitude when a file has no GPS position: outside every range. */
    public static final double NO_LATITUDE = 128.0;
    public static final double NO_LONGITUDE = 256.0;

    private static final String MAP_IMAGE_DIR = "mapimgs";

    private static OkHttpClient client;

    /**
     * Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio. Null stays
     * null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) return null;
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Decodes the file with the largest power-of-two subsampling that keeps it at least
     * reqWidth x reqHeight. Null when the file cannot be decoded.
     */
    public static Bitmap decodeScaledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmapFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Center-crops the bitmap to a size x size circle.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) return null;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Whether the map thumbnail NAME is already cached in files/mapimgs.
     */
    public static boolean fileExists(String name) {
        return mapImageFile(MyApplication.getAppContext(), name).exists();
    }

    /**
     * Downloads the image at url into files/mapimgs/NAME.jpg on a background thread. The file
     * appears only once complete.
     */
    public static void downloadImage(Context context, final String url, final String name) {
        final File target = mapImageFile(context, name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = target.getParentFile();
                if (!dir.exists() && !dir.mkdirs()) return;
                File temp = new File(dir, name + ".part");
                try {
                    Response response = httpClient().newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful() || response.body() == null) {
                            Log.w(TAG, "downloadImage: " + url + " -> " + response.code());
                            return;
                        }
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(temp);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        response.close();
                    }
                    if (!temp.renameTo(target)) temp.delete();
                } catch (Exception e) {
                    Log.w(TAG, "downloadImage: " + url, e);
                    temp.delete();
                }
            }
        }).start();
    }

    private static File mapImageFile(Context context, String name) {
        return new File(new File(context.getFilesDir(), MAP_IMAGE_DIR), name + ".jpg");
    }

    private static synchronized OkHttpClient httpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static boolean hasGpsInfo(String path) {
        return readLatLong(path) != null;
    }

    /**
     * The photo's EXIF latitude, or NO_LATITUDE (out of range) when it has none.
     */
    public static double getLatitude(String path) {
        double[] latLong = readLatLong(path);
        return latLong == null ? NO_LATITUDE : latLong[0];
    }

    /**
     * The photo's EXIF longitude, or NO_LONGITUDE (out of range) when it has none.
     */
    public static double getLongitude(String path) {
        double[] latLong = readLatLong(path);
        return latLong == null ? NO_LONGITUDE : latLong[1];
    }

    private static double[] readLatLong(String path) {
        if (path == null) return null;
        try {
            return new ExifInterface(path).getLatLong();
        } catch (IOException e) {
            Log.w(TAG, "readLatLong: " + path, e);
            return null;
        }
    }

    private static final String[] GPS_AND_TIME_TAGS = {ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME};

    /**
     * The photo's position and capture-time EXIF tags that it has, read before Bitmap.compress
     * re-encodes the file without EXIF; writeExifTags puts them back. Empty when it cannot be read.
     */
    public static Map<String, String> readGpsAndTimeTags(String path) {
        Map<String, String> tags = new HashMap<>();
        try {
            ExifInterface exif = new ExifInterface(path);
            for (String tag : GPS_AND_TIME_TAGS) {
                String value = exif.getAttribute(tag);
                if (value != null) tags.put(tag, value);
            }
        } catch (IOException e) {
            Log.w(TAG, "readGpsAndTimeTags: " + path, e);
        }
        return tags;
    }

    public static void writeExifTags(String path, Map<String, String> tags) {
        if (tags.isEmpty()) return;
        try {
            ExifInterface exif = new ExifInterface(path);
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                exif.setAttribute(tag.getKey(), tag.getValue());
            }
            exif.saveAttributes();
        } catch (IOException e) {
            Log.w(TAG, "writeExifTags: " + path, e);
        }
    }

    /**
     * The capture time of the photo as "yyyy-MM-dd HH:mm:ss", or null when it has none.
     */
    public static String getDateTime(String path) {
        if (path == null) return null;
        try {
            ExifInterface exif = new ExifInterface(path);
            String exifTime = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (exifTime == null) exifTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (exifTime == null) return null;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(exifTime.trim()));
        } catch (IOException | ParseException e) {
            Log.w(TAG, "getDateTime: " + path, e);
            return null;
        }
    }

    /**
     * The file's bytes as Base64 text (no line breaks), or null when it cannot be read.
     */
    public static String encodeImage(String path) {
        if (path == null) return null;
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try {
            InputStream in = new FileInputStream(file);
            try {
                int offset = 0;
                int n;
                while (offset < data.length && (n = in.read(data, offset, data.length - offset)) != -1) {
                    offset += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "encodeImage: " + path, e);
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
