/*
 * Shows chat users as circular avatars with a name below each, in a RecyclerView with one view
 * type. Holders inflate their layout with the adapter's context field, so setData has to run
 * before the first holder is created. setData stores the list and context without refreshing,
 * while setItems refreshes but leaves the context unchanged.
 */
package app.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.views.imageView.IMProfileCircleImageView;

import app.im.core.common.model.session.ChatUser;

import java.util.List;

public class ProfileCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only value getItemViewType returns, so onCreateViewHolder always takes its first branch.
     */
    public static final int TYPE_PROFILE = 1;

    public List<ChatUser> items;
    public Context context;

    public void setItems(List<ChatUser> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so a list already on screen is not redrawn until a later
     * refresh.
     */
    public void setData(List<ChatUser> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROFILE) {
            return new ProfileViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which allows the adapter to be attached before any data
        // is set.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PROFILE;
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public IMProfileCircleImageView avatar;
        public TextView nameText;

        public ProfileViewHolder(ViewGroup parent) {
            // Inflates with the adapter's context rather than the parent's. attachToRoot is false,
            // so the parent only supplies layout params and RecyclerView attaches the view itself.
            super(LayoutInflater.from(context).inflate(R.layout.item_profile_circle_view, parent, false));
            avatar = itemView.findViewById(R.id.im_circle_profile_view);
            nameText = itemView.findViewById(R.id.profile_item_tv);
        }

        public void bind(ChatUser chatUser) {
            // A null user is skipped, so a reused holder keeps whatever avatar, name and tag it
            // last showed.
            if (chatUser == null) {
                return;
            }
            // The image is loaded for every user; without a URL the default avatar resource shows.
            avatar.loadImage(chatUser.getAvatarUrl(), R.drawable.bts_im_general_default_avatar);
            nameText.setText(chatUser.getName());
            // The tag text is set only when extend exists and its tag is non-empty; otherwise it
            // is cleared.
            if (chatUser.getExtend() == null || TextUtils.isEmpty(chatUser.getExtend().tag)) {
                avatar.setText("");
                return;
            }
            avatar.setText(chatUser.getExtend().tag);
        }
    }
}
