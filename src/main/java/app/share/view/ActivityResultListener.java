package app.share.view;

import android.content.Intent;

/**
 * <p>Description: 接收 onActivityResult 回调的接口 </p>
 */
public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
