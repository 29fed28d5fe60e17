/*
 * Lists lucky draw winners from WinnerData in a RecyclerView. Each row shows a 1-based rank, the
 * winner's name, a rounded profile image and a magic count. The count comes from the static
 * Activity_LuckyDraw.luckyWinMagic, so every row shows the same value, read at bind time. The
 * holder is static and only looks up its views; all data is set in onBindViewHolder.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import model.WinnerData;

import com.welritia.appsolitairemultiplayer.Activity_LuckyDraw;
import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.R;

import java.util.ArrayList;

public class LuckyDrawAdapter extends RecyclerView.Adapter<LuckyDrawAdapter.LuckyDrawHolder> {

	private ArrayList<WinnerData> items;

	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	/**
	 * Static, so it has no access to the adapter's list; binding happens only in onBindViewHolder.
	 */
	public static class LuckyDrawHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
		TextView rank, name, magicCount;

        public LuckyDrawHolder(View v) {
            super(v);
            rank = (TextView) v.findViewById(R.id.index);
            name = (TextView) v.findViewById(R.id.userName);
            magicCount = (TextView) v.findViewById(R.id.freeMagic);
            ImageView magicIcon = (ImageView)v.findViewById(R.id.lcmagicicon);
            profileImage = (ImageView)v.findViewById(R.id.userProfile);
        }
    }

    public LuckyDrawAdapter(Context context, ArrayList<WinnerData> items) {
		this.items = items;		
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayImageBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();  
		// Images are cached in memory and on disk, scaled exactly to the view and drawn with
		// corners rounded by 50 px.
		displayImageBuilder.cacheInMemory(true);
		displayImageBuilder.cacheOnDisk(true);
		displayImageBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		displayImageBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(50));
		imageOptions = displayImageBuilder.build();
    	Activity activity = (Activity) context;
	    LayoutInflater mInflater = (LayoutInflater) context
	    		.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onBindViewHolder(LuckyDrawHolder holder, int position) {
		WinnerData data = items.get(position);
		// The rank comes from the list position, not from the data; position 0 shows "#1", so the
		// list order must already be the ranking.
		holder.rank.setText(String.format("#%d", position+1));
		// The static count is read at every bind, so a change shows only on rows bound afterwards
		// or after a rebind.
		holder.magicCount.setText(String.format("%d", Activity_LuckyDraw.luckyWinMagic));
		holder.name.setText(data.getName());

		// URLs containing "https" anywhere are used as given; all others are treated as paths
		// relative to AdManager.imageServerUrl.
		if (data.getImageUrl().contains("https")) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					data.getImageUrl(),
					holder.profileImage, imageOptions);
		} else {
			String url = AdManager.imageServerUrl + data.getImageUrl();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.profileImage, imageOptions);
		}
	}

	@Override
	public LuckyDrawHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.lcwinrow, parent, false);
		return new LuckyDrawHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

}
