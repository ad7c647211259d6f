/*
 * Turns a response body into a decoded image wrapped in a BitmapResult, whose status tells the
 * caller whether decoding produced a bitmap. PassportApi.getCaptcha names this class as its
 * converter.
 */
package passport.login.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import http.converter.AbstractResponseConverter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class BitmapResponseParser extends AbstractResponseConverter<BitmapResponseParser.BitmapResult> {

    public BitmapResponseParser(Type typeBuiz) {
        super(typeBuiz);
    }

    @Override
    public BitmapResult read(InputStream input) throws IOException {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            // 解码失败时按失败结果返回
        } finally {
            input.close();
        }

        return bitmap == null ? new BitmapResult(BitmapResult.STATUS_FAILURE, null) :
                new BitmapResult(BitmapResult.STATUS_SUCCESS, bitmap);
    }


    public static class BitmapResult {
        public static int STATUS_SUCCESS = 1;
        public static int STATUS_FAILURE = 0;
        public int status;
        public Bitmap bitmap;

        /**
         * Leaves status at 0, which equals STATUS_FAILURE, and bitmap at null.
         */
        public BitmapResult() {
        }

        public BitmapResult(int status,Bitmap bitmap) {
            this.status = status;
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getStatus() {
            return status;
        }
    }

}
