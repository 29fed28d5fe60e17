/*
 * Lists friends in a RecyclerView so they can be invited to a team. Each row shows a name, a
 * profile image, and either an invite button or a "request sent" group. Clicking invite records
 * the friend's user id in invitedIds, switches that row to the sent state and sends a "TM_SI"
 * event over SocketConnection with the friend's id and Activity_TeamChallengeFriends.teamId.
 * onBindViewHolder rebuilds the state from invitedIds, so recycled rows show the right state. The
 * static context must be set by the constructor before holders are created, because applyLayout
 * reads strings from it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import model.Friend;

import com.welritia.appsolitairemultiplayer.Activity_TeamChallengeFriends;
import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;

import java.util.ArrayList;

import org.json.JSONObject;

public class TeamChallengeAdapter extends
		RecyclerView.Adapter<TeamChallengeAdapter.TeamChallengeHolder> {

	private ArrayList<Friend> items;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    private Friend current;
    /**
     * User ids invited through this adapter instance; a set ignores repeats, and the state is lost
     * when a new adapter is created.
     */
    private java.util.HashSet<String> invitedIds = new java.util.HashSet<>();

	/**
	 * Built once in the constructor and shared by every bind.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	public class TeamChallengeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView profileImage;
		TextView userName, inviteButton, sendRequestText;
		ImageView acceptIcon;
		RelativeLayout userDataContainer, sendRequestGroup;
		FrameLayout profileContainer;
		int screenWidth, screenHeight;

        public TeamChallengeHolder(View v) {
			super(v);
			profileImage = (ImageView) v.findViewById(R.id.userProfile);
			userName = (TextView) v.findViewById(R.id.UserName);
			inviteButton = (TextView) v.findViewById(R.id.txtplay);
			userDataContainer = (RelativeLayout) v
					.findViewById(R.id.ContainerUserData);
			profileContainer = (FrameLayout) v
					.findViewById(R.id.ProfileContainer);
			sendRequestGroup = (RelativeLayout) v
					.findViewById(R.id.sendRequestGroup);
			sendRequestText = (TextView) v.findViewById(R.id.sendRequestText);
			acceptIcon = (ImageView) v.findViewById(R.id.iconAccept);
			inviteButton.setOnClickListener(this);
			screenWidth = v.getResources().getDisplayMetrics().widthPixels;
			screenHeight = v.getResources().getDisplayMetrics().heightPixels;
			applyLayout();
		}

		/**
		 * Failures while building or sending are printed and swallowed, and the row has already
		 * switched to the sent state before this runs.
		 */
		private void sendInvite(String opp_id) {
			try {
				JSONObject data = new JSONObject();
				data.put("opp_id", opp_id);
				data.put("team_id", Activity_TeamChallengeFriends.teamId);
				JSONObject job = new JSONObject();
				job.put("data", data);
				job.put("en", "TM_SI");
				SocketConnection.sendEvent("req", job);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void applyLayout() {
			RelativeLayout.LayoutParams uDCParams = (RelativeLayout.LayoutParams) userDataContainer.getLayoutParams();
			// Heights scale against a 1280 px baseline; at 1920 px this margin is 30 px.
			uDCParams.topMargin = (screenHeight*20)/1280;
			
			android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) profileContainer.getLayoutParams();
			layoutParams.width = layoutParams.height = (screenHeight*120)/1280;
			
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
			lp.width = lp.height = (screenHeight*110)/1280;
			
			RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) userName.getLayoutParams();
			nameParams.topMargin = (screenHeight*4)/1280;
			
			RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) inviteButton.getLayoutParams();
			// A 91:45 width-to-height ratio; at a 1280 px height the button is 91 by 45 px.
			btnParams.width = ((screenHeight*45)/1280*91)/45;
			btnParams.height = (screenHeight*45)/1280;
			btnParams.topMargin = (screenHeight*4)/1280;
			
			RelativeLayout.LayoutParams acceptParams = (RelativeLayout.LayoutParams) acceptIcon.getLayoutParams();
			// A 23:20 ratio; at 1920 px the height is 30 and the width is 30*23/20 = 34 after
			// integer division.
			acceptParams.width = ((screenHeight*20)/1280*23)/20;
			acceptParams.height = (screenHeight*20)/1280;
			
			RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) sendRequestText.getLayoutParams();
			// Scales from screen width against a 1280 baseline; a 720 px wide screen gives
			// 720*140/1280 = 78 px.
			textParams.width = ((screenWidth*140)/1280);
			
			userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (20 * screenHeight) / 1280);
			userName.setTypeface(SPreferenceManager.getTypeface());
			
			inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (20 * screenHeight) / 1280);
			inviteButton.setTypeface(SPreferenceManager.getTypeface());
			// Both labels are set once at holder creation, so binding only toggles visibility.
			inviteButton.setText(context.getString(R.string.invite));
			sendRequestText.setTypeface(SPreferenceManager.getTypeface());
			sendRequestText.setTextSize(TypedValue.COMPLEX_UNIT_PX,	(20 * screenHeight) / 1280);
			sendRequestText.setText(context.getString(R.string.requestSent));
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.txtplay) {
				// Ignores clicks while the item is being removed or the layout is pending, when
				// the position is -1.
				if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
				current = items.get(getAdapterPosition());
				// The id is recorded before the view changes so that a later rebind of any holder
				// for this friend keeps the sent state.
				invitedIds.add(current.getUserId());
				sendRequestGroup.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the button's space in the layout and stops it receiving further
				// clicks, so the same friend is not invited again from this row.
				inviteButton.setVisibility(View.INVISIBLE);
				sendInvite(current.getUserId());
			}
		}
	}

	public TeamChallengeAdapter(Context context, ArrayList<Friend> items) {
		this.context = context;
		this.items = items;
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayImageBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		displayImageBuilder.cacheInMemory(true);
		displayImageBuilder.cacheOnDisc(true);
		displayImageBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		displayImageBuilder.considerExifParams(true);
		displayImageBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
		imageOptions = displayImageBuilder.build();
	}

	@Override
	public void onBindViewHolder(TeamChallengeHolder holder, int position) {
		current = items.get(position);
		holder.userName.setText(current.getName());
		boolean sent = invitedIds.contains(current.getUserId());
		// Unsent rows use GONE for the group but only INVISIBLE for the button in sent rows, so
		// the row keeps its layout either way.
		holder.sendRequestGroup.setVisibility(sent ? View.VISIBLE : View.GONE);
		holder.inviteButton.setVisibility(sent ? View.INVISIBLE : View.VISIBLE);
		// Any URL containing "https" is used as given; others get AdManager.imageServerUrl
		// prepended.
		if (current.getImageUrl().contains("https")) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(current.getImageUrl(), holder.profileImage,
					imageOptions);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					AdManager.imageServerUrl + current.getImageUrl(),
					holder.profileImage, imageOptions);
		}
	}

	@Override
	public TeamChallengeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.rowfbteamchallenge, parent, false);
		// The holder is an inner class, because onClick needs this adapter's items, current and
		// invitedIds.
		return this.new TeamChallengeHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Rebinds all rows after the shared list changes; sent states survive because invitedIds is
	 * keyed by user id, not by position.
	 */
	public void refreshItems() {
		notifyDataSetChanged();
	}

}
