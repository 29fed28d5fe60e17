/*
 * Lists team winners as ranked rows, each with a 1-based rank, a name and a rounded profile image
 * loaded through Universal Image Loader, using the teamwinadopter1 row layout. The constructor
 * stores the winner list and the screen height in static fields and builds the image display
 * options. onCreateViewHolder inflates rows whose holders size themselves once from the screen
 * height, and onBindViewHolder fills in the rank, name and image. Because the fields are static,
 * constructing another adapter changes the list and the text scale for every existing instance.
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

public class TeamWinnerAdapter extends RecyclerView.Adapter<TeamWinnerAdapter.TeamWinnerViewHolder>{


    /**
     * Private but static; getItemCount and onBindViewHolder read it directly, so the adapter must
     * be notified after the caller changes the list it passed in.
     */
    private static ArrayList<MemberInfo> teamWinners;

    // for image loader
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    /**
     * Read by the holder's scaleToScreen; it is set in the constructor, before onCreateViewHolder
     * can build any holder.
     */
    private static int screenHeight;


    /**
     * context must be an Activity because it is cast to one below; any other Context throws
     * ClassCastException.
     */
    public TeamWinnerAdapter(Context context, ArrayList<MemberInfo> winners) {
        teamWinners = winners;

        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisc(true);
        optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        // Corner radius of 5 px; with memory and disk caching, these options apply to every winner
        // image.
        optionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));

        displayOptions = optionsBuilder.build();

        LayoutInflater inflater = (LayoutInflater) ((Activity)context)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TeamWinnerViewHolder holder, final int pos) {

        final MemberInfo winnerItem = teamWinners.get(pos);

        // Position 0 shows rank "1" and position 4 shows "5".
        holder.teamIndex.setText("" + (pos + 1));
        holder.userName.setText(winnerItem.getName());

        // Any URL containing "https" is passed on unchanged. Other values are appended to
        // AdManager.imageServerUrl. getProfileImage must not return null.
        if (winnerItem.getProfileImage().contains("https")) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(winnerItem.getProfileImage(),
                    holder.userProfile, displayOptions);
        } else {
            String imgUrl = AdManager.imageServerUrl + winnerItem.getProfileImage();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl,
                    holder.userProfile, displayOptions);
        }
    }


    @Override
    public TeamWinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still resolves the root layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teamwinadopter1, parent, false);

        TeamWinnerViewHolder viewHolder = new TeamWinnerViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return teamWinners.size();
    }

    /**
     * Class to hold the views
     *
     */
    public static class TeamWinnerViewHolder extends RecyclerView.ViewHolder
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


        public TeamWinnerViewHolder(View view) {
            super(view);


            containerTeamMember = (RelativeLayout) view.findViewById(R.id.ContainerTeamMember);
            userProfile = (ImageView)view.findViewById(R.id.userProfile);
            teamIndex = (TextView)view.findViewById(R.id.TeamIndex);
            userName = (TextView)view.findViewById(R.id.txtUserName);
            userInfo = (FrameLayout) view.findViewById(R.id.userInfo);

            LinearLayout userInfoContainer = (LinearLayout)view.findViewById(R.id.userInfoContainer);


            // Runs once per holder, so recycled rows keep these sizes and binding only changes
            // their content.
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
            // Each division truncates: on a 720 px-high screen, 720*55/1280 = 30 (from 30.9) and
            // 30*300/55 = 163, giving a 163 x 30 row.
            params_containerTeamMember.width = screenHeight *55/1280*300/55;
            params_containerTeamMember.height = screenHeight *55/1280;

            RelativeLayout.LayoutParams params_userInfo = (RelativeLayout.LayoutParams) userInfo.getLayoutParams();
            // On a 720 px-high screen, 720*45/1280 = 25 high and 25*42/45 = 23 wide; the margin
            // uses the screen width, so a 1080 px width gives 1080*5/720 = 7.
            params_userInfo.width = screenHeight *45/1280*42/45;
            params_userInfo.height = screenHeight *45/1280;
            params_userInfo.leftMargin = screenWidth *5/720;

            FrameLayout.LayoutParams params__userProfile = (FrameLayout.LayoutParams) userProfile.getLayoutParams();
            // The 32/32 factor keeps the avatar square: 720 gives 18 x 18.
            params__userProfile.width = screenHeight *32/1280*32/32;
            params__userProfile.height = screenHeight *32/1280;

            userName.setTypeface(SPreferenceManager.getTypeface());
            // In raw pixels, so the user's font scale is ignored; scaleToScreen(16) on a 720 px
            // screen gives 9 px.
            userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(16));

            teamIndex.setTypeface(SPreferenceManager.getTypeface());
            teamIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));


        }

        public float scaleToScreen(int sizeInPixels)
        {
            // Integer division happens before widening to float: 1000*16/1280 = 12 (from 12.5),
            // returned as 12.0.
            return screenHeight * sizeInPixels/1280;
        }
        @Override
        public void onClick(View view) {

            // ignore clicks within one second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime > 1 * 1000){

                // Stored before the view id is checked, so each click that passes starts a new
                // one-second window.
                lastClickTime = SystemClock.elapsedRealtime();
            switch (view.getId()){



                }
            }

        }




    }
}
