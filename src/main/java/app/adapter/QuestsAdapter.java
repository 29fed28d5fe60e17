/*
 * Binds quest entries into RecyclerView rows that show the name, a progress line such as "Won 3 Of
 * 5", the coin and magic rewards, a read-only progress bar, an artwork chosen from the rewards,
 * and a claim button enabled only for claimable quests. The quest list is kept in a static field
 * so that the static QuestHolder can look up the tapped quest by adapter position. A claim sends a
 * "claim_quest_rewards" request through SocketConnection. For a "FB" login it also sends a
 * "quest_share" request. It then posts message 10184 to the quests screen handler, and three
 * seconds later it asks for the quest list of the current tab again.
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
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.PrefKeys;
import com.welritia.appsolitairemultiplayer.ProfileKeys;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestsAdapter extends RecyclerView.Adapter<QuestsAdapter.QuestHolder>
{
    /**
     * Each new adapter replaces this shared list, so claim clicks always read from the list of the
     * most recently constructed adapter.
     */
    public static ArrayList<Quest> quests;
    private Context context;
    Activity activity;


    public QuestsAdapter(Context context, ArrayList<Quest> quest_List)
    {
        QuestsAdapter.quests=quest_List;
        int height= context.getResources().getDisplayMetrics().heightPixels;
        int width= context.getResources().getDisplayMetrics().widthPixels;
        this.context=context;
        // The context must be an Activity, because applyTextStyle reads the claim label through
        // the activity field.
        activity = (Activity)context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(QuestHolder holder, int position) {
        Quest questItem = quests.get(position);
        // Progress is the total minus what remains. For a total of 5 and 2 remaining this gives 3,
        // and the status reads "Won 3 Of 5".
        int wonSoFar = questItem.getWonTotal() - questItem.getWonRemain();
        int wonTotal = questItem.getWonTotal();
        holder.nameView.setText(questItem.getName());

        String status = questItem.getTag();
        // For the "c_won" type the text adds " Continuously" and uses the smaller _16vk size so
        // the longer line fits. Every other type uses _20vk.
        if (questItem.getType().equals("c_won")) {
            String st = formatStatus(status);
            holder.statusView.setText(st + " " + (questItem.getWonTotal() - questItem.getWonRemain()) + " Of " + questItem.getWonTotal() + " Continuously");
            holder.statusView.setTypeface(Login.robotoTypeface);
            holder.statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._16vk));
        } else {
            String st = formatStatus(status);
            holder.statusView.setText(st + " " + (questItem.getWonTotal() - questItem.getWonRemain()) + " Of " + questItem.getWonTotal());
            holder.statusView.setTypeface(Login.robotoTypeface);
            holder.statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) context.getResources().getDimension(R.dimen._20vk));
        }

        holder.magicView.setText(questItem.getMagic() + " Magic");
        holder.coinView.setText(questItem.getCoins() + " coins");
        // Max is set before progress because the bar clamps progress to its max. A smaller max
        // left over from a recycled row would cut wonSoFar short.
        holder.progressBar.setMax(wonTotal);
        // progress is display-only, swallow touches
        holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // If wonRemain exceeds wonTotal, wonSoFar is negative and the bar clamps it to 0.
        holder.progressBar.setProgress(wonSoFar);

        // Only the value 1 enables the button. Both branches set the background, alpha and
        // clickability, so a recycled row never keeps the state of an earlier quest.
        if (questItem.getClaimable() == 1) {
            holder.claimButton.setBackgroundResource(R.drawable.questsclaim);
            holder.claimButton.setAlpha(1f);
            holder.claimButton.setClickable(true);
        } else {
            holder.claimButton.setBackgroundResource(R.drawable.btnclaimquestspress);
            holder.claimButton.setAlpha(0.5f);
            holder.claimButton.setClickable(false);
        }

        // A reward of zero hides its whole container. For example, a quest worth 0 coins and 2
        // magic shows only the magic reward.
        if (questItem.getCoins()==0){
            holder.coinContainer.setVisibility(View.GONE);
        }else {
            holder.coinContainer.setVisibility(View.VISIBLE);
        }

        if (questItem.getMagic()==0){
            holder.magicContainer.setVisibility(View.GONE);
        }else {
            holder.magicContainer.setVisibility(View.VISIBLE);
        }

        // Overwrites the name set above. normalizeTitle returns its input for every value, so the
        // text stays getName().
        holder.nameView.setText(normalizeTitle(questItem.getName()));

        // The first matching branch wins. Magic 2 with 200 coins gives quests4, magic 0 with 200
        // coins gives quests6, and magic 1 with 0 coins gives quests5. quests2 and quests3 can be
        // reached only when coins exceed 100 and magic is neither 0 nor above 1: magic 1 with 500
        // coins gives quests2, and with 5000 coins gives quests3. Magic 2 with 50 coins falls
        // through to quests1.
        if (questItem.getMagic()>1 && questItem.getCoins() > 100){
            holder.questImage.setBackgroundResource(R.drawable.quests4);
        }else if (questItem.getMagic()==0 && questItem.getCoins() > 100){
            holder.questImage.setBackgroundResource(R.drawable.quests6);
        }else if (questItem.getMagic()>0 && questItem.getCoins() ==0 ){
            holder.questImage.setBackgroundResource(R.drawable.quests5);
        }else if (questItem.getCoins() > 100 && questItem.getCoins() <= 1000){
            holder.questImage.setBackgroundResource(R.drawable.quests2);
        }else if (questItem.getCoins() >= 5000){
            holder.questImage.setBackgroundResource(R.drawable.quests3);
        }else {
            holder.questImage.setBackgroundResource(R.drawable.quests1);
        }
        // Typeface, sizes and the claim label are set again on every bind, not once in the holder,
        // so they hold for rows inflated by onCreateViewHolder as well.
        applyTextStyle(holder);
    }

    @Override
    public QuestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's layout params come
        // from the RecyclerView, while the RecyclerView itself does the attaching.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.questsadapter, parent, false);
        return new QuestHolder(view);
    }

    private String normalizeTitle(String fName) {

        // Switching on a String throws NullPointerException when the name is null.
        return switch (fName) {
            case "Round" ->
                    "Round";
            case "Tournament" ->
                    "Tournament";
            case "Convet Coin to Magic" ->
                    "Convet Coin to Magic";
            case "Deck Change" ->
                    "Deck Change";
            case "All card move foundation" ->
                    "All card move foundation";
            case "Buy Magic" ->
                    "Buy Magic";
            case "Buy Coin" ->
                    "Buy Coin";
            case "Play with friend" ->
                    "Play with friend";
            case "Play with world" ->
                    "Play with world";
            default -> fName;
        };
    }

    private void applyTextStyle(QuestHolder holder) {
        holder.nameView.setTypeface(Login.robotoTypeface);
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) context.getResources().getDimension(R.dimen._18vk));

        holder.coinView.setTypeface(Login.robotoTypeface);
        holder.coinView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) context.getResources().getDimension(R.dimen._18vk));

        holder.magicView.setTypeface(Login.robotoTypeface);
        holder.magicView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) context.getResources().getDimension(R.dimen._20vk));

        holder.claimButton.setTypeface(Login.robotoTypeface);
        holder.claimButton.setText(activity.getString(R.string.claim));
        holder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) context.getResources().getDimension(R.dimen._22vk));

    }

    private String formatStatus(String s) {
       // The tag goes through two steps. Each known tag maps to a code and back to the same word,
       // and any unknown tag is returned unchanged, so the result always equals the input. A null
       // tag throws NullPointerException from the switch.
       int status = switch (s) {
            case "Converted" -> 0;
            case "Moved" -> 1;
            case "Changed" -> 2;
            case "Completed" -> 3;
            case "Won" -> 4;
            default -> -1;
        };
        return switch (status) {
            case 0 -> "Converted";
            case 1 -> "Moved";
            case 2 -> "Changed";
            case 3 -> "Completed";
            case 4 -> "Won";
            default -> s;
        };
    }

    @Override
    public int getItemCount() {
        return quests.size();
    }

    /**
     * The holder is its own click listener, and only the claim button is registered with it in the
     * constructor.
     */
    public static class QuestHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
       ImageView questImage,imageCoin,imageMagic,progressBarBG;
       RelativeLayout magicContainer,coinContainer;
      LinearLayout firstContainer,secondContainer;
      TextView statusView,magicView,coinView,claimButton,nameView;
      SeekBar progressBar;


        public QuestHolder(View view)
        {
            super(view);
            RelativeLayout containerQuests =(RelativeLayout) view.findViewById(R.id.ContainerQuests);
            questImage=(ImageView)view.findViewById(R.id.questsImage);
            firstContainer=(LinearLayout)view.findViewById(R.id.firstContainer);
            secondContainer=(LinearLayout)view.findViewById(R.id.secondContainer);

            nameView =(TextView)view.findViewById(R.id.fullname);
            statusView =(TextView)view.findViewById(R.id.wonStatus);
            magicView =(TextView)view.findViewById(R.id.questsmagic);
            coinView =(TextView)view.findViewById(R.id.questscoin);
            progressBar=(SeekBar) view.findViewById(R.id.questsProgress);
            claimButton=(TextView)view.findViewById(R.id.btnClaim);

            magicContainer =(RelativeLayout)view.findViewById(R.id.magicContainer);
            coinContainer = (RelativeLayout)view.findViewById(R.id.coinContainer);

            imageMagic = (ImageView)view.findViewById(R.id.imgMagic);
            imageCoin = (ImageView)view.findViewById(R.id.imgCoin);
                    progressBarBG=(ImageView)view.findViewById(R.id.progressbarbg);
            claimButton.setOnClickListener(this);


        }

        /**
         * Sends {"en": questListKey, "data": {"type": currentTab, userIdKey: userId}} as a "req"
         * event. Activity_Quests.currentTab is read when this runs, not when the claim was tapped.
         * Any exception while building or sending the request is only logged.
         */
        void sendRefreshRequest()
        {
            try
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", Activity_Quests.currentTab);
                jsonObject.put(ProfileKeys.userIdKey, UserSession.userId);

                JSONObject jsonObjectMain = new JSONObject();
                jsonObjectMain.put("data", jsonObject);
                jsonObjectMain.put("en", PrefKeys.questListKey);

                SocketConnection.sendEvent("req", jsonObjectMain);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.btnClaim:
                    // NO_POSITION is reported while the holder is detached or its position is
                    // pending, and returning here avoids calling quests.get(-1).
                    if (this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Quest questItem = QuestsAdapter.quests.get(this.getAdapterPosition());
                    try
                    {
                        // The request echoes every field of the quest as it was bound, plus the
                        // user id, under the short keys the socket event uses.
                        JSONObject obj = new JSONObject();
                        obj.put("tag", questItem.getTag());
                        obj.put("type", questItem.getType());
                        obj.put("claim", questItem.getClaimCount());
                        obj.put("won_total", questItem.getWonTotal());
                        obj.put("f_name", questItem.getName());
                        obj.put("sub_type", questItem.getSubType());
                        obj.put("coin", questItem.getCoins());
                        obj.put("magic", questItem.getMagic());
                        obj.put("time", questItem.getTime());
                        obj.put("mid", questItem.getMissionId());
                        obj.put("c_t", questItem.getCurrentTime());
                        obj.put("won_remain", questItem.getWonRemain());
                        obj.put("b_claim", questItem.getClaimable());
                        obj.put("userId", UserSession.userId);

                        JSONObject objSend = new JSONObject();
                        objSend.put("data", obj);
                        objSend.put("en", "claim_quest_rewards");

                        SocketConnection.sendEvent("req", objSend);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // In the "FB" branch message 10184 is posted inside the try, after the share
                    // request is sent, so an exception while building or sending that request
                    // skips the message. In the other branch the message is posted whenever the
                    // handler is set.
                    if(SPreferenceManager.getLoginType().equals("FB"))
                    {
                        try
                        {
                            JSONObject object = new JSONObject();
                            object.put("type", questItem.getName());
                            object.put("pos", questItem.getWonTotal());
                            JSONObject object2 = new JSONObject();
                            object2.put("data", object);
                            object2.put("en", "quest_share");
                            SocketConnection.sendEvent("req", object2);
                            if(Activity_Quests.messageHandler!=null) {
                                Activity_Quests.messageHandler.sendEmptyMessage(10184);
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        if(Activity_Quests.messageHandler!=null) {
                            Activity_Quests.messageHandler.sendEmptyMessage(10184);
                        }
                    }
                    // reload the quest list once the claim has been processed
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            sendRefreshRequest();
                        }
                    }, 3000);

                    break;
            }

        }
    }
}
