/*
 * Shares a ShareInfo through an ACTION_SEND intent. handleShare chooses between an image share and
 * a text share, and an image wins over text. A local imagePath is sent straight away. A remote
 * imageUrl is downloaded on a background pool, scaled to a PNG thumbnail and written to a fixed
 * file on external storage. Its path is then handed back on the main thread through an
 * ImageCallback. The progressDialog field is shared between showProgress on the calling thread and
 * the dismissals posted to the main thread.
 */
package share.handler.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.onekeyshare.R;

import share.handler.BitmapUtils;
import share.handler.ImageCallback;
import share.handler.ShareHandler;
import share.model.ShareInfo;
import http.converter.IoUtils;
import app.util.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;

public class SystemShareHandler implements ShareHandler {
    /**
     * Holds the most recently shown dialog; each showProgress replaces it, so only that latest
     * dialog gets dismissed.
     */
    public ProgressDialog progressDialog;

    public SystemShareHandler() {
    }

    public void showProgress(final Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(0);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.guarana_share_common_loading_progress_bar));
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Worker-thread paths use this because the dialog belongs to the UI thread and must be
     * dismissed there.
     */
    private void dismissProgressOnMainThread() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void shareImageFile(Activity activity, String imagePath) {
        if (TextUtils.isEmpty(imagePath))
            return;

        final Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".share.provider", new File(imagePath));
        } else {
            imageUri = Uri.fromFile(new File(imagePath));
        }

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        // Lets the receiving app open the content URI without holding storage access itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no installed app handles the intent, nothing happens and no error is reported.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * The progress dialog is shown on the calling thread before the work moves to AsyncTask's
     * shared pool; the callback runs only when a file was written.
     */
    private void downloadAndShareImage(final FragmentActivity activity, final String imageUrl, final ImageCallback callback) {
        showProgress(activity);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Download the image, scale it and store it as a PNG file, then hand the path back on the UI thread
                URL url;
                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                ByteArrayOutputStream raw = null;
                try {
                    url = new URL(imageUrl);
                    final InputStream stream = url.openStream();
                    in = new BufferedInputStream(stream);
                    raw = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int length;
                    // read returns -1 at end of stream, which ends the loop; the whole download is
                    // held in memory before decoding.
                    while ((length = in.read(buffer)) > 0) {
                        raw.write(buffer, 0, length);
                    }

                    // An undecodable download becomes null here and is turned into an IOException,
                    // so it is logged and dismissed like any other I/O failure.
                    final byte[] data = BitmapUtils.scaleToPng(raw.toByteArray());
                    if (data == null) {
                        throw new IOException("not an image: " + imageUrl);
                    }

                    // Every download overwrites the same file, so the path handed to the callback
                    // refers to the latest image.
                    final String filePath = Environment.getExternalStorageDirectory() + "/exampleapp/share.png";
                    File file = new File(filePath);
                    // Directories and file are created only when missing; otherwise
                    // FileOutputStream truncates the existing file.
                    if(!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    out.write(data, 0, data.length);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            if (callback != null) {
                                callback.onImageReady(filePath);
                            }
                        }
                    });
                } catch (MalformedURLException e) {
                    // Failures are logged and the progress dialog is dismissed. The callback is not invoked.
                    Log.e("SYNC getUpdate", "malformed url error", e);
                    dismissProgressOnMainThread();
                } catch (FileNotFoundException e) {
                    Log.e("SYNC getUpdate", "fileNotFound error", e);
                    dismissProgressOnMainThread();
                } catch (IOException e) {
                    Log.e("SYNC getUpdate", "io error", e);
                    dismissProgressOnMainThread();
                } finally {
                    // Closing runs on both the success and the failure path.
                    IoUtils.closeQuietly(raw);
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }
            }
        });

    }

    private void shareText(FragmentActivity activity, StringBuilder shareString) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareString.toString());
        intent.setType("text/plain");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * The callback checks the activity again because the download may finish after the user has
     * left; a finishing activity receives no share intent.
     */
    private void shareRemoteImage(final FragmentActivity activity, final ShareInfo info) {
        downloadAndShareImage(activity, info.imageUrl, new ImageCallback() {
            @Override
            public void onImageReady(String imageUrl) {
                if (activity != null && !activity.isFinishing()) {
                    shareImageFile(activity, imageUrl);
                }
            }
        });
    }

    @Override
    public boolean handleShare(FragmentActivity activity, ShareInfo info) {
        // Title, content and url are joined by newlines: title "A", content "B" and url "u" give
        // "A\nB\nu", while a title alone gives "A\n".
        StringBuilder shareString = new StringBuilder();
        if (!TextUtils.isEmpty(info.title)) {
            shareString.append(info.title).append("\n");
        }
        if (!TextUtils.isEmpty(info.content)) {
            shareString.append(info.content).append("\n");
        }
        if (!TextUtils.isEmpty(info.url)) {
            shareString.append(info.url);
        }

        // imagePath takes precedence over imageUrl, and any image stops the text from being shared
        // at all.
        boolean isShareImage = !TextUtils.isEmpty(info.imageUrl) || !TextUtils.isEmpty(info.imagePath);
        boolean isShareText = !TextUtils.isEmpty(shareString.toString());

        if (isShareImage) {
            //分享图片
            if (!TextUtils.isEmpty(info.imagePath)) {
                shareImageFile(activity, info.imagePath);
            } else if (!TextUtils.isEmpty(info.imageUrl)) {
                shareRemoteImage(activity, info);
            }
        } else if (isShareText) {
            shareText(activity, shareString);
        }

        // Returns true in every case, even when nothing was shared or the download is still
        // running.
        return true;
    }

}
