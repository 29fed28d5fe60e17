package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The weekly contest: the most magic won this week wins. Given the weekly winners ("data", the
 * server's reply with data.users), it lists them by rank; closing it with "callNext" 1 tells home
 * to go on with its start-up popups, as Activity_UserWeeklyWinner does.
 */
public class WeeklyContest extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getString(R.string.WEEKLY_WINNER));
        layout.addView(title);
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            try {
                JSONArray users = new JSONObject(data).getJSONObject("data").getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    TextView row = new TextView(this);
                    row.setText((i + 1) + ". " + user.getString("un") + "  " + user.getInt("magic"));
                    layout.addView(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Button close = new Button(this);
        close.setText("OK");
        close.setOnClickListener(this);
        layout.addView(close);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        if (getIntent().getIntExtra("callNext", 0) == 1 && home.mainHandler != null) {
            Message message = new Message();
            message.what = 1316;
            home.mainHandler.sendMessage(message);
        }
        finish();
    }
}
