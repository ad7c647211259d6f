/*
 * Decides whether the app may record audio. On KitKat or later, when runtime permissions do not
 * apply (device below M, or app targeting below M), it asks AppOpsManager. Otherwise it checks
 * whether RECORD_AUDIO is granted. If either check throws, it instead tries to record from the
 * microphone and decides from the recorder state and one read. The static recording settings and
 * bufferSize are shared by every call.
 */
package app.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.log.Logger;
import app.log.LoggerFactory;

public class AudioPermissionChecker {

    private static final String TAG = "AudioPermissionCheckUtils";

    private static Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * Settings used only by the fallback probe: the microphone, 44100 Hz, stereo, 16-bit PCM.
     */
    private static int audioSource = MediaRecorder.AudioSource.MIC;
    private static int sampleRate = 44100;
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private static int bufferSize = 0;

    /**
     * 检查是否有录音权限
     */
    public static boolean hasRecordPermission(final Context context) {
        boolean ret = true;
        try {
            // E.g. an API 22 device uses AppOps; an API 30 device running an app that targets 22
            // also uses AppOps; an API 30 device with target 30 takes the runtime-permission
            // branch.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M)) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int checkOp = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO, Binder.getCallingUid(), context.getPackageName());
                logger.info("AppOpsManager allow:" + checkOp);
                // Only MODE_ALLOWED counts as permission; ignored or errored modes give false.
                ret = (checkOp == AppOpsManager.MODE_ALLOWED);
            } else {
                int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
                ret = (permissionState == PackageManager.PERMISSION_GRANTED);
            }
        } catch (Exception e) {
            boolean recordPermissionState = false;
            bufferSize = 0;
            // Overwrites the shared bufferSize with the minimum size the platform reports for
            // these settings.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            try {
                // startRecording throws IllegalStateException on a recorder that did not
                // initialize; it is caught so the state checks below decide the result.
                audioRecord.startRecording();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }

            // Any state other than RECORDING gives false. The result is true only when recording
            // is on and one read of up to 1024 bytes returns a positive count.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING &&
                    audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                recordPermissionState = false;
            } else {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    recordPermissionState = false;
                } else {
                    byte[] tempBuff = new byte[1024];
                    int audioDataSize = audioRecord.read(tempBuff, 0, tempBuff.length);
                    if (audioDataSize == AudioRecord.ERROR_INVALID_OPERATION || audioDataSize <= 0) {
                        recordPermissionState = false;
                    } else {
                        recordPermissionState = true;

                        audioRecord.stop();
                        audioRecord.release();
                    }
                }
            }
            ret = recordPermissionState;
        }
        return ret;
    }

}
