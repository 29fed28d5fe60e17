/*
 * Lists team requests as RecyclerView rows with name, level, win count and avatar, plus accept and
 * reject buttons that each send a socket request with the current user's id and the requester's
 * id. The constructor keeps the list, screen height and the given context in static fields: the
 * static holder reads the list in onClick, and onBindViewHolder reads localized labels through the
 * static context. Each holder sizes its row once when created, onBindViewHolder fills it per
 * position, and refresh redraws after the caller changes the list.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;

import java.util.ArrayList;

import org.json.JSONObject;

import model.MemberInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class TeamRequestAdapter extends RecyclerView.Adapter<TeamRequestAdapter.TeamRequestViewHolder> {
    /**
     * Set by each constructor and read in onBindViewHolder for string resources, so the latest
     * adapter's context serves every row.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Static so the static holder's onClick can find the request behind a row; the caller's list
     * itself is stored, not a copy.
     */
    private static ArrayList<MemberInfo> teamRequests;
    private static int screenHeight;
    private DisplayImageOptions imageOptions;

    public TeamRequestAdapter(Context c, ArrayList<MemberInfo> data) {
        teamRequests = data;

        screenHeight = c.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = c.getResources().getDisplayMetrics().widthPixels;
        appContext = c;

        DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder();
        imageBuilder.cacheInMemory(true);
        imageBuilder.cacheOnDisc(true);
        imageBuilder.imageScaleType(ImageScaleType.EXACTLY);
        // Corner radius 2 here, smaller than the 5 used by the member lists.
        imageBuilder.displayer(new RoundedBitmapDisplayer(2));
        imageOptions = imageBuilder.build();

        Activity activity = (Activity) c;
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TeamRequestViewHolder viewHolder, int position) {
        MemberInfo request = teamRequests.get(position);
        viewHolder.nameText.setText(request.getName());
        // Shows the localized level label joined directly, with no separator, to getLevelImage().
        viewHolder.scoreText.setText(appContext.getString(R.string.level) + request.getLevelImage());
        viewHolder.acceptButton.setText(appContext.getString(R.string.Accept));
        // Only the reject label is upper-cased, using the default locale.
        viewHolder.rejectButton.setText(appContext.getString(R.string.reject).toUpperCase());
        viewHolder.winLabel.setText(appContext.getString(R.string.win));
        // Concatenating with the empty string turns the score into text for the win column.
        viewHolder.winText.setText("" + request.getScore());

        // Full https URLs load as they are, other paths are relative to the image server
        if (request.getProfileImage().contains("https")) {
            // The test is contains, so a path holding "https" anywhere is passed through
            // unchanged.
            ImageLoader.getInstance().displayImage(request.getProfileImage(), viewHolder.avatarImage, imageOptions);
        } else {
            String imageLocation = AdManager.imageServerUrl + request.getProfileImage();
            ImageLoader.getInstance().displayImage(imageLocation, viewHolder.avatarImage, imageOptions);
        }
    }

    @Override
    public TeamRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // shapes its layout params.
        View friendView = inflater.inflate(R.layout.teamradopter, parent, false);
        TeamRequestViewHolder viewHolder = new TeamRequestViewHolder(friendView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return teamRequests.size();
    }

    public void refresh() {
        // Rebinds every row, since the adapter does not track which entries changed.
        notifyDataSetChanged();
    }

    public static class TeamRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Per-holder time of the last accepted click in elapsedRealtime milliseconds; 0 lets the
         * first click through.
         */
        Long lastClickTime = 0L;

        RelativeLayout containerLayout;
        ImageView avatarImage;
        TextView nameText;
        TextView scoreText;
        TextView winLabel;
        TextView winText;
        TextView acceptButton;
        TextView rejectButton;

        public TeamRequestViewHolder(View itemView) {
            super(itemView);

            this.containerLayout = (RelativeLayout) itemView.findViewById(R.id.ContainerTeamRequest);
            this.avatarImage = (ImageView) itemView.findViewById(R.id.imgUserProfile);
            this.nameText = (TextView) itemView.findViewById(R.id.txtUserName);
            this.scoreText = (TextView) itemView.findViewById(R.id.txtUserScore);
            this.winLabel = (TextView) itemView.findViewById(R.id.lblWin);
            this.winText = (TextView) itemView.findViewById(R.id.txtWin);
            this.acceptButton = (TextView) itemView.findViewById(R.id.btnAccept);
            this.rejectButton = (TextView) itemView.findViewById(R.id.btnReject);

            // Only the two buttons listen; a tap elsewhere on the row does nothing.
            acceptButton.setOnClickListener(this);
            rejectButton.setOnClickListener(this);
            scaleLayout(itemView);
        }

        /**
         * Sizes the row from screenHeight/1280: the bar is 80 high and 660/80 of its height wide,
         * text widths derive from the bar height, buttons are 56 high at 124/56 width, and the
         * avatar is a 50 square. On a 1920-high screen: bar 120 by 990, name and score 270 wide,
         * win label and value 180, buttons 84 high and 186 wide, avatar 75 by 75. Int division
         * truncates each step, and each cast requires the matching parent layout type.
         */
        public void scaleLayout(View itemView) {
            int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams userBarParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            userBarParams.height = 80 * screenHeight / 1280;
            userBarParams.width = 660 * userBarParams.height / 80;

            LinearLayout.LayoutParams scoreParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
            // This params object belongs to nameText and the next one to scoreText; both get the
            // same 180/80 width, so the pairing does not change the result.
            scoreParams.width = 180 * userBarParams.height / 80;

            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) scoreText.getLayoutParams();
            nameParams.width = 180 * userBarParams.height / 80;

            LinearLayout.LayoutParams lblWinParams = (LinearLayout.LayoutParams) winLabel.getLayoutParams();
            lblWinParams.width = 120 * userBarParams.height / 80;

            LinearLayout.LayoutParams txtWinParams = (LinearLayout.LayoutParams) winText.getLayoutParams();
            txtWinParams.width = 120 * userBarParams.height / 80;

            RelativeLayout.LayoutParams btnAcceptParams = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();
            btnAcceptParams.height = 56 * screenHeight / 1280;
            btnAcceptParams.width = 124 * btnAcceptParams.height / 56;

            RelativeLayout.LayoutParams btnRejectParams = (RelativeLayout.LayoutParams) rejectButton.getLayoutParams();
            btnRejectParams.height = 56 * screenHeight / 1280;
            // Reject copies accept's width instead of recomputing it, so the two buttons always
            // match.
            btnRejectParams.width = btnAcceptParams.width;

            RelativeLayout.LayoutParams userProfileParams2 = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
            userProfileParams2.height = 50 * screenHeight / 1280;
            userProfileParams2.width = 50 * userProfileParams2.height / 50;

            /** Set Typeface */
            nameText.setTypeface(SPreferenceManager.getTypeface());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

            scoreText.setTypeface(SPreferenceManager.getTypeface());
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

            winLabel.setTypeface(SPreferenceManager.getTypeface());
            winLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));

            winText.setTypeface(SPreferenceManager.getTypeface());
            winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));

            acceptButton.setTypeface(SPreferenceManager.getTypeface());
            acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));

            rejectButton.setTypeface(SPreferenceManager.getTypeface());
            rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));
        }

        // Scales a size given for a 1280px-high screen to this screen's height
        public float scaleToScreen(int valueOnXhdi) {
            // Multiplies before dividing in int arithmetic on the adapter's static height: 1280
            // leaves a size unchanged, while 720 turns 20 into 14400 / 1280 = 11.
            return screenHeight * valueOnXhdi / 1280;
        }

        /**
         * Sends {"data":{"userId","opp_id"},"en":"TM_AJR"} as a "req" event, with userId the
         * current user and opp_id the requester; the row is not removed locally, and a
         * JSONException is only printed.
         */
        void sendAcceptRequest(String oppId) {
            try {
                JSONObject data = new JSONObject();
                data.put("userId", UserSession.userId);
                data.put("opp_id", oppId);

                JSONObject data1 = new JSONObject();
                data1.put("data", data);
                data1.put("en", "TM_AJR");
                SocketConnection.sendEvent("req", data1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same shape as the accept request with event name "TM_RJR"; the local list is left
         * unchanged and a JSONException is only printed.
         */
        void sendRejectRequest(String oppId) {
            try {
                JSONObject data = new JSONObject();
                data.put("userId", UserSession.userId);
                data.put("opp_id", oppId);

                JSONObject data1 = new JSONObject();
                data1.put("data", data);
                data1.put("en", "TM_RJR");
                SocketConnection.sendEvent("req", data1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Drops clicks within 1000 ms of the last accepted one: accepted at 5000, a tap at
            // 5800 is ignored and one at 6001 goes through. The time is saved before the position
            // check, so an ignored tap still restarts the wait.
            if (elapsedRealtime - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime();

                int adapterPosition = getAdapterPosition();
                // Skips the click when the index from getAdapterPosition() is NO_POSITION or not below the list size.
                if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < teamRequests.size()) {
                    MemberInfo mRequestData = teamRequests.get(adapterPosition);
                    int id = v.getId();
                    // Accept sends TM_AJR, reject sends TM_RJR, and any other id does nothing.
                    if (id != R.id.btnAccept) {
                        if (id == R.id.btnReject) {
                            sendRejectRequest(mRequestData.getUserId());
                        }
                    } else {
                        sendAcceptRequest(mRequestData.getUserId());
                    }
                }
            }
        }
    }
}
