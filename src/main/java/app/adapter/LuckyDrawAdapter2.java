/*
 * A RecyclerView adapter that shows a list of card codes as card images. onBindViewHolder splits
 * each code at "-" and uses the letter to choose one of the icon arrays on Activity_LuckyDraw and
 * the number to index it. The constructor stores the screen height in a static field that
 * CardViewHolder.resizeCard reads, so an adapter must be constructed before its holders are
 * created. Taps on a card go to an optional OnCardClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_LuckyDraw;
import com.welritia.appsolitairemultiplayer.R;

import java.util.ArrayList;

public class LuckyDrawAdapter2 extends RecyclerView.Adapter<LuckyDrawAdapter2.CardViewHolder> {

    private ArrayList<String> cards = new ArrayList<>();
    private LayoutInflater inflater;
    private OnCardClickListener listener;
    /**
     * Static and overwritten by each new adapter, so every holder is sized from the latest screen
     * height.
     */
    public static int screenHeight;
    public LuckyDrawAdapter2(Context context, ArrayList<String> cards) {
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mycardluckydrawadp, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {

        // Fallback image; a letter other than L, K, S or F leaves this in place.
        holder.cardImage.setBackgroundResource(R.drawable.k01);

        // Card entries look like "<letter>-<number>", the number being 1-based
        String []cradParts = cards.get(position).split("-");
        // For example "K-3" selects selectedKCardIcons[2]; "S" reads the C icon array. A code
        // without "-" or with a non-numeric number throws for these letters.
        switch (cradParts[0]) {
            case "L":
                holder.cardImage.setBackgroundResource(Activity_LuckyDraw.selectedLCardIcons[Integer.parseInt(cradParts[1]) - 1]);
                break;
            case "K":
                holder.cardImage.setBackgroundResource(Activity_LuckyDraw.selectedKCardIcons[Integer.parseInt(cradParts[1]) - 1]);
                break;
            case "S":
                holder.cardImage.setBackgroundResource(Activity_LuckyDraw.selectedCCardIcons[Integer.parseInt(cradParts[1]) - 1]);
                break;
            case "F":
                holder.cardImage.setBackgroundResource(Activity_LuckyDraw.selectedFCardIcons[Integer.parseInt(cradParts[1]) - 1]);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cardImage;

        public CardViewHolder(View view) {
            super(view);
            cardImage = (ImageView) view.findViewById(R.id.imgCard);
            view.setOnClickListener(this);
            // Sizing happens once per holder, not on each bind.
            resizeCard();
        }

        public void resizeCard()
        {
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardImage.getLayoutParams();
            cardParams.height = 150 * LuckyDrawAdapter2.screenHeight / 1280;
            // Keeps a 114:150 width to height ratio, e.g. height 225 on a 1920 px tall screen
            // gives width 114 * 225 / 150 = 171.
            cardParams.width = 114 * cardParams.height / 150;
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored; getAdapterPosition can be
            // RecyclerView.NO_POSITION if the holder is no longer bound.
            if (listener != null) {
                listener.onCardClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnCardClickListener {
        void onCardClick(View view, int position);
    }
}
