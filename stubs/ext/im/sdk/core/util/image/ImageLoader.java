// Stand-in for the IM SDK's image loader; hands each load to Glide.
package ext.im.sdk.core.util.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
