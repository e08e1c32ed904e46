/*
 * Runs a three-step photo capture for one vegetation record. For each step the user takes a camera
 * photo or picks one from the gallery, and the path is kept in fullPhotoPath, singlePhotoPath or
 * maxRatioPhotoPath. currentStep sets which field a capture fills and which request code is sent
 * (101–103 gallery, 111–113 camera). It also sets which onActivityResult branch stores the path; a
 * stored photo for step 1 or 2 then moves the screen on through gotoNextStep. Showing a photo
 * turns it upright by its Exif orientation, stamps the current location into its Exif, and may ask
 * the media scanner to index it. Commit needs all three files and warns about photos without GPS,
 * then hands the paths, coordinates and vegetation type to RecordDescActivity, whose result either
 * finishes or resets this screen.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.VegetationType;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;

import app.util.LocationUtil;
import app.util.ImageUtil;
import app.util.ToastUtil;
import app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordActivity extends BaseActivity {

    private final String logTag = RecordActivity.class.getSimpleName();

    /**
     * Used as both the width and the height argument of ImageUtil.decodeScaledFile for every
     * preview on this screen.
     */
    private static int imageSize = 256;

    @BindView(R.id.rootview)
    public View rootview;
    /*图片布局拍照部分*/
    @BindView(R.id.record_camera)
    public ImageView recordImageView;
    @BindView(R.id.record_imageview)
    public ImageView imageView;

    //底部<步骤>布局
    @BindView(R.id.record_step2_line)
    public ImageView step2lineImgView;
    @BindView(R.id.record_step3_line)
    public ImageView step3lineImgView;
    @BindView(R.id.record_step1_button)
    public Button step1Button;
    @BindView(R.id.record_step2_button)
    public Button step2Button;
    @BindView(R.id.record_step3_button)
    public Button step3Button;


    /**
     * Ranges from 1 to 3 and picks which photo field and request code a capture uses; within this
     * class only onClick, gotoNextStep and resetRecord change it.
     */
    public int currentStep = 1;
    /**
     * initView resets it to VT_Unknown, and readVegetationType overwrites it from a forwarded
     * local record; it is sent to the description screen as an ordinal.
     */
    private VegetationType vegetationType = VegetationType.VT_Unknown;
    private String fullPhotoPath = null;
    private String singlePhotoPath = null;
    private String maxRatioPhotoPath = null;
    private String loadedPhotoPath = null;  // 请求码 104/114 使用的照片路径
    private String capturePhotoPath = null;  // 交给相机的照片路径，相机写入后才成为当前步骤的照片

    /**
     * Read once in onCreate; only the value "1" lets scanMediaFile send its broadcast.
     */
    private String savePhotoMode;

    /**
     * Turns the picked content URI into a file path through the MediaStore DATA column. Any
     * failure, such as missing data, a null cursor or a missing column, is caught and printed. The
     * method then returns null unless the path was already read, and a path read before a later
     * preview failure is still returned.
     */
    private String loadImageFromIntent(ImageView view, Intent data) {
        String imgPath = null;
        Cursor cursor = null;
        try {
            Uri imageUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imgPath = cursor.getString(columnIndex);
            // With a null view, only the path is resolved and no preview is decoded.
            if (view != null) {
                Bitmap bm = ImageUtil.decodeScaledFile(imgPath, imageSize, imageSize);
                view.setImageBitmap(bm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released even when the path or preview
            // step throws.
            if (cursor != null) cursor.close();
        }

        return imgPath;
    }

    /**
     * The rotation runs before the GPS write; rotateImageFile carries the position and capture
     * time over to the re-encoded file. Every call stamps the current location, including when a
     * step is shown again.
     */
    private void showImage(ImageView view, String imagePath) {
        // The rotation runs before the preview is decoded, so the thumbnail shows the file already
        // upright.
        int rotate = readExifRotation(imagePath);
        rotateImageFile(imagePath, rotate);
        if (view != null) {
            Bitmap bm = ImageUtil.decodeScaledFile(imagePath, imageSize, imageSize);
            view.setImageBitmap(bm);
        }
        // 把当前定位写入图片 Exif
        Location location = LocationUtil.getInstance(MyApplication.getContext(), null).getLastLocation();
        writeGpsExif(imagePath, location);
        // Runs last so the media scanner indexes the rotated and tagged file.
        scanMediaFile(imagePath);
    }

    /**
     * Overwrites the file in place at JPEG quality 100. The rewritten file carries no orientation
     * tag, so a later call reads 0 and does not rotate it a second time. Bitmap.compress writes no
     * Exif, so the GPS and date tags are read first and written back to the new file.
     */
    private void rotateImageFile(String imagePath, int rotate) {
        if (imagePath == null) return;
        if (rotate == 0) return; //无需修改
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);  //路径就是图片的绝对路径
        if (bmp == null) return;
        // With filter true the resampling is smoothed; for 90 or 270 degrees the width and height
        // swap, e.g. 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        if (rotated == null) return;
        File file = new File(imagePath);
        OutputStream os = null;
        // Must run before the FileOutputStream below opens the file, because opening it truncates
        // the original JPEG and its Exif.
        Map<String, String> kept = ImageUtil.readGpsAndTimeTags(imagePath);
        try {
            os = new FileOutputStream(file);
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the stream is closed, so the kept tags go into the finished JPEG.
        ImageUtil.writeExifTags(imagePath, kept);
    }

    /**
     * Sets only the four GPS position tags. An IOException is printed and leaves the file with no
     * new position, which checkGpsInfo later reports.
     */
    private void writeGpsExif(String path, Location location) {
        if (path == null || path.length() == 0) return;
        if (location == null) return;
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, LocationUtil.toExifLatitude(location.getLatitude()));
            // The sign picks the reference: latitude 30.5 gives "N" and -30.5 gives "S". Exactly 0
            // gives "S", and longitude 0 gives "W", because the test is strictly greater than
            // zero.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,
                    location.getLatitude() > 0 ? "N" : "S");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
                    location.getLongitude() > 0 ? "E" : "W");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, LocationUtil.toExifLongitude(location.getLongitude()));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void scanMediaFile(String imgPath) {
        // Any value other than "1" skips the scan.
        if (!savePhotoMode.equals("1")) return; // 只有开启了保存拍摄照片到系统相册功能才会通知更新
        if (imgPath == null || imgPath.length() == 0) return;
        File file = new File(imgPath);
        if (!file.exists()) return; // 不存在直接返回
        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the media scanner to add just this
        // file.
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri imgUri = Uri.fromFile(file);
        scan.setData(imgUri);
        this.sendBroadcast(scan);
    }

    /**
     * Tests that the path is non-empty and the file is on disk (a chosen photo may have been
     * deleted since). Shows a toast otherwise.
     */
    private boolean checkPhotoExists(String imgPath) {
        if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_no_picture));
            return false;
        }
        return true;
    }

    // 读取Exif信息
    private int readExifRotation(String path) {
        int rotate = 0;
        if (path == null || path.length() == 0) return rotate;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three plain rotations map to degrees, e.g. ORIENTATION_ROTATE_90 returns
            // 90. Normal, undefined, mirrored and transposed values all give 0, and so does an
            // IOException.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    private boolean checkGpsInfo() {
        // The order full, single, max_ratio makes i + 1 the step number: if only the second photo
        // lacks GPS, the message names photo 2 alone.
        List<String> list = new ArrayList<>();
        list.add(fullPhotoPath);
        list.add(singlePhotoPath);
        list.add(maxRatioPhotoPath);
        String missingPhotos = "";
        boolean gpsok = true;
        for (int i = 0; i < list.size(); ++i) {
            if (!ImageUtil.hasGpsInfo(list.get(i))) {
                missingPhotos += " 第" + (i + 1) + " 张 ";
                gpsok = false;
            }
        }
        // Returns false whenever the dialog is shown, so the caller does not go on; confirm calls
        // gotoDescActivity itself and cancel leaves the screen as it is.
        if (gpsok) {
            return true;
        } else {
            ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    gotoDescActivity();
                }

                @Override
                public void cancel() {

                }
            });
            dialog.setTitleText(getString(R.string.dialog_hint));
            dialog.setMessageText("请注意," + missingPhotos + "图片无 gps 信息,是否继续?");
            dialog.show();
            return false;
        }
    }

    private void initView() {
        // Because this resets the type, onCreate calls readVegetationType after initView; the call
        // from resetRecord also puts the type back to VT_Unknown.
        vegetationType = VegetationType.VT_Unknown;
        //状态
        step1Button.setBackgroundResource(R.drawable.record_circle_select);
        step2Button.setBackgroundResource(R.drawable.record_circle);
        step3Button.setBackgroundResource(R.drawable.record_circle);
    }

    /**
     * File-URI variant used below API 24. It prefers VEGE/ on external storage and falls back to
     * the app's Pictures dir only when mkdirs fails. The path is kept in capturePhotoPath here,
     * before the camera runs, because the camera result carries no path; it becomes the step's
     * photo only once the camera has written it.
     */
    private Uri createImageUri() {
        File path = new File(android.os.Environment.getExternalStorageDirectory(), "VEGE/");
        if (!path.exists()) {
            boolean created = path.mkdirs();
            if (!created) {    // 尝试其他路径
                path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (!path.exists()) {
                    created = path.mkdirs();
                    if (!created) return null; // 终止拍照
                }
            }
        }
        String storagePath = path.getPath();
        // Names are unique only to the second: two captures for the same step in one second get
        // the same name, and the later one overwrites the earlier.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = format.format(new Date());
        File photo = null;
        switch (currentStep) {
            case 1:
                photo = new File(storagePath, "IMG_" + timestamp + "_1.jpg");
                capturePhotoPath = photo.getPath();
                break;
            case 2:
                photo = new File(storagePath, "IMG_" + timestamp + "_2.jpg");
                capturePhotoPath = photo.getPath();
                break;
            case 3:
                photo = new File(storagePath, "IMG_" + timestamp + "_3.jpg");
                capturePhotoPath = photo.getPath();
                break;
            // An out-of-range step returns null and leaves capturePhotoPath unchanged.
            default:
                return null;
        }
        return Uri.fromFile(photo);
    }

    /**
     * Coordinates come from the first photo with GPS, checked in the order full, single,
     * max_ratio. They stay out of range (ImageUtil.NO_LATITUDE/NO_LONGITUDE) if none has GPS or
     * reading throws, so the description screen does not take them for a position. The vegetation
     * type is sent as an ordinal, so the enum order is part of this contract.
     */
    private void gotoDescActivity() {
        double latitude = ImageUtil.NO_LATITUDE;
        double longitude = ImageUtil.NO_LONGITUDE;
        try {
            if (ImageUtil.hasGpsInfo(fullPhotoPath)) {
                latitude = ImageUtil.getLatitude(fullPhotoPath);
                longitude = ImageUtil.getLongitude(fullPhotoPath);
            } else if (ImageUtil.hasGpsInfo(singlePhotoPath)) {
                latitude = ImageUtil.getLatitude(singlePhotoPath);
                longitude = ImageUtil.getLongitude(singlePhotoPath);
            } else if (ImageUtil.hasGpsInfo(maxRatioPhotoPath)) {
                latitude = ImageUtil.getLatitude(maxRatioPhotoPath);
                longitude = ImageUtil.getLongitude(maxRatioPhotoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(RecordActivity.this, RecordDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString("full", fullPhotoPath);
        bundle.putString("single", singlePhotoPath);
        bundle.putString("max_ratio", maxRatioPhotoPath);
        bundle.putInt("vegetation_type", vegetationType.ordinal());
        bundle.putInt("review_state", 0);
        bundle.putString("activity_from", "RecordActivity");

        intent.putExtras(bundle);
        // The local record that opened this screen, if any, is passed on unchanged under the same
        // key.
        if (getIntent().hasExtra("local_recoder")) {
            intent.putExtra("local_recoder", getIntent().getSerializableExtra("local_recoder"));
        }
        // onActivityResult handles request 121: RESULT_OK finishes this screen and result 1 resets
        // it.
        startActivityForResult(intent, 121);
    }

    /**
     * Moves one step only, from 1 to 2 or from 2 to 3, and only when the current step's photo file
     * exists; at step 3 it does nothing. onActivityResult calls it after storing a photo for step
     * 1 or 2, so the user moves on automatically.
     */
    private void gotoNextStep() {
        Log.d(logTag, "gotoNextStep step : " + currentStep);
        switch (currentStep) {
            case 1:
                if (!checkPhotoExists(fullPhotoPath)) return; // 如果没有拍照，不处理，保持当前状态
                currentStep = 2;
                //状态
                step2lineImgView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
                step1Button.setBackgroundResource(R.drawable.record_circle);
                step2Button.setBackgroundResource(R.drawable.record_circle_select);
                step3Button.setBackgroundResource(R.drawable.record_circle);
                // A photo already set for the next step, for example after going back with a step
                // button, is shown again through showImage.
                if (!TextUtils.isEmpty(singlePhotoPath)) {
                    showImage(imageView, singlePhotoPath);
                } else {
                    imageView.setImageResource(R.mipmap.record_pic);
                }
                break;
            case 2:
                if (!checkPhotoExists(singlePhotoPath)) return; // 如果没有拍照，不处理，保持当前状态
                currentStep = 3;
                step3lineImgView.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
                step1Button.setBackgroundResource(R.drawable.record_circle);
                step2Button.setBackgroundResource(R.drawable.record_circle);
                step3Button.setBackgroundResource(R.drawable.record_circle_select);
                if (!TextUtils.isEmpty(maxRatioPhotoPath)) {
                    showImage(imageView, maxRatioPhotoPath);
                } else {
                    imageView.setImageResource(R.mipmap.record_pic);
                }
                break;
            default:
                break;
        }
    }

    private void readVegetationType() {
        Intent intent = getIntent();
        if (intent.hasExtra("local_recoder")) {
            LocalRecord record = (LocalRecord) intent.getSerializableExtra("local_recoder");
            Map<Integer, VegetationType> vegetationTypeMap = new HashMap<>();
            vegetationTypeMap.put(0, VegetationType.VT_Unknown);
            vegetationTypeMap.put(1, VegetationType.VT_Herb);
            vegetationTypeMap.put(2, VegetationType.VT_Shrub);
            vegetationTypeMap.put(3, VegetationType.VT_Arbor);
            vegetationTypeMap.put(4, VegetationType.VT_Desert);
            vegetationTypeMap.put(5, VegetationType.VT_ArableLand);
            // The stored type is shifted by one before lookup: stored -1 maps to VT_Unknown and 0
            // to VT_Herb, and stored 2 gives key 3, VT_Arbor.
            this.vegetationType = vegetationTypeMap.get(record.getMVegeType() + 1);
        }
    }

    //从相册选择图片
    private void pickImageFromGallery() {
        // Without read permission the permission is requested and this tap does nothing; the user
        // must tap again once it is granted.
        if (!permissionAccept(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            checkStoragePermission();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        int requestCode;
        switch (currentStep) {
            // Request codes 101–103 follow currentStep, so onActivityResult can store the picked
            // path in that step's field.
            case 1:  // requestCode 101
                requestCode = 101;
                break;
            case 2:
                requestCode = 102;
                break;
            case 3:
                requestCode = 103;
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    private void takePhoto() {
        if (!permissionAccept(Manifest.permission.CAMERA)) {
            checkCameraPermission();
            ToastUtils.showToast("没有拍照权限，请到系统设置中授权");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? createFileProviderUri() : createImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri); // 保存照片路径
        int requestCode;
        // Camera codes 111–113 use the same step mapping as the gallery codes 101–103.
        switch (currentStep) {
            case 1:
                requestCode = 111;
                break;
            case 2:
                requestCode = 112;
                break;
            case 3:
                requestCode = 113;
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Called when the description screen returns result 1. It clears all three step paths, so the
     * next commit needs three new photos.
     */
    private void resetRecord() {
        Log.d(logTag, "reset: ");
        fullPhotoPath = null;
        singlePhotoPath = null;
        maxRatioPhotoPath = null;
        currentStep = 1;
        initView();
        // Both connectors return to gray, undoing the green set by gotoNextStep.
        step2lineImgView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
        step3lineImgView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
        imageView.setImageResource(R.mipmap.record_pic);
    }

    /**
     * Uses the same directory choice and file naming as createImageUri, but returns a content URI
     * for API 24 and up.
     */
    public Uri createFileProviderUri() {
        File path = new File(android.os.Environment.getExternalStorageDirectory(), "VEGE/");
        if (!path.exists()) {
            boolean created = path.mkdirs();
            if (!created) {    // 尝试其他路径
                path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (!path.exists()) {
                    created = path.mkdirs();
                    if (!created) return null; // 终止拍照
                }
            }
        }
        String storagePath = path.getPath();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = format.format(new Date());
        File photo = null;
        switch (currentStep) {
            case 1:
                photo = new File(storagePath, "IMG_" + timestamp + "_1.jpg");
                capturePhotoPath = photo.getPath();
                break;
            case 2:
                photo = new File(storagePath, "IMG_" + timestamp + "_2.jpg");
                capturePhotoPath = photo.getPath();
                break;
            case 3:
                photo = new File(storagePath, "IMG_" + timestamp + "_3.jpg");
                capturePhotoPath = photo.getPath();
                break;
            default:
                return null;
        }
        // The authority must match a FileProvider the app declares, and the file's directory must
        // be in its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult: requestCode:" + requestCode);
        Log.d(logTag, "onActivityResult: resultCode:" + resultCode);
        // Checked on every result from API 23 up; it only warns and does not stop the result from
        // being handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showToast("没有读写权限无法将拍摄图片保存到相册！请在设置中打开该权限。");
            }
        }

        if (111 == requestCode) {  // 第一次拍摄
            Log.d(logTag, "mImgPath1 : " + capturePhotoPath);
            // The camera result does not carry the path. It is the one stored when the capture URI
            // was built. A cancelled or unwritten shot keeps the step's earlier photo.
            if (capturePhotoPath == null || RESULT_OK != resultCode) return;
            File photo = new File(capturePhotoPath);
            if (!photo.exists()) return;
            fullPhotoPath = capturePhotoPath;
            showImage(imageView, fullPhotoPath);
        } else if (112 == requestCode) {
            if (capturePhotoPath == null || RESULT_OK != resultCode) return;
            File photo = new File(capturePhotoPath);
            if (!photo.exists()) return;
            singlePhotoPath = capturePhotoPath;
            showImage(imageView, singlePhotoPath);
        } else if (113 == requestCode) {
            if (capturePhotoPath == null || RESULT_OK != resultCode) return;
            File photo = new File(capturePhotoPath);
            if (!photo.exists()) return;
            maxRatioPhotoPath = capturePhotoPath;
            showImage(imageView, maxRatioPhotoPath);
            // Returns before gotoNextStep, since step 3 has no next step.
            return;
        } else if (114 == requestCode) {
            if (loadedPhotoPath == null || RESULT_OK != resultCode) return;
            File photo = new File(loadedPhotoPath);
            if (!photo.exists()) return;
            showImage(null, loadedPhotoPath);
            return;
        } else if (101 == requestCode) {
            // Gallery picks show a preview through loadImageFromIntent and skip showImage. The
            // picked file is therefore not rotated or GPS-stamped until that step's photo is shown
            // again.
            if (RESULT_OK != resultCode) return;
            String imgPath = loadImageFromIntent(imageView, data);
            if (imgPath == null) return;
            fullPhotoPath = imgPath;
        } else if (102 == requestCode) {
            if (RESULT_OK != resultCode) return;
            String imgPath = loadImageFromIntent(imageView, data);
            if (imgPath == null) return;
            singlePhotoPath = imgPath;
        } else if (103 == requestCode) {
            if (RESULT_OK != resultCode) return;
            String imgPath = loadImageFromIntent(imageView, data);
            if (imgPath == null) return;
            maxRatioPhotoPath = imgPath;
            return;
        } else if (104 == requestCode) {
            if (RESULT_OK != resultCode) return;
            String imgPath = loadImageFromIntent(null, data);
            if (imgPath == null) return;
            loadedPhotoPath = imgPath;
            return;
        } else if (121 == requestCode) {  // 上传/取消之后 Desc Activity RESULT
            // RESULT_OK passes success to the caller and closes. Result 1 starts a new record
            // here, and any other code, such as a cancel, keeps the three photos.
            if (RESULT_OK == resultCode) {
                this.setResult(RESULT_OK);
                finish();
            } else if (1 == resultCode) {
                resetRecord();
            }
            return;
        } else {
            return;
        }
        // Reached only by the 111, 112, 101 and 102 branches; gotoNextStep works from currentStep,
        // not from the request code.
        gotoNextStep();
    }

    @OnClick({R.id.btn_toolbar_back, R.id.btn_toolbar_commit,
            R.id.record_camera, R.id.record_imageview,
            R.id.record_step1_button, R.id.record_step2_button,
            R.id.record_step3_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_camera:
                takePhoto();
                return;
            case R.id.record_imageview:
                pickImageFromGallery();
                return;
            // Step buttons jump straight to any step, without the file check that gotoNextStep
            // makes.
            case R.id.record_step1_button:  // 步骤1按钮
                currentStep = 1;
                //状态
                step1Button.setBackgroundResource(R.drawable.record_circle_select);
                step2Button.setBackgroundResource(R.drawable.record_circle);
                step3Button.setBackgroundResource(R.drawable.record_circle);
                if (!TextUtils.isEmpty(fullPhotoPath)) {
                    showImage(imageView, fullPhotoPath);
                } else {
                    imageView.setImageResource(R.mipmap.record_pic);
                }
                break;
            case R.id.record_step2_button:
                currentStep = 2;
                //状态
                step1Button.setBackgroundResource(R.drawable.record_circle);
                step2Button.setBackgroundResource(R.drawable.record_circle_select);
                step3Button.setBackgroundResource(R.drawable.record_circle);
                if (!TextUtils.isEmpty(singlePhotoPath)) {
                    showImage(imageView, singlePhotoPath);
                } else {
                    imageView.setImageResource(R.mipmap.record_pic);
                }
                break;
            case R.id.record_step3_button:
                currentStep = 3;
                //状态
                step1Button.setBackgroundResource(R.drawable.record_circle);
                step2Button.setBackgroundResource(R.drawable.record_circle);
                step3Button.setBackgroundResource(R.drawable.record_circle_select);
                if (!TextUtils.isEmpty(maxRatioPhotoPath)) {
                    showImage(imageView, maxRatioPhotoPath);
                } else {
                    imageView.setImageResource(R.mipmap.record_pic);
                }
                break;
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_toolbar_commit:
                // The checks short-circuit, so only the first missing photo gets a toast; all
                // three files must exist before GPS is checked.
                if (!checkPhotoExists(fullPhotoPath) ||
                        !checkPhotoExists(singlePhotoPath) ||
                        !checkPhotoExists(maxRatioPhotoPath)) {
                    return;
                }
                // When a photo lacks GPS, checkGpsInfo returns false and leaves the choice to its
                // dialog, whose confirm opens the description screen.
                if (checkGpsInfo()) {
                    gotoDescActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record2);
        // Binding must come before initView, which sets backgrounds on the bound step buttons.
        ButterKnife.bind(this);
        // Read before any photo is shown, because scanMediaFile compares it on every showImage
        // call.
        savePhotoMode = mmkv.getString("save_photo", "");  // 是否保存拍摄照片到系统相册
        initView();
        // Runs after initView so that the record's type is not reset to VT_Unknown.
        readVegetationType();
        checkCameraPermission();  // 相机权限检查
    }
}
