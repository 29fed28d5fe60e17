/*
 * Fills a list of online friends, one row per entry, with name, rounded profile icon, status dot
 * and play button. Rows are sized from the screen instead of fixed dimensions: heights scale with
 * the screen height against a 1280-pixel reference, and horizontal margins scale with the width
 * against 720. The constructor copies parallel string arrays, and getView reads names and
 * imageUrls at the same position, so both must be at least as long as items, which sets the count.
 * Views are recycled through an OnlineFriendHolder kept as each row's tag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritia.appsolitairemultiplayer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class OnlineFriendsAdapter extends BaseAdapter{

	Context context;
	Activity activity;
	/**
	 * Shared field that each getView call overwrites. It holds only the holder of the row being
	 * bound at that moment.
	 */
	OnlineFriendHolder holder;
	LayoutInflater inflater = null;
	private String[] items, names , imageUrls;
	private DisplayImageOptions displayOptions;
	private Typeface typeface;
	class OnlineFriendHolder
	{
		ImageView statusView, iconView;
		TextView nameView;
	}

	public OnlineFriendsAdapter(String[] items, String[] status, String[] ranks,
			String[] imageUrls, String[] names, Context context)
	{
		typeface=Typeface.createFromAsset(context.getAssets(), "RobotoSlab-Bold.ttf"); 
		this.items = new String[items.length];
		String[] leaderboardStatus = new String[status.length];
		String[] leaderboardRank = new String[ranks.length];
		this.imageUrls = new String[imageUrls.length];
		this.names = new String[names.length];
		// clone gives the adapter its own arrays, so the caller can later change its arrays
		// without changing the rows shown here.
		this.items = items.clone();
		leaderboardStatus = status.clone();
		leaderboardRank = ranks.clone();
		this.imageUrls = imageUrls.clone();
		this.names = names.clone();
		this.context = context;
		// The context must be an Activity. Any other Context throws ClassCastException here.
		this.activity = (Activity)context;
		this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "InflateParams", "CutPasteId" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but on a recycled row it is replaced by the one
		// stored in the tag.
		holder = new OnlineFriendHolder();

		if(convertView == null)
		{
			int cHeight = context.getResources().getDisplayMetrics().heightPixels;
			int cWidth = context.getResources().getDisplayMetrics().widthPixels;
			// All sizes use integer division and truncate. On a 1920-pixel-tall screen the row
			// height is 1920*70/1280 = 105, its width is 105*340/70 = 510 and the name text is 30
			// px.
			int height = (cHeight * 70) / 1280;
			int width = (height * 340) / 70;
			int nameTextSize = (cHeight * 20) / 1280;


			convertView = inflater.inflate(R.layout.adp_online_frd_list, null);


			holder.statusView = (ImageView)convertView.findViewById(R.id.online_status);


			holder.nameView = (TextView)convertView.findViewById(R.id.online_u_name);
			holder.nameView.setTypeface(typeface);
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,nameTextSize);


			holder.iconView = (ImageView)convertView.findViewById(R.id.online_usericon);


			// The layout params objects are changed in place, with no call to setLayoutParams. The
			// new sizes take effect because the row has not been laid out yet.
			FrameLayout mainFrame = (FrameLayout)convertView.findViewById(R.id.firstFrame);
			ViewGroup.LayoutParams layoutParams = mainFrame.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;

			// online status indicator
			FrameLayout.LayoutParams statusParams = (FrameLayout.LayoutParams)((ImageView)convertView.findViewById(R.id.online_status)).getLayoutParams();
			// The status dot is square. On a 1920x1080 screen it is 1920*25/1280 = 37 px on each
			// side, with a left margin of 1080*4/720 = 6.
			statusParams.height = statusParams.width = (cHeight * 25) / 1280; 
			statusParams.leftMargin = (cWidth * 4) / 720;

			// Profile image 
			FrameLayout.LayoutParams circleFrmParams = (FrameLayout.LayoutParams)((FrameLayout)convertView.findViewById(R.id.frmProfilecontainer)).getLayoutParams();		
			circleFrmParams.height = (cHeight * 51) / 1280;
			// The width keeps a 49:51 ratio to the height. At 1920 px the height is 76 (76.5
			// truncated) and the width is 76*49/51 = 73.
			circleFrmParams.width = (circleFrmParams.height * 49) / 51;
			circleFrmParams.leftMargin  = (cWidth * 30) / 720;


			// Profile inner circle image
			FrameLayout.LayoutParams profileParams = (FrameLayout.LayoutParams)((ImageView)convertView.findViewById(R.id.online_usericon)).getLayoutParams();
			profileParams.height = profileParams.width =  (cHeight * 30) / 1280;


			FrameLayout.LayoutParams BackboneLayParams = (FrameLayout.LayoutParams)((TextView)convertView.findViewById(R.id.online_u_name)).getLayoutParams();		
			BackboneLayParams.height = (cHeight * 40) / 1280;
			// The name area is five times as wide as it is tall. At 1920 px that is 60 by 300.
			BackboneLayParams.width = (BackboneLayParams.height*200)/40;
			BackboneLayParams.leftMargin  = (cWidth * 20) / 720;

			// Play btn holder
			FrameLayout.LayoutParams nextBtnParams = (FrameLayout.LayoutParams)((ImageView)convertView.findViewById(R.id.online_play)).getLayoutParams();
			nextBtnParams.height = (cHeight * 33) / 1280; 
			// The play button keeps a 32:33 ratio. At 1920 px it is 49 tall and 49*32/33 = 47
			// wide.
			nextBtnParams.width = (nextBtnParams.height * 32) / 33;
			nextBtnParams.rightMargin = (cWidth * 10) / 720;

			convertView.setTag(holder);
		}
		else
		{
			holder = (OnlineFriendHolder) convertView.getTag();
		}

		// set user name
		holder.nameView.setText(this.names[position]);

		// set user icon
		DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();

		displayBuilder.cacheInMemory(true);
		// The options are rebuilt on every bind and assigned to the displayOptions field. A radius
		// of 50 gives the icon strongly rounded corners.
		displayBuilder.cacheOnDisc(true);

		displayBuilder
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(50));
		this.displayOptions = displayBuilder.build();

		// Any exception here, including an imageUrls array shorter than the position, is only
		// logged, and the icon view keeps whatever it showed before.
		try
		{	
			ImageLoader.getInstance().displayImage(this.imageUrls[position], holder.iconView, displayOptions, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The listener only calls the superclass and adds no behaviour on load.
					super.onLoadingComplete(imageUri, view, loadedImage);
				}


			}
			);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

}
