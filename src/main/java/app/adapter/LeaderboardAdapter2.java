/*
 * Shows a ranked team leaderboard in a RecyclerView and turns row taps into socket requests. Each
 * row shows the rank, team name, an abbreviated score and a member count out of
 * SPreferenceManager.teamSize. A join tap sends a join request, and a tap on the row background
 * sends a team-info request. Binding the last row asks the server for the next page by raising
 * Activity_Team.skipCount. The adapter and its holders share the static team list and context, and
 * also read the static fields of Activity_Team. The constructor must run before any holder is
 * created, and onCreateViewHolder sets the formatter that binding later uses.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_Team;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import model.TeamSearchItem;

import utils.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class LeaderboardAdapter2 extends RecyclerView.Adapter<LeaderboardAdapter2.LeaderboardHolder> {

    /**
     * Static, so every adapter instance and every holder's onClick read the same list, and each
     * constructor call replaces it. Adapter positions index it directly, so it must not change
     * without a refresh.
     */
    private static ArrayList<TeamSearchItem> teams;

    /**
     * Row being bound, kept as a field so that the paging check can compare it with
     * lastRequestedTeam.
     */
    private TeamSearchItem currentTeam;

    // last row for which the next page has already been requested
    private TeamSearchItem lastRequestedTeam;

    /**
     * Static so the static holder class can read strings and dimensions in applyLayout. The
     * constructor sets it, so an adapter must exist before a holder is inflated.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /**
     * Used by formatCount for scores under one million. It is assigned in onCreateViewHolder,
     * which RecyclerView always calls for a holder before binding it.
     */
    private DecimalFormat formatter;

    public LeaderboardAdapter2(Context ctx, ArrayList<TeamSearchItem> team) {

        teams = team;

        DisplayImageOptions cacheOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        context = ctx;
        // ctx must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) ctx;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Holds one row's views, looked up once, and sizes and styles them in applyLayout. On a click
     * it sends a socket request for the team at the holder's current position.
     */
    public static class LeaderboardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout backgroundHolder, requestGroup;
        TextView indexText, teamText, scoreText, memberText, joinButton, teamLabel, scoreLabel, memberLabel;
        TextView requestSentText;

        public LeaderboardHolder(View itemView) {
            super(itemView);

            requestSentText = itemView.findViewById(R.id.sendRequestText);
            requestGroup = itemView.findViewById(R.id.sendRequestGroup);
            ImageView  iconAccept = itemView.findViewById(R.id.iconAccept);
            indexText = itemView.findViewById(R.id.index);
            teamLabel = itemView.findViewById(R.id.lblTeam);
            teamText = itemView.findViewById(R.id.txtTeam);
            scoreLabel = itemView.findViewById(R.id.lblScore);
            scoreText = itemView.findViewById(R.id.txtScore);
            memberLabel = itemView.findViewById(R.id.lblMember);
            memberText = itemView.findViewById(R.id.txtMember);
            joinButton = itemView.findViewById(R.id.txtJoin);

            // The join label and the background share this holder as listener, and onClick tells
            // them apart by view id.
            joinButton.setOnClickListener(this);

            backgroundHolder = itemView.findViewById(R.id.backgroundImageHolder);
            backgroundHolder.setOnClickListener(this);

            applyLayout(itemView);
        }

        /**
         * Scales each child from a 720x1280 reference screen: heights from screen height, margins
         * from screen width, and widths from the computed height so the aspect ratio holds.
         * Integer division truncates each value. For example, at 1920 px tall the background is
         * 80*1920/1280 = 120 high and 120*700/80 = 1050 wide.
         */
        private void applyLayout(View v) {

            int width = v.getResources().getDisplayMetrics().widthPixels;
            int height = v.getResources().getDisplayMetrics().heightPixels;

            View backgroundHolderLayout = v.findViewById(R.id.backgroundImageHolder);
            // These casts need each view to sit directly inside a RelativeLayout, or a
            // ClassCastException is thrown.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) backgroundHolderLayout.getLayoutParams();
            param.height = 80 * height / 1280;
            param.width = param.height * 700 / 80;

            param = (RelativeLayout.LayoutParams) indexText.getLayoutParams();
            // At 1920 px tall: 53*1920/1280 = 79 high and 79*64/53 = 95 wide, after truncation.
            param.height = 53 * height / 1280;
            param.width = param.height * 64 / 53;
            param.leftMargin = 5 * width / 720;

            View teamDetailsLayout = v.findViewById(R.id.TeamDetails);
            param = (RelativeLayout.LayoutParams) teamDetailsLayout.getLayoutParams();
            param.width = 150 * height / 1280;
            param.leftMargin = 15 * width / 720;

            View scoreDetailsLayout = v.findViewById(R.id.ScoreDeatils);
            param = (RelativeLayout.LayoutParams) scoreDetailsLayout.getLayoutParams();
            param.width = 100 * width / 720;
            param.leftMargin = 5 * width / 720;

            View memberDetailsLayout = v.findViewById(R.id.MemberDeatils);
            param = (RelativeLayout.LayoutParams) memberDetailsLayout.getLayoutParams();
            param.width = 100 * width / 720;
            param.leftMargin = 5 * width / 720;

            View iconAcceptLayout = v.findViewById(R.id.iconAccept);
            param = (RelativeLayout.LayoutParams) iconAcceptLayout.getLayoutParams();
            param.height = 20 * height / 1280;
            param.width = param.height * 23 / 20;

            param = (RelativeLayout.LayoutParams) requestSentText.getLayoutParams();
            param.width = 140 * width / 1280;

            param = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
            param.height = 60 * height / 1280;
            param.width = param.height * 120 / 60;
            // Bottom padding of 10 px per 1280 px of screen height, for example 15 px at 1920.
            joinButton.setPadding(0, 0, 0, 10 * height / 1280);

            indexText.setTypeface(SPreferenceManager.getTypeface());
            // Text sizes come from dimension resources read in pixels and truncated to whole
            // pixels.
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._20vk));

            // set name label

            teamLabel.setTypeface(SPreferenceManager.getTypeface());
            teamLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._22vk));
            teamLabel.setText(context.getString(R.string.team));

            scoreLabel.setTypeface(SPreferenceManager.getTypeface());
            scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._22vk));
            scoreLabel.setText(context.getString(R.string.score));

            memberLabel.setTypeface(SPreferenceManager.getTypeface());
            memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._22vk));
            memberLabel.setText(context.getString(R.string.member));


            teamText.setTypeface(SPreferenceManager.getTypeface());
            teamText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._18vk));

            scoreText.setTypeface(SPreferenceManager.getTypeface());
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._18vk));

            memberText.setTypeface(SPreferenceManager.getTypeface());
            memberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._18vk));

            requestSentText.setTypeface(SPreferenceManager.getTypeface());
            requestSentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._18vk));
            requestSentText.setText(context.getString(R.string.request_sent));

            joinButton.setTypeface(SPreferenceManager.getTypeface());
            joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._20vk));
            joinButton.setText(context.getString(R.string.join).toUpperCase());

        }

        //send leaderboard team info request
        void sendTeamInfoRequest(String teamId) {
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("userId", UserSession.userId);
                dataObj.put("team_id", teamId);

                JSONObject reqObj = new JSONObject();
                reqObj.put("data", dataObj);
                reqObj.put("en", "TM_O_INFO");
                SocketConnection.sendEvent("req", reqObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //send request sent to join
        void sendJoinRequest(String teamId) {
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("userId", UserSession.userId);
                dataObj.put("team_id", teamId);

                JSONObject reqObj = new JSONObject();
                reqObj.put("data", dataObj);
                reqObj.put("en", "TM_SJR");
                SocketConnection.sendEvent("req", reqObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {

            // NO_POSITION comes while a row is being removed or before a data change has been laid
            // out. Returning here avoids indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            TeamSearchItem team = teams.get(position);
            switch (v.getId()) {
                case R.id.txtJoin:
                    sendJoinRequest(team.getTeamId());  // send request to join
                    // The label is shown at once, without waiting for a server reply. A later
                    // rebind shows whatever isRequest() returns.
                    requestSentText.setVisibility(View.VISIBLE);
                    break;
                case R.id.backgroundImageHolder:

                    // Team info is requested only when Activity_Team.listType is 1. For any other
                    // value a background tap does nothing.
                    if (Activity_Team.listType == 1) {
                        sendTeamInfoRequest(team.getTeamId());  // send request to get team info
                    }
                    break;
            }
        }
    }

    @Override
    public LeaderboardHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Creates a new formatter for every holder, overwriting the shared field. The pattern
        // groups digits in threes with the locale's grouping separator; for example, 987654
        // becomes "987,654" under a US locale.
        formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        View sView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teamleaderboardlist, parent, false);
        return new LeaderboardHolder(sView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LeaderboardHolder holder, int position) {

        // Holders are recycled, so every bind must set each view state below, or a row keeps
        // another team's values.
        currentTeam = teams.get(position);

        holder.indexText.setText(""+ (position + 1));
        holder.teamText.setText(currentTeam.getTeamName());
        holder.scoreText.setText("" + formatCount(currentTeam.getScore()));
        holder.memberText.setText("" +currentTeam.getMemberCount() +"/" + SPreferenceManager.teamSize);

        // The plain background is set first because a recycled holder may still carry a medal
        // drawable from a top-three row.
        holder.indexText.setBackgroundResource(R.drawable.img);

        if (position == 0) {
            holder.indexText.setBackgroundResource(R.drawable.teamicon1);
        } else if (position == 1) {
            holder.indexText.setBackgroundResource(R.drawable.teamicon2);
        } else if (position == 2) {
            holder.indexText.setBackgroundResource(R.drawable.teamicon3);
        }


       Logger.logInfo("TeamLeaderboardAdapter",""+(position+1) +"  "+currentTeam.isRequest());

       if(currentTeam.isTeamMember())
       {
           holder.joinButton.setClickable(false);
           holder.joinButton.setBackgroundResource(R.drawable.btndisable);
       }
       else {
           holder.joinButton.setClickable(true);
           holder.joinButton.setBackgroundResource(R.drawable.newchatselector);
       }

        // display request sent label
        if(currentTeam.isRequest())
        {
            holder.requestGroup.setVisibility(View.VISIBLE);
            holder.joinButton.setVisibility(View.GONE);
        }
        else
        {
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.requestGroup.setVisibility(View.GONE);
        }

        //disable and enable join button
        if (Activity_Team.joinButtonState == 0) {
            holder.joinButton.setClickable(true);
            holder.joinButton.setBackgroundResource(R.drawable.newchatselector);
        }
        else {
            holder.joinButton.setClickable(false);
            holder.joinButton.setBackgroundResource(R.drawable.btndisable);
        }


        // Only the first bind of a given last row while hasMoreData is true raises skipCount and
        // sends a page request; later binds of that same row send nothing.
        if (position == teams.size() - 1 && Activity_Team.hasMoreData && currentTeam != lastRequestedTeam) {
            lastRequestedTeam = currentTeam;
            Activity_Team.skipCount++;

            requestLeaderboard();
        }

    }
    //send request for next leaderboard
    private void requestLeaderboard() {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("userId", UserSession.userId);
            dataObj.put("skip", Activity_Team.skipCount);
            dataObj.put("type", Activity_Team.leaderboardType);

            JSONObject reqObj = new JSONObject();
            reqObj.put("data", dataObj);
            reqObj.put("en", "TM_LB");
            SocketConnection.sendEvent("req", reqObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    /**
     * Rebinds every row, so the static flags such as joinButtonState and hasMoreData are read
     * again. Call it after changing them or the list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Counts of one million or more are divided into T, B or M units, and smaller counts get digit
     * grouping from formatter. For example, 2,500,000 gives value 2.5 and tenths 25, whose
     * remainder is not zero, so the result is "2.5M". 3,000,000 gives "3.0M", because the double
     * keeps ".0" when concatenated. Negative counts take the grouped branch.
     */
    private String formatCount(long count) {

        try {
            double value;
            String suffix;
            if (count >= 1000000000000L) {
                value = (double) count / (double) 1000000000000L;
                suffix = "T";
            } else if (count >= 1000000000) {
                value = (double) count / (double) 1000000000;
                suffix = "B";
            } else if (count >= 1000000) {
                value = (double) count / (double) 1000000;
                suffix = "M";
            } else {

                try {
                    return formatter.format(count);
                } catch (Exception exe) {
                    exe.printStackTrace();
                    return String.valueOf(count);
                }
            }
            // For example, 1,234,567 gives value 1.234567 and tenths 12.34567. The remainder is
            // not zero, so roundDecimal gives 1.23 and the result is "1.23M".
            double tenths = value * 10.0;
            // whole values are shown without rounding
            return tenths % 10.0 == 0.0 ? tenths / 10.0 + suffix : roundDecimal(value) + suffix;
        } catch (Exception exe) {
            exe.printStackTrace();
            return String.valueOf(count);
        }
    }

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.236 becomes 1.24 and 1.20 becomes
     * 1.2. US symbols keep '.' as the decimal separator, so Double.valueOf can parse the text back
     * whatever the device locale.
     */
    private double roundDecimal(double original) {
        DecimalFormat format = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(format.format(original));
    }

}
