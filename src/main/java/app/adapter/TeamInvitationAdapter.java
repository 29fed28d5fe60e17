/*
 * Lists team invitations in a RecyclerView, each row showing the team name, the raw score and a
 * member count out of SPreferenceManager.teamSize. Accept and reject buttons send TM_AI or TM_RI
 * socket events for the row's team, and each row accepts at most one tap per second. Sizes are
 * derived from the screen height against a 1280-pixel reference. The static team list, context and
 * screenHeight are set by the constructor and read by every holder, so an adapter must be built
 * before any holder is inflated. At bind time Activity_Team.joinButtonState decides whether the
 * accept button is enabled.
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
import android.widget.LinearLayout;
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

import java.util.ArrayList;

import org.json.JSONObject;

public class TeamInvitationAdapter extends RecyclerView.Adapter<TeamInvitationAdapter.InvitationHolder> {

    /**
     * Static and shared with the holders' onClick, and each constructor call replaces it.
     */
    private static ArrayList<TeamSearchItem> teams;
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /**
     * Static so the holder's scale method can read it without a reference to the adapter.
     */
    private static int screenHeight;


    public TeamInvitationAdapter(Context ctx, ArrayList<TeamSearchItem> team) {

        teams = team;
        screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;

        context = ctx;

        DisplayImageOptions cacheOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
        // ctx must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) ctx;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    public static class InvitationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Elapsed-realtime milliseconds of the last tap this row accepted. It starts at 0, so the
         * first tap is normally accepted.
         */
        Long lastClickTime = 0L;
        RelativeLayout container;
        TextView teamNameText, scoreText, memberText, acceptButton, rejectButton, teamNameLabel, scoreLabel, memberLabel;

    public InvitationHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ContainerTeamInvite);
            teamNameText = itemView.findViewById(R.id.txtTeamName);
            scoreText = itemView.findViewById(R.id.txtScore);
            memberText = itemView.findViewById(R.id.txtMember);
            acceptButton = itemView.findViewById(R.id.btnAccept);
            rejectButton = itemView.findViewById(R.id.btnReject);
            teamNameLabel = itemView.findViewById(R.id.lblTeamName);
            scoreLabel = itemView.findViewById(R.id.lblScore);
            memberLabel = itemView.findViewById(R.id.lblMember);

            acceptButton.setOnClickListener(this);
            rejectButton.setOnClickListener(this);

            applyLayout(itemView);
        }

        /**
         * Sizes the row from screen height only. At 1920 px the row is 120 high and 120*660/80 =
         * 990 wide, the team name column is 225 wide and the other text columns are 180.
         */
        public void applyLayout(View v) {

    int height = v.getResources().getDisplayMetrics().heightPixels;

    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container.getLayoutParams();
    param.height = 80 * height / 1280;
    param.width = param.height * 660 / 80;
    int rowHeight = param.height;

    // These casts need the text views to sit inside a LinearLayout, or a ClassCastException is
    // thrown.
    LinearLayout.LayoutParams textParam = (LinearLayout.LayoutParams) teamNameText.getLayoutParams();
    textParam.width = rowHeight * 150 / 80;

    textParam = (LinearLayout.LayoutParams) memberLabel.getLayoutParams();
    textParam.width = rowHeight * 150 / 80;


    textParam = (LinearLayout.LayoutParams) scoreText.getLayoutParams();
    textParam.width = rowHeight * 120 / 80;


    textParam = (LinearLayout.LayoutParams) memberText.getLayoutParams();
    textParam.width = rowHeight * 120 / 80;


    textParam = (LinearLayout.LayoutParams) teamNameLabel.getLayoutParams();
    textParam.width = rowHeight * 120 / 80;

    textParam = (LinearLayout.LayoutParams) scoreLabel.getLayoutParams();
    textParam.width = rowHeight * 120 / 80;

    textParam = (LinearLayout.LayoutParams) memberLabel.getLayoutParams();
    textParam.width = rowHeight * 120 / 80;


    //button
    param = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();
    // At 1920 px tall both buttons are 84 high and 84*124/56 = 186 wide.
    param.height = 56 * height / 1280;
    param.width = param.height * 124 / 56;


    param = (RelativeLayout.LayoutParams) rejectButton.getLayoutParams();
    param.height = 56 * height / 1280;
    param.width = param.height * 124 / 56;


    // Text sizes go through scale, so at 1920 px tall 18 becomes 27 px and 22 becomes 33 px.
    teamNameText.setTypeface(SPreferenceManager.getTypeface());
    teamNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(18));

    scoreText.setTypeface(SPreferenceManager.getTypeface());
    scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(18));

    memberText.setTypeface(SPreferenceManager.getTypeface());
    memberText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(18));

    teamNameLabel.setTypeface(SPreferenceManager.getTypeface());
    teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(22));
    teamNameLabel.setText(context.getString(R.string.team));

    scoreLabel.setTypeface(SPreferenceManager.getTypeface());
    scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(22));
    scoreLabel.setText(context.getString(R.string.score));

    memberLabel.setTypeface(SPreferenceManager.getTypeface());
    memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(22));
    memberLabel.setText(context.getString(R.string.member));

    acceptButton.setTypeface(SPreferenceManager.getTypeface());
    acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(22));
    acceptButton.setText(context.getString(R.string.Accept));

    rejectButton.setTypeface(SPreferenceManager.getTypeface());
    rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(22));
    rejectButton.setText(context.getString(R.string.reject).toUpperCase());


}


        //send accept request
        void sendAcceptRequest(String teamId) {
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("userId", UserSession.userId);
                dataObj.put("team_id", teamId);

                JSONObject reqObj = new JSONObject();
                reqObj.put("data", dataObj);
                reqObj.put("en", "TM_AI");
                SocketConnection.sendEvent("req", reqObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //send reject request
        void sendRejectRequest(String teamId) {
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("userId", UserSession.userId);
                dataObj.put("team_id", teamId);

                JSONObject reqObj = new JSONObject();
                reqObj.put("data", dataObj);
                reqObj.put("en", "TM_RI");
                SocketConnection.sendEvent("req", reqObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // The one-second window covers both buttons of this row, so a reject within 1000 ms of
            // an accept is ignored. The timestamp is updated before the position check, so even a
            // tap on a row being removed starts the window.
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime();

                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TeamSearchItem team = teams.get(position);
                switch (v.getId()) {
                    case R.id.btnAccept:
                        sendAcceptRequest(team.getTeamId());
                        break;
                    case R.id.btnReject:
                        sendRejectRequest(team.getTeamId());
                        break;
                }
            }
        }

        /**
         * The product is divided as integers before it becomes a float. At 1920 px, scale(22)
         * gives 42240/1280 = 33. At 1000 px, scale(18) gives 18000/1280 = 14, with the fraction
         * lost.
         */
        public float scale(int size) {
        return (screenHeight * size)/1280;
    }
    }

    @Override
    public InvitationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View sView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teaminvitation, parent, false);
        return new InvitationHolder(sView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(InvitationHolder holder, int position) {
        TeamSearchItem team = teams.get(position);

        // disable and enable accept button
        if (Activity_Team.joinButtonState == 0) {
            holder.acceptButton.setBackgroundResource(R.drawable.newchatselector);
            holder.acceptButton.setClickable(true);
        }
        else {
            holder.acceptButton.setBackgroundResource(R.drawable.btndisable);
            holder.acceptButton.setClickable(false);
        }

        holder.teamNameText.setText(team.getTeamName());
        // The score is shown without grouping or abbreviation, so 1234567 appears as "1234567".
        holder.scoreText.setText("" + team.getScore());
        // Shown as "members/max", for example "3/10" when teamSize is 10.
        holder.memberText.setText(team.getMemberCount() + "/" + SPreferenceManager.teamSize);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    /**
     * Rebinds every row, so the accept buttons pick up the current Activity_Team.joinButtonState.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
