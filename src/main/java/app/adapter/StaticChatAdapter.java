/*
 * Shows a fixed list of quick chat messages; tapping one sends its position as an SCM request over
 * SocketConnection and closes the hosting activity. The constructor stores the messages and the
 * activity in static fields, which the static nested holder uses on click. Because the stored
 * context is cast to Activity, it must be one. Each holder styles and sizes its text view once,
 * scaled from the screen height.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SocketConnection;

import java.util.ArrayList;

import org.json.JSONObject;

public class StaticChatAdapter extends RecyclerView.Adapter<StaticChatAdapter.StaticChatHolder> {

    /**
     * Static and replaced by each construction; binding reads the text from it, while clicks send
     * only the row position.
     */
    public static ArrayList<String> messages;
    /**
     * Static so the static holder can finish it after a click; the most recently constructed
     * adapter's activity is the one closed.
     */
    @SuppressLint   ("StaticFieldLeak")
    public static Activity activity;



    public StaticChatAdapter(Context context, ArrayList<String> chats){
        messages                    = chats;

        LayoutInflater inflater;
        activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public StaticChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rawplayingstaticchat, parent, false);

        return new StaticChatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaticChatHolder holder, int position) {

        holder.messageText.setText(messages.get(position));

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class StaticChatHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView messageText;


        public StaticChatHolder(@NonNull View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.txtMessage);
            messageText.setOnClickListener(this);

              Typeface messageTextTypeface = Login.robotoTypeface;
              messageText.setTypeface(messageTextTypeface);
                  // The text size comes from scale, which reads the display metrics itself, so it
                  // does not depend on the local height read on the next line.
                  messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
                int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams messageTextParams = (RelativeLayout.LayoutParams)messageText.getLayoutParams();
            // The width keeps a 594:65 ratio to the height, evaluated left to right; at a height
            // of 1920 the height is 97 px and the width 97*594/65 = 886 px.
            messageTextParams.width =screenHeight*65/1280*594/65;
            messageTextParams.height =screenHeight*65/1280;
        }

        /**
         * The arithmetic runs in int before becoming a float, so at a height of 1000, scale(25) is
         * 19, not 19.53.
         */
        public float scale(int value) {
            float result = itemView.getResources().getDisplayMetrics().heightPixels *value/1280;
            return result;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txtMessage) {

                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                try {
                    JSONObject data = new JSONObject();
                        // The row's position, not its text, is sent as mid, so the message is
                        // identified only by its place in this list.
                        data.put("mid", getAdapterPosition());
                        data.put("type", "normal");
                    JSONObject jsonObject =new JSONObject();
                        jsonObject.put("data", data);
                        jsonObject.put("en", "SCM");
                        SocketConnection.sendEvent("req", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The activity closes whether or not building or sending the request threw.
                activity.finish();
            }

        }
    }

}
