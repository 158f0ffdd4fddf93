/*
 * Handles WebView downloads and treats all of them as a QR code image. A data:image URL is decoded
 * from base64 and written locally: through MediaStore on API 29 and later, or as a file in the
 * public Downloads folder on older versions once storage permission is available. On API 23 to 28
 * the URL is first stored on the host activity while permission is requested. Any other URL is
 * passed to the system DownloadManager.
 */
package app.web;

import compat.AppOpsHelper;
import compat.PermissionHelper;
import compat.PermissionUtils;

import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import app.taldebex.online.MainActivity;
import app.taldebex.online.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public final class QrCodeDownloadListener implements DownloadListener {
    public final MainActivity activity;
    public final MainActivity host;

    public QrCodeDownloadListener(MainActivity mainActivity, MainActivity hostActivity) {
        this.activity = mainActivity;
        this.host = hostActivity;
    }

    public final void saveBase64Image(String data) {
        byte[] imageBytes;
        try {
            // Accept both "data:...;base64,<data>" and bare base64
            if (data.contains(",")) {
                // For "data:image/png;base64,AAAA" the text after the first comma, "AAAA", is
                // decoded. Anything after a second comma is dropped.
                imageBytes = Base64.decode(data.split(",")[1], Base64.DEFAULT);
            } else {
                imageBytes = Base64.decode(data, Base64.DEFAULT);
            }
            // Saving is chosen by API level, not by the branch in onDownloadStart, because this
            // method is also the entry point once a permission result arrives.
            if (Build.VERSION.SDK_INT >= 29) {
                saveViaMediaStore(imageBytes);
            } else {
                saveToDownloadDirectory(imageBytes);
            }
        } catch (Exception e) {
            // Invalid base64 and I/O failures from either save path end here. A null message is
            // logged as the text "null".
            String message = String.valueOf(e.getMessage());
            Log.e("saveBase64Image", message);
            Toast.makeText(this.activity, "Error Saving Image", Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveToDownloadDirectory(byte[] bytes) throws IOException {
        boolean notificationsEnabled = true;
        MainActivity mainActivity = this.activity;
        int sdkInt = Build.VERSION.SDK_INT;
        int permissionResult;
        if (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Before API 33 the notification permission follows whether notifications are enabled
            PermissionHelper helper = new PermissionHelper(mainActivity);
            if (sdkInt >= 24) {
                notificationsEnabled = AppOpsHelper.areNotificationsEnabled(helper.manager);
            } else {
                AppOpsManager appOpsManager = (AppOpsManager) mainActivity.getSystemService("appops");
                ApplicationInfo applicationInfo = mainActivity.getApplicationInfo();
                String packageName = mainActivity.getApplicationContext().getPackageName();
                int uid = applicationInfo.uid;
                try {
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrow = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
                    Integer op = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
                    if (((Integer) checkOpNoThrow.invoke(appOpsManager, op, Integer.valueOf(uid), packageName)).intValue()
                            != AppOpsManager.MODE_ALLOWED) {
                        notificationsEnabled = false;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                }
            }
            permissionResult = notificationsEnabled ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        } else {
            // permissionResult comes from checkPermission for WRITE_EXTERNAL_STORAGE, using this
            // process's own pid and uid.
            permissionResult = mainActivity.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                    android.os.Process.myPid(), android.os.Process.myUid());
        }
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, the method requests it and returns, and these bytes are not
            // written.
            PermissionUtils.requestPermissions(mainActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            return;
        }
        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadsDirectory, "qr_code.png");
        // FileOutputStream truncates an existing qr_code.png, so each save overwrites the previous
        // one.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
        // Scanning the new file adds it to the media index so gallery apps can list it.
        MediaScannerConnection.scanFile(mainActivity, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(mainActivity, "QR Code Saved!", Toast.LENGTH_SHORT).show();
    }

    public final void saveViaMediaStore(byte[] bytes) throws IOException {
        ContentValues contentValues = new ContentValues();
        // These keys are MediaStore's display name, MIME type and relative path columns. The image
        // goes into a subfolder of Pictures named by a string resource.
        contentValues.put("_display_name", "qr_code.png");
        contentValues.put("mime_type", "image/png");
        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/" + this.activity.getString(R.string.schedule_exact_alarm_denied_by_default_setup));
        ContentResolver contentResolver = this.activity.getContentResolver();
        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // insert returns null when the provider cannot create the row. That case only shows the
        // error toast.
        if (imageUri != null) {
            OutputStream outputStream = contentResolver.openOutputStream(imageUri);
            Objects.requireNonNull(outputStream);
            try {
                outputStream.write(bytes);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            Toast.makeText(this.activity, "QR Code Saved!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity, "Error Saving Image", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Data URLs carry the image inline, so DownloadManager is not involved and the image is
        // decoded on the device.
        if (url.startsWith("data:image")) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 29) {
                saveBase64Image(url);
            } else {
                // Keep the data URL until the storage permission result arrives
                this.host.pendingPermissionUrl = url;
                // The permission result is handled elsewhere, where pendingPermissionUrl is
                // available for saving once storage access is granted.
                if (sdkInt >= 23) {
                    PermissionUtils.requestPermissions(this.host, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                } else {
                    // Granted at install time: save now
                    saveBase64Image(url);
                }
            }
        } else {
            // Every other URL is downloaded by DownloadManager with the page's user agent. It uses
            // the fixed title and file name qrcode.png in Downloads and shows a notification when
            // the download completes.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            request.addRequestHeader("User-Agent", userAgent);
            request.setTitle("qrcode.png");
            request.setDescription("Downloading QR Code...");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "qrcode.png");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            MainActivity mainActivity = this.activity;
            ((DownloadManager) mainActivity.getSystemService("download")).enqueue(request);
            Toast.makeText(mainActivity, "Downloading QR Code...", Toast.LENGTH_SHORT).show();
        }
    }
}
