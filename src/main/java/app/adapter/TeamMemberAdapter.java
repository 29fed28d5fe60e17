/*
 * Shows a team's members as RecyclerView rows with rank, name, score, profile and level images and
 * a delete control, and sends a member-removal request over the socket when that control is
 * tapped. The constructor stores the member list and screen height in static fields that the
 * static nested holder reads for sizing and clicks, so the most recently constructed adapter's
 * list and height apply to every holder. Each holder sizes its row once when created,
 * onBindViewHolder fills it per position, and refresh redraws after the caller edits the list in
 * place.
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

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.TeamMemberViewHolder> {
    /**
     * Static so the static holder can find the member behind a clicked row; the caller's list
     * itself is stored, so in-place edits followed by refresh show up here.
     */
    private static ArrayList<MemberInfo> teamMembers;
    private DisplayImageOptions imageOptions;
    private static int screenHeight;
    private boolean hideDeleteButton;

    public TeamMemberAdapter(Context c, ArrayList<MemberInfo> data, boolean hideBtn) {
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
    public void onBindViewHolder(TeamMemberViewHolder viewHolder, int position) {
        MemberInfo teamMember = teamMembers.get(position);
        // Shows the 1-based position, so the first row reads "1"; the number follows list order,
        // not any member field.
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

        // Runs after the role check so it wins: with the flag set every row, the admin's included,
        // ends up INVISIBLE.
        if (hideDeleteButton)
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);

        // Full https URLs load as they are, other paths are relative to the image server
        if (teamMember.getProfileImage().contains("https")) {
            // The test is contains, so a path holding "https" anywhere is used unchanged.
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
    public TeamMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // shapes the row's layout params.
        View friendView = inflater.inflate(R.layout.teammemberadopter, parent, false);
        TeamMemberViewHolder viewHolder = new TeamMemberViewHolder(friendView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return teamMembers.size();
    }

    public void refresh() {
        // Rebinds every row, since the adapter does not track which entries changed.
        notifyDataSetChanged();
    }

    public static class TeamMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        public TeamMemberViewHolder(View itemView) {
            super(itemView);

            this.containerLayout = (RelativeLayout) itemView.findViewById(R.id.ContainerTeamMember);
            this.profileImage = (ImageView) itemView.findViewById(R.id.userProfile);
            this.levelImage = (ImageView) itemView.findViewById(R.id.userLevel);
            this.indexText = (TextView) itemView.findViewById(R.id.TeamIndex);
            this.nameText = (TextView) itemView.findViewById(R.id.txtUserName);
            this.scoreText = (TextView) itemView.findViewById(R.id.txtUserScore);
            this.infoLayout = (FrameLayout) itemView.findViewById(R.id.userInfo);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txtdeleteMember);

            deleteButton.setOnClickListener(this);
            LinearLayout userInfoContainer = (LinearLayout) itemView.findViewById(R.id.userInfoContainer);

            scaleLayout(itemView);
        }

        /**
         * Sizes the row against a 1280x720 reference: heights and vertical margins scale by
         * screenHeight/1280, horizontal margins by screenWidth/720, and each width follows from
         * its own height. On a 1920-high screen the row is 105 by 450, the info box 88 by 86, the
         * profile image 60 by 60, the level image 31 high and 28 wide, and the delete control 60
         * high and 66 wide; int division truncates each step. Each cast requires the view's parent
         * in the row layout to be of that layout type.
         */
        public void scaleLayout(View itemView) {
            int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;

            // The LayoutParams objects are edited in place before the row is first laid out, so no
            // setLayoutParams call follows.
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
            userLevelParams.bottomMargin = 8 * screenHeight / 1280;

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
            // Uses the adapter's static screenHeight, not scaleLayout's local, and multiplies
            // before dividing in int arithmetic: on a 1000-high screen 18 gives 18000 / 1280 = 14.
            return screenHeight * valueOnXhdi / 1280;
        }

        @Override
        public void onClick(View v) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Drops clicks within 1000 ms of the last accepted one: accepted at 5000, a tap at
            // 5800 is ignored and one at 6001 goes through. The time is saved before the position
            // check, so a tap on a row being removed still starts the wait.
            if (elapsedRealtime - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime();
                int position = getAdapterPosition();
                // NO_POSITION (-1) means the holder is no longer tied to an item, and get would
                // throw on it.
                if (position == RecyclerView.NO_POSITION) return;
                MemberInfo member = teamMembers.get(position);
                int id = v.getId();

                if (id == R.id.txtdeleteMember) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("team_id", Activity_Team.teamId);
                        // Sent as a "req" event with event name "TM_R_M"; nothing is removed from
                        // the local list here, and a JSONException is only printed.
                        data.put("m_id", member.getUserId());

                        JSONObject data1 = new JSONObject();
                        data1.put("data", data);
                        data1.put("en", "TM_R_M");
                        SocketConnection.sendEvent("req", data1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
