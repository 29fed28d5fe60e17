/*
 * Feeds a RecyclerView of quests. Each row shows the quest name, a won count with a progress bar,
 * coin and magic rewards, a picture chosen from the rewards, and a claim button. The quest list
 * and the screen size sit in static fields so the static view holder can reach them; building a
 * new adapter replaces both for every holder. Holder creation sizes the row's views once, and each
 * bind fills in text, progress and claim state. A claim tap sends claim_quest_rewards and
 * Challange_quest events over SocketConnection, then requests the quest list again three seconds
 * later.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_Quests;
import com.welritia.appsolitairemultiplayer.PrefKeys;
import com.welritia.appsolitairemultiplayer.ProfileKeys;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestAdapter extends RecyclerView.Adapter<QuestAdapter.QuestViewHolder>{
    Activity activity;
    /**
     * Shared by all adapters and holders; the holder's click handler reads the quest at its
     * adapter position from here, so it must be the list this adapter displays.
     */
    public static ArrayList<Quest> quests;
    /**
     * Static so the static holder's resizeViews can read them; the constructor sets them before
     * any holder is created.
     */
    private static int screenHeight,screenWidth;

    public QuestAdapter(Context context, ArrayList<Quest> quests) {
        QuestAdapter.quests = quests;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The context must be an Activity, or this cast throws ClassCastException; it is used
        // later to read the claim label string.
        this.activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Sets both branches of every visible state, because a recycled holder still carries whatever
     * the previous quest left on it.
     */
    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void onBindViewHolder(final QuestViewHolder viewHolder, int position) {

        Quest quest = quests.get(position);

        int wonTotal = quest.getWonTotal();
        int wonRemain = quest.getWonRemain();

        // Wins made so far: with wonTotal 5 and wonRemain 2, the bar and the status both show 3 of
        // 5.
        int progress = wonTotal - wonRemain;

        viewHolder.nameText.setText(quest.getName());

        // Quests of type c_won add a (Continuously) suffix and use a smaller font, 16 instead of
        // 20 at the reference height.
        if(quest.getType().equals("c_won")) {
            viewHolder.statusText.setText(prepareText(quest.getTag()) + " " + (quest.getWonTotal() - quest.getWonRemain()) + " Of " + quest.getWonTotal() + " (Continuously)");
            viewHolder.statusText.setTypeface(SPreferenceManager.getTypeface());
            viewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(16));
        }else{
            viewHolder.statusText.setText(prepareText(quest.getTag()) + " " + (quest.getWonTotal() - quest.getWonRemain()) + " Of " + quest.getWonTotal());
            viewHolder.statusText.setTypeface(SPreferenceManager.getTypeface());
            viewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));
        }

        viewHolder.magicText.setText(quest.getMagic() + " Magic");
        viewHolder.coinText.setText(quest.getCoins() + " coins");

        // The maximum is set before the progress because SeekBar clamps progress to the current
        // maximum, which a recycled row may still hold from a smaller quest.
        viewHolder.progressBar.setMax(wonTotal);
        // the progress bar only displays progress, so touches are swallowed
        viewHolder.progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        viewHolder.progressBar.setProgress(progress);

        // Only a claimable value of exactly 1 enables the button; any other value shows the
        // pressed image at half opacity and makes it unclickable, so onClick is not reached.
        if (quest.getClaimable() == 1) {

            viewHolder.claimButton.setBackgroundResource(R.drawable.questsclaim);
            viewHolder.claimButton.setAlpha(1.0f);
            viewHolder.claimButton.setClickable(true);
        } else {

            viewHolder.claimButton.setBackgroundResource(R.drawable.btnclaimquestspress);
            viewHolder.claimButton.setAlpha(0.5f);
            viewHolder.claimButton.setClickable(false);
        }
        // A zero reward hides its whole container, icon included.
        if (quest.getCoins() == 0){

            viewHolder.coinContainer.setVisibility(View.GONE);
        }else{

            viewHolder.coinContainer.setVisibility(View.VISIBLE);
        }
        if (quest.getMagic() == 0){

            viewHolder.magicContainer.setVisibility(View.GONE);
        }else{

            viewHolder.magicContainer.setVisibility(View.VISIBLE);
        }

        // Overwrites the name set above with prepareTitle's result, which is the same text.
        viewHolder.nameText.setText(prepareTitle(quest.getName()));
        // The first matching rule picks the picture: magic 2 with 500 coins gives quests4, magic 0
        // with 500 coins quests6, magic 1 with 500 coins falls through to quests2, magic 1 with
        // 6000 coins to quests3, and magic 0 with 50 coins to quests1.
        if(quest.getMagic()>1 && quest.getCoins()>100)
            viewHolder.questImage.setBackgroundResource(R.drawable.quests4);
        else if(quest.getMagic()==0 && quest.getCoins()>100)
            viewHolder.questImage.setBackgroundResource(R.drawable.quests6);
        else if(quest.getMagic()>0 && quest.getCoins()==0)
            viewHolder.questImage.setBackgroundResource(R.drawable.quests5);
        else if(quest.getCoins()>100 && quest.getCoins()<=1000)
            viewHolder.questImage.setBackgroundResource(R.drawable.quests2);
        else if(quest.getCoins()>=5000)
            viewHolder.questImage.setBackgroundResource(R.drawable.quests3);
        else
            viewHolder.questImage.setBackgroundResource(R.drawable.quests1);

        // Font, size and the claim label from the string resources are reapplied on every bind.
        applyTextStyle(viewHolder);
    }
    // scales a size given for a 1280 px high screen to the actual screen height
    public float scaleSize (int size){
        int paramsHeight = screenHeight;
        // The product is computed in int and truncated before becoming a float: height 1920 and
        // size 18 give 27, height 1080 and size 18 give 15.
        return paramsHeight*size/1280;
    }

    @Override
    public QuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, as RecyclerView requires; the holder
        // constructor then sizes the views once.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.questsadapter, parent, false);
        QuestViewHolder questViewHolder = new QuestViewHolder(v);
        return questViewHolder;
    }

    /**
     * Returns the tag unchanged, so the status reads as tag, count, Of, total.
     */
    private String prepareText(String text) {
        return text;
    }

    private void applyTextStyle(final QuestViewHolder viewHolder) {
        viewHolder.nameText.setTypeface(SPreferenceManager.getTypeface());
        viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(18));

        viewHolder.coinText.setTypeface(SPreferenceManager.getTypeface());
        viewHolder.coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(18));

        viewHolder.magicText.setTypeface(SPreferenceManager.getTypeface());
        viewHolder.magicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));

        viewHolder.claimButton.setTypeface(SPreferenceManager.getTypeface());
        viewHolder.claimButton.setText(activity.getString(R.string.CLAIM));
        viewHolder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(22));
    }

    private String prepareTitle(String text) {
        return text;
    }

    @Override
    public int getItemCount() {
        return quests.size();
    }

    /**
     * Static nested class, so it reaches quests and the screen size only through the adapter's
     * static fields; it is its own click listener for the claim button.
     */
    public static class QuestViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        RelativeLayout containerLayout,magicContainer,coinContainer;
        ImageView questImage,magicImage,coinImage,progressBarBackground;
        LinearLayout firstContainer,secondContainer;
        TextView nameText,statusText,magicText,coinText,claimButton;
        SeekBar progressBar;


        public QuestViewHolder(View itemView) {
            super(itemView);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.ContainerQuests);
            questImage = (ImageView) itemView.findViewById(R.id.questsImage);
            firstContainer = (LinearLayout) itemView.findViewById(R.id.firstContainer);
            secondContainer = (LinearLayout) itemView.findViewById(R.id.secondContainer);
            nameText = (TextView) itemView.findViewById(R.id.fullname);
            statusText = (TextView) itemView.findViewById(R.id.wonStatus);
            magicText = (TextView) itemView.findViewById(R.id.questsmagic);
            coinText = (TextView) itemView.findViewById(R.id.questscoin);
            progressBar = (SeekBar) itemView.findViewById(R.id.questsProgress);
            claimButton = (TextView) itemView.findViewById(R.id.btnClaim);
            magicContainer = (RelativeLayout) itemView.findViewById(R.id.magicContainer);
            coinContainer = (RelativeLayout) itemView.findViewById(R.id.coinContainer);
            magicImage = (ImageView) itemView.findViewById(R.id.imgMagic);
            coinImage = (ImageView) itemView.findViewById(R.id.imgCoin);
            progressBarBackground = (ImageView) itemView.findViewById(R.id.progressbarbg);
            // One listener serves the holder for its whole life, so onClick looks up the quest by
            // the holder's current adapter position rather than a position fixed at creation.
            claimButton.setOnClickListener(this);
            resizeViews();
        }
        /**
         * Asks the server for the quest list of the tab in Activity_Quests.currentTab; if building
         * the message throws, the error is only printed and nothing is sent.
         */
        void requestChallenge(){
            try {
                JSONObject data_param = new JSONObject();
                data_param.put("type", Activity_Quests.currentTab);
                data_param.put(ProfileKeys.userIdKey, UserSession.userId);
                JSONObject mainObj = new JSONObject();
                mainObj.put("data", data_param);
                mainObj.put("en", PrefKeys.questListKey);
                SocketConnection.sendEvent("req", mainObj);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Called only from the constructor, so sizes are fixed per holder; each is a pixel size
         * for a 1280 px high or 720 px wide screen, scaled by the actual height or width.
         */
        public void resizeViews(){
            ViewGroup.LayoutParams containerLay = containerLayout.getLayoutParams();
            containerLay.height = screenHeight*104/1280;

            RelativeLayout.LayoutParams questsImgLay = (RelativeLayout.LayoutParams) questImage.getLayoutParams();
            // At 1920 px height the image is 162 px high and 162*132/108 = 198 px wide.
            questsImgLay.height = screenHeight*108/1280;
            questsImgLay.width = questsImgLay.height*132/108;

            RelativeLayout.LayoutParams firstContainerLay = (RelativeLayout.LayoutParams) firstContainer.getLayoutParams();
            // Evaluated left to right in int: at 1920 px height, 1920*104/1280 = 156, then
            // 156*250/104 = 375 px, tying the width to the row height.
            firstContainerLay.width = screenHeight*104/1280*250/104;
            firstContainerLay.leftMargin = screenWidth*115/720;

            RelativeLayout.LayoutParams secondContainerLay = (RelativeLayout.LayoutParams) secondContainer.getLayoutParams();
            secondContainerLay.width = screenHeight*104/1280*130/104;
            secondContainerLay.rightMargin = screenWidth*140/720;

            RelativeLayout.LayoutParams claimBtnLay = (RelativeLayout.LayoutParams) claimButton.getLayoutParams();
            claimBtnLay.height = screenHeight*56/1280;
            // At 1920 px height the button is 84 px high and 84*124/56 = 186 px wide; the bottom
            // padding lifts its label by 10 px.
            claimBtnLay.width = claimBtnLay.height*124/56;
            claimBtnLay.rightMargin = screenWidth*10/720;
            claimButton.setPadding(0,0,0,screenHeight*7/1280);

            RelativeLayout.LayoutParams coinImgLay = (RelativeLayout.LayoutParams) coinImage.getLayoutParams();
            coinImgLay.height = screenHeight*35/1280;
            coinImgLay.width = coinImgLay.height*35/35;

            RelativeLayout.LayoutParams magicImgLay = (RelativeLayout.LayoutParams) magicImage.getLayoutParams();
            magicImgLay.height = screenHeight*33/1280;
            magicImgLay.width = magicImgLay.height*33/33;

            RelativeLayout.LayoutParams progressBgLay = (RelativeLayout.LayoutParams) progressBarBackground.getLayoutParams();
            // The bar and its background image get the same width, so the drawn track lines up
            // with its backdrop.
            progressBgLay.width = screenWidth*200/720;

            RelativeLayout.LayoutParams progressLay = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            progressLay.width = screenWidth*200/720;
        }

        @Override
        public void onClick(View v) {
            // click on claim button
            if (v.getId() == R.id.btnClaim) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is no longer bound to an item, for example while it
                // is being removed; returning avoids reading index -1.
                if (position == RecyclerView.NO_POSITION) return;
                Quest quest = quests.get(position);
                // Sends every field of the quest with its server key, plus the user id under the
                // literal key userId; a JSON error is printed and skips only this event.
                try {
                    JSONObject data_param = new JSONObject();
                    data_param.put("tag", quest.getTag());
                    data_param.put("type", quest.getType());
                    data_param.put("claim", quest.getClaimCount());
                    data_param.put("won_total", quest.getWonTotal());
                    data_param.put("f_name", quest.getName());
                    data_param.put("sub_type", quest.getSubType());
                    data_param.put("coin", quest.getCoins());
                    data_param.put("magic", quest.getMagic());
                    data_param.put("time", quest.getTime());
                    data_param.put("mid", quest.getMissionId());
                    data_param.put("c_t", quest.getCurrentTime());
                    data_param.put("won_remain", quest.getWonRemain());
                    data_param.put("b_claim", quest.getClaimable());
                    data_param.put("userId", UserSession.userId);
                    JSONObject mainObj = new JSONObject();
                    mainObj.put("data", data_param);
                    mainObj.put("en", "claim_quest_rewards");
                    SocketConnection.sendEvent("req", mainObj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent right after the claim request, carrying only the user id under
                // ProfileKeys.userIdKey.
                try {
                    JSONObject data_param = new JSONObject();
                    data_param.put(ProfileKeys.userIdKey, UserSession.userId);
                    JSONObject mainObj = new JSONObject();
                    mainObj.put("data", data_param);
                    mainObj.put("en", "Challange_quest");
                    SocketConnection.sendEvent("req", mainObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The Handler uses the looper of the thread handling the click, the main thread,
                // so requestChallenge runs there three seconds after the claim events.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestChallenge();
                    }
                }, 3000);

            }

        }
    }
}
