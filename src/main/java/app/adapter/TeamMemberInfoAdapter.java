/*
 * Lists a team's members as RecyclerView rows with rank, name, score, profile and level images and
 * a delete control. Tapping the delete control sends a member-removal request; tapping elsewhere
 * on the row sends a "UPIT" request with that member's id and posts message 10188 to the team info
 * screen's handler when one is set. The constructor stores the list and screen height in static
 * fields that the static nested holder reads, so the most recently built adapter's list and height
 * serve every holder. Each holder sizes its row once when created, and onBindViewHolder fills it
 * per position.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_Team;
import com.welritia.appsolitairemultiplayer.Activity_TeamInfo;
import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;

import java.util.ArrayList;

import org.json.JSONObject;

import model.MemberInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import utils.Logger;

public class TeamMemberInfoAdapter extends RecyclerView.Adapter<TeamMemberInfoAdapter.TeamMemberInfoViewHolder> {
    /**
     * Static so the static holder's onClick can map a position to a member; it is the caller's
     * list itself, so in-place edits show up on the next rebind.
     */
    private static ArrayList<MemberInfo> teamMembers;
    private DisplayImageOptions imageOptions;
    private static int screenHeight;
    private boolean hideDeleteButton;

    public TeamMemberInfoAdapter(Context c, ArrayList<MemberInfo> data, boolean hideBtn) {
        teamMembers = data;

        screenHeight = c.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = c.getResources().getDisplayMetrics().widthPixels;
        this.hideDeleteButton = hideBtn;

        // Shared by both images in every row: memory and disk caching, exact scaling to the view
        // size, and a corner radius of 5.
        DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder();
        imageBuilder.cacheInMemory(true);
        imageBuilder.cacheOnDisc(true);
        imageBuilder.imageScaleType(ImageScaleType.EXACTLY);
        imageBuilder.displayer(new RoundedBitmapDisplayer(5));
        imageOptions = imageBuilder.build();

        Activity activity = (Activity) c;
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TeamMemberInfoViewHolder viewHolder, int position) {
        MemberInfo teamMember = teamMembers.get(position);
        // Shows the 1-based position, so the first row reads "1".
        viewHolder.indexText.setText("" + (position + 1));
        viewHolder.nameText.setText(teamMember.getName());
        viewHolder.scoreText.setText(teamMember.getScore());


        // The team admin's own row gets GONE, which frees its space; other rows are VISIBLE when
        // the viewing user type is "Admin" and INVISIBLE otherwise, which keeps the space.
        // getUserId() and Activity_Team.userType must be non-null or equals throws.
        if (teamMember.getUserId().equals(Activity_Team.adminId)) {
            viewHolder.deleteButton.setVisibility(View.GONE);
        } else if (Activity_Team.userType.equals("Admin")) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        }

        // Checked after the role rules so it overrides them: with the flag set every row, the
        // admin's too, is INVISIBLE.
        if (hideDeleteButton) {
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        }

        // Full https URLs load as they are, other paths are relative to the image server
        if (teamMember.getProfileImage().contains("https")) {
            // The test is contains, so a path holding "https" anywhere is passed through
            // unchanged.
            ImageLoader.getInstance().displayImage(teamMember.getProfileImage(), viewHolder.profileImage, imageOptions);
        } else {
            String imageLocation = AdManager.imageServerUrl + teamMember.getProfileImage();
            ImageLoader.getInstance().displayImage(imageLocation, viewHolder.profileImage, imageOptions);
        }
        // The level image always gets the server prefix, with no https check.
        String levelImageLocation = AdManager.imageServerUrl + teamMember.getLevelImage();
        ImageLoader.getInstance().displayImage(levelImageLocation, viewHolder.levelImage, imageOptions);
    }

    @Override
    public TeamMemberInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Reuses the team member row layout, so both adapters depend on the same view ids.
        View friendView = inflater.inflate(R.layout.teammemberadopter, parent, false);
        return new TeamMemberInfoViewHolder(friendView);
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so it matches whatever list the latest constructor
        // stored.
        return teamMembers.size();
    }

    public static class TeamMemberInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Per-holder time of the last accepted click in elapsedRealtime milliseconds; 0 lets the
         * first click through.
         */
        Long lastClickTime = 0L;

        RelativeLayout containerLayout;
        ImageView profileImage;
        ImageView levelImage;
        TextView indexText;
        TextView nameText;
        TextView scoreText;
        FrameLayout infoLayout;
        TextView deleteButton;

        public TeamMemberInfoViewHolder(View itemView) {
            super(itemView);
            Logger.logInfo("TeamMemberInfoAdapter", "setScreenRes CALLED...........!");

            this.containerLayout = (RelativeLayout) itemView.findViewById(R.id.ContainerTeamMember);
            this.profileImage = (ImageView) itemView.findViewById(R.id.userProfile);
            this.levelImage = (ImageView) itemView.findViewById(R.id.userLevel);
            this.indexText = (TextView) itemView.findViewById(R.id.TeamIndex);
            this.nameText = (TextView) itemView.findViewById(R.id.txtUserName);
            this.scoreText = (TextView) itemView.findViewById(R.id.txtUserScore);
            this.infoLayout = (FrameLayout) itemView.findViewById(R.id.userInfo);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txtdeleteMember);

            deleteButton.setOnClickListener(this);
            // The row container is clickable as well; a tap on the delete control goes to that
            // control's own listener, so onClick tells the two apart by view id.
            containerLayout.setOnClickListener(this);
            LinearLayout userInfoContainer = (LinearLayout) itemView.findViewById(R.id.userInfoContainer);

            scaleLayout(itemView);
        }

        /**
         * Sizes the row against a 1280x720 reference: heights and vertical margins scale by
         * screenHeight/1280, horizontal margins by screenWidth/720, and widths follow from their
         * heights. On a 1920-high screen the row is 105 by 450, the info box 88 by 86, the profile
         * image 60 by 60 and the delete control 60 high and 66 wide; int division truncates each
         * step. Each cast requires the view's parent in the row layout to be of that layout type.
         */
        public void scaleLayout(View itemView) {
            int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams rootParam = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            rootParam.height = 70 * screenHeight / 1280;
            rootParam.width = 300 * rootParam.height / 70;

            RelativeLayout.LayoutParams infoContainerParam = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            infoContainerParam.height = 59 * screenHeight / 1280;
            infoContainerParam.width = 58 * infoContainerParam.height / 59;
            infoContainerParam.topMargin = 5 * screenHeight / 1280;
            infoContainerParam.leftMargin = 5 * screenWidth / 720;

            FrameLayout.LayoutParams userProfileParams = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
            userProfileParams.width = 40 * screenHeight / 1280;
            userProfileParams.height = 40 * userProfileParams.width / 40;
            userProfileParams.rightMargin = 5 * screenWidth / 720;
            userProfileParams.topMargin = 5 * screenHeight / 1280;

            FrameLayout.LayoutParams userLevelParams = (FrameLayout.LayoutParams) levelImage.getLayoutParams();
            userLevelParams.height = 21 * screenHeight / 1280;
            userLevelParams.width = 19 * userLevelParams.height / 21;
            // The level image's bottom margin is 55/1280 of the height here, 82 on a 1920-high
            // screen, against 8/1280 in the team member list, though both use the same row layout.
            userLevelParams.bottomMargin = 55 * screenHeight / 1280;

            RelativeLayout.LayoutParams deleteParam = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            deleteParam.height = 40 * screenHeight / 1280;
            deleteParam.width = 44 * deleteParam.height / 40;

            /** Set Typeface */
            nameText.setTypeface(SPreferenceManager.getTypeface());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

            scoreText.setTypeface(SPreferenceManager.getTypeface());
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));

            indexText.setTypeface(SPreferenceManager.getTypeface());
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));
        }

        // Scales a size given for a 1280px-high screen to this screen's height
        public float scaleToScreen(int valueOnXhdi) {
            // Uses the adapter's static screenHeight and multiplies before dividing in int
            // arithmetic: 1920 * 20 / 1280 gives 30, while a 1000-high screen turns 18 into 14.
            return screenHeight * valueOnXhdi / 1280;
        }

        @Override
        public void onClick(View v) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Drops clicks within 1000 ms of the last accepted one: accepted at 5000, a tap at
            // 5800 is ignored and one at 6001 goes through. The time is saved before the position
            // check, so even a rejected tap restarts the wait.
            if (elapsedRealtime - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime();
                int position = getAdapterPosition();
                // NO_POSITION (-1) means the holder is no longer tied to an item; get would throw
                // on it.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MemberInfo member = teamMembers.get(position);
                int id = v.getId();

                // Dispatches by view id: the delete control sends a removal request, the row
                // container sends the "UPIT" request, and any other id does nothing.
                if (id != R.id.ContainerTeamMember) {
                    if (id == R.id.txtdeleteMember) {
                        try {
                            JSONObject data = new JSONObject();
                            // Sent as a "req" event named "TM_R_M"; the local list is not changed
                            // here, and a JSONException is only printed.
                            data.put("team_id", Activity_Team.teamId);
                            data.put("m_id", member.getUserId());

                            JSONObject data1 = new JSONObject();
                            data1.put("data", data);
                            data1.put("en", "TM_R_M");
                            SocketConnection.sendEvent("req", data1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Click On TeamMember
                    try {
                        JSONObject data = new JSONObject();
                        data.put("userId", member.getUserId());

                        JSONObject data1 = new JSONObject();
                        data1.put("data", data);
                        // The request goes out before the handler check, so it is sent whether or
                        // not the team info screen is listening.
                        data1.put("en", "UPIT");
                        SocketConnection.sendEvent("req", data1);

                        // A null handler only skips message 10188; the exception catch below does
                        // not run for it.
                        if (Activity_TeamInfo.handler != null) {
                            Activity_TeamInfo.handler.sendEmptyMessage(10188);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
