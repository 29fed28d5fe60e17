/*
 * Lists public chat contacts with an avatar, a name and an unread counter, and opens a private
 * chat with the row's user when its chat button is pressed. The constructor stores the list in a
 * static field and reads the screen height once from SPreferenceManager. Rows are sized once when
 * their holder is built, while text is styled again on every bind. The holder is an inner class,
 * so its click handler uses this adapter's context and the shared list at the clicked position.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_PrivateChat;
import com.welritia.appsolitairemultiplayer.ServerConfig;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;

import model.ChatItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import utils.SoundManager;

import java.util.ArrayList;

public class PublicChatAdapter extends RecyclerView.Adapter<PublicChatAdapter.PublicChatHolder> {

    /**
     * Static and shared by every instance: constructing another adapter replaces the list that all
     * existing adapters read for counts, binding and clicks.
     */
    public static ArrayList<ChatItem> chats;
    int screenHeight;
    public Context context;
    /**
     * Overwritten on each bind by the row being bound; the click handler looks up its own item
     * instead.
     */
    private ChatItem c;
    private DisplayImageOptions options;

    public PublicChatAdapter(Context context, ArrayList<ChatItem> chats){
        PublicChatAdapter.chats     = chats;
        Activity activity = (Activity) context;
        // Read from SPreferenceManager rather than the context, so it must be set there before the
        // adapter is built; every size below divides it by 1280.
        screenHeight                = SPreferenceManager.screenHeight;
        this.context                = context;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
        options = builder.build();


        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(@NonNull PublicChatHolder holder, int position) {

       c = chats.get(position);

        // A count of zero or less hides the badge with INVISIBLE, which keeps its space in the
        // layout.
        if (c.getCounter()>0){
            holder.counterText.setVisibility(View.VISIBLE);
            holder.counterText.setText(String.valueOf(c.getCounter()));
        }
        else {
            holder.counterText.setVisibility(View.INVISIBLE);
        }

        holder.messageText.setTypeface(SPreferenceManager.getTypeface());
        // Sizes are in pixels; at a height of 1920 the message and name get 1920*25/1280 = 37 px
        // and the counter 30 px.
        holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight*25/1280);

        holder.counterText.setTypeface(SPreferenceManager.getTypeface());
        holder.counterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight*20/1280);

        holder.nameText.setTypeface(SPreferenceManager.getTypeface());
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight*25/1280);
        holder.nameText.setText(c.getName());


        // A string containing "https" is loaded as a full URL; anything else is appended to
        // ServerConfig.baseUrl.
        if (c.getImageUrl().contains("https")) {

            ImageLoader.getInstance().displayImage(c.getImageUrl(), holder.avatarImage, options);
        } else {
            String url = ServerConfig.baseUrl + c.getImageUrl();


            ImageLoader.getInstance().displayImage(url, holder.avatarImage, options);
        }


    }


    @NonNull
    @Override
    public PublicChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowpublicchat, parent, false);
        return new PublicChatHolder(view);
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public class PublicChatHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout rowLayout;
        ImageView avatarImage;
        TextView messageText;

        TextView nameText;
        TextView counterText;
        Button chatButton;


        public PublicChatHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message);
            avatarImage = itemView.findViewById(R.id.ivChatPp);
            nameText = itemView.findViewById(R.id.tvChatName);
            counterText = itemView.findViewById(R.id.chatcounterP);
            chatButton = itemView.findViewById(R.id.btnChat2);
            rowLayout = itemView.findViewById(R.id.cmChatRow);
            resizeViews();
        }

        /**
         * At a height of 1920 the row is 180 px tall, the avatar a 90 px square, the chat button
         * 85 px tall and 85*64/57 = 95 px wide, and the counter a 54 px square.
         */
        private void resizeViews() {

            ViewGroup.LayoutParams rowLayoutParams = rowLayout.getLayoutParams();
            rowLayoutParams.height = screenHeight*120/1280;

            ConstraintLayout.LayoutParams avatarImageParams = (ConstraintLayout.LayoutParams)avatarImage.getLayoutParams();
            avatarImageParams.height = avatarImageParams.width = screenHeight*60/1280;

            ConstraintLayout.LayoutParams chatButtonParams = (ConstraintLayout.LayoutParams)chatButton.getLayoutParams();
            int height = screenHeight*57/1280;
            int width = height*64/57;
            chatButtonParams.height = height;
            chatButtonParams.width = width;

            height = screenHeight*36/1280;
            width = height*36/36;
            ConstraintLayout.LayoutParams counterTextParams = (ConstraintLayout.LayoutParams)counterText.getLayoutParams();
            counterTextParams.height = height;
            counterTextParams.width = width;

            // Only the chat button gets this listener, so it is the only view that reaches
            // onClick.
            chatButton.setOnClickListener(this);

        }


        @Override
        public void onClick(@NonNull View v) {
            if (v == chatButton) {

                // The sound plays before the position check, so it is heard even when the holder
                // has no adapter position and nothing opens.
                SoundManager.playButton();
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                ChatItem c = chats.get(getAdapterPosition());
                // Uses the same extras keys as the chat accept in NotificationAdapter: the user id
                // under oid, the name under n and the image under p.
                Intent i = new Intent(context, Activity_PrivateChat.class);
                i.putExtra("oid", c.getUserId());
                i.putExtra("n", c.getName());
                i.putExtra("p", c.getImageUrl());

                context.startActivity(i);

            }

        }

    }


}
