/*
 * Shows a list of notifications in a RecyclerView and turns the two buttons on each row into
 * socket requests or a screen change. The constructor stores the list, the context and the screen
 * size in static fields, which the static nested holder reads. Because of this, the most recently
 * built adapter decides what every holder sees. Binding maps the notification type to button
 * labels, message text and a rounded, cached avatar. A click first records the item on
 * Activity_Notification and posts a message to its handler, then sends the type-specific events
 * through SocketConnection, often ending with a GN request.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_Notification;
import com.welritia.appsolitairemultiplayer.Activity_PrivateChat;
import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import model.NotificationItem;
import utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    /**
     * Static so the holder, a static nested class, can index into it on click; each new adapter
     * replaces it, and rows are read from it by position.
     */
    private static ArrayList<NotificationItem> notifications;
    /**
     * Static for the same reason as the list; clicks build intents from it and holder sizing reads
     * localized strings through it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    private DisplayImageOptions options;
    /**
     * Screen size in pixels, captured by the constructor; holders scale every size as a fraction
     * of 1280 for height or 720 for width, and both stay 0 until an adapter has been built.
     */
    private static int screenHeight=0;
    private static int screenWidth= 0;


    public NotificationAdapter(Context context, ArrayList<NotificationItem> notifications){
        NotificationAdapter.notifications = notifications;
        // Must happen before any holder is created, since each holder sizes its views from these
        // values in its own constructor.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        NotificationAdapter.context = context;

        // Options shared by every bind: images are cached in memory and on disk, scaled exactly to
        // the view and drawn with a corner radius of 10.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
        options = builder.build();

        LayoutInflater inflater;
        Activity activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        NotificationItem n = notifications.get(position);
        holder.nameText.setText(n.getName());
        // Made visible on each bind because a recycled holder may last have shown a Free Magic
        // row, which hides this button.
        holder.cancelButton.setVisibility(View.VISIBLE);

        String type = n.getType() ;
        // The type string becomes a small index in two steps: its hashCode selects a case and
        // equals then confirms the exact text, so a collision or any other type falls to -1. The
        // results are chat 0, Free Magic 1 and buddy 2; this match is case-sensitive, unlike the
        // equalsIgnoreCase checks in onClick.
        int typeIndex =type.hashCode();
        switch (typeIndex){
            case 94089926:
                if(type.equals("buddy")){
                    typeIndex =2;
                }else
                    typeIndex =-1;
                break;
            case -398442759:
                if(type.equals("Free Magic")){
                    typeIndex =1;
                }
                else
                    typeIndex =-1;
                break;
            case 3052376:
                if(type.equals("chat")){
                    typeIndex =0;
                }
                else
                    typeIndex =-1;
                break;
            default:
                typeIndex =-1;
                break;
        }

        // For -1 no case runs, so the buttons and message keep whatever text the recycled view
        // held before.
        switch (typeIndex) {
            case 0:
                holder.acceptButton.setText(context.getString(R.string.chat));
                holder.cancelButton.setText(context.getString(R.string.decline));
                holder.messageText.setText(""+n.getMessage());
                break;
            case 1:
                holder.acceptButton.setText(context.getString(R.string.Accept));
                holder.cancelButton.setVisibility(View.GONE);
                // The localized template's "<m>" placeholder is replaced by the count, so a count
                // of 5 puts "5" in its place.
                holder.messageText.setText(context.getString(R.string.sent_you_m_magic).replace("<m>", ""+n.getMagicCount()));
                break;
            case 2:
                holder.acceptButton.setText(context.getString(R.string.Accept));
                holder.cancelButton.setText(context.getString(R.string.decline));
                holder.messageText.setText(context.getString(R.string.sent_a_buddy_request));
                break;
        }

        // Any image string containing "https" is loaded as a full URL; anything else is treated as
        // a path and appended to AdManager.imageServerUrl, so "u/12.png" is loaded from that
        // prefix followed by "u/12.png".
        if (n.getImage().contains("https")) {
            ImageLoader.getInstance().displayImage(n.getImage(), holder.userImage, options);
        } else {
            String url = AdManager.imageServerUrl + n.getImage();

            ImageLoader.getInstance().displayImage(url, holder.userImage, options);
        }
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notificationrow, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public static class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView userImage;
        TextView nameText;
        TextView acceptButton;
        TextView cancelButton;
        TextView messageText;
        Long lastClickTime = 0L; // time of the last handled click, used to ignore rapid repeated clicks

        public NotificationHolder(@NonNull View itemView) {
            super(itemView);
            RelativeLayout containerQuests =itemView.findViewById(R.id.ContainerQuests);
            userImage = itemView.findViewById(R.id.userimage);
            nameText = itemView.findViewById(R.id.txtName);
            acceptButton =itemView.findViewById(R.id.btnaccept);
            acceptButton.setOnClickListener(this);
            cancelButton = itemView.findViewById(R.id.btncancel);
            cancelButton.setOnClickListener(this);
            messageText = itemView.findViewById(R.id.txtMessage);
            // Sizing runs once per holder when it is created, not on each bind, because it depends
            // only on the stored screen size.
            resizeViews(itemView);
        }

        /**
         * Posts a message to Activity_Notification's static handler after the selected item has
         * been set there; if no handler is registered, nothing is sent.
         */
        private void refreshNotifications() {

            Message msg = new Message();
            msg.what =  82789;
            if (Activity_Notification.handler!=null)
                Activity_Notification.handler.sendMessage(msg);
        }

        /**
         * Sends GN for the current user; each accept or decline path that deletes a notification
         * sends this last, after its other requests.
         */
        private void requestNotifications() {

                // Every request here has the same shape: an object whose "en" names the event and
                // whose "data" holds its fields, sent under "req"; any exception is logged and
                // swallowed.
                try {
                    JSONObject data = new JSONObject();
                    data.put("userId", UserSession.userId);
                    JSONObject event = new JSONObject();
                    event.put("data", data);
                    event.put("en", "GN");
                    SocketConnection.sendEvent("req", event);
                } catch (Exception ex ) {
                    Logger.logInfo("NotificationAdapter" + " -> UserHolder", "sendNotificationEvent" + " == EXP == " + ex);
                    ex.printStackTrace();
                }

        }




        /**
         * Sends DUN with the notification's nid; used by Free Magic and buddy accepts and by every
         * decline that is not a chat.
         */
        private void sendDeleteNotification(String nid) {

            try {
                JSONObject data = new JSONObject();
                data.put("nid", nid);
                JSONObject event = new JSONObject();
                event.put("data", data);
                event.put("en", "DUN");
                SocketConnection.sendEvent("req", event);
            } catch (Exception e) {
                Logger.logInfo("NotificationAdapter" + " -> UserHolder", "sendDUN" + " == EXP == " + e);
                e.printStackTrace();
            }
        }



        /**
         * Each size is the screen height times a figure over 1280, or the width times a figure
         * over 720, with integer division dropping fractions. At a height of 1920 the row is
         * 1920*80/1280 = 120 px and the avatar a square of 124800/1280 = 97 px.
         */
        public void resizeViews(View view) {
            RelativeLayout.LayoutParams rowLayoutParams = (RelativeLayout.LayoutParams)view.findViewById(R.id.ContainerNotification).getLayoutParams();
            rowLayoutParams.height = screenHeight*80/1280;


            RelativeLayout.LayoutParams userImageParams = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
            userImageParams.height = screenHeight*65/1280;
            userImageParams.width = userImageParams.height;

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)view.findViewById(R.id.linearLayout).getLayoutParams();
            // At a width of 1080 the right margin is 1080*10/720 = 15 px.
            lp2.rightMargin=screenWidth*10/720;

            LinearLayout.LayoutParams acceptButtonParams = (LinearLayout.LayoutParams)acceptButton.getLayoutParams();
            // Both buttons keep a 124:56 width to height ratio; at a height of 1920 each is 84 px
            // tall and 84*124/56 = 186 px wide, with 1920*7/1280 = 10 px of bottom padding.
            int width = screenHeight*56/1280;
            acceptButtonParams.width = width*124/56;
            acceptButtonParams.height = width;
            acceptButton.setPadding(0,0,0,screenHeight*7/1280);

            LinearLayout.LayoutParams cancelButtonParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            width = screenHeight*56/1280;
            cancelButtonParams.width = width*124/56;
            cancelButtonParams.height = width;
            cancelButton.setPadding(0,0,0,screenHeight*7/1280);

            LinearLayout.LayoutParams nameTextParams = (LinearLayout.LayoutParams)nameText.getLayoutParams();
            // Name and message share the same width and left margin; at a width of 1080 that is
            // 375 px wide with a 150 px margin.
            nameTextParams.width = screenWidth*250/720;
            nameTextParams.leftMargin = screenWidth*100/720;

            LinearLayout.LayoutParams messageTextParams = (LinearLayout.LayoutParams)messageText.getLayoutParams();
            messageTextParams.width =screenWidth*250/720;
            messageTextParams.leftMargin =screenWidth*100/720;

            acceptButton.setTypeface(Login.robotoTypeface);
            acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
            cancelButton.setTypeface(Login.robotoTypeface);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));

            // If either the localized chat or decline label is longer than 10 characters, both
            // buttons drop from 20 to 15 on the 1280 scale; only these two labels are checked, and
            // only once per holder.
            if (context.getString(R.string.chat).length()>10 || context.getString(R.string.decline).length()>10){
                acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            }
            nameText.setTypeface(Login.robotoTypeface);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
            messageText.setTypeface(Login.robotoTypeface);
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        }

        /**
         * The multiply and divide run in int before the float conversion, so fractions are lost:
         * at a height of 1000, scale(25) gives 25000/1280 = 19, not 19.53.
         */
        public float scale(int value) {

            float result = screenHeight*value/1280;
            return (float) result;
        }



        @Override
        public void onClick(View v) {

            // An exception escaping either branch lands in the final catch, which skips setting
            // lastClickTime, so the next click is not held back.
            try {
                // only allow a button click 500ms after the last click
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 500)
                    return;

                if(v.getId()==R.id.btnaccept){
                    NotificationItem n=null;
                    // If the adapter position is no longer valid the lookup throws, n stays null,
                    // and the next block's catch returns before the click time is set. The
                    // selection and refresh message always come before any network request.
                    try {
                        n = notifications.get(getAdapterPosition());
                        Activity_Notification.selectedItem=n;
                        refreshNotifications();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Logger.logInfo("NotificationAdapter" + " -> UserHolder", "Notification type = "
                                + n.getType()+n);

                        // Types are matched here ignoring case. Accepting Free Magic deletes the
                        // notification and then asks for the list again.
                        if (n.getType().equalsIgnoreCase("Free Magic")) {
                            sendDeleteNotification(n.getNid());
                            requestNotifications();
                        } else if (n.getType().equalsIgnoreCase("chat")) {
                            // Accepting a chat sends nothing to the server and leaves the
                            // notification in place; the private chat opens with the sender's id,
                            // name and image under the keys oid, n and p.
                            Intent i = new Intent(context, Activity_PrivateChat.class);
                            i.putExtra("oid", n.getId());
                            i.putExtra("n", n.getName());
                            i.putExtra("p", n.getImage());
                            context.startActivity(i);
                        } else if (n.getType().equalsIgnoreCase("buddy")) {
                            try {
                                // The delete, the AB request with bdid and uid, and the GN request
                                // are sent in that order; if building the AB request throws, the
                                // rest is skipped though DUN has already gone out.
                                sendDeleteNotification(n.getNid());
                                JSONObject data = new JSONObject();
                                data.put("bdid", n.getId());
                                data.put("uid", UserSession.userId);
                                JSONObject event = new JSONObject();
                                event.put("data", data);
                                event.put("en", "AB");
                                SocketConnection.sendEvent("req", event);
                                requestNotifications();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }else if(v.getId()==R.id.btncancel){
                    // Unlike the accept path, an invalid position here throws straight to the
                    // outer catch.
                    NotificationItem n = notifications.get(getAdapterPosition());
                    Activity_Notification.selectedItem=n;
                    refreshNotifications();
                    // Declining a chat sends DCM naming the sender under "fu" and then GGCH, with
                    // no DUN or GN. Any other type, including Free Magic if its hidden button were
                    // reached, sends DUN, then RBR, then GN.
                    if (n.getType().equalsIgnoreCase("chat")) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("fu", n.getId());
                            data.put("userId", UserSession.userId);
                            JSONObject event = new JSONObject();
                            event.put("data", data);
                            event.put("en", "DCM");
                            SocketConnection.sendEvent("req", event);

                            JSONObject data1 = new JSONObject();
                            data1.put("userId", UserSession.userId);
                            JSONObject event1 = new JSONObject();
                            event1.put("data", data1);
                            event1.put("en", "GGCH");
                            SocketConnection.sendEvent("req", event1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            sendDeleteNotification(n.getNid());
                            JSONObject data2 = new JSONObject();
                            data2.put("bdid", n.getId());
                            data2.put("uid", UserSession.userId);
                            JSONObject event2 = new JSONObject();
                            event2.put("data", data2);
                            event2.put("en", "RBR");
                            SocketConnection.sendEvent("req", event2);
                            requestNotifications();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Set only after a branch finishes without an uncaught exception, so the 500 ms
                // window counts from this holder's last completed click; each holder keeps its own
                // time.
                this.lastClickTime = SystemClock.elapsedRealtime();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }

    }
}
