/*
 * Shows a list of card decks, one row per deck. Each deck is a list of strings read by index: 0 is
 * the image path appended to ServerConfig.baseUrl, 1 is the deck id, 2 is the coin price and the
 * last element is the name. Tapping a row's avatar stores its position and calls
 * notifyDataSetChanged, and rebinding that row copies its id, path and name into the static
 * ChangeDeck fields and draws its border. Until a row is tapped, the row whose path equals
 * UserSession.currentDeckUrl gets the border instead. Row sizes are scaled from a 1280 by 720
 * pixel reference screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.appsolitairemultiplayer.ChangeDeck;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.ServerConfig;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.UserSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import utils.Logger;

public class DeckAdapter extends BaseAdapter {
    private ArrayList<ArrayList<String>> decks;
    private DecimalFormat coinFormat;
    private Context context;
    private DisplayImageOptions displayOptions;
    /**
     * Position of the tapped row, or -1 while nothing has been tapped; only the row bound at this
     * position publishes its deck to ChangeDeck.
     */
    private int selectedPosition = -1;

    public DeckAdapter(Context context, ArrayList<ArrayList<String>> decks) {
        this.decks = decks;
        DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
        displayBuilder.cacheInMemory(true);
        displayBuilder.cacheOnDisk(true);
        displayBuilder.imageScaleType(ImageScaleType.EXACTLY);
        // Loaded deck images get rounded corners of radius 10, are cached in memory and on disk,
        // and are scaled to fit the view exactly.
        displayBuilder.displayer(new RoundedBitmapDisplayer(10));
        this.displayOptions = displayBuilder.build();
        this.context = context;
        // Groups digits in threes, so a price of 1234567 is shown as 1,234,567 with the default
        // locale's grouping separator.
        coinFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    }

    @Override
    public int getCount() {
        return decks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the deck list, so callers cannot get deck data through
        // getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeckViewHolder holder;
        View rowView = convertView;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sizing and view lookups run only for a freshly inflated row; recycled rows reuse the
        // holder stored in the tag and keep the sizes set here.
        if (convertView == null) {
            holder = new DeckViewHolder();
            rowView = new View(this.context);
            rowView = inflater.inflate(R.layout.deck_layout, parent, false);
            holder.avatar = (ImageView) rowView.findViewById(R.id.imgAvatar);
            holder.border = (android.widget.FrameLayout) rowView.findViewById(R.id.imgBorder);
            holder.coinPrice = (TextView) rowView.findViewById(R.id.txtCoinPrice);
            holder.avatarLayout = (RelativeLayout) rowView.findViewById(R.id.frmAvatarLayout);
            holder.coinsContainer = (LinearLayout) rowView.findViewById(R.id.coinsPriceCon);
            int height = context.getResources().getDisplayMetrics().heightPixels;
            int width = context.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.border.getLayoutParams();
            layoutParams.topMargin = height*10/1280;

            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) holder.avatar.getLayoutParams();
            // On a 1920 px high screen the avatar is 1920*160/1280 = 240 px high and 240*120/160 =
            // 180 px wide, keeping a 3:4 ratio; margins scale the same way from height or width.
            frameParams.height = height*160/1280;
            frameParams.width = frameParams.height*120/160;
            frameParams.topMargin = height*6/1280;
            frameParams.leftMargin = width*6/720;
            frameParams.rightMargin = width*6/720;
            frameParams.bottomMargin = width*6/720;

            RelativeLayout.LayoutParams linLayoutParam = (RelativeLayout.LayoutParams) holder.coinsContainer.getLayoutParams();
            linLayoutParam.height = height*30/1280;
            // The price strip matches the avatar's width, and the coin icon is a square as tall as
            // the strip, for example 45 px on a 1920 px high screen.
            linLayoutParam.width = frameParams.width;
            LinearLayout.LayoutParams coinImg = (LinearLayout.LayoutParams) rowView.findViewById(R.id.imageCoin).getLayoutParams();
            coinImg.height = linLayoutParam.height;
            coinImg.width = linLayoutParam.height;
            holder.coinPrice.setTypeface(Login.robotoTypeface);
            holder.coinPrice.setIncludeFontPadding(false);
            holder.coinPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, height*25/1280);
            rowView.setTag(holder);

        } else {
            holder = (DeckViewHolder) convertView.getTag();
        }

        final ArrayList<String> deck = this.decks.get(position);

        // Set on every bind because a recycled holder may now show another position; the listener
        // keeps the position it was bound with.
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // notifyDataSetChanged rebinds the visible rows, so only the tapped row takes this branch,
        // and the ChangeDeck fields are written only when that row is bound.
        if (this.selectedPosition == position) {
            ChangeDeck.selectedDeckId = deck.get(1);
            ChangeDeck.selectedDeckUrl = deck.get(0);
            ChangeDeck.selectedDeckName = deck.get(deck.size() - 1);
            Logger.logInfo("AllDeckAdapter", "tttttttttttttttttttttttttt" + ChangeDeck.selectedDeckId + "------------" + ChangeDeck.selectedDeckUrl + "-----" + ChangeDeck.selectedDeckName);
            holder.border.setBackgroundResource(R.drawable.border);

        } else {
            // nothing picked yet: highlight the deck currently in use
            if ((selectedPosition == -1) && (UserSession.currentDeckUrl.equals(deck.get(0)))) {
                holder.border.setBackgroundResource(R.drawable.border);
            } else {
                // Resource 0 clears any border a recycled row still carries.
                holder.border.setBackgroundResource(0);
            }

        }


        ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + deck.get(0), holder.avatar, this.displayOptions);

        try {
            // A price that is not an integer, or a deck with fewer than three entries, throws
            // here; the catch hides the price strip instead of failing the row.
            int coinPriceValue = Integer.parseInt(deck.get(2));
            holder.coinPrice.setText(coinFormat.format(coinPriceValue));
            holder.coinsContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.coinsContainer.setVisibility(View.GONE);
        }
        return rowView;
    }

    class DeckViewHolder {
        ImageView avatar;
        FrameLayout border;
        TextView coinPrice;
        RelativeLayout avatarLayout;
        LinearLayout coinsContainer;
    }


}
