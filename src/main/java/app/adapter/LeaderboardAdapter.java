/*
 * A list adapter that turns each leaderboard row, a list of strings, into an inflated row view and
 * sends socket requests when the row or its play button is tapped. getView inflates and sizes a
 * row only when no recycled view is given, storing a LeaderboardViewHolder as the view's tag, and
 * otherwise reuses the tagged holder. It then fills the views from the row, picks online or
 * offline icons by platform, and attaches click listeners. The holder and currentRow fields are
 * shared between getView, applyTextStyle and the listeners, so applyTextStyle depends on holder
 * having just been set.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;
import com.welritia.appsolitairemultiplayer.ProfileKeys;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.Logger;

public class LeaderboardAdapter extends BaseAdapter{
	
	/**
	 * Pixel sizes read once in the constructor; every size in getView and applyTextStyle is scaled
	 * from itemWidth, screenHeight or screenWidth.
	 */
	private int itemWidth, screenHeight, screenWidth;
	
	private Context context;
	/**
	 * Last holder created or fetched by getView; applyTextStyle styles whatever this points to, so
	 * it must run after holder is assigned.
	 */
	LeaderboardViewHolder holder;
	ArrayList<ArrayList<String>> rows;
	/**
	 * Overwritten by each getView call and by each click handler, so it only holds the row most
	 * recently read.
	 */
	private ArrayList<String> currentRow;
	
	public LeaderboardAdapter(Context context, ArrayList<ArrayList<String>> rows, int itemWidth)
	{
		Logger.logInfo("Leaderboard", "called constructor");
		this.rows = rows;
		this.itemWidth = itemWidth;
		
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder() ;
		displayImageOptions.cacheInMemory(true);
		displayImageOptions.cacheOnDisc(true);
		displayImageOptions.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		// Corner radius far larger than the row images, so the loaded bitmap corners are rounded
		// as much as the displayer allows.
		displayImageOptions.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000));
		imageOptions = displayImageOptions.build();
		
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View selectedView = null;;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(convertView == null)
		{
			holder = new LeaderboardViewHolder();
			selectedView = new View(context);
			selectedView = inflater.inflate(R.layout.leader_layout, parent,false);
		
			ViewGroup.LayoutParams layoutParams = selectedView.getLayoutParams();
			layoutParams.width = itemWidth;
			// Row height scales with screen height, e.g. a 1920 px tall screen gives 104 * 1920 /
			// 1280 = 156 px.
			layoutParams.height = 104 * screenHeight / 1280;
			
			holder.onlineStatusIcon = (ImageView) selectedView.findViewById(R.id.imgOnlineOffline);
			holder.rankText = (TextView) selectedView.findViewById(R.id.txtLeaderRank);
			holder.userImage = (ImageView) selectedView.findViewById(R.id.imgUserRoundImage);
			holder.nameText = (TextView) selectedView.findViewById(R.id.txtUserName);
			holder.userRankText = (TextView) selectedView.findViewById(R.id.txtUserRank);
			holder.containerInner = (RelativeLayout) selectedView.findViewById(R.id.ContainerInner);
			holder.userImageContainer = (FrameLayout) selectedView.findViewById(R.id.userImageContainer);
			holder.playNowButton = (ImageView) selectedView.findViewById(R.id.playnow);
	
			
			// Horizontal sizes scale with itemWidth against 642, e.g. itemWidth 963 gives a left
			// padding of 14 * 963 / 642 = 21 px.
			holder.containerInner.setPadding(14 * itemWidth  / 642, 0, 0, 0);
			holder.onlineStatusIcon.getLayoutParams().width =  25 * screenHeight / 1280;
			
			RelativeLayout.LayoutParams rankTextParams = (RelativeLayout.LayoutParams) holder.rankText.getLayoutParams();
			rankTextParams.width = 90 * itemWidth / 642;
			rankTextParams.leftMargin = 14 * itemWidth / 642;
			
			RelativeLayout.LayoutParams userImageContainerParams = (RelativeLayout.LayoutParams) holder.userImageContainer.getLayoutParams();
			userImageContainerParams.width = userImageContainerParams.height = 60 * itemWidth / 642;
			userImageContainerParams.leftMargin = 10 * itemWidth / 642;

			
			FrameLayout.LayoutParams userImageParams = (FrameLayout.LayoutParams) holder.userImage.getLayoutParams();
			userImageParams.width = userImageParams.height = 44 * itemWidth / 642;
			
			RelativeLayout.LayoutParams nameTextParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
			nameTextParams.width = 220 * screenWidth / 720;
								
			RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) holder.playNowButton.getLayoutParams();
			playParams.width = playParams.height = 34 * screenWidth / 720;
			playParams.rightMargin = 20 * screenWidth / 720;
			
			// New rows start with the play button hidden; the online branch below is the only
			// place it becomes visible.
			holder.playNowButton.setVisibility(View.INVISIBLE);
			
			
			selectedView.setTag(holder);
		
			// Text styling is applied only on inflate; recycled views keep the size and typeface
			// set when they were created.
			applyTextStyle();
		}
		else
		{
			selectedView = convertView;
			holder = (LeaderboardViewHolder) selectedView.getTag();
		}
		
		// Row values: 0 online flag, 1 rank, 2 image url, 3 name, 4 user rank, 5 platform, 6 user id
		currentRow = rows.get(position);
		
		// Only the exact string "true" counts as online; any other value, including different
		// case, takes the offline branch.
		boolean isOnline = currentRow.get(0).equals("true");
		// Platform "android" or "ios" picks its own icon; any other value, including empty, falls
		// back to the facebook icon.
		String mode = currentRow.get(5);
		
		if(isOnline)
		{
			Logger.logInfo("Leaderboard", position+"setting online");
			holder.playNowButton.setVisibility(View.VISIBLE);
			
			if(mode.equals("android"))
				holder.onlineStatusIcon.setImageResource(R.drawable.android_online);
			else if(mode.equals("ios"))
				holder.onlineStatusIcon.setImageResource(R.drawable.ios_online);
			else
				holder.onlineStatusIcon.setImageResource(R.drawable.facebook_online);
			
			// A new listener is set on every bind so it captures this position; the row is re-read
			// from rows at click time, so it uses the list content present when tapped.
			holder.playNowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					currentRow = rows.get(position);
					String rUserId = currentRow.get(6);
					
					try
					{
						JSONObject data = new JSONObject();
						data.put("userId", UserSession.userId);
						data.put("rUserId", rUserId);
						
						JSONObject wrappedData = new JSONObject();
						wrappedData.put("data", data);
						wrappedData.put("en", "FR");
						SocketConnection.sendEvent("req", wrappedData);
						// Set only after sendEvent returns; if building the JSON or sending
						// throws, the catch skips this flag.
						UserSession.friendRequestSent = true;
						
					}
					catch(Exception e)
					{	
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			Logger.logInfo("Leaderboard", position+"setting offline");
			if(mode.equals("android"))
				holder.onlineStatusIcon.setImageResource(R.drawable.android_offline);
			else if(mode.equals("ios"))
				holder.onlineStatusIcon.setImageResource(R.drawable.ios_offline);
			else
				holder.onlineStatusIcon.setImageResource(R.drawable.facebook_offline);
			// Recycled views may still show the button from an online row, so it is hidden again
			// here.
			holder.playNowButton.setVisibility(View.INVISIBLE);
		}
	
		holder.rankText.setText(currentRow.get(1));
		// The image loads asynchronously into a possibly recycled ImageView using the cached,
		// rounded options built in the constructor.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(currentRow.get(2),holder.userImage,imageOptions);
		holder.nameText.setText(currentRow.get(3));
		holder.userRankText.setText(currentRow.get(4));
		
		// Tapping anywhere in the inner container sends the row's user id (index 6) under the
		// profile key as a request event.
		holder.containerInner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try
				{
					String userId;
					JSONObject data = new JSONObject();
					currentRow = rows.get(position);
					userId = currentRow.get(6);
					
					data.put(ProfileKeys.userIdKey, userId);

					JSONObject wrappedData = new JSONObject();
					wrappedData.put("data", data);
					wrappedData.put("en", "UPIT");
					SocketConnection.sendEvent("req", wrappedData);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
		});
		
		// Runs last so it overrides the online branch: the current user's own row never shows a
		// play button and takes no space for it.
		if(currentRow.get(6).equals(UserSession.userId))
		{
			holder.playNowButton.setVisibility(View.GONE);
		}
		return selectedView;
	}
	
	private void applyTextStyle() {
		
		// One pixel size for all three texts, e.g. 28 * 1920 / 1280 = 42 px on a 1920 px tall
		// screen.
		int textSize = (28 * screenHeight / 1280);
		
		holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.rankText.setTypeface(Login.robotoTypeface);
		
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.nameText.setTypeface(Login.robotoTypeface);
		
		holder.userRankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.userRankText.setTypeface(Login.robotoTypeface);
	}
	
	
	/**
	 * Views found once per inflated row and kept in the view's tag, so rebinding avoids repeated
	 * findViewById calls.
	 */
	class LeaderboardViewHolder {
		
		ImageView onlineStatusIcon;
		TextView rankText;
		ImageView userImage;
		TextView nameText;
		TextView userRankText;
		RelativeLayout containerInner;
		FrameLayout userImageContainer;
		ImageView playNowButton;
		
	}

}
