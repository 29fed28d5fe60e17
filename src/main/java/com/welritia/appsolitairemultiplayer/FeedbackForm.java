/*
 * Collects a question, details, name and email and sends them to the server as a "feedback"
 * request, then shows the server's reply message on FeedbackResponse. Name, and email when one is
 * stored, are prefilled and locked. Sending happens only when validateInputs finds no empty
 * required field, and a blocking dialog stays up until the reply. The static responseHandler is
 * rebuilt in onResume, dropped in onPause, and handed to requestSender on each resume.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import utils.SoundManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackForm extends Activity implements View.OnClickListener,
		TextWatcher {

	/**
	 * Only question, details and email are required; name is always prefilled and disabled.
	 */
	private EditText questionInput, detailsInput, nameInput, emailInput;
	private Button sendButton;
	private ImageView closeButton;
	private ProgressDialog progressDialog;
	/**
	 * Static so socket code can post the reply to it; null while the screen is paused.
	 */
	public static Handler responseHandler;
	private SocketConnection requestSender;

	/**
	 * Sets the hints in text fields.
	 */
	private void setHints() {
		// Restores the normal white hints, undoing the red error hints set by validateInputs; name
		// has no hint here.
		detailsInput
				.setHint("Fill in the details here. Please try to be as specific as possible.");
		detailsInput.setHintTextColor(Color.parseColor("#ffffff"));
		emailInput.setHint("Write your E-Mail");
		emailInput.setHintTextColor(Color.parseColor("#ffffff"));
		questionInput.setHint("Briefly describe your question");
		questionInput.setHintTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Creates the response handler.
	 */
	private void createResponseHandler() {

		// Replies are expected as a JSON string in msg.obj; messages with any other what are
		// ignored.
		responseHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if (RequestCodes.FEEDBACK == msg.what) {

					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();

					try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        String msgg = response.getJSONObject("data")
								.getString("msg");
						// Opens the reply screen with data.msg as the "msg" extra.
						Intent intent = new Intent(FeedbackForm.this,
								FeedbackResponse.class);
						intent.putExtra("msg", msgg);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even when the reply fails to parse, so the form closes with or without
					// the reply screen.
					finish();

				}

				return false;
			}
		});

	}

	/**
	 * Binds the the views.
	 */
	private void bindViews() {
		questionInput = (EditText) findViewById(R.id.txtQuestion);
		detailsInput = (EditText) findViewById(R.id.txtDetails);
		nameInput = (EditText) findViewById(R.id.txtName);
		emailInput = (EditText) findViewById(R.id.txtEmail);
		sendButton = (Button) findViewById(R.id.btnSendUs);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		// Listeners are attached here, so views must be bound before anything else touches them.
		setListeners();
	}

	/**
	 * Inits the objects.
	 */
	private void initObjects() {
		progressDialog = new ProgressDialog(this);
		requestSender = new SocketConnection();
	}

	/**
	 * Sends the data to server.
	 */
	private void sendFeedback() {
		try {
            JSONObject data = new JSONObject();
			// The request carries the session user id plus the four field values as typed.
			data.put("userId", UserSession.userId);
			data.put("question", questionInput.getText());
			data.put("message", detailsInput.getText());
			data.put("username", nameInput.getText());
			data.put("email", emailInput.getText());

            JSONObject request = new JSONObject();
			request.put("data", data);
			request.put("en", "feedback");

            JSONArray array = new JSONArray();
			array.put(request);
			// Sent under the "req" event with "en" set to "feedback"; the reply is expected to
			// reach responseHandler.
			SocketConnection.sendEvent("req", request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the listeners.
	 */
	private void setListeners() {
		sendButton.setOnClickListener(this);
		detailsInput.setOnClickListener(this);
		questionInput.setOnClickListener(this);
		emailInput.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		detailsInput.addTextChangedListener(this);
	}

	/**
	 * Fill user information.
	 */
	private void fillUserInfo() {
		String email = SPreferenceManager.getFEmail();
		// A stored email is filled in and locked; without one the field stays editable and
		// required.
		if (email.length() > 0) {
			emailInput.setText(email);
			emailInput.setEnabled(false);
		}
		nameInput.setText(UserSession.userName);
		nameInput.setEnabled(false);
	}

	/**
	 * Applies the layout i.e. on basis of UI design Scale the views.
	 */
	private void applyLayout() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Scale the form
		ViewGroup.LayoutParams params = findViewById(R.id.frmFeedbackForm)
				.getLayoutParams();
		// Sizes are for a 720x1280 design: heights scale with screen height, margins and side
		// padding with width. The form keeps a 660:650 ratio.
		int height = (650 * screenHeight) / 1280;
		int width = (660 * height) / 650;
		params.height = height;
		params.width = width;

		// Scele the edit text
		EditText edit = (EditText) findViewById(R.id.txtQuestion);
		RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) edit
				.getLayoutParams();
		height = (64 * screenHeight) / 1280;
		width = (598 * height) / 64;
		editParams.height = height;
		// Side margins of 40 design pixels, scaled by screen width, are shared by all four inputs.
		editParams.leftMargin = (40 * screenWidth) / 720;
		editParams.rightMargin = (40 * screenWidth) / 720;
		editParams.topMargin = (86 * screenHeight) / 1280;
		edit.setPadding((10 * screenWidth) / 720, 0, (10 * screenWidth) / 720, 0);

		// Scale the edit text
		edit = (EditText) findViewById(R.id.txtDetails);
		editParams = (RelativeLayout.LayoutParams) edit.getLayoutParams();
		height = (200 * screenHeight) / 1280;
		width = (598 * height) / 200;
		editParams.height = height;
		editParams.leftMargin = (40 * screenWidth) / 720;
		editParams.rightMargin = (40 * screenWidth) / 720;
		editParams.topMargin = (10 * screenHeight) / 1280;
		edit.setPadding((10 * screenWidth) / 720, 0, (10 * screenWidth) / 720, 0);

		// Scale the edit text
		edit = (EditText) findViewById(R.id.txtName);
		editParams = (RelativeLayout.LayoutParams) edit.getLayoutParams();
		height = (64 * screenHeight) / 1280;
		editParams.height = height;
		editParams.leftMargin = (40 * screenWidth) / 720;
		editParams.rightMargin = (40 * screenWidth) / 720;
		editParams.topMargin = (10 * screenHeight) / 1280;
		edit.setPadding((10 * screenWidth) / 720, 0, (10 * screenWidth) / 720, 0);

		// Scale the edit text
		edit = (EditText) findViewById(R.id.txtEmail);
		editParams = (RelativeLayout.LayoutParams) edit.getLayoutParams();
		height = (64 * screenHeight) / 1280;
		editParams.height = height;
		editParams.leftMargin = (40 * screenWidth) / 720;
		editParams.rightMargin = (40 * screenWidth) / 720;
		editParams.topMargin = (10 * screenHeight) / 1280;
		edit.setPadding((10 * screenWidth) / 720, 0, (10 * screenWidth) / 720, 0);

		// Scale the button
		Button button = (Button) findViewById(R.id.btnSendUs);
		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button
				.getLayoutParams();
		height = (60 * screenHeight) / 1280;
		width = (177 * height) / 60;
		buttonParams.height = height;
		buttonParams.width = width;
		buttonParams.topMargin = (24 * screenHeight) / 1280;
		button.setPadding((14 * screenWidth) / 720, 0, (6 * screenWidth) / 720,
				(14 * screenHeight) / 1280);

		// Scale the close button
		View closeView = findViewById(R.id.btnClose);
		buttonParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
		buttonParams.height = (80 * screenHeight) / 1280;
		// Square close button, 80 design pixels on a side.
		buttonParams.width = buttonParams.height;

		// Raw pixel size (COMPLEX_UNIT_PX), 28 design pixels, for every input and the send button.
		int textSize = (28 * screenHeight) / 1280;
		questionInput.setTypeface(Login.robotoTypeface);
		questionInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		detailsInput.setTypeface(Login.robotoTypeface);
		detailsInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		nameInput.setTypeface(Login.robotoTypeface);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		emailInput.setTypeface(Login.robotoTypeface);
		emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		sendButton.setTypeface(Login.robotoTypeface);
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	}

	/**
	 * Marks every empty required field with a red hint.
	 * 
	 * @return true if any required field is empty
	 */
	private boolean validateInputs() {
		// Every field is checked, so each empty one gets its red hint even after an earlier
		// failure.
		boolean hasError = false;
		if (detailsInput.getText().toString().length() < 1) {
			detailsInput.setHint("Please write your Message");
			detailsInput.setHintTextColor(Color.parseColor("#ff0000"));
			hasError = true;
		}
		if (emailInput.getText().toString().length() < 1) {
			emailInput.setHint("Please write your E-Mail");
			emailInput.setHintTextColor(Color.parseColor("#ff0000"));
			hasError = true;
		}
		if (questionInput.getText().toString().length() < 1) {
			questionInput.setHint("Please write your Question");
			questionInput.setHintTextColor(Color.parseColor("#ff0000"));
			hasError = true;
		}

		return hasError;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Registered only on the details field; any edit there resets all hints to white.
		setHints();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void finish() {
		// Also dismisses the progress dialog so it does not outlive the window.
		super.finish();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		// Plays for every click, including clicks on the text fields.
		SoundManager.playButton();
		switch (view.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnSendUs:
			// validateInputs returns true on error, so sending happens only when all required
			// fields are filled.
			if (!validateInputs()) {
				showProgress();
				sendFeedback();
			}
			break;
		case R.id.txtDetails:
		case R.id.txtEmail:
		case R.id.txtQuestion:
			// Clicking a field clears error hints the same way typing in details does.
			setHints();
			break;
		}
	}

	/**
	 * Creates the feedback form activity.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_form);
		bindViews();
		// Registers this screen with the socket layer before the form can send anything.
		SocketConnection.setActivity(this);
		initObjects();
		fillUserInfo();
		applyLayout();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		// The handler is built again in onResume, so no reply is handled through it while paused.
		responseHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		// A new handler is made after each pause because onPause cleared it.
		if (responseHandler == null) {
			createResponseHandler();
		}
		this.requestSender.context = this;
		this.requestSender.activity = this;
		// Hands the current handler and this activity to requestSender on every resume.
		this.requestSender.setHandler(responseHandler);
	}

	/**
	 * Shows the progress while data load.
	 */
	private void showProgress() {
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		// Skips showing on a finishing activity, whose window is going away.
		if (!isFinishing())
			progressDialog.show();
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

}
