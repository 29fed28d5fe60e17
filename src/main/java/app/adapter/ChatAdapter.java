/*
 * Supplies ListView rows for a list of chat message strings. getView inflates a row only when no
 * recycled view is given, caches its TextView in a ChatHolder stored as the view's tag, and sizes
 * it from the screen height. It then sets the text for the position. Tapping a row posts a Message
 * to MainActivity.gameHandler carrying the row index, not the text, so the receiver must read the
 * same list to find the message.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.MainActivity;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.RequestCodes;

import java.util.ArrayList;

import utils.Logger;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because the constructor casts it and a plain Context would throw
	 * ClassCastException there.
	 */
	Context context;
	private ArrayList<String> messages;
	/**
	 * Shared by every getView call and reassigned each time, so it only ever holds the holder of
	 * the row currently being bound.
	 */
	ChatHolder holder;

	public ChatAdapter(ArrayList<String> messages, Context context) {
		this.messages = messages;
		this.context = context;
		Activity activity = (Activity) context;
	}

	class ChatHolder {
		TextView messageView;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than the message string; getItemId does the same.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenHeight = metrics.heightPixels;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			holder = new ChatHolder();
			convertView = mInflater.inflate(R.layout.chatadapter, parent, false);
		
			holder.messageView = (TextView) convertView.findViewById(R.id.chatMessage);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.messageView.getLayoutParams();
			// Row height is 60/1280 of the screen height, using integer division; on a 1920 px
			// tall screen 60*1920/1280 gives 90 px.
			lp.height = 60*screenHeight/1280;
			holder.messageView.setTypeface(Login.robotoTypeface);
			// The text size is given in raw pixels on the same scale; 24*1920/1280 gives 36 px.
			holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*screenHeight/1280);
			convertView.setTag(holder);
			
		} else{
			// A recycled view already carries its holder, with size and typeface applied, so only
			// the text and listener change below.
			holder = (ChatHolder) convertView.getTag();
		}
		
		holder.messageView.setText(messages.get(position));
		
		// The listener is replaced on every bind so that the captured final position matches the
		// row the view now shows.
		holder.messageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Message msg = new Message();
					msg.what = RequestCodes.SEND_CHAT_MESSAGE;
					// The position is autoboxed to an Integer.
					msg.obj = position;
					MainActivity.gameHandler.sendMessage(msg);
					Logger.logInfo("ChatAdapter", "_chat send message");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		return convertView;
	}

}
