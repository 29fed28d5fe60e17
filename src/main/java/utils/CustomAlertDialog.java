/*
 * Builds the whole dialog in code: a vertical column holding the title, the message and one row
 * with all three buttons. The type only decides which buttons stay visible.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message box: a title, the message and its buttons. Type 1 shows OK alone, type 2 Yes and
 * No. The listener set with setButtonListener gets every button's click and tells them apart by
 * okButton and yesButton.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * A clicked view that matches neither okButton nor yesButton is the No button.
     */
    public View okButton;
    public View yesButton;
    private final View noButton;
    private final TextView titleView;

    public CustomAlertDialog(Context context, String message, int type) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // The title shows the app's label; hideTitle removes it.
        titleView.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // All three buttons always exist and get the listener; any type other than 1 or 2 leaves
        // none of them visible.
        okButton = newButton(context, buttons, "OK", type == 1);
        yesButton = newButton(context, buttons, "Yes", type == 2);
        noButton = newButton(context, buttons, "No", type == 2);
        layout.addView(buttons);
        setContentView(layout);
    }

    private static View newButton(Context context, LinearLayout buttons, String text, boolean shown) {
        Button button = new Button(context);
        button.setText(text);
        // GONE rather than INVISIBLE, so hidden buttons take no room in the row.
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        buttons.addView(button);
        return button;
    }

    /**
     * No button reacts until this is called, and none dismisses the dialog itself; the listener
     * decides. A later call replaces the listener on all three.
     */
    public void setButtonListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        yesButton.setOnClickListener(listener);
        noButton.setOnClickListener(listener);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }
}
