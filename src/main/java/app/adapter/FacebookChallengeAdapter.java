/*
 * Binds a list of Friend rows for challenging friends: each row shows a name, a profile image
 * loaded through Universal Image Loader, a play or buzz label and a platform icon that reflects
 * online status. Each holder sizes its views from the screen dimensions once, when it is created.
 * Pressing the play button on an online friend sends an "FR" request over SocketConnection and
 * sets UserSession.friendRequestSent. For an offline friend it posts message code 9874 with the
 * buzz id to Activity_ChallengeFriends.handler. The static context, set by the constructor, must
 * exist before any row is bound.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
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

import model.Friend;

import com.welritia.appsolitairemultiplayer.Activity_ChallengeFriends;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.Logger;

public class FacebookChallengeAdapter extends RecyclerView.Adapter<FacebookChallengeAdapter.FbChallengeHolder> {

	private ArrayList<Friend> items;
    /**
     * Static, so each new adapter overwrites it for every instance; onBindViewHolder reads label
     * strings from it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * Written by both onBindViewHolder and onClick, so it is only meaningful right after one of
     * them assigns it.
     */
    private Friend current;
	
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	public class FbChallengeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView profileImage;
		TextView userName, playText;
		ImageView userIcon;
		LinearLayout playButton;
		RelativeLayout userDataContainer;
		FrameLayout profileContainer;
		/**
		 * Read once per holder at construction; applyLayout scales every size from these values.
		 */
		int screenWidth, screenHeight;

        public FbChallengeHolder(View v) {
			super(v);
			profileImage = (ImageView) v.findViewById(R.id.userProfile);
			userName = (TextView) v.findViewById(R.id.UserName);
			playButton = (LinearLayout) v.findViewById(R.id.btnplay);
			userIcon = (ImageView) v.findViewById(R.id.userIcon);
			playText = (TextView) v.findViewById(R.id.txtplay);
			userDataContainer = (RelativeLayout) v.findViewById(R.id.ContainerUserData);
			profileContainer = (FrameLayout) v.findViewById(R.id.ProfileContainer);
			playButton.setOnClickListener(this);
			screenWidth = v.getResources().getDisplayMetrics().widthPixels;
			screenHeight = v.getResources().getDisplayMetrics().heightPixels;
			applyLayout();
		}

		public void applyLayout() {
			RelativeLayout.LayoutParams uDCParams = (RelativeLayout.LayoutParams) userDataContainer.getLayoutParams();
			// Every height-based size uses a 1280 px baseline; at 1920 px, 20*1920/1280 gives a 30
			// px margin.
			uDCParams.topMargin = (screenHeight*20)/1280;
			
			android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) profileContainer.getLayoutParams();
			// A square container of 120/1280 of the height; the image inside is 110/1280, leaving
			// a small inset on each side.
			layoutParams.width = layoutParams.height = (screenHeight*120)/1280;
			
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
			lp.width = lp.height = (screenHeight*110)/1280;
			
			RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) userName.getLayoutParams();
			nameParams.topMargin = (screenHeight*4)/1280;
			
			RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
			// Width follows a 91:45 ratio to the button height, with integer division at each
			// step; at 1920 px the height is 67 and the width is 67*91/45 = 135.
			btnParams.width = ((screenHeight*45)/1280*91)/45;
			btnParams.height = (screenHeight*45)/1280;
			btnParams.topMargin = (screenHeight*4)/1280;
			
			LinearLayout.LayoutParams userIconParams = (LinearLayout.LayoutParams) userIcon.getLayoutParams();
			// A 14:20 width-to-height ratio; at 1920 px the height is 30 and the width is 30*14/20
			// = 21.
			userIconParams.width = (20*screenHeight)/1280*14/20;
			userIconParams.height = (20*screenHeight)/1280;
			// Horizontal margins use screen width against a 720 px baseline; a 1080 px wide screen
			// gives 12 px here.
			userIconParams.leftMargin = (screenWidth*8)/720;
			
			LinearLayout.LayoutParams txtParams = (LinearLayout.LayoutParams) playText.getLayoutParams();
			txtParams.leftMargin = (screenWidth*4)/720;
			
			userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (20 * screenHeight) / 1280);
			userName.setTypeface(Login.robotoTypeface);
			playText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (20 * screenHeight) / 1280);
			playText.setTypeface(Login.robotoTypeface);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnplay) {
				// NO_POSITION occurs while the item is being removed or the layout is pending, so
				// the click is ignored instead of indexing the list with -1.
				if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
				current = items.get(getAdapterPosition());
				// Online friends get a live request over the socket; offline friends fall through
				// to the buzz path.
				if (current.isOnline()) {
					try {
						JSONObject data = new JSONObject();
						// The payload puts both ids under "data" and the event name "FR" under
						// "en", and is sent as a "req" event.
						data.put("userId", UserSession.userId);
						data.put("rUserId", current.getUserId());
						JSONObject object = new JSONObject();
						object.put("data", data);
						object.put("en", "FR");
						SocketConnection.sendEvent("req", object);
						// Only reached if building and sending the event did not throw; any
						// exception is printed and the flag stays unchanged.
						UserSession.friendRequestSent = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Logger.logInfo("FbChallengeAdapter", "_CHALLENGE btnplay clicked ");
					// If the activity's handler is null, the click only logs and nothing is sent.
					if (Activity_ChallengeFriends.handler != null) {
						Logger.logInfo("FbChallengeAdapter",
								"_CHALLENGE handler send ");
						Message msg = new Message();
						msg.what = 9874;
						msg.obj = current.getBuzzId();
						Activity_ChallengeFriends.handler.sendMessage(msg);
					}
				}
			}
		}
	}

	public FacebookChallengeAdapter(Context context, ArrayList<Friend> items) {
		this.context = context;
		this.items = items;

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayImageBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		// Images are cached in memory and on disk, scaled exactly to the view, rotated by EXIF
		// data and drawn with corners rounded by 10 px.
		displayImageBuilder.cacheInMemory(true);
		displayImageBuilder.cacheOnDisc(true);
		displayImageBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		displayImageBuilder.considerExifParams(true);
		displayImageBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
		imageOptions = displayImageBuilder.build();
	}

	@Override
	public void onBindViewHolder(FbChallengeHolder holder, int position) {
		current = items.get(position);
		holder.userName.setText(current.getName());
		// The image URL is used exactly as stored, with no server prefix added.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(current.getImageUrl(), holder.profileImage, imageOptions);
		if (current.isOnline()) {
			holder.playText.setText(context.getString(R.string.play));
		} else {
			holder.playText.setText(context.getString(R.string.buzz));
		}
		// Only "ios", "android" and "FB" set an icon. Any other value leaves whatever background
		// the recycled view already had, and a null platform throws NullPointerException in the
		// String switch.
		switch (current.getPlatform()) {
		case "ios":
			if (current.isOnline()) {
				holder.userIcon
						.setBackgroundResource(R.drawable.ios_online_c);
			} else {
				holder.userIcon
						.setBackgroundResource(R.drawable.ios_offline_c);
			}
			break;
		case "android":
			if (current.isOnline()) {
				holder.userIcon
						.setBackgroundResource(R.drawable.android_online_c);
			} else {
				holder.userIcon
						.setBackgroundResource(R.drawable.android_offline_c);
			}
			break;
		case "FB":
			if (current.isOnline()) {
				holder.userIcon
						.setBackgroundResource(R.drawable.facebook_online_c);
			} else {
				holder.userIcon
						.setBackgroundResource(R.drawable.facebook_offline_c);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public FbChallengeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.rowfbchallenge, parent, false);
		// The holder is an inner class, so it needs this adapter instance to reach items and
		// current from onClick.
		return this.new FbChallengeHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Rebinds every row; callers use it after changing the list they passed in, which the adapter
	 * shares.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

}
