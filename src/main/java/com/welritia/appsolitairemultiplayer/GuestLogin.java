/*
 * Collects a guest's display name and picture, then returns both to the calling activity as its
 * result. onCreate fills the avatar grid from a JSON array in the "data" extra and picks a temp
 * photo file; without that extra the activity finishes at once. A gallery pick (request 1) or
 * camera shot (request 2) is cropped under request 3, and the cropped file goes to
 * PictureUploader. The outcome is handled by the static messageHandler, which stores the returned
 * path in selectedImageUrl and shows it. The login button only returns a result once a name and a
 * picture path are both present.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.LoginAvatarAdapter;
import utils.Logger;
import utils.PictureUploader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuestLogin extends Activity implements OnClickListener
{
	private TextView titleText;
	private ImageView uploadedImage,closeButton;
	private EditText nameField;
	private Button choosePictureButton, loginButton;
	private GridView avatarGrid;
	private RelativeLayout mainContainer, backgroundImageHolder;
	
	private DisplayImageOptions options;
	private Dialog dialog;
	
	/**
	 * Scratch file shared by the picture flow: the gallery branch copies into it, the camera is
	 * pointed at it when external storage is mounted, and cropPhoto passes its path to the
	 * cropper. It is only assigned in onCreate when the "data" extra exists.
	 */
	private File tempPhotoFile;
	private LoginAvatarAdapter avatarAdapter;
	/**
	 * Points at the same view as uploadedImage (see bindViews); the handler's callbacks load the
	 * uploaded picture into it.
	 */
	@SuppressLint("StaticFieldLeak")
	private static ImageView imgUploadedImage;
	/**
	 * Empty means no picture yet. It is reset in onCreate and filled from a successful upload
	 * reply, and onClick refuses to return a result while it is empty.
	 */
	public static String selectedImageUrl = "";
	/**
	 * Cleared in onCreate and built in onResume while null, so the callback is bound to the
	 * current GuestLogin instance, including its avatarAdapter and options.
	 */
	public static Handler messageHandler;
	
	/**
	 * Builds the gallery / camera / cancel dialog. Each button dismisses it, and the request codes
	 * 1 and 2 used here select the matching branches of onActivityResult. The dialog is only shown
	 * when the activity is not finishing, so no window is attached to an activity on its way out.
	 */
	private void showPictureChooser()
	{
		dialog = new Dialog(GuestLogin.this, R.style.Theme_Transparent);
		dialog.setContentView(R.layout.picture_chooser);
		
		Button btnGallary = (Button) dialog.findViewById(R.id.btnGallary);
		Button btnTakePicture = (Button) dialog.findViewById(R.id.btnTakePicture);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		
		btnGallary.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
				pickPhotoIntent.setType("image/*");
				startActivityForResult(pickPhotoIntent, 1);
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		
		btnTakePicture.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// The camera writes to tempPhotoFile only when external storage is mounted;
					// otherwise EXTRA_OUTPUT is null. Case 2 of onActivityResult crops
					// tempPhotoFile in either case.
					takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) ? Uri.fromFile(tempPhotoFile) : null);
					takePhotoIntent.putExtra("return-data", true);
					startActivityForResult(takePhotoIntent, 2);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		if (!isFinishing())	
			dialog.show();
	}
	
	private void setClickListeners()
	{
		closeButton.setOnClickListener(this);
		choosePictureButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);	
	}
	
	/**
	 * Sizes every view from a 720x1280 design. Heights scale with screenHeight/1280, and most
	 * widths come from that height times the design aspect ratio, so shapes keep their
	 * proportions. For a 1920 px tall screen, the container is 1920*760/1280 = 1140 high and
	 * 1140*700/760 = 1050 wide. Multiplying before dividing keeps integer truncation to a single
	 * step.
	 */
	private void scaleLayout()
	{
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams params;
		//MainContainer
		ViewGroup.LayoutParams params1 = (ViewGroup.LayoutParams) mainContainer.getLayoutParams();		
		params1.height = screenHeight * 760/1280;
		params1.width = (screenHeight * 760/1280) * 700/760;//width
		
		//Background Image holder
		params = (RelativeLayout.LayoutParams) backgroundImageHolder.getLayoutParams();
		params.topMargin = screenHeight * 10/1280;
		backgroundImageHolder.setPadding(screenWidth * 50/720, 0, screenWidth * 50/720, 0);
		
		//Name Text
		params = (RelativeLayout.LayoutParams) nameField.getLayoutParams();
		params.height = screenHeight * 60/1280;
		params.width = (screenHeight * 60/1280) * 460/60;
		params.topMargin = screenHeight * 80/1280;
		nameField.setPadding(screenWidth * 6/720, 0, 0, 0);
		nameField.setTypeface(Login.robotoTypeface);
		nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 24/1280));
				
		//Choose Picture Button
		params = (RelativeLayout.LayoutParams) choosePictureButton.getLayoutParams();
		params.height = screenHeight * 80/1280;
		params.width = (screenHeight * 80/1280) * 280/80;
		params.topMargin = screenHeight * 10/1280;
				
		//Image Grid
		params = (RelativeLayout.LayoutParams) avatarGrid.getLayoutParams();		
		params.bottomMargin = screenHeight * 20/1280;
		params.topMargin = screenHeight * 10/1280;
		
		
		//Enter Button
		params = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
		params.height = screenHeight * 120/1280;
		params.width = (screenHeight * 120/1280) * 354/120;
		params.bottomMargin = screenHeight * 70/1280;
		loginButton.setPadding(0, 0, 0, screenHeight * 4/1280);
		loginButton.setTypeface(Login.robotoTypeface);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 28/1280));
				
		//Uploaded Image
		params = (RelativeLayout.LayoutParams) uploadedImage.getLayoutParams();
		params.height = screenHeight * 130/1280;
		params.width = screenHeight * 130/1280;
			
		//Title Text
		params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		params.height = screenHeight * 81/1280;
		params.width = (screenHeight * 81/1280) * 479/81;
		params.bottomMargin = screenHeight * 70/1280;
		titleText.setPadding(0, screenHeight * 4/1280, 0,0);
		titleText.setTypeface(Login.robotoTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 28/1280));
				
		//Close Button
		params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		params.height = screenHeight * 68/1280;
		params.width = (screenHeight * 68/1280) * 67/68;
		params.topMargin = screenHeight * 10/1280;
	}
	
	/**
	 * Opens CropImage on tempPhotoFile with a 6:6 (square) aspect, under request code 3. The
	 * cropped path returns as the "image-path" extra in onActivityResult.
	 */
	private void cropPhoto() 
	{
	    try 
	    {
	        Intent cropIntent = new Intent(getApplicationContext(), CropImage.class);
	        cropIntent.putExtra("image-path", tempPhotoFile.getPath());
	        cropIntent.putExtra("scale", true);
	        cropIntent.putExtra("aspectX", 6);
	        cropIntent.putExtra("aspectY", 6);
	        startActivityForResult(cropIntent, 3);
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Logger.logInfo("GuestLogin", "WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode + ",, resultCode:: " + resultCode);
		
		
		// Cancelled or failed picks, shots and crops are ignored here, so earlier selection state
		// stays as it was.
		if (resultCode != RESULT_OK)
			return;
		
		Logger.logInfo("GuestLogin", "WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode);
		switch (requestCode) 
		{
			// picture picked from the gallery: copy it to the temp file, then crop
			case 1:
				try 
				{
					// The gallery returns a content URI. Copying it into tempPhotoFile gives the
					// cropper a plain file path. The nested finally blocks close both streams even
					// when the copy throws, and cropping only starts after both are closed.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					try {
						FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
						try {
							copyStream(inputStream, fileOutputStream);
						} finally {
							fileOutputStream.close();
						}
					} finally {
						inputStream.close();
					}
					cropPhoto();
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// picture taken with the camera
			case 2:
				cropPhoto();
				break;
	
			// cropped picture ready for upload
			case 3:
				String imagePath = data.getStringExtra("image-path");
				// A crop that reports no path ends here without uploading.
				if (imagePath == null)
					return;
			
				Log.d("DEBUG", "Choose: " + imagePath);
				// The upload result is handled in messageHandler's pictureUploadResult branch.
				new PictureUploader(GuestLogin.this, imagePath).upload();
				break;
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. Only bytesRead bytes are written, so the
	 * last partial chunk is not padded. Neither stream is closed here; the caller owns them.
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException
	{
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) 
		{
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnChoosePicture:
			showPictureChooser();
			break;
		case R.id.btnLogin:
			// A result is only returned when the name has at least one character and
			// selectedImageUrl is non-empty. The caller receives RequestCodes.guestLoginResult
			// with "url" and "name" extras; otherwise the message dialog is shown instead.
			if(nameField.getText().toString().length() >= 1 && !selectedImageUrl.equals("")){
				Intent returnIntent = new Intent();
				returnIntent.putExtra("url", selectedImageUrl);
				returnIntent.putExtra("name", nameField.getText().toString());
				setResult(RequestCodes.guestLoginResult, returnIntent);
				finish();
			}else{
				dialog = new Dialog(GuestLogin.this, R.style.Theme_Transparent);
				dialog.setContentView(R.layout.message);				
				Button btnOk = (Button) dialog.findViewById(R.id.btnOk);			
				btnOk.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_login);
		
		SocketConnection.setActivity(GuestLogin.this);
		// Clears static state left by any earlier instance. Nulling messageHandler makes onResume
		// build a new one whose callback is bound to this instance.
		selectedImageUrl = "";
		messageHandler = null;
		LoginAvatarAdapter.selectedPosition = -1;
		// bindViews must run before setClickListeners and scaleLayout, because both dereference
		// the bound view fields.
		bindViews();
		setClickListeners();
		scaleLayout();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.considerExifParams(true);
		builder.displayer(new RoundedBitmapDisplayer(10));
		options = builder.build();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("data")){
				try{
					// Each array entry contributes its "AvatarImage" string to the grid. A
					// malformed entry throws out of the loop and is only printed.
					JSONArray jsonArray = new JSONArray(bundle.getString("data"));										
					ArrayList<String> imagesList = new ArrayList<String>();
					for(int index = 0; index < jsonArray.length(); index++){
						JSONObject jsonObject = jsonArray.getJSONObject(index);
						imagesList.add(jsonObject.getString("AvatarImage"));
					}
					avatarAdapter = new LoginAvatarAdapter(getApplicationContext(), imagesList);
					avatarGrid.setAdapter(avatarAdapter);
					avatarAdapter.notifyDataSetChanged();
				}catch(Exception e){e.printStackTrace();}
				
				// The temp photo sits in external storage when mounted, otherwise in app-private
				// files, so the camera's EXTRA_OUTPUT and this path agree.
				if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) 
					tempPhotoFile = new File(android.os.Environment.getExternalStorageDirectory(), "temp_photo.jpg");
				else
					tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
				
				
				// Enables Login.guestButton one second (1000 ms) later. If the view is no longer
				// usable, the exception is only logged.
				if(Login.guestButton != null){
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							try {
								Login.guestButton.setEnabled(true);
							}
							catch(Exception e) {
								Logger.logInfo("GuestLogin","textview is null");
							}
						}
					}, 1000);}
				
			}else
				finish();
		}else
			finish();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		SocketConnection.setActivity(GuestLogin.this);
		// The handler is built only while null. A fresh instance therefore gets its own, and later
		// resumes of the same instance reuse it.
		if(messageHandler == null){
			messageHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) 
				{
					Logger.logInfo("GuestLogin", "_LOGIN message received : " + msg.what);
					// On "isUploaded" true, the returned "image" path becomes selectedImageUrl.
					// The grid selection is cleared to -1 and redrawn, and imageServerUrl plus the
					// path is loaded into imgUploadedImage with the rounded-corner options. On
					// false, a toast asks the user to retry; parse errors are only printed.
					if(msg.what == RequestCodes.pictureUploadResult){
						try{
							JSONObject input = new JSONObject(msg.obj.toString());
							if(input.getBoolean("isUploaded")){
								selectedImageUrl = input.getString("image");
								LoginAvatarAdapter.selectedPosition = -1;
								avatarAdapter.notifyDataSetChanged();
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() 
									{
										ImageLoader.getInstance().displayImage(AdManager.imageServerUrl+ selectedImageUrl, imgUploadedImage, options);
									}
								});
							}else{
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(GuestLogin.this, "Image upload failed, Please try again.", Toast.LENGTH_LONG).show();
									}
								});
							}
						}catch(Exception e){
							System.err.println(e);
						}
					}
					// Redisplays whatever selectedImageUrl currently holds, without changing it.
					if(msg.what == RequestCodes.showUploadedPicture){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() 
							{
								ImageLoader.getInstance().displayImage(AdManager.imageServerUrl+ selectedImageUrl, imgUploadedImage, options);
							}
						});
					}					
					// Returning false lets the Handler's own handleMessage run as well.
					return false;
				}
			});
		}
	}
	
	/**
	 * Both image fields are bound to R.id.imgUploadedImage: one static for the handler, one for
	 * layout scaling.
	 */
	@SuppressLint("CutPasteId")
	private void bindViews()
	{
		avatarGrid = (GridView) findViewById(R.id.imageList);
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		nameField = (EditText) findViewById(R.id.txtName);
		choosePictureButton = (Button) findViewById(R.id.btnChoosePicture);
		loginButton = (Button) findViewById(R.id.btnLogin);
		titleText = (TextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		imgUploadedImage = (ImageView) findViewById(R.id.imgUploadedImage);
		uploadedImage = (ImageView) findViewById(R.id.imgUploadedImage);
	}
}
