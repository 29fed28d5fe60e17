/*
 * Builds leaderboard rows from PlayerInfo for a ListView. getView inflates a row only when no
 * recycled view is given and scales the row and its children from the screen height. It then
 * stores a HallOfFameHolder in the view's tag and fills rank, name, wins, a platform icon for
 * online or offline status, and a rounded profile image. Image URLs containing "https" load as
 * given; others get AdManager.imageServerUrl prepended. applyTextStyles works on the shared holder
 * field, so it must run after that field points at a fully populated holder.
 */
package app.adapter;

import android.app.Activity;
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

import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;

import java.util.ArrayList;

import utils.Logger;

public class HallOfFameAdapter extends BaseAdapter {

	private ArrayList<PlayerInfo> items;
	private Context context;
	/**
	 * Reassigned on every getView call; applyTextStyles reads this field, not a parameter.
	 */
	private HallOfFameHolder holder;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * Read once in the constructor, so every row is sized from the height at creation time.
	 */
	private int screenHeight;

	public HallOfFameAdapter(Context context, ArrayList<PlayerInfo> items) {
		Logger.logInfo("HallOfFame", "_HALL_OF_FAME called constructor");
		this.items = items;
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayImageBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		displayImageBuilder.cacheInMemory(true);
		displayImageBuilder.cacheOnDisc(true);
		displayImageBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		// A 1000 px corner radius, well above the image sizes set in getView, where the image side
		// is at most a few dozen pixels at common heights.
		displayImageBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000));
		imageOptions = displayImageBuilder.build();

		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		this.context = context;
	}

	class HallOfFameHolder {
		TextView rank;
		ImageView onlineStatus;
		TextView userName;
		FrameLayout imageContainer;
		ImageView profileImage;
		TextView winCount;
		RelativeLayout container;
	}

	private void applyTextStyles() {
		// Shared by rank, name and wins; at 1920 px, 28*1920/1280 gives 42 px.
		int textSize = 28*screenHeight/1280;
		holder.rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.rank.setTypeface(Login.robotoTypeface);
		holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.userName.setTypeface(Login.robotoTypeface);
		holder.winCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.winCount.setTypeface(Login.robotoTypeface);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the PlayerInfo; getItemId does the same.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			holder = new HallOfFameHolder();

			View view = new View(context);

			convertView = mInflater.inflate(R.layout.hall_of_fame_list, parent,false);
			
			RelativeLayout.LayoutParams params;
			ViewGroup.LayoutParams rowParams = convertView.getLayoutParams();
			// Row height is 104/1280 of the screen height, and width follows a 600:104 ratio; at
			// 1280 px that gives 104 by 600, at 1920 px 156 by 900.
			rowParams.height = (screenHeight*104)/1280;
			rowParams.width = rowParams.height*600/104;
			this.holder.onlineStatus = (ImageView) convertView.findViewById(R.id.imgOnlineOffline);
			
			this.holder.rank = (TextView) convertView.findViewById(R.id.txtLeaderRank);
			this.holder.profileImage = (ImageView) convertView.findViewById(R.id.imgUserRoundImage);
			this.holder.userName = (TextView) convertView.findViewById(R.id.txtUserName);
			
			this.holder.winCount = (TextView) convertView.findViewById(R.id.txtWin);
			this.holder.container = (RelativeLayout) convertView.findViewById(R.id.ContainerInner);
			this.holder.imageContainer = (FrameLayout) convertView.findViewById(R.id.userImageContainer);
			

			// Child offsets scale from the row width against a 642 baseline; at a 600 px row the
			// padding is 14*600/642 = 13 px.
			holder.container.setPadding(14*rowParams.width/642, 0, 0, 0);
			
			holder.onlineStatus.getLayoutParams().width = (screenHeight*25)/1280;

			params = (RelativeLayout.LayoutParams) holder.rank.getLayoutParams();
			
			// At a 600 px row the rank column is 84 px wide with a 13 px left margin.
			params.width = (rowParams.width*90)/642;
			params.leftMargin = (rowParams.width*14)/642;
			
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.imageContainer
					.getLayoutParams();
			// A square container of 56 px at a 600 px row; the image inside comes out at 41 px.
			lp.width = lp.height = rowParams.width*60/642;
			lp.leftMargin = rowParams.width*10/642; 

			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) holder.profileImage
					.getLayoutParams();
			flp.width = flp.height = rowParams.width*44/642;

			convertView.setTag(holder);
			// Runs after the holder's views are assigned, because it reads them through the holder
			// field.
			applyTextStyles();
		} else {
			holder = (HallOfFameHolder) convertView.getTag();
		}

		PlayerInfo playerInfo = items.get(position);
		// Only the exact string "true" counts as online; any other value, including "True", is
		// shown as offline, and a null status throws.
		boolean bOnline = playerInfo.getOnlineStatus().equals("true");
		String platform = playerInfo.getPlatform();

		if (bOnline) {
			Logger.logInfo("HallOfFame", position + "setting online");
			// Any platform other than "android" or "ios", including null-free unknown values, gets
			// the facebook icon.
			if (platform.equals("android")) {
				holder.onlineStatus.setImageResource(R.drawable.android_online);
			} else if (platform.equals("ios")) {
				holder.onlineStatus.setImageResource(R.drawable.ios_online);
			} else {
				holder.onlineStatus.setImageResource(R.drawable.facebook_online);
			}
		} else {
			Logger.logInfo("HallOfFame", position + "setting offline");
			if (platform.equals("android")) {
				holder.onlineStatus.setImageResource(R.drawable.android_offline);
			} else if (platform.equals("ios")) {
				holder.onlineStatus.setImageResource(R.drawable.ios_offline);
			} else {
				holder.onlineStatus
						.setImageResource(R.drawable.facebook_offline);
			}
		}

		holder.rank.setText(playerInfo.getRank());
		// This tests whether "https" appears anywhere in the string, not whether it is a prefix.
		if (playerInfo.getImageUrl().contains("https")) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(playerInfo.getImageUrl(),
					holder.profileImage, imageOptions);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AdManager.imageServerUrl + playerInfo.getImageUrl(),
					holder.profileImage, imageOptions);
		}

		holder.userName.setText(playerInfo.getName());
		holder.winCount.setText(playerInfo.getWins());

		return convertView;
	}

}
