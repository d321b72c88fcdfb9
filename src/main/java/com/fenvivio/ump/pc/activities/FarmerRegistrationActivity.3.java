/*
 * Registers, shows and refreshes a single farmer record, held in _farmerRegistration, with
 * behaviour chosen by the integer _mode. onCreate reads the launching intent, registers the screen
 * as the app's SMS listener, and then builds the action bar and the UI. onResume restores the
 * stored farmer category, shows the image menu when the document-upload flag is "U", starts the
 * AWS mobile client and dismisses any open dialog. onActivityResult writes picked or captured
 * images to files from FileManager, scales them and stores ID images as ModelLandImageItem rows.
 * It also reloads the sync state when child screens return, while the options menu starts
 * capturing, viewing and uploading ID images.
 */
package com.fenvivio.ump.pc.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.fenvivio.ump.pc.CircleImageView;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener
{

	/**
	 * Preferences read for the document-upload approval flag; the value "U" (compared
	 * case-insensitively) makes the image menu visible in the listed modes.
	 */
	private AppPreferences _pref;
	private ImageButton modifyFarmer;
	/**
	 * Current farmer; a scan result (request 34347) replaces it, and a null value makes the menu
	 * actions answer "Please Save Farmer Details First".
	 */
	private ModelFarmerRegistration _farmerRegistration;
	/**
	 * Compared against 93847, 937, 934 and 9398; it is set to 937 after a scan and to 9398 when a
	 * returning farmer is found synced.
	 */
	private int _mode;
	private Spinner spnCategory;
	/**
	 * Together with _oldIdProofNo this is the key onResume uses to look up the saved category;
	 * both must be non-empty for the lookup to run.
	 */
	private String _oldIdProofType;
	private String _oldIdProofNo;
	/**
	 * Category names in spinner order; Utils.getIndex maps a category name onto the spinner
	 * position through this list.
	 */
	private ArrayList<String> farmerCategoryNameList;
	private boolean isFromScan;
	/**
	 * Holds only the file name of the latest profile picture, not its path.
	 */
	private String tempProfileImg;

	/**
	 * Splits s into pieces of chunkSize characters, with the last piece holding the remainder; for
	 * example, "abcdefg" with 3 gives chunkCount 2+1=3 and returns "abc", "def", "g". An empty
	 * string gives an empty array, and a chunkSize of zero throws ArithmeticException from the
	 * division.
	 */
	private static String[] splitByNumber(String s, int chunkSize) {
		int chunkCount = (s.length()  / chunkSize)+ (s.length() % chunkSize > 0 ? 1 : 0);
		String[] returnVal = new String[ chunkCount ];
		for(int i=0;i<chunkCount;i++ ){
			// When the rest is exactly chunkSize long it falls to the else branch; "abcdef" with 3
			// returns "abc" and then "def" with no empty piece.
			if (s.length() > chunkSize){
				returnVal[i] = s.substring(0, chunkSize);
				s = s.substring(chunkSize);

			}
			else {
				returnVal[i] = s;
			}
		}
		return returnVal;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_farmer_registration);

		Utils.parseBundle(FarmerRegistrationActivity.this, getIntent());
		_pref = new AppPreferences(FarmerRegistrationActivity.this);
		// Every image path in onActivityResult is built through fileManager, so it must exist
		// before any result arrives.
		fileManager = new FileManager(this);
		UMPPCPaddyProApp.setOnSMSReceiveListener(FarmerRegistrationActivity.this);
		// initActionBar chooses the modify button's visibility from _farmerRegistration, so it
		// runs after the intent has been handled.
		handleIntent(getIntent());
		initActionBar();
		initUI();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Mode 93847 skips the category restore; in the other modes the spinner and the model are
		// both set from the database value.
		if (_mode != 93847)
		{
			if (!TextUtils.isEmpty(_oldIdProofNo) && !TextUtils.isEmpty(_oldIdProofType))
			{

				final String farerCateory = DatabaseUtils.fetchFarmerCategory(FarmerRegistrationActivity.this, _oldIdProofNo, _oldIdProofType);
				// The category is applied only if it is non-null and non-empty and the name list
				// exists, so a missing database row leaves the current selection unchanged.
				if (farerCateory != null && farmerCategoryNameList != null && !TextUtils.isEmpty(farerCateory))
				{
					spnCategory.setSelection(Utils.getIndex(farerCateory, farmerCategoryNameList));
					_farmerRegistration.setCategoryName(farerCateory);
				}
			}
		}

		try
		{

			// The three flags are combined with the non-short-circuit |, which gives the same
			// result as || here because each operand is a plain comparison.
			boolean edit_basic_details = _mode == 93847;
			boolean view_basic_details = _mode == 937;
			boolean onlyEditBasicDetails = _mode == 934;
			boolean isOpenedFromPending = edit_basic_details | view_basic_details | onlyEditBasicDetails;
			if (isOpenedFromPending)
			{
				// A null flag or a menu item not yet created by onCreateOptionsMenu throws here,
				// and the catch below prints the error and carries on.
				String approveflag = _pref.getDocumentUploadApprovalFalg();
				if (approveflag.equalsIgnoreCase("U"))
				{
					menuItemImgages.setVisible(true);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Both callbacks are empty, so the initialisation result and any error are ignored.
		AWSMobileClient.getInstance().initialize(this, new Callback<UserStateDetails>()
		{
			@Override
			public void onResult(final UserStateDetails userStateDetails)
			{
			}

			@Override
			public void onError(Exception e)
			{
			}
		});
		// Dismisses a dialog still showing from before the pause; alertDialog is only read in this
		// file.
		if (alertDialog != null)
		{
			alertDialog.dismiss();
		}
		getFlag(FarmerRegistrationActivity.this);
	}




	private File tempImage, tempProfileImage;
	private TextView txtTitleBarText;
	private ImageButton BtnPendingFarmer;
	private EditText edtFirstName;
	private File deleteTempFile;
	private CircleImageView imagePhotoDisplay;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled pickers or cameras leave all state
		// untouched.
		if (resultCode == RESULT_OK)
		{
			// Scan result: the farmer passed as "_obj" replaces the current one, the mode becomes
			// 937 and the UI is rebuilt before focus moves to the first name field.
			if (requestCode == 34347)
			{
				Bundle extras = data.getExtras();
				Utils.parseBundle(FarmerRegistrationActivity.this, data);
				_farmerRegistration = (ModelFarmerRegistration) extras.get("_obj");
				if (_farmerRegistration != null)
				{
					isFromScan = true;

					_mode = 937;
					handleUI();
					edtFirstName.requestFocus();



				}
			}else if (requestCode == 5364)
			{
				try
				{
					// Camera result: the photo already written to tempImage is scaled and then
					// recorded as an unmodified "ID" image dated today and tied to the farmer's ID
					// proof number and type.
					Utils.scaleBitmap(tempImage);
					ModelLandImageItem landImage = new ModelLandImageItem(_farmerRegistration.getFarmerTacId()
							, null
							, null, null
							, "ID"
							, tempImage.getAbsolutePath()
							, Utils.getSQLiteDate(Utils.getDate()), false);
					landImage.setIsModified(false);
					landImage.setIdProofNo(_farmerRegistration.getIdProofNumber());
					landImage.setIdProofType(_farmerRegistration.getIdProofType());
					DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerRegistrationActivity.this, landImage);

					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
				} catch (Exception e)
				{
					Logger.log(e);
				}


			}else if (requestCode == 1564)
			{
				try
				{


					// Gallery result: the picked content is copied in 4096-byte reads into memory
					// before it is written to a file.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

					int bufferSize = 4096;
					byte[] buffer = new byte[bufferSize];

					int len = 0;
					while ((len = inputStream.read(buffer)) != -1)
					{
						byteBuffer.write(buffer, 0, len);
					}

					byte[] imageBytes = byteBuffer.toByteArray();

					// A farmer with a TAC id gets the identity-image path for that id; otherwise a
					// generated "FBD" path is used, and the row also carries the ID proof number
					// and type, which this branch does not set.
					if (!TextUtils.isEmpty(_farmerRegistration.getFarmerTacId()))
					{
						tempImage = new File( fileManager.getFarmerIdentityImageFilePath(_farmerRegistration.getFarmerTacId()));

						FileOutputStream fout = new FileOutputStream(tempImage.getAbsolutePath());
						fout.write(imageBytes);
						fout.flush();
						fout.close();
						// A scaling failure is only printed, and the unscaled file is still
						// recorded in the database.
						try
						{
							Utils.scaleBitmap(tempImage);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						ModelLandImageItem landImage = new ModelLandImageItem(_farmerRegistration.getFarmerTacId()
							, null
							, null, null
							, "ID"
							, tempImage.getAbsolutePath()
							, Utils.getSQLiteDate(Utils.getDate()), false);
						landImage.setIsModified(false);
						DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerRegistrationActivity.this, landImage);
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
					} else
					{

						tempImage = new File( fileManager.generateFarmerImageByType(this, "FBD"));

						FileOutputStream fout = new FileOutputStream(tempImage.getAbsolutePath());
						fout.write(imageBytes);
						fout.flush();
						fout.close();
						try
						{
							Utils.scaleBitmap(tempImage);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						ModelLandImageItem landImage = new ModelLandImageItem(_farmerRegistration.getFarmerTacId()
							, null
							, null, null
							, "ID"
							, tempImage.getAbsolutePath()
							, Utils.getSQLiteDate(Utils.getDate()), false);
						landImage.setIsModified(false);
						landImage.setIdProofNo(_farmerRegistration.getIdProofNumber());
						landImage.setIdProofType(_farmerRegistration.getIdProofType());
						DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerRegistrationActivity.this, landImage);

						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
					}
				} catch (Exception e)
				{
					Logger.log(e);
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image selection failed.").show();
				}
			}else if (requestCode == 2637)
			{
				try
				{
					// Camera profile photo: Picasso shows tempProfileImage first and the file is
					// scaled afterwards, and a scaling failure is only logged.
					Picasso.with(FarmerRegistrationActivity.this).load(tempProfileImage).into(imagePhotoDisplay);
					try
					{
						Utils.scaleBitmap(tempProfileImage);
					} catch (Exception e)
					{
						Logger.log(e);
					}


				} catch (Exception e)
				{
					Logger.log(e);
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Error Occurred").show();
				}

			}
			else if (requestCode == 2636)
			{
				try
				{

					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					// Decoding and re-encoding as JPEG at quality 100 turns any picked image
					// format into JPEG bytes; BitmapFactory returns null for undecodable data,
					// which fails at compress and shows "Image selection failed.".
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

					byte[] byteArray = bos.toByteArray();

					try
					{
						// Deletes the profile file from the previous pick, so repeated picks leave
						// only the newest file on disk.
						if (deleteTempFile != null && deleteTempFile.exists())
						{
							if (deleteTempFile.delete())
							{
								System.out.println("file Deleted :" + deleteTempFile);
							} else
							{
								System.out.println("file not Deleted :");
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					 tempProfileImage = new File(fileManager.generateFarmerBasicImageForProfilePicture(FarmerRegistrationActivity.this));
					// Remembered so that the next pick can delete this file.
					deleteTempFile = tempProfileImage;
					tempProfileImg = tempProfileImage.getName();
					FileOutputStream fout = new FileOutputStream(tempProfileImage.getAbsolutePath());
					fout.write(byteArray);
					fout.flush();
					fout.close();

					try
					{
						Utils.scaleBitmap(tempProfileImage);
					} catch (Exception e)
					{
						Logger.log(e);
					}
					Picasso.with(FarmerRegistrationActivity.this).load(tempProfileImage).into(imagePhotoDisplay);

				} catch (Exception e)
				{
					Logger.log(e);
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image selection failed.").show();
				}
			}
			else if (resultCode == 12345)
			{
				if (requestCode == 1234)
				{
					if (_farmerRegistration != null)
					{
						// The sync status and TAC id are reloaded from the database by the trimmed
						// ID proof number and type; a synced farmer switches to mode 9398, and
						// otherwise the first name field gets focus before handleUI.
						_farmerRegistration.setSynced(Utils.convertSyncStatus(DatabaseUtils.getFarmerStatusFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType())));
						ModelFarmerRegistration farmerObject = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(), null);
						_farmerRegistration.setFarmerTacId(farmerObject.getFarmerTacId());

						if (_farmerRegistration.isSynced())
						{
							_mode = 9398;
						} else
						{
							edtFirstName.requestFocus();
						}

						handleUI();
					}
				}
			}
			else if (resultCode == 5123)
			{
				if (requestCode == 5612)
				{
					if (_farmerRegistration != null)
					{


						_farmerRegistration.setSynced(Utils.convertSyncStatus(DatabaseUtils.getFarmerStatusFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType())));
						ModelFarmerRegistration farmerObject = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(), null);
						_farmerRegistration.setFarmerTacId(farmerObject.getFarmerTacId());

						if (_farmerRegistration.isSynced())
						{
							_mode = 9398;
						} else
						{
							edtFirstName.requestFocus();
						}
						handleUI();
					}
				}
			}
			else if (resultCode == 9423 && requestCode == 5614)
			{
				if (_farmerRegistration != null)
				{
					_farmerRegistration.setSynced(Utils.convertSyncStatus(DatabaseUtils.getFarmerStatusFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType())));
					ModelFarmerRegistration farmerObject = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(), null);
					_farmerRegistration.setFarmerTacId(farmerObject.getFarmerTacId());

					if (_farmerRegistration.isSynced())
					{
						_mode = 9398;
					} else
					{
						edtFirstName.requestFocus();
					}
					handleUI();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_farm_reg, menu);
		// The items are kept in fields so that onResume can show menuItemImgages later; until this
		// runs they are null.
		menuItemImgages = (MenuItem) menu.findItem(R.id.menu_farm_reg_capture_image);
		menuItemNew = (MenuItem) menu.findItem(R.id.menu_farm_reg_capture_img_new);
		menuItemView = (MenuItem) menu.findItem(R.id.menu_farm_reg_capture_img_view);
		menuItemUpload = (MenuItem) menu.findItem(R.id.menu_farm_reg_capture_img_upload);
		// All four items are visible for a synced farmer, or in mode 934 when the approval flag is
		// "U"; in every other case only the capture-image item is hidden.
		if (_farmerRegistration != null && _farmerRegistration.isSynced())
		{
			menuItemImgages.setVisible(true);
			menuItemNew.setVisible(true);
			menuItemView.setVisible(true);
			menuItemUpload.setVisible(true);
		}
		else if(_farmerRegistration != null
				&& _mode == 934
				&& _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
		{
			menuItemImgages.setVisible(true);
			menuItemNew.setVisible(true);
			menuItemView.setVisible(true);
			menuItemUpload.setVisible(true);
		}
		else
		{
			menuItemImgages.setVisible(false);
			menuItemNew.setVisible(true);
			menuItemView.setVisible(true);
			menuItemUpload.setVisible(true);
		}


		return super.onCreateOptionsMenu(menu);
	}

	private MenuItem menuItemImgages;
	private MenuItem menuItemNew;
	private MenuItem menuItemView;
	private MenuItem menuItemUpload;

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		switch (item.getItemId())
		{
			case R.id.menu_farm_reg_capture_img_new:
				takeNewPhoto();
				break;

			case R.id.menu_farm_reg_capture_img_upload:
				// Upload needs a saved farmer with a TAC id; the "ID" image count is checked
				// first, and only then are the unsynced "ID" images fetched and handed to
				// executeUploadImageTask.
				if (_farmerRegistration != null)
				{
					if (!TextUtils.isEmpty(_farmerRegistration.getFarmerTacId()))
					{
						final int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), "ID", _farmerRegistration.getFarmerTacId());
						ArrayList<ModelLandImageItem> farmerImageItemList = new ArrayList<>();
						if (imageCount > 0)
						{
							farmerImageItemList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerRegistrationActivity.this, _farmerRegistration.getFarmerTacId(), "ID");
							executeUploadImageTask(farmerImageItemList);
						} else
						{
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, "No images to capture").show();
						}
					}
					else
					{
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, "Please Sync the farmer details First and try to upload photos..!!").show();
					}
				}
				else
				{
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Save Farmer Details First").show();
				}
				break;
			case R.id.menu_farm_reg_capture_img_view:
				// The viewer receives the TAC id when one exists and the ID proof number
				// otherwise, always with image type "ID".
				Intent intennt = new Intent(this, ViewFarmerImages.class);
				if (_farmerRegistration != null)
				{
					if (!TextUtils.isEmpty(_farmerRegistration.getFarmerTacId()))
					{
						intennt.putExtra("_ftacid", _farmerRegistration.getFarmerTacId());
					} else
					{
						intennt.putExtra("_idProofNo", _farmerRegistration.getIdProofNumber());
					}
				} else
				{
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Save Farmer Details First").show();
				}
				intennt.putExtra("_imageType", "ID");
				startActivity(intennt);
				break;
			default:
				break;
		}

		// Every selection, handled or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private AlertDialog alertDialog;

	private FileManager fileManager;
	private void initActionBar()
	{
		Toolbar mToolbar = findViewById(R.id.toolbar_farm_reg);
		setSupportActionBar(mToolbar);
		// DISPLAY_SHOW_CUSTOM replaces the default title with the custom layout, and the title
		// text and the pending button are looked up inside that view.
		getSupportActionBar().setCustomView(R.layout.layout_farmer_registration_title_bar);
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_farm_reg_title_bar_txt_title);
		BtnPendingFarmer = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_farm_reg_title_bar_pending_details_farmer);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.app_theme_color));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		modifyFarmer = (ImageButton) findViewById(R.id.modify_farmer);

		// The modify button is hidden for a synced farmer and shown when there is none; an
		// unsynced farmer keeps the visibility set in the layout.
		if(_farmerRegistration != null && _farmerRegistration.isSynced())
			modifyFarmer.setVisibility(View.GONE);
		else if(_farmerRegistration == null)
			modifyFarmer.setVisibility(View.VISIBLE);

		BtnPendingFarmer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the pending list with the current farmer, which may be null, and closes
				// this screen.
				Intent intent = new Intent(FarmerRegistrationActivity.this, PendingFarmerRegistrationActivity.class);
				intent.putExtra("_obj", _farmerRegistration);
				startActivity(intent);
				finish();

			}
		});

		modifyFarmer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The farmer is wrapped in a ModelFarmerRegistrationResponse under
				// "_farmerRegistration" for the modification screen, and this screen then closes.
				Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerModificationActivity.class);
				ModelFarmerRegistrationResponse obj = new ModelFarmerRegistrationResponse();
				obj.setFarmerObject(_farmerRegistration);
				intent.putExtra("_farmerRegistration", obj);
				startActivity(intent);
				finish();
			}
		});

	}

}
