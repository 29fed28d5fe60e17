/*
 * Shows team search results as rows with a name, a score and a member count out of
 * SPreferenceManager.teamSize, plus either a Join button or a request-sent marker, and sends team
 * requests over SocketConnection. Binding the last row, while Activity_Team reports more data and
 * no search in progress, raises Activity_Team.skipCount and sends a TM_S request for the next
 * page. Tapping a row sends TM_O_INFO, and tapping Join sends TM_SJR; each also posts message
 * 102016 to Activity_Team.messageHandler when one exists. The list, the screen height and the
 * context are static fields set by the constructor, which holders read to size and label their
 * views.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_Team;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;

import model.TeamSearchItem;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.Logger;

public class TeamSearchAdapter extends RecyclerView.Adapter<TeamSearchAdapter.TeamSearchViewHolder> {
	@SuppressLint("StaticFieldLeak")
	public static Context appContext;

	/**
	 * Static, so constructing another adapter replaces the list that every instance and every
	 * holder's onClick reads.
	 */
	private static ArrayList<TeamSearchItem> teamList;

	private static int screenHeight;

	// last row for which the next page has already been requested
	private TeamSearchItem lastRequestedItem;

	/**
	 * context must be an Activity because of the cast below. The constructor must run before any
	 * holder is built, since holders read appContext and screenHeight.
	 */
	public TeamSearchAdapter(Context context, ArrayList<TeamSearchItem> teamList1) {
		teamList = teamList1;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		appContext = context;

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisc(true);
		optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		optionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
		optionsBuilder.build();


		LayoutInflater inflater = (LayoutInflater) ((Activity) context)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(TeamSearchViewHolder holder, final int pos) {

		final TeamSearchItem teamItem = teamList.get(pos);
		holder.teamName.setText(teamItem.getTeamName());
		holder.score.setText("" + teamItem.getScore());

		// For example, 3 members with a team size of 5 show "3/5".
		holder.memberCount.setText(teamItem.getMemberCount() + "/" + SPreferenceManager.teamSize);


		Logger.logInfo("TeamSAdapter", "isTeam_member() == " + teamItem.isTeamMember() + " isRequest() == " +
				teamItem.isRequest());
		// Membership only sets the Join button's look and clickability; whether the button is
		// visible at all is decided separately by isRequest below.
		if(teamItem.isTeamMember())
		{
			holder.acceptButton.setBackgroundResource(R.drawable.btndisable);
			holder.acceptButton.setClickable(false);
		}
		else
		{
			holder.acceptButton.setBackgroundResource(R.drawable.newchatselector);
			holder.acceptButton.setClickable(true);
		}


		// INVISIBLE rather than GONE keeps the hidden view's space, so the row does not shift
		// between the two states.
		if(teamItem.isRequest())
		{
			holder.sendRequestGroup.setVisibility(View.VISIBLE);
			holder.acceptButton.setVisibility(View.INVISIBLE);
		}
		else{
			holder.acceptButton.setVisibility(View.VISIBLE);
			holder.sendRequestGroup.setVisibility(View.INVISIBLE);

		}




		// Only the first bind of a given last row while both flags allow it increments skipCount
		// and sends another request. Nothing in this adapter resets either flag.
		if (pos == teamList.size() - 1 && teamItem != lastRequestedItem) {

			// The item check compares references, so rebinding the same last item, for example
			// after refresh, sends nothing. A list that has grown has a new last item and can
			// request the next page.
			if (Activity_Team.hasMoreData && !Activity_Team.isSearching) {

				// Stored before the request goes out, so further binds of this row while the page
				// is loading are ignored.
				lastRequestedItem = teamItem;
				// Raised before the request is built, so with ten rows and skipCount at 0, binding
				// position 9 sends skip 1.
				Activity_Team.skipCount++;
				// last row reached: ask the server for the next page of teams
				requestTeamSearch("");
			}
		}
	}

	@Override
	public TeamSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.teamsearch, parent, false);

		TeamSearchViewHolder viewHolder = new TeamSearchViewHolder(itemView);

		return viewHolder;
	}

	@Override
	public int getItemCount() {
		return teamList.size();
	}

	/**
	 * Rebinds all visible rows; an unchanged last item does not trigger another page because of
	 * lastRequestedItem.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Class to hold the views
	 *
	 */
	public static class TeamSearchViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {

		TextView teamName;
		TextView score;
		TextView memberCount;
		TextView teamNameLabel;
		TextView scoreLabel;
		TextView memberLabel;
		TextView acceptButton;
		TextView sendRequestText;
		RelativeLayout containerTeamInvite;
		RelativeLayout sendRequestGroup;


		/**
		 * Starts at 0, so the first click passes once elapsedRealtime is past one second.
		 */
		Long lastClickTime = (long) 0;

		public TeamSearchViewHolder(View view)

		{
			super(view);

			containerTeamInvite = (RelativeLayout) view.findViewById(R.id.ContainerTeamInvite);
			// The whole row and the Join button both route to this holder's onClick, which tells
			// them apart by view id.
			containerTeamInvite.setOnClickListener(this);

			teamName = (TextView) view.findViewById(R.id.txtTeamName);
			score = (TextView) view.findViewById(R.id.txtScore);
			memberCount = (TextView) view.findViewById(R.id.txtMember);
			acceptButton = (TextView) view.findViewById(R.id.btnAccept);
			sendRequestGroup = (RelativeLayout) view.findViewById(R.id.sendRequestGroup);

			teamNameLabel = (TextView) view.findViewById(R.id.lblTeamName);
			scoreLabel = (TextView) view.findViewById(R.id.lblScore);
			memberLabel = (TextView) view.findViewById(R.id.lblMember);
			ImageView iconAccept = (ImageView) view.findViewById(R.id.iconAccept);
			sendRequestText = (TextView) view.findViewById(R.id.sendRequestText);

			acceptButton.setOnClickListener(this);


			// Sizes and label texts are set once here, not on bind, using the static appContext
			// and screen height.
			resizeViews(view);


		}

		// sizes are scaled from a layout designed for a 1280px-high screen
		public void resizeViews(View view) {

			int screenHeight = view.getResources()
					.getDisplayMetrics().heightPixels;
			int screenWidth = view.getResources()
					.getDisplayMetrics().widthPixels;

			RelativeLayout.LayoutParams params_containerTeamInvite = (RelativeLayout.LayoutParams) containerTeamInvite.getLayoutParams();
			// On a 1920 px-high screen the base unit is 1920*80/1280 = 120, so the row is
			// 120*660/80 = 990 wide and 120 high; the columns below come out 225 (150/80) or 180
			// (120/80) wide.
			params_containerTeamInvite.width = screenHeight * 80 / 1280 * 660 / 80;
			params_containerTeamInvite.height = screenHeight * 80 / 1280;

			LinearLayout.LayoutParams params_team = (LinearLayout.LayoutParams) teamName.getLayoutParams();
			params_team.width = screenHeight * 80 / 1280 * 150 / 80;

			LinearLayout.LayoutParams params_member = (LinearLayout.LayoutParams) memberLabel.getLayoutParams();
			params_member.width = screenHeight * 80 / 1280 * 150 / 80;

			LinearLayout.LayoutParams params_score = (LinearLayout.LayoutParams) score.getLayoutParams();
			params_score.width = screenHeight * 80 / 1280 * 120 / 80;

			LinearLayout.LayoutParams params_member1 = (LinearLayout.LayoutParams) memberCount.getLayoutParams();
			params_member1.width = screenHeight * 80 / 1280 * 120 / 80;


			LinearLayout.LayoutParams params_team1 = (LinearLayout.LayoutParams) teamNameLabel.getLayoutParams();
			params_team1.width = screenHeight * 80 / 1280 * 120 / 80;

			LinearLayout.LayoutParams params_score1 = (LinearLayout.LayoutParams) scoreLabel.getLayoutParams();
			params_score1.width = screenHeight * 80 / 1280 * 120 / 80;

			LinearLayout.LayoutParams params_btnAccept = (LinearLayout.LayoutParams) memberLabel.getLayoutParams();
			params_btnAccept.width = screenHeight * 80 / 1280 * 120 / 80;

			RelativeLayout.LayoutParams params_btnAccept1 = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();
			// Join button on a 1920 px screen: 1920*56/1280 = 84 high and 84*124/56 = 186 wide.
			params_btnAccept1.width = screenHeight * 56 / 1280 * 124 / 56;
			params_btnAccept1.height = screenHeight * 56 / 1280;

			RelativeLayout.LayoutParams params_iconAccept = (RelativeLayout.LayoutParams) view.findViewById(R.id.iconAccept).getLayoutParams();
			// Icon on a 1920 px screen: 1920*20/1280 = 30 high and 30*23/20 = 34 wide after
			// truncating 34.5.
			params_iconAccept.width = screenHeight * 20 / 1280 * 23 / 20;
			params_iconAccept.height = screenHeight * 20 / 1280;

			RelativeLayout.LayoutParams params_sendRequest = (RelativeLayout.LayoutParams) sendRequestText.getLayoutParams();
			// Unlike the other sizes, this width scales from the screen width: 1080*140/1280 =
			// 118.
			params_sendRequest.width = screenWidth * 140 / 1280;

			teamName.setTypeface(SPreferenceManager.getTypeface());
			// scaleToScreen reads the adapter's static screenHeight, not the local above; both
			// hold the display height, so on a 1920 px screen 18 becomes 27 px.
			teamName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));

			score.setTypeface(SPreferenceManager.getTypeface());
			score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));

			memberCount.setTypeface(SPreferenceManager.getTypeface());
			memberCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));

			teamNameLabel.setTypeface(SPreferenceManager.getTypeface());
			teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
			teamNameLabel.setText(appContext.getString(R.string.team));

			scoreLabel.setTypeface(SPreferenceManager.getTypeface());
			scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
			scoreLabel.setText(appContext.getString(R.string.score));

			memberLabel.setTypeface(SPreferenceManager.getTypeface());
			memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
			memberLabel.setText(appContext.getString(R.string.member));


			acceptButton.setTypeface(SPreferenceManager.getTypeface());
			acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
			acceptButton.setText(appContext.getString(R.string.join));

			sendRequestText.setTypeface(SPreferenceManager.getTypeface());
			sendRequestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));
			sendRequestText.setText(appContext.getString(R.string.request_sent));


		}

		/**
		 * Sends {"en":"TM_O_INFO","data":{"userId","team_id"}} as a "req" event. If building or
		 * sending throws, the exception is only printed and no handler message is posted; if
		 * messageHandler is null, the request still goes out.
		 */
		void requestTeamInfo(String teamId)
		{
			try {

				JSONObject data = new JSONObject();
				data.put("userId", UserSession.userId);
				data.put("team_id", teamId);

				JSONObject obj = new JSONObject();
				obj.put("data", data);
				obj.put("en", "TM_O_INFO");

				SocketConnection.sendEvent("req", obj);

				if (Activity_Team.messageHandler != null) {
					Message msg = new Message();
					msg.what = 102016;
					Activity_Team.messageHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		public float scaleToScreen(int sizeInPixels) {
			// Integer division happens before widening to float, so 1000*22/1280 = 17 (from 17.19)
			// becomes 17.0.
			return screenHeight * sizeInPixels / 1280;
		}

		@Override
		public void onClick(View view) {

			// ignore clicks within one second of the previous one
			if (SystemClock.elapsedRealtime() - lastClickTime > 1 * 1000) {

				// The debounce time is updated before the position check, so a click on a row that
				// is being removed still blocks clicks for the next second.
				lastClickTime = SystemClock.elapsedRealtime();

				// NO_POSITION means the holder has no current adapter position, for example during
				// removal; indexing teamList with it would throw, so the click is dropped.
				if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
				final TeamSearchItem teamItem = teamList.get(getAdapterPosition());

				switch (view.getId()) {


					// Reached only while the button is clickable, which onBindViewHolder turns off
					// for teams the user is already a member of.
					case R.id.btnAccept:
						requestJoinTeam(teamItem.getTeamId());
						break;


					case R.id.ContainerTeamInvite:
						requestTeamInfo(teamItem.getTeamId());
						break;

				}
			}
		}

		/**
		 * Same envelope as requestTeamInfo but with event name TM_SJR, followed by the same 102016
		 * message when a handler exists.
		 */
		void requestJoinTeam(String team_Id)
		{

			try {

				JSONObject data = new JSONObject();
				data.put("userId", UserSession.userId);
				data.put("team_id", team_Id);

				JSONObject obj = new JSONObject();
				obj.put("data", data);
				obj.put("en", "TM_SJR");

				SocketConnection.sendEvent("req", obj);

				if (Activity_Team.messageHandler != null) {
					Message msg = new Message();
					msg.what = 102016;
					Activity_Team.messageHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	/**
	 * Builds {"en":"TM_S","data":{"t_name","userId","skip"}} from the current
	 * Activity_Team.skipCount, so skipCount must be updated before the call; the bind path passes
	 * an empty t_name. On an exception only the stack trace is printed, and skipCount and
	 * lastRequestedItem keep their new values.
	 */
	private void requestTeamSearch(String searchText) {

		try {

			JSONObject data = new JSONObject();
			data.put("t_name",searchText);
			data.put("userId",UserSession.userId);
			data.put("skip",Activity_Team.skipCount);


			JSONObject obj = new JSONObject();
			obj.put("data", data);
			obj.put("en", "TM_S");

			SocketConnection.sendEvent("req", obj);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
