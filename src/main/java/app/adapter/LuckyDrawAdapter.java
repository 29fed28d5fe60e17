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

/**
 * Winner list for the lucky draw. Rank comes from list position, not from the data.
 */
public class LuckyDrawAdapter extends RecyclerView.Adapter<LuckyDrawAdapter.LuckyDrawHolder> {

	private ArrayList<WinnerData> items;

	private e.e.a.b.c_2 imageOptions;

	/**
	 * A static nested holder keeps no reference to the adapter.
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
		e.e.a.b.c_2.b_2 displayImageBuilder = new e.e.a.b.c_2.b_2();  
		displayImageBuilder.a(true);
		displayImageBuilder.c(true);
		displayImageBuilder.a(e.e.a.b.j.d_2.EXACTLY);
		displayImageBuilder.a(new e.e.a.b.l.b_2(50));
		imageOptions = displayImageBuilder.a();
    	// The cast requires an Activity context; other contexts throw ClassCastException.
    	Activity activity = (Activity) context;
	    LayoutInflater mInflater = (LayoutInflater) context
	    		.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onBindViewHolder(LuckyDrawHolder holder, int position) {
		WinnerData data = items.get(position);
		// Rank is one-based: position 0 shows "#1".
		holder.rank.setText(String.format("#%d", position+1));
		// Every row shows the same Activity_LuckyDraw.luckyWinMagic value, read at bind time.
		holder.magicCount.setText(String.format("%d", Activity_LuckyDraw.luckyWinMagic));
		holder.name.setText(data.getName());

		// A URL containing "https" is used as given. Otherwise it is prefixed with
		// AdManager.imageServerUrl.
		if (data.getImageUrl().contains("https")) {
			e.e.a.b.d_2.c().a(
					data.getImageUrl(),
					holder.profileImage, imageOptions);
		} else {
			String url = AdManager.imageServerUrl + data.getImageUrl();
			e.e.a.b.d_2.c().a(url, holder.profileImage, imageOptions);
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
