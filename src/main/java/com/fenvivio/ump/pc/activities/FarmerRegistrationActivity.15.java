/*
 * Drives the remote and photo work of the farmer registration screen: looking up a farmer by ID or
 * mobile number, choosing gallery or camera for identity-document and profile images, and pushing
 * captured images to the server. Lookups and uploads run as AsyncTasks on the thread-pool
 * executor, each with a RequestCallback that shows a blocking progress dialog in onStart and
 * closes it on completion or error. Image upload has two stages: executeUploadImageTask sends the
 * files, then passes the uploaded items, or the farmer's pending ones from the database, to
 * executeSendImageDetails, which submits their details and can call itself again on a retry.
 * Camera captures write into files whose paths are kept in the tempImage and tempProfileImage
 * fields, because the camera intent only receives an output URI and returns no path. The state of
 * _farmerRegistration decides which image limit, lookup key and file path apply.
 */
package com.fenvivio.ump.pc.activities;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.FetchFarmerTask;
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Suppresses every compiler and lint warning for the whole activity, including those for the
 * unchecked casts of task results below.
 */
@SuppressWarnings("ALL")
public class FarmerRegistrationActivity extends AppCompatActivity
    implements OnSMSReceiveListener {

  /**
   * Supplies the per-farmer image limit that takeNewPhoto compares against the counts read from
   * the database.
   */
  private AppPreferences _pref;
  /**
   * Builds the destination file paths that are handed to the camera as output URIs.
   */
  private FileManager fileManager;
  /**
   * The farmer being registered; when null, takeNewPhoto refuses with a save-first prompt, and its
   * synced flag chooses how existing images are counted.
   */
  private ModelFarmerRegistration _farmerRegistration;
  /**
   * Destination of the most recent document capture; every document camera launch overwrites it.
   */
  private File tempImage;
  /**
   * Destination of the most recent profile capture, created anew by each takePhotoCamera call.
   */
  private File tempProfileImage;


  /**
   * Looks up a farmer remotely by the given key and fills the form on success. The alertDialog
   * that collected the key is dismissed only when transaction code 9058 comes back, so any other
   * result leaves it open for another attempt.
   */
  public void fetchFarmer(
      String fetchWith,
      String idOrMobileNumber,
      final AlertDialog alertDialog) {
    new FetchFarmerTask(
        this,
        fetchWith,
        idOrMobileNumber,
        new RequestCallback() {
          // Created when the callback object is built, on the calling thread, and shared by
          // onStart, onComplete and onError.
          ProgressDialog dialog =
              new ProgressDialog(
                  FarmerRegistrationActivity.this);

          @Override
          public void onStart() {
            dialog.setCancelable(false);
            dialog.setMessage("Please wait...");
            dialog.show();
          }

          @Override
          public void onComplete(Object data) {
            // A null result, or a response with any code other than 9058, only closes the progress
            // dialog and shows nothing to the user.
            if (data != null) {
              ModelFarmerRegistrationResponse response =
                  (ModelFarmerRegistrationResponse)
                      data;
              int transCode = response.getTransCode();
              if (transCode == 9058) {
                // A 9058 response without a farmer object still dismisses the input dialog, but
                // nothing is filled in.
                if (null != response.getFarmerObject()) {
                  displayFarmerAfterFetch(
                      response.getFarmerObject());
                }
                alertDialog.dismiss();
              }
            }
            if (null != dialog && dialog.isShowing()) {
              dialog.dismiss();
            }
          }

          @Override
          public void onProgress(int progress, int total) {

          }

          @Override
          public void onError(int errorCode, String errorMsg) {
            // Error 915 resets the business socket and retries the lookup through
            // executeRouteForFetchFarmer with the same arguments; alertDialog is not passed on, so
            // that retry cannot dismiss it.
            if (errorCode == 915) {

              NetworkUtils.resetBusinessSocket();

              executeRouteForFetchFarmer(
                  fetchWith,
                  idOrMobileNumber);

            } else if (errorCode == 542) {
              // Error 542 shows the server message with a logout notice, and the listener logs out
              // whatever the confirmed value is.
              DialogUtils.getSimpleDialog(
                      FarmerRegistrationActivity.this,
                      R.string.app_name,
                      errorMsg
                          + "\n LOGGING OUT OF APPLICATION..!!",
                      new AlertDialogListener() {
                        @Override
                        public void onConfirmed(
                            boolean confirmed) {
                          Utils.logoutFromApplication(
                              FarmerRegistrationActivity.this);
                        }
                      })
                  .show();
            } else {
              // Other errors show a dialog only for a non-empty message; a null or empty message
              // just closes the progress dialog.
              if (!TextUtils.isEmpty(errorMsg)) {
                DialogUtils.getSimpleDialog(
                        FarmerRegistrationActivity.this,
                        R.string.farm_reg_title,
                        errorMsg)
                    .show();
              }
            }

            // Runs after every error branch, including 915, where the retry has already been
            // started.
            if (null != dialog && dialog.isShowing()) {
              dialog.dismiss();
            }
          }
        })
        .executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            "");
  }

  /**
   * Holds only the file name, not the full path, of the latest profile capture.
   */
  private String tempProfileImg;

  /**
   * The previous profile capture, deleted at the start of the next takePhotoCamera call so that
   * only the newest capture file is kept.
   */
  private File deleteTempFile;

  /**
   * Offers gallery or camera for an identity-document image, after checking the stored limit.
   * Unsynced farmers have their images counted by ID proof number and type, synced farmers by TAC
   * id. The test uses <=, so with a limit of 3, a count of 3 is refused and a count of 2 still
   * opens the chooser.
   */
  private void takeNewPhoto() {

    if (_farmerRegistration != null && !_farmerRegistration.isSynced()) {
      if (_pref.getFarmerDetailsImageCount()
          <= DatabaseUtils.getImageCountByTypeDocumnetUploadFlag(
          this,
          "ID",
          _farmerRegistration.getIdProofNumber(),
          _farmerRegistration.getIdProofType(),
          false)) {
        DialogUtils.getSimpleDialog(
            this,
            R.string.farm_reg_title,
            "Maximum Image Limit reached.")
            .show();
      } else {
        // The positions matter: onClick treats index 0 as gallery and index 1 as camera.
        String options[] = new String[]{"Open Gallery", "Open Camera"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, options);
        builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
              openGallary();
            } else if (which == 1) {

              // Without permission, this click only requests it with code 200 and does not open
              // the camera.
              if (Utils.checkPermission(FarmerRegistrationActivity.this)) {
                // The unsynced path names the capture file by image type instead of by TAC id.
                takeFarmerDocumentPhotoDocumentUpload();
              } else {
                Utils.requestPermission(FarmerRegistrationActivity.this, 200);
              }
            }
          }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }
    } else if (_farmerRegistration != null && _farmerRegistration.isSynced()) {
      if (_pref.getFarmerDetailsImageCount()
          <= DatabaseUtils.getImageCountByType(
          this,
          "ID",
          _farmerRegistration.getFarmerTacId(),
          false)) {
        DialogUtils.getSimpleDialog(
            this,
            R.string.farm_reg_title,
            "Maximum Image Limit reached.")
            .show();
      } else {

        String options[] = new String[]{"Open Gallery", "Open Camera"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, options);
        builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
              openGallary();
            } else if (which == 1) {

              if (Utils.checkPermission(FarmerRegistrationActivity.this)) {
                // The synced path writes to the identity image path derived from the farmer's TAC
                // id.
                takeFarmerDocumentPhoto();
              } else {
                Utils.requestPermission(FarmerRegistrationActivity.this, 200);
              }
            }
          }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }
    } else {
      // Reached only when _farmerRegistration is null.
      DialogUtils.getSimpleDialog(
          this,
          R.string.farm_reg_title,
          "Please Save Farmer Details First")
          .show();
    }
  }


  /**
   * Same two-option chooser, but for the profile picture: gallery returns with request code 2636,
   * and the camera goes through takePhotoCamera. No image limit or farmer check applies here.
   */
  private void showFarmerCapturePhotoDailog() {
    String options[] = new String[]{"Open Gallery", "Open Camera"};
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Select Option");

    ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, options);
    builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
          openGallaryForFarmerRegistration();
        } else if (which == 1) {

          if (Utils.checkPermission(FarmerRegistrationActivity.this)) {
            takePhotoCamera();
          } else {
            Utils.requestPermission(FarmerRegistrationActivity.this, 200);
          }
        }
      }
    });
    AlertDialog alertDialog = builder.create();
    alertDialog.show();

  }


  //The function used to open ths gallary and select image from there
  private void openGallary() {
    Intent photoPickerIntent = new Intent();
    photoPickerIntent.setType("image/*");
    photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
    // The pick returns with request code 1564, which tells document picks apart from profile
    // picks, which use 2636.
    startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1564);
  }

  //The function used to open ths gallary and select image from there
  private void openGallaryForFarmerRegistration() {
    Intent photoPickerIntent = new Intent();
    photoPickerIntent.setType("image/*");
    photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 2636);
  }

  /**
   * Writes to the identity image path for the farmer's TAC id and does nothing when no farmer is
   * loaded.
   */
  private void takeFarmerDocumentPhoto() {
    if (_farmerRegistration != null) {
      tempImage =
          new File(fileManager.getFarmerIdentityImageFilePath(_farmerRegistration.getFarmerTacId()));
      // start camera
      Uri uri;
      // create uri respected by os
      if (android.os.Build.VERSION.SDK_INT > 23) {
        uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
      } else {
        uri = Uri.fromFile(tempImage);
      }
      Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
      // Grants the receiving camera app read access to the content URI.
      camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // EXTRA_OUTPUT makes the camera write the full-size image to this file instead of returning
      // a thumbnail in the result data.
      camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      // All three document-capture methods use request code 5364, so only tempImage tells where
      // the image went.
      startActivityForResult(camera, 5364);
    }
  }

  /**
   * Deletes the previous profile capture, then creates a new profile file, records its name, and
   * keeps it as deleteTempFile for the next call. Failures while deleting are printed and ignored,
   * so the camera still opens.
   */
  private void takePhotoCamera() {
    try {
      if (null != deleteTempFile && deleteTempFile.exists()) {
        boolean deleted = deleteTempFile.delete();
        if (deleted) {
          System.out.println("file Deleted :" + deleteTempFile);
        } else {
          System.out.println("file not Deleted :");
        }
      }

    } catch (Exception ex) {

      ex.printStackTrace();
    }

    this.tempProfileImage =
        new File(this.fileManager.generateFarmerBasicImageForProfilePicture(this));
    // start camera
    Uri uri;
    // create uri respected by os
    if (android.os.Build.VERSION.SDK_INT > 23) {
      uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempProfileImage);
    } else {
      uri = Uri.fromFile(tempProfileImage);
    }

    // Only the name is kept here; the full file stays in tempProfileImage.
    this.tempProfileImg=this.tempProfileImage.getName();

    // Marks this capture for deletion when the next profile photo is taken.
    deleteTempFile = tempProfileImage;

    Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    // Request code 2637 tells profile captures apart from document captures (5364).
    startActivityForResult(camera, 2637);
  }

  /**
   * Used for unsynced farmers from takeNewPhoto; the file name comes from fileManager by the type
   * "FBD" rather than from the TAC id.
   */
  private void takeFarmerDocumentPhotoDocumentUpload() {
    if (_farmerRegistration != null) {
      tempImage =
          new File(fileManager.generateFarmerImageByType(this, "FBD"));
      // start camera
      Uri uri;
      // create uri respected by os
      if (android.os.Build.VERSION.SDK_INT > 23) {
        uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
      } else {
        uri = Uri.fromFile(tempImage);
      }
      Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
      camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      startActivityForResult(camera, 5364);
    }
  }


  /**
   * Same capture as takeFarmerDocumentPhoto, but it dereferences _farmerRegistration unchecked, so
   * the caller must ensure it is non-null.
   */
  private void takeFarmerDocumentPhotoIDProofNO() {
    tempImage =
        new File(fileManager.getFarmerIdentityImageFilePath(_farmerRegistration.getFarmerTacId()));
    // start camera
    Uri uri;
    // create uri respected by os
    if (android.os.Build.VERSION.SDK_INT > 23) {
      uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
    } else {
      uri = Uri.fromFile(tempImage);
    }

    Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(camera, 5364);
  }


  /**
   * Uploads the image files with a horizontal progress bar, then sends their details. If no items
   * come back as uploaded, the farmer's pending "ID" images are read from the database and sent
   * instead, so pending details still go out when nothing new was uploaded.
   */
  private void executeUploadImageTask(final ArrayList<ModelLandImageItem> modelLandImageItems) {
    new UploadImagesTask(
        FarmerRegistrationActivity.this,
        new RequestCallback() {
          private ProgressDialog progressDialog;

          @Override
          public void onStart() {
            progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
          }

          @Override
          public void onComplete(Object data) {
            // Only the dismissal is posted to the UI thread; the steps after it run on whichever
            // thread calls onComplete.
            FarmerRegistrationActivity.this.runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                      progressDialog.dismiss();
                    }
                  }
                });
            // A null result skips the details stage entirely.
            if (data != null) {
              ArrayList<ModelLandImageItem> uploadedItems =
                  (ArrayList<ModelLandImageItem>) data;

              if (uploadedItems != null && uploadedItems.size() > 0) {
                executeSendImageDetails(uploadedItems);
              } else {
                ArrayList<ModelLandImageItem> pendingImages =
                    DatabaseUtils.getPendingFarmerImagesByType(
                        FarmerRegistrationActivity.this,
                        FarmerRegistrationActivity.this
                            ._farmerRegistration
                            .getFarmerTacId(),
                        "ID");
                if (pendingImages != null && pendingImages.size() > 0) {
                  executeSendImageDetails(pendingImages);
                }
              }
            }
          }

          @Override
          public void onError(int errorCode, String errorMsg) {

          }

          // The maximum is reset on every call, so the bar shows, for example, 2 of 5 images;
          // exceptions here are logged and the upload carries on.
          @Override
          public void onProgress(int done, int totalImages) {
            try {
              progressDialog.setMax(totalImages);
              progressDialog.setProgress(done);
            } catch (Exception ex) {
              Logger.log(ex);
            }
          }
        })
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLandImageItems);
  }

  /**
   * Submits image details and sums up the outcome in one dialog. The response list holds maps
   * keyed by an identifier string: index 0 for successes, 1 for failures, and an optional index 2
   * for items to resend. Successes are marked in the database. When resend items exist, the dialog
   * offers Retry, which calls this method again; otherwise the summary goes to checkOtherDetails.
   */
  private void executeSendImageDetails(final ArrayList<ModelLandImageItem> modelLandImageItems) {
    new SendImageFileDetailsTask(
        FarmerRegistrationActivity.this,
        new RequestCallback() {
          private ProgressDialog progress;

          @Override
          public void onStart() {
            progress = new ProgressDialog(FarmerRegistrationActivity.this);
            progress.setCancelable(false);
            progress.setMessage("Please wait...");
            progress.show();
          }

          @Override
          public void onComplete(Object data) {

            if (progress != null && progress.isShowing()) {
              progress.dismiss();
            }
            if (data != null) {
              ArrayList<HashMap<String, ModelLandImageItem>> response =
                  (ArrayList<HashMap<String, ModelLandImageItem>>) data;
              if (response != null) {

                HashMap<String, ModelLandImageItem> imageItemHashMap = new HashMap<>();
                HashMap<String, ModelLandImageItem> failedImageItemHashMap = new HashMap<>();
                HashMap<String, ModelLandImageItem> retryImageItemHashMap = new HashMap<>();
                final ArrayList<ModelLandImageItem> failedItems = new ArrayList<>();
                ArrayList<ModelLandImageItem> successItems = new ArrayList<>();

                // Assumes at least two entries in the response; a shorter list throws
                // IndexOutOfBoundsException here.
                imageItemHashMap = response.get(0);
                failedImageItemHashMap = response.get(1);

                // the retry map is optional in the response
                try{

                  // A missing third entry throws, and the exception is swallowed, leaving the
                  // empty map so the retry branch is skipped.
                  retryImageItemHashMap=response.get(2);

                }catch(Exception ex)
                {

                }

                StringBuilder sb = new StringBuilder();

                if (imageItemHashMap != null && imageItemHashMap.size() > 0) {
                  sb.append("Following Image Details are submitted successfully: ");
                  // Each success key is appended on its own line, and its item is collected for
                  // the database update.
                  Iterator<String> itr = imageItemHashMap.keySet().iterator();
                  while (itr.hasNext()) {
                    String s = itr.next();
                    sb.append('\n');
                    sb.append(s + "");
                    successItems.add(imageItemHashMap.get(s));
                  }
                  if (successItems.size() > 0) {
                    // Successes are recorded before any dialog appears, so they stay recorded
                    // however the user answers.
                    DatabaseUtils.updateFarmerImageItemOnServerSuccess(
                        FarmerRegistrationActivity.this, successItems);
                  }
                }

                if (failedImageItemHashMap != null && failedImageItemHashMap.size() > 0) {
                  // A blank line is added only when success text comes before the failures.
                  if (sb.toString() != null && !sb.toString().isEmpty()) {
                    sb.append('\n');
                    sb.append('\n');
                  }
                  sb.append("Following Image Details are not submitted : ");
                  Iterator<String> it = failedImageItemHashMap.keySet().iterator();
                  while (it.hasNext()) {
                    String s = it.next();
                    ModelLandImageItem item = failedImageItemHashMap.get(s);
                    sb.append('\n');
                    // Each failure line shows its key and the item's status; failures are only
                    // reported, never retried.
                    sb.append(s + ": " + item.getStatus());
                  }
                }

                if (retryImageItemHashMap != null && retryImageItemHashMap.size() > 0) {

                  // From here, failedItems holds only the items to resend from index 2.
                  failedItems.clear();

                  sb.append("The following Image details need to be resent due to incorrect response. Do you want to retry?");
                  Iterator<String> it = retryImageItemHashMap.keySet().iterator();
                  while (it.hasNext()) {
                    String s = it.next();
                    ModelLandImageItem item = retryImageItemHashMap.get(s);
                    sb.append('\n');
                    sb.append(s + "");
                    failedItems.add(item);
                  }
                }

                if (!sb.toString().isEmpty()) {
                  if (retryImageItemHashMap != null && retryImageItemHashMap.size() > 0) {
                    // The retry dialog copies this list into a new list before calling again, so
                    // the recursive call works on its own list.
                    final ArrayList<ModelLandImageItem> retryList = failedItems;
                    DialogUtils.getSimpleDialog(
                            FarmerRegistrationActivity.this,
                            R.string.str_farmer_registration_en_title,
                            sb.toString(),
                            "Retry",
                            new AlertDialogListener() {
                              @Override
                              public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                  // The socket is reset on every Retry, before network
                                  // availability is checked.
                                  NetworkUtils.resetBusinessSocket();
                                  if (Utils.isNetworkAvailable(
                                          FarmerRegistrationActivity.this)) {
                                    final ArrayList<ModelLandImageItem> failed =
                                        new ArrayList<ModelLandImageItem>();
                                    failed.addAll(retryList);
                                    executeSendImageDetails(failed);
                                  } else {
                                    DialogUtils.getSimpleDialog(
                                            FarmerRegistrationActivity.this,
                                            R.string.str_farmer_registration_en_title,
                                            R.string.app_err_network_unavailable)
                                        .show();
                                  }
                                }
                              }
                            })
                        .show();
                  } else {
                    // With no items to resend, the summary goes to checkOtherDetails, including
                    // when it lists only failures.
                    checkOtherDetails(sb.toString());
                  }
                }
              }
            }
          }

          @Override
          public void onError(int errorCode, String errorMsg) {

            if (progress != null && progress.isShowing()) {
              progress.dismiss();
            }

            // Codes 915 and -9999 reset the socket and resend the same items through
            // executeSendImageDetailsRouteProcess.
            if (errorCode == 915 || errorCode == -9999) {

              NetworkUtils.resetBusinessSocket();

              executeSendImageDetailsRouteProcess(modelLandImageItems);

            } else if (errorCode == 542) {
              DialogUtils.getSimpleDialog(
                      FarmerRegistrationActivity.this,
                      R.string.app_name,
                      errorMsg
                          + "\n LOGGING OUT OF APPLICATION..!!",
                      new AlertDialogListener() {
                        @Override
                        public void onConfirmed(
                            boolean confirmed) {
                          Utils.logoutFromApplication(
                              FarmerRegistrationActivity
                                  .this);
                        }
                      })
                  .show();
            } else {
              try {
                // A null errorMsg throws on trim, and the catch only logs it, so no dialog
                // appears; a blank message shows the generic incorrect-response text instead.
                if (!TextUtils.isEmpty(errorMsg.trim())) {
                  DialogUtils.getSimpleDialog(
                          FarmerRegistrationActivity.this,
                          R.string
                              .str_farmer_registration_en_title,
                          errorMsg)
                      .show();
                } else {
                  DialogUtils.getSimpleDialog(
                          FarmerRegistrationActivity.this,
                          R.string
                              .str_farmer_registration_en_title,
                          getResources()
                              .getString(
                                  R.string
                                      .app_err_incorrect_response_from_server))
                      .show();
                }
              } catch (Exception e) {
                Logger.log(e);
              }
            }
          }

          @Override
          public void onProgress(int i, int i1) {}
        })
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLandImageItems);
  }

}
