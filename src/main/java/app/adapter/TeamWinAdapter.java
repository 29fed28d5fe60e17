/*
 * Binds a list of MemberInfo entries to RecyclerView rows that show a rank number, a name and a
 * rounded profile image. The constructor stores the list and the screen height in static fields,
 * so every instance reads the most recently supplied list and height. onCreateViewHolder inflates
 * teamwinadopter1, and TeamViewHolder scales its views from a 720x1280 reference when it is
 * created. onBindViewHolder then only sets text and starts the image load.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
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

public class TeamWinAdapter extends RecyclerView.Adapter<TeamWinAdapter.TeamViewHolder> {

    /**
     * Static, so constructing another adapter replaces the list that every existing instance
     * counts and binds.
     */
    private static ArrayList<MemberInfo> teams;
    /**
     * Screen height in pixels, set by the constructor and read by scaleFont; before any adapter is
     * built it is 0 and fonts scale to 0.
     */
    private static int xpHeight;
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;

    public static class TeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Starts at 0, so the first click passes the one-second check.
         */
        Long lastClickTime = Long.valueOf(0);
        RelativeLayout relLayoutContainer;
        ImageView userProfileImg;
        TextView userTeamNo;
        TextView userTeanNameTxt;
        FrameLayout userinfoFrmLayout;

        public TeamViewHolder(View itemView) {
            super(itemView);
            this.relLayoutContainer = (RelativeLayout) itemView.findViewById(R.id.ContainerTeamMember);
            this.userProfileImg = (ImageView) itemView.findViewById(R.id.userProfile);
            this.userTeamNo = (TextView) itemView.findViewById(R.id.TeamIndex);
            this.userTeanNameTxt = (TextView) itemView.findViewById(R.id.txtUserName);
            this.userinfoFrmLayout = (FrameLayout) itemView.findViewById(R.id.userInfo);
            LinearLayout infoContainer = (LinearLayout) itemView.findViewById(R.id.userInfoContainer);
            scaleViews(itemView);
        }

        // Sizes are scaled from a 720x1280 reference layout.
        public void scaleViews(View context) {
            int height = context.getResources().getDisplayMetrics().heightPixels;
            int width = context.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.relLayoutContainer.getLayoutParams();
            int containerHeight = (height * 55) / 1280;
            // The container keeps a 300:55 ratio; on a 1920 px tall screen it is 82 px high and
            // 447 px wide.
            params.width = (300 * containerHeight) / 55;
            params.height = containerHeight;
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.userinfoFrmLayout.getLayoutParams();
            int infoFrameHeight = (height * 45) / 1280;
            // The info frame is 67 by 62 px at 1920 px height, with a 7 px left margin on a 1080
            // px wide screen.
            params2.width = (42 * infoFrameHeight) / 45;
            params2.height = infoFrameHeight;
            params2.leftMargin = (width * 5) / 720;
            android.widget.FrameLayout.LayoutParams params3 = (android.widget.FrameLayout.LayoutParams) this.userProfileImg.getLayoutParams();
            // Square profile image, 48 px on a 1920 px tall screen.
            int profileImageSize = (height * 32) / 1280;
            params3.width = (32 * profileImageSize) / 32;
            params3.height = profileImageSize;
            this.userTeanNameTxt.setTypeface(SPreferenceManager.getTypeface());
            // Unit 0 means raw pixels.
            this.userTeanNameTxt.setTextSize(0, scaleFont(16));
            this.userTeamNo.setTypeface(SPreferenceManager.getTypeface());
            this.userTeamNo.setTextSize(0, scaleFont(18));
        }

        public float scaleFont(int value) {
            // Integer division happens before the cast, so a value of 16 at 1920 px gives 24 px.
            return (float) ((TeamWinAdapter.xpHeight * value) / 1280);
        }

        @Override
        public void onClick(View v) {
            // Ignore clicks within one second of the previous one.
            if (SystemClock.elapsedRealtime() - this.lastClickTime.longValue() > 1000) {
                this.lastClickTime = Long.valueOf(SystemClock.elapsedRealtime());
                v.getId();
            }
        }
    }

    public TeamWinAdapter(Context context, ArrayList<MemberInfo> list) {
        teams = list;
        xpHeight = context.getResources().getDisplayMetrics().heightPixels;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        // Images are cached in memory and on disk, scaled exactly to the view and drawn with 5 px
        // rounded corners.
        builder.cacheOnDisc(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
        this.options = builder.build();
        // The cast throws ClassCastException unless the context is an Activity.
        Activity activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(TeamViewHolder holder, int i) {
        MemberInfo ele = teams.get(i);
        // Rank is one-based: position 0 shows "1".
        holder.userTeamNo.setText(i + 1 + "");
        holder.userTeanNameTxt.setText(ele.getName());
        // Only values containing "https" anywhere are used as complete URLs; all others get
        // AdManager.imageServerUrl prepended, and the return skips that step.
        if (ele.getProfileImage().contains("https")) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ele.getProfileImage(), holder.userProfileImg, this.options);
            return;
        }
        String imgUrl = AdManager.imageServerUrl + ele.getProfileImage();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, holder.userProfileImg, this.options);
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView attaches the row
        // itself.
        TeamViewHolder recyclerRow = new TeamViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teamwinadopter1, viewGroup, false));
        return recyclerRow;
    }
}
