/*
 * Fills a RecyclerView with one row per MemberInfo, showing a 1-based rank, the member's name and
 * a rounded profile image loaded through Universal Image Loader. The constructor stores the list
 * and the screen height in static fields and builds the image display options. onCreateViewHolder
 * inflates teamwinadopter1 rows whose holders size their views from the screen height, and
 * onBindViewHolder fills them. Because the list and the height are static, the most recently
 * constructed adapter decides what every instance shows and how its text is scaled.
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

import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;

import model.MemberInfo;

import java.util.ArrayList;

public class TeamMemberAdapter2 extends RecyclerView.Adapter<TeamMemberAdapter2.TeamMemberViewHolder>{


    /**
     * Public and static, so each constructor call replaces the list read by every instance;
     * getItemCount and onBindViewHolder read it directly, so the adapter must be notified after
     * the list changes.
     */
    public static ArrayList<MemberInfo> teamMembers;

    // for image loader
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    /**
     * Read by the holder's scaleToScreen, not by the local of the same name in resizeViews; it is
     * set here before onCreateViewHolder can build any holder.
     */
    private static int screenHeight;
    /**
     * context must be an Activity because it is cast to one below; any other Context throws
     * ClassCastException.
     */
    public TeamMemberAdapter2(Context context, ArrayList<MemberInfo> winList1) {
        teamMembers = winList1;

        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisc(true);
        optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        // Corner radius of 5 px; with memory and disk caching, these options apply to every
        // profile image this adapter loads.
        optionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));

        displayOptions = optionsBuilder.build();

        LayoutInflater inflater = (LayoutInflater) ((Activity)context)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TeamMemberAdapter2.TeamMemberViewHolder holder, final int pos) {

        final MemberInfo item = teamMembers.get(pos);

        // Rank is the position plus one, so position 0 shows "1".
        holder.teamIndex.setText("" + (pos + 1));
        holder.userName.setText(item.getName());

        // A value containing "https" anywhere is used as a full URL; anything else, such as
        // avatars/7.png, is appended to AdManager.imageServerUrl. A null profile image throws
        // NullPointerException here.
        if (item.getProfileImage().contains("https")) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getProfileImage(),
                    holder.userProfile, displayOptions);
        } else {
            String imgUrl = AdManager.imageServerUrl + item.getProfileImage();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl,
                    holder.userProfile, displayOptions);
        }

    }


    @Override
    public TeamMemberAdapter2.TeamMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the root layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teamwinadopter1, parent, false);

        TeamMemberAdapter2.TeamMemberViewHolder viewHolder = new TeamMemberAdapter2.TeamMemberViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return teamMembers.size();
    }
    public static class TeamMemberViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView userProfile;
        TextView userName;
        TextView teamIndex;
        RelativeLayout containerTeamMember;
        FrameLayout userInfo;

        /**
         * Starts at 0, so the first click passes once elapsedRealtime is past one second.
         */
        Long lastClickTime = (long) 0;


        public TeamMemberViewHolder(View view) {
            super(view);


            containerTeamMember = (RelativeLayout) view.findViewById(R.id.ContainerTeamMember);
            userProfile = (ImageView)view.findViewById(R.id.userProfile);
            teamIndex = (TextView)view.findViewById(R.id.TeamIndex);
            userName = (TextView)view.findViewById(R.id.txtUserName);
            userInfo = (FrameLayout) view.findViewById(R.id.userInfo);

            LinearLayout userInfoContainer = (LinearLayout)view.findViewById(R.id.userInfoContainer);


            // Sizing runs once per holder, so recycled rows keep these sizes and binding only
            // changes their content.
            resizeViews(view);



        }

        // sizes are scaled from a layout designed for a 1280px-high screen
        public void resizeViews(View view)
        {

            int screenHeight = view.getResources()
                    .getDisplayMetrics().heightPixels;
            int screenWidth = view.getResources()
                    .getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams params_containerTeamMember = (RelativeLayout.LayoutParams) containerTeamMember.getLayoutParams();
            // Integer math truncates at each step: on a 1920 px-high screen, 1920*55/1280 = 82
            // (from 82.5) and 82*300/55 = 447, giving a 447 x 82 row.
            params_containerTeamMember.width = screenHeight *55/1280*300/55;
            params_containerTeamMember.height = screenHeight *55/1280;

            RelativeLayout.LayoutParams params_userInfo = (RelativeLayout.LayoutParams) userInfo.getLayoutParams();
            // On a 1920 px-high screen the avatar frame is 1920*45/1280 = 67 high and 67*42/45 =
            // 62 wide; the left margin uses the width instead, so 1080*5/720 = 7.
            params_userInfo.width = screenHeight *45/1280*42/45;
            params_userInfo.height = screenHeight *45/1280;
            params_userInfo.leftMargin = screenWidth *5/720;

            FrameLayout.LayoutParams params__userProfile = (FrameLayout.LayoutParams) userProfile.getLayoutParams();
            // The 32/32 factor keeps the image square: 1920 gives 48 x 48.
            params__userProfile.width = screenHeight *32/1280*32/32;
            params__userProfile.height = screenHeight *32/1280;

            userName.setTypeface(SPreferenceManager.getTypeface());
            // Sizes are in raw pixels, so the user's font scale does not change them;
            // scaleToScreen(16) on a 1920 px screen gives 24 px.
            userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(16));

            teamIndex.setTypeface(SPreferenceManager.getTypeface());
            teamIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));


        }


        public float scaleToScreen(int sizeInPixels)
        {
            // The product is divided as an int before widening to float, so fractions are lost:
            // 1000*18/1280 = 14 (from 14.06), returned as 14.0.
            return screenHeight * sizeInPixels/1280;
        }
        @Override
        public void onClick(View view) {

            // ignore clicks within one second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime > 1 * 1000){

                // The time is stored before the view id is checked, so each click that passes
                // starts a new one-second window.
                lastClickTime = SystemClock.elapsedRealtime();
                switch (view.getId()){



                }
            }

        }




    }
}
