/*
 * A grid or list adapter that shows avatar images and lets the user pick one by tapping it.
 * getView inflates and sizes a cell only when no recycled view is given, then attaches a click
 * listener that records the tapped position in the static selectedPosition and calls
 * notifyDataSetChanged. The selection side effects happen during the resulting rebind: the
 * selected cell gets a border and its avatar path is published to GuestLogin along with a message,
 * while other cells have their border cleared.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.GuestLogin;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.RequestCodes;

import java.util.ArrayList;

public class LoginAvatarAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<String> avatars;
	/**
	 * -1 means nothing is selected; being static, the choice is shared by all instances and
	 * outlives any single adapter.
	 */
	public static int selectedPosition = -1;
	
	public LoginAvatarAdapter(Context context, ArrayList<String> avatars)
	{
		this.avatars = avatars;
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder() ;
		displayImageOptions.cacheInMemory(true);
		displayImageOptions.cacheOnDisc(true);
		displayImageOptions.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		// Small corner radius, unlike the circular-looking leaderboard images.
		displayImageOptions.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
		imageOptions = displayImageOptions.build();
		
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return avatars.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View selectedView = null;
		AvatarViewHolder avatarViewHolder;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(convertView == null)
		{
			avatarViewHolder = new AvatarViewHolder();
			selectedView = new View(context);
			selectedView = inflater.inflate(R.layout.login_avatar, parent,false);
			
			avatarViewHolder.avatarView = (ImageView) selectedView.findViewById(R.id.imgAvatar);
			avatarViewHolder.borderView = (FrameLayout) selectedView.findViewById(R.id.imgBorder);
			avatarViewHolder.avatarContainer =  (RelativeLayout) selectedView.findViewById(R.id.frmAvatarLayout);
			
			// Read only when inflating, so sizes are fixed per created view.
			int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			
			
			RelativeLayout.LayoutParams borderParams = (RelativeLayout.LayoutParams) avatarViewHolder.borderView.getLayoutParams();
			borderParams.topMargin = 10 * screenHeight / 1280;
		
			
			FrameLayout.LayoutParams avatarImageviewParams = (FrameLayout.LayoutParams) avatarViewHolder.avatarView.getLayoutParams();
			// Square avatar scaled by screen height, e.g. 150 * 1920 / 1280 = 225 px on a 1920 px
			// tall screen.
			avatarImageviewParams.width = avatarImageviewParams.height = 150 * screenHeight / 1280;
			avatarImageviewParams.topMargin = 6 * screenHeight / 1280;
			avatarImageviewParams.bottomMargin = 6 * screenWidth / 720;
			avatarImageviewParams.rightMargin = 6 * screenWidth / 720;
			avatarImageviewParams.leftMargin = 6 * screenWidth / 720;
			
			
			selectedView.setTag(avatarViewHolder);
		}
		else
		{
			avatarViewHolder = (AvatarViewHolder) convertView.getTag();
			selectedView = convertView;
		}
		
		avatarViewHolder.avatarContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				selectedPosition = position;
				// Forces every visible cell to rebind, which moves the border to the tapped cell
				// and runs the selection branch below.
				notifyDataSetChanged();
			}
		});
		
		// Every bind of the selected position, including rebinds caused by scrolling, sets the URL
		// and sends the avatarSelected message again.
		if(selectedPosition == position)
		{
			GuestLogin.selectedImageUrl = avatars.get(position);
			avatarViewHolder.borderView.setBackgroundResource(R.drawable.border);
			GuestLogin.messageHandler.sendEmptyMessage(RequestCodes.avatarSelected);
		}
		else
		{
			// Resource id 0 clears the background, removing a border a recycled view may carry
			// from a selected cell.
			avatarViewHolder.borderView.setBackgroundResource(0);
		}
		// Entries are paths appended to AdManager.imageServerUrl, not full URLs.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AdManager.imageServerUrl+avatars.get(position),avatarViewHolder.avatarView, imageOptions);
		
		return selectedView;
	}
	
	class AvatarViewHolder {
		
		FrameLayout borderView;
		ImageView avatarView;
		RelativeLayout avatarContainer;
	}
}
