/*
 * Shows a grid or list of avatars, each drawn from a string list of image path, avatar id and
 * optional price, and marks one of them with a border. A click on a row stores its position in
 * selectedPosition and calls notifyDataSetChanged, so every visible row is bound again and only
 * the chosen one keeps the border. Binding the highlighted row writes its id to
 * ChangeAvatar.selectedAvatarId. Before any click, the row whose full image URL matches
 * UserSession.avatarUrl gets the border instead. Images load through the shared ImageLoader with
 * memory and disk caching and corners rounded to radius 10.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.ChangeAvatar;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.UserSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import utils.Logger;

public class AvatarAdapter extends BaseAdapter
{
	/**
	 * Each inner list holds the image path at index 0, appended to AdManager.imageServerUrl, and
	 * the avatar id at index 1. A price at index 2 is optional.
	 */
	private ArrayList<ArrayList<String>> avatars;
	private DisplayImageOptions imageOptions;
	private Context context;
	/**
	 * -1 means nothing has been clicked yet. This is also the only state in which the
	 * current-avatar match below can apply the border.
	 */
	private int selectedPosition = -1;

	public AvatarAdapter(Context context, ArrayList<ArrayList<String>> avatars)
	{
		this.avatars = avatars;

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.displayer(new RoundedBitmapDisplayer(10));
		imageOptions = builder.build();

		this.context = context;
	}

	@Override
	public int getCount() 
	{
		return avatars.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself, not the avatar list, so callers of getItem get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		AvatarHolder avatarHolder = null;
		View v;

		LayoutInflater inflater = (LayoutInflater) (this.context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Views are recycled. A new row is inflated and its children are cached in an AvatarHolder
		// stored as the tag, and a reused row reads that holder back.
		if(convertView == null)
		{
			avatarHolder = new AvatarHolder();
			View view = new View(context);
			v = inflater.inflate(R.layout.avatar_layout, parent, false);
			avatarHolder.avatarView = (ImageView)v.findViewById(R.id.imgAvatar);
			avatarHolder.borderView = (FrameLayout)v.findViewById(R.id.imgBorder);
			avatarHolder.priceView = (TextView)v.findViewById(R.id.txtCoinPrice);
			avatarHolder.avatarContainer = (RelativeLayout)v.findViewById(R.id.frmAvatarLayout);
			avatarHolder.priceContainer = (LinearLayout)v.findViewById(R.id.coinsPriceCon);
			avatarHolder.coinIcon = (ImageView)v.findViewById(R.id.imageCoin);
			avatarHolder.priceView.setTypeface(Login.robotoTypeface);
			avatarHolder.priceView.setIncludeFontPadding(false);
			v.setTag(avatarHolder);
		}
		else
		{
			avatarHolder =  (AvatarHolder) convertView.getTag();
			v = convertView;
		}

		final ArrayList<String> avatar = this.avatars.get(position);

		// The listener is replaced on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		avatarHolder.avatarContainer.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				selectedPosition = position;
				notifyDataSetChanged();
			}
		});
		Logger.logInfo("AllAvatarAdapter", "selectedItem---"+selectedPosition);

		// This branch runs on every bind of the clicked row, so ChangeAvatar.selectedAvatarId
		// tracks the last click after the refresh that click triggers.
		if(selectedPosition == position)
		{
			ChangeAvatar.selectedAvatarId = avatar.get(1);
			avatarHolder.borderView.setBackgroundResource(R.drawable.border);
		}
		else
		{
			// A recycled row may still carry the border from another position, so unselected rows
			// clear it explicitly.
			avatarHolder.borderView.setBackgroundResource(0);
		}

		// until the user picks one, highlight the avatar currently in use
		if( (UserSession.avatarUrl.equalsIgnoreCase(AdManager.imageServerUrl+avatar.get(0))) &&  (selectedPosition == -1))
		{			
			ChangeAvatar.selectedAvatarId = avatar.get(1);
			avatarHolder.borderView.setBackgroundResource(R.drawable.border);
		}

		ImageLoader.getInstance().displayImage(AdManager.imageServerUrl+avatar.get(0),avatarHolder.avatarView,imageOptions);

		try
		{
			// A price row appears only when the list has exactly three entries. The price "0"
			// shows the free label without the coin icon, and any other value is shown as given,
			// for example "250" next to the coin.
			if(avatar.size() == 3)
			{
				avatarHolder.priceContainer.setVisibility(View.VISIBLE);
				if(avatar.get(2).equals("0")){
					avatarHolder.coinIcon.setVisibility(View.GONE);
					avatarHolder.priceView.setText(context.getString(R.string.free_));
				}else{
					avatarHolder.coinIcon.setVisibility(View.VISIBLE);
					avatarHolder.priceView.setText(avatar.get(2));
				}
			}
			else
			{
				avatarHolder.priceContainer.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			avatarHolder.priceContainer.setVisibility(View.GONE);
		}

		return v;
	}

	class AvatarHolder
	{
		ImageView avatarView;
		FrameLayout borderView;
		TextView priceView;
		RelativeLayout avatarContainer;
		LinearLayout priceContainer;
		ImageView coinIcon;
	}
}
