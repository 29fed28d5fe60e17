/*
 * Lets the player change their avatar in one of three ways: an owned avatar, one from the full
 * catalogue, or their own photo. Two JSON strings from the intent extras are parsed into grid
 * rows. The owned list is shown first, and the tab buttons switch between the owned grid, the full
 * grid sorted by price, and a picture pane. A gallery pick (111) or camera shot (222) lands in a
 * temp file, is cropped (333) and handed to PictureUploader. Server replies arrive on the static
 * updateHandler: an uploaded image URL becomes pendingImageUrl, and the change button sends
 * "UpdateAvatar" with either that URL or selectedAvatarId. The UPDATE_AVATAR reply is forwarded to
 * resultHandler and closes the screen.
 */
package com.welritia.appsolitairemultiplayer;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import eu.janmuller.android.simplecropimage.CropImage;

import app.adapter.AvatarAdapter;
import utils.Logger;
import utils.PictureUploader;
import utils.SoundManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAvatar extends Activity implements OnClickListener{

	/**
	 * Each row is [image, id, price] as strings; the price at index 2 is what sortAllAvatars
	 * parses.
	 */
	ArrayList<ArrayList<String>> allAvatars = new ArrayList<>();
	/**
	 * Each row is [image, id]; owned avatars carry no price.
	 */
	ArrayList<ArrayList<String>> myAvatars = new ArrayList<>();
	private JSONObject myAvatarData;

	private JSONObject allAvatarData;

	private ProgressDialog progressDialog;
	private ImageView imageView_close;
	private GridView gridView;
	private Button button_changeAvatar;
	private Button button_myAvatar;
	private Button button_allAvatar;
	private TextView textView_note;
	/**
	 * Static so it survives across instances; onResume hands it to socketConnection.
	 */
	public static Handler updateHandler;
	/**
	 * An empty value means no grid choice. It is cleared after a request is sent and on every tab
	 * switch, so a choice never carries over between tabs.
	 */
	public static String selectedAvatarId="";
	/**
	 * Not assigned in this class but used without a null check when UPDATE_AVATAR arrives, so the
	 * caller must set it before opening this screen.
	 */
	public static Handler resultHandler;
	private Button button_camapaign;
	private RelativeLayout pictureSelectContainer;
	private Button selectPicture,takePicture;
	private ImageView imgPreview;
	private DisplayImageOptions options;
	private SocketConnection socketConnection;
	/**
	 * One file is shared by the gallery copy, the camera output and the crop input.
	 */
	private File tempPhotoFile;
	private ProgressBar preloader; 
	/**
	 * Holds the URL of an uploaded picture; when it is not empty, changeAvatar sends it instead of
	 * selectedAvatarId.
	 */
	String pendingImageUrl = "";

	private void bindViews() {
		imageView_close = (ImageView) findViewById(R.id.btnClose);
		gridView = (GridView) findViewById(R.id.gridView1);
		button_changeAvatar = (Button) findViewById(R.id.btnChangeAvatar);
		button_myAvatar = (Button) findViewById(R.id.btnMyAvatar);
		button_allAvatar = (Button) findViewById(R.id.btnAllAvatar);
		textView_note = (TextView) findViewById(R.id.txtNote);
		button_camapaign = (Button) findViewById(R.id.btnCamera);
		pictureSelectContainer = (RelativeLayout) findViewById(R.id.PictureSelectContainer);
		imgPreview = (ImageView) findViewById(R.id.imgPreview);
		selectPicture = (Button) findViewById(R.id.selectPicture);
		takePicture = (Button) findViewById(R.id.takePicture);
		preloader = (ProgressBar) findViewById(R.id.preloaderProgressBar);
		RelativeLayout containerLayout = (RelativeLayout) findViewById(R.id.PictureSelectContainerInner);

		textView_note.setTypeface(Login.robotoTypeface);

		setClickListeners();
	}
	
	/**
	 * Throws JSONException if "data" or any row key is missing. The full list is only filled here
	 * and shown later when its tab is opened, while the owned list is shown at once.
	 */
	private void loadAvatarLists() throws JSONException {
		//============================ All Avatar List ===============================
		
		JSONArray dataArray = allAvatarData.getJSONArray("data");
		if (dataArray.length()>0) {
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object =dataArray.getJSONObject(i);
				ArrayList<String> deatil = new ArrayList<>();

				String image = object.getString("AvatarImage");
				String price = object.getString("AvatarPrice");
				String id = object.getString("_id");
				deatil.add(image);
				deatil.add(id);
				deatil.add(price);
				allAvatars.add(deatil);

			}
		}
		//=============================MyAvatar list===================================
		dataArray = myAvatarData.getJSONArray("data");
		if (dataArray.length()>0) {
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object =dataArray.getJSONObject(i);
				ArrayList<String> deatil = new ArrayList<>();

				String image = object.getString("AvatarImage");
				String id = object.getString("_id");
				deatil.add(image);
				deatil.add(id);
				myAvatars.add(deatil);
				// The adapter is rebuilt after each row, so the grid ends up showing the complete
				// list after the last row.
				showAvatarGrid(myAvatars);
			}
		}
		else {
			// With no owned avatars, a note replaces the grid.
			textView_note.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}

	private void setClickListeners() {
		imageView_close.setOnClickListener(this);
		button_changeAvatar.setOnClickListener(this);
		button_myAvatar.setOnClickListener(this);
		button_allAvatar.setOnClickListener(this);
		button_camapaign.setOnClickListener(this);
		selectPicture.setOnClickListener(this);
		takePicture.setOnClickListener(this);
	}

	private void initStyles() {
		applyTypefaces();		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_change_avatar);
		socketConnection = new SocketConnection();
		initUpdateHandler();
		
		SocketConnection.setActivity(this);
		
		progressDialog = new ProgressDialog(this);
		try {

			// Both extras are parsed in one try; if either is missing or is not valid JSON, the
			// error is only logged.
			myAvatarData = new JSONObject(getIntent().getExtras().getString("myAvatar"));

			allAvatarData = new JSONObject(getIntent().getExtras().getString("allAvatar"));

		} catch (Exception e) {
			Logger.logInfo("ChangeAvatar", "json object error");
		}
		// Used for the uploaded-picture preview: cached in memory and on disk, scaled exactly to
		// the view, and drawn with 10px rounded corners.
		DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
		optionBuilder.cacheInMemory(true);
		optionBuilder.cacheOnDisk(true);
		optionBuilder.imageScaleType(ImageScaleType.EXACTLY);
		optionBuilder.considerExifParams(true);
		optionBuilder.displayer(new RoundedBitmapDisplayer(10));
		options = optionBuilder.build();
		// Must run before loadAvatarLists, which uses gridView and textView_note.
		bindViews();
		// The owned-avatars tab is the initial selection, matching the grid filled by
		// loadAvatarLists.
		button_camapaign.setSelected(false);
		button_myAvatar.setSelected(true);
		button_allAvatar.setSelected(false);
		pictureSelectContainer.setVisibility(View.GONE);
		try {
			loadAvatarLists();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initStyles();
		
		// The temp photo goes to the external storage root when it is mounted and to the app's
		// private files directory otherwise.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File sdcard = Environment.getExternalStorageDirectory();
			tempPhotoFile = new File(sdcard, "temp_photo.jpg");
		}else{
			File programDir = getFilesDir();
			tempPhotoFile = new File(programDir, "temp_photo.jpg");
		}
	}
	
	private void applyTypefaces() {
		TextView headerText = (TextView) findViewById(R.id.txtTitleAvatarList);
		headerText.setTypeface(Login.robotoTypeface);
		
		Button button_changeAvatar = (Button) findViewById(R.id.btnChangeAvatar);
		button_changeAvatar.setTypeface(Login.robotoTypeface);

		Button button_myAvatar = (Button) findViewById(R.id.btnMyAvatar);
		button_myAvatar.setTypeface(Login.robotoTypeface);

		Button button_allAvatar = (Button) findViewById(R.id.btnAllAvatar);
		button_allAvatar.setTypeface(Login.robotoTypeface);
		button_camapaign.setTypeface(Login.robotoTypeface);
		takePicture.setTypeface(Login.robotoTypeface);
		selectPicture.setTypeface(Login.robotoTypeface);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		// Recreated if missing, then bound to socketConnection along with this activity as owner
		// and context.
		if(updateHandler==null)
			initUpdateHandler();
		socketConnection.ownerActivity = this;
		socketConnection.context = this;
		socketConnection.setHandler(updateHandler);
	}

	private void showAvatarGrid(ArrayList<ArrayList<String>> data) {
		// A new adapter is built on each call, so switching tabs replaces the grid contents
		// entirely.
		BaseAdapter gridAdapter = new AvatarAdapter(getApplicationContext(), data);
		gridView.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
	}

	private void showProgress() {
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		// Skipped while finishing, because a dialog cannot be shown for a window that is going
		// away.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	// Sorts all avatars by price (third entry of each row).
	private void sortAllAvatars() {
		// Prices are compared as integers, so "50" sorts before "200", unlike string order. A
		// price that is not an integer throws NumberFormatException. The list is sorted in place
		// each time the full tab is opened.
		Collections.sort(allAvatars, new Comparator<ArrayList<String>>() {
			@Override
			public int compare(ArrayList<String> lhs,
					ArrayList<String> rhs) {
				int left = Integer.valueOf(lhs.get(2));
				int right = Integer.valueOf(rhs.get(2));
				return Integer.compare(left, right);
			}
		});
	}

	private void cropPhoto(){
		try{
			// The crop screen reads and returns the "image-path" extra, and aspect 6:6 asks for a
			// square crop; its result comes back under 333.
			Intent i = new Intent(getApplicationContext(), CropImage.class);
			i.putExtra("image-path", tempPhotoFile.getPath());
			i.putExtra("scale", true);
			i.putExtra("aspectX", 6);
			i.putExtra("aspectY", 6);
			startActivityForResult(i, 333);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void changeAvatar() {
		// With neither a grid choice nor an uploaded picture, a message screen is shown instead of
		// a request.
		if ((selectedAvatarId == null || selectedAvatarId == "") && pendingImageUrl.length() == 0) {
			Intent nointernet = new Intent(ChangeAvatar.this, Activity_cancel_request.class);
			nointernet.putExtra("name", "Please select any Avatar.");
			startActivity(nointernet);
		}
		else {
			try {
				showProgress();
				JSONObject cData = new JSONObject();
				// An uploaded picture takes precedence over a grid choice.
				if (pendingImageUrl.length() > 0) {
					cData.put("pp", pendingImageUrl);
				}
				else{
					cData.put("avatarId", selectedAvatarId);
				}
		    	JSONObject object = new JSONObject();	
			    object.put("data", cData);
				object.put("en", "UpdateAvatar");
				JSONArray requestArray = new JSONArray();
				requestArray.put(object);
				Logger.logInfo("ChangeAvatar", "sending purchase :: " + requestArray);
				// The progress dialog stays up until an UPDATE_AVATAR or COIN_STORE reply
				// dismisses it in updateHandler.
				SocketConnection.sendEvent("req", object);
				selectedAvatarId = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		if (progressDialog !=null && progressDialog.isShowing()) {
			try {progressDialog.dismiss();} catch (Exception e) {e.printStackTrace();}
			}
	}
	
	
	/**
	 * On API 23 and above, returns false and opens the permission request if storage write is not
	 * granted, so the tap that triggers the request does not go on to open the picker.
	 */
	public boolean checkStoragePermission() {
			
		boolean result = false;
	
		int currentApiVersion = Build.VERSION.SDK_INT;

			if(currentApiVersion >=  android.os.Build.VERSION_CODES.M)
			{
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					result = true;
				} 
				else {
					ActivityCompat.requestPermissions(ChangeAvatar.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				}
			}
			else
			{
				result = true;
			}
		return result;
	}
	 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Logger.logInfo("ChangeAvatar", "WWWWWWWWWWWWWWWWWWWWWWW:: "  + requestCode + ",, resultCode:: " + resultCode);
		
		// Cancelled or failed results are ignored for all three request codes.
		if(resultCode!= Activity.RESULT_OK){
			return;
		}
		Logger.logInfo("ChangeAvatar", "WWWWWWWWWWWWWWWWWWWWWWW:: "  + requestCode);
		switch (requestCode) {
			// The gallery result is a content URI; its bytes are copied into tempPhotoFile so the
			// crop screen can work from a file path.
			case 111:
				try{
					try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
							FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
						copyStream(inputStream, fileOutputStream);
					}
					cropPhoto();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			// The camera has already written to tempPhotoFile through EXTRA_OUTPUT, so cropping
			// can start directly.
			case 222:
				cropPhoto();
				break;
			// The crop result carries the cropped file path; a missing path stops before
			// uploading.
			case 333:
				final String path = data.getStringExtra("image-path");
				Log.d("DEBUG", "Choose: "+path);
				if (path == null) {
					return;
				}
				new PictureUploader(ChangeAvatar.this,path).upload();
				break;
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; it does not close either stream, which the
	 * caller's try-with-resources does.
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	
	@Override
	public void onClick(View v) {
		SoundManager.playButton();
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnMyAvatar:
			// Leaving the picture pane drops any uploaded picture and its preview, so an earlier
			// upload is not sent from this tab.
			pendingImageUrl = "";
			imgPreview.setImageResource(0);
			preloader.setVisibility(View.GONE);
			selectedAvatarId = "";
			button_allAvatar.setSelected(false);
			button_myAvatar.setSelected(true);
			button_camapaign.setSelected(false);
			if (myAvatars!= null && myAvatars.size()>0) {
				gridView.setVisibility(View.VISIBLE);
				showAvatarGrid(myAvatars);
			} else {
				textView_note.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
			pictureSelectContainer.setVisibility(View.GONE);
			break;
		case R.id.btnAllAvatar:
			pendingImageUrl = "";
			imgPreview.setImageResource(0);
			preloader.setVisibility(View.GONE);
			selectedAvatarId = "";
			sortAllAvatars();
			showAvatarGrid(allAvatars);
			button_allAvatar.setSelected(true);
			button_myAvatar.setSelected(false);
			button_camapaign.setSelected(false);
			textView_note.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			pictureSelectContainer.setVisibility(View.GONE);
			break;
		// Unlike the other tabs, this one keeps pendingImageUrl, so a picture uploaded earlier is
		// still sent by the change button.
		case R.id.btnCamera:
			selectedAvatarId = "";
			button_allAvatar.setSelected(false);
			button_myAvatar.setSelected(false);	
			button_camapaign.setSelected(true);
			textView_note.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			pictureSelectContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.btnChangeAvatar:
			changeAvatar();
			break;
		case R.id.selectPicture:
				boolean result=checkStoragePermission();
			if (result) {
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("image/*");
				startActivityForResult(i, 111);
			}
			break;
		case R.id.takePicture:
			boolean result2 = checkCameraPermission();
			// Because of short-circuit evaluation, the storage check (and its request) runs only
			// once camera permission is granted, so each tap asks for at most one permission.
			if (result2 && checkStoragePermission()) {

				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try{
				Uri mImageCaptureUri = null;
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					if (Build.VERSION.SDK_INT >= 24)
						mImageCaptureUri = FileProvider.getUriForFile(this, "com.welritia.appsolitairemultiplayer.provider", tempPhotoFile);
					
					else
						mImageCaptureUri = Uri.fromFile(tempPhotoFile);
				} else {
					mImageCaptureUri = null;
				}

				i.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				i.putExtra("return-data", true);
					startActivityForResult(i, 222);
				}catch(ActivityNotFoundException ex){
					ex.printStackTrace();
				}
			}
		break;
		default:
			break;
		}
	}

	public boolean checkCameraPermission() {

		boolean result = false;

		int currentApiVersion = Build.VERSION.SDK_INT;

		if(currentApiVersion >=  android.os.Build.VERSION_CODES.M)
		{
			if (checkSelfPermission(Manifest.permission.CAMERA)
					== PackageManager.PERMISSION_GRANTED) {
				result = true;
			} 
			else
			{

				// Uses request code 22, while the storage request uses 1.
				ActivityCompat.requestPermissions(ChangeAvatar.this, new String[]{ Manifest.permission.CAMERA }, 22);

			}
		}
		else
		{
			result = true;
		}

		return result;
	}



	// Handles server replies: avatar updated, not enough coins and picture upload results.
public void initUpdateHandler(){
	// The handler is built on the thread that calls this method, which is the main thread from
	// onCreate and onResume.
	updateHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Logger.logInfo("ChangeAvatar", "Recieved : " + msg.what);
			
			// The reply object is forwarded unchanged as avatarChanged before this screen closes.
			if (msg.what==RequestCodes.UPDATE_AVATAR) {
				System.out.println("receieved update in ChangeAvata.java : "+msg.obj.toString()); 
				if(progressDialog !=null && progressDialog.isShowing()){
					try{progressDialog.dismiss();}catch(Exception e){e.printStackTrace();}
				}
				Message msg1 = new Message();
				msg1.what = RequestCodes.avatarChanged;
				msg1.obj = msg.obj;
				resultHandler.sendMessage(msg1);
				finish();
			}
			
			// The reply text is passed to the coin screen under "DATA" while this screen stays
			// open.
			if(msg.what == RequestCodes.COIN_STORE){
				if(progressDialog !=null && progressDialog.isShowing()){
					try{progressDialog.dismiss();}catch(Exception e){e.printStackTrace();}
				}
				Intent getcoinlauncher = new Intent(getApplicationContext(),Activity_getcoin.class);
				getcoinlauncher.putExtra("DATA", msg.obj.toString());
				startActivity(getcoinlauncher);
					
			}

			if(msg.what == RequestCodes.pictureUploadResult){
				try{
					JSONObject json = new JSONObject(msg.obj.toString());
					// On success, the session avatar URL is updated as soon as the upload
					// finishes, before any UpdateAvatar request is sent.
					if (json.getBoolean("isUploaded")) {
						final String imageUrl = json.getString("image");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pendingImageUrl = imageUrl;
								// The spinner stays visible until the preview either loads or
								// fails.
								preloader.setVisibility(View.VISIBLE);
								UserSession.avatarUrl = SPreferenceManager.formatUrl(pendingImageUrl);
								ImageLoader.getInstance().displayImage(UserSession.avatarUrl, imgPreview, options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										preloader.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										preloader.setVisibility(View.GONE);
									}
								});
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ChangeAvatar.this, "Image upload failed, Please try again.", Toast.LENGTH_LONG).show();
							}
						});
					}						
				}catch(Exception e){
					// A malformed upload reply is printed and otherwise ignored.
					System.err.println(e);
				}
			}
			
			return false;
		}
	});
}
}
