/*
 * Runs the sign-up screen: it collects a name, email, password and profile picture, checks them
 * and posts them as a multipart form to the registration endpoint from a background task. The
 * picture comes from the camera (request 1) or the gallery (request 2). Either way it is
 * downsampled toward 400x400, turned upright from its EXIF orientation and re-encoded as JPEG, and
 * its path is kept in the static pathImage, which InitUI reads to draw the avatar. Typed values
 * are copied into GlobalValues.userGlobal before the picker opens and put back in onResume. On an
 * "OK" reply the server's user fields are merged into userGlobal and saved to SharedPreferences,
 * the local step data is cleared and the welcome screen replaces this one.
 */
package com.wellalin.aviaaspire.login;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.wellalin.aviaaspire.AspireBaseClass;
import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.Util.AviaTextView;
import com.wellalin.aviaaspire.Util.CirleImageView;
import com.wellalin.aviaaspire.Util.EditTextCustomAbelPro;
import com.wellalin.aviaaspire.Util.NetworkChecking;
import com.wellalin.aviaaspire.WelcomeNewActivity;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.object.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the form. The avatar path lives in static fields, so it outlives this instance
 * and is seen by any later instance in the same process.
 */
public class SignUpActivity extends AspireBaseClass {
    AviaTextView tv_back;
    private EditTextCustomAbelPro edtEmail;
    private EditTextCustomAbelPro edtPass;
    private EditTextCustomAbelPro edtName;
    public CirleImageView imgAvata;
    private RelativeLayout rltAvata;
    private Button btnDone;
    static final String JPEG_FILE_PREFIX = "AVIA_";
    /**
     * Target file of the current camera capture or gallery copy. showTakeAphoto or
     * createNewFileImg set it, onActivityResult reads it, and onSaveInstanceState keeps its path
     * across recreation.
     */
    private File file_img_created;
    public static String filePath;
    private static View systemUIView;
    Bitmap bm;
    /**
     * Treats a typed newline as "next": every newline is stripped from the name and focus moves to
     * the email field. setText fires onTextChanged again, but the new text has no newline, so it
     * stops after one pass; "Ann\n" becomes "Ann".
     */
    private TextWatcher edtNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.toString().contains("\n")) {
                    edtName.setText(s.toString().replace("\n", ""));
                    edtEmail.requestFocus();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same newline handling as the name watcher, but it moves focus from email to the password
     * field.
     */
    private TextWatcher edtEmailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.toString().contains("\n")) {
                    edtEmail.setText(s.toString().replace("\n", ""));
                    edtPass.requestFocus();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * A newline in the password is stripped and the soft keyboard is hidden from the focused
     * view's window. Any exception here, including one from a missing focused view, is only
     * printed.
     */
    private TextWatcher edtPassTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.toString().contains("\n")) {
                    edtPass.setText(s.toString().replace("\n", ""));
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(SignUpActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Created and shown in ImageUploadTask.onPreExecute. CallbackGetUserRegister also dismisses
     * it, so it must already exist when that callback runs.
     */
    private ProgressDialog pDialog;
    /**
     * Opened in onCreate and closed in onDestroy; deleteStep is called on it after a successful
     * sign-up.
     */
    private DataBaseHelper dataBaseAdapter;
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera's target file must outlive a recreation while the camera is open.
        if (file_img_created != null) outState.putString("file_img_created", file_img_created.getAbsolutePath());
    }
    /**
     * Private "AVIA_PREFS" store; userGlobal is written here by saveUserInformation on success.
     */
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_now);
        // Only warns: the form is still built and usable while offline.
        if (!isOnline()){
            Toast.makeText(this,"Please connect to the Internet to create an account.",Toast.LENGTH_LONG).show();
        }
        prefs = getSharedPreferences("AVIA_PREFS", MODE_PRIVATE);
        dataBaseAdapter = new DataBaseHelper(this);
        // open() returns the helper to use, so the field is reassigned to its result.
        dataBaseAdapter = dataBaseAdapter.open();
        // Restores the camera target saved in onSaveInstanceState, so a request 1 result that
        // arrives after recreation still has a file to resize.
        if (savedInstanceState != null && savedInstanceState.getString("file_img_created") != null) {
            file_img_created = new File(savedInstanceState.getString("file_img_created"));
        }
        // Runs after the restore so the avatar logic sees the current state.
        InitUI();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // All three fields are filled only when userGlobal's name is non-empty; the name alone
        // gates the email and password too.
        if(!GlobalValues.userGlobal.getName().equalsIgnoreCase("")) {
            edtName.setText(GlobalValues.userGlobal.getName());
        }
        if(!GlobalValues.userGlobal.getName().equalsIgnoreCase("")) {
            edtEmail.setText(GlobalValues.userGlobal.getEmail());
        }
        if(!GlobalValues.userGlobal.getName().equalsIgnoreCase("")) {
            edtPass.setText(GlobalValues.userGlobal.getPass());
        }
    }

    @Override
    protected void onStop() {
        // Cancels the resize task only while its status is RUNNING; onDestroy cancels it again
        // whatever its state.
        if (resizeBitmapAsync != null && resizeBitmapAsync.getStatus() == AsyncTask.Status.RUNNING) {
            resizeBitmapAsync.cancel(true);
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy; no database call in this class may run after this point.
        dataBaseAdapter.close();
        if (resizeBitmapAsync != null) resizeBitmapAsync.cancel(true);
        resizeBitmapAsync = null;
    }
    /**
     * Path of the chosen avatar. Done rejects it when it is null, empty or names a missing file.
     */
    public static  String pathImage = "";
    /**
     * Finds the views, wires listeners and draws the avatar. It runs from onCreate and again after
     * each successful picker result, to redraw the avatar from pathImage.
     */
    public void InitUI() {
        tv_back = (AviaTextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        edtEmail = (EditTextCustomAbelPro) findViewById(R.id.edtEmail);
        edtName = (EditTextCustomAbelPro) findViewById(R.id.edtName);

        
        edtPass = (EditTextCustomAbelPro) findViewById(R.id.edtPass);
        rltAvata = (RelativeLayout) findViewById(R.id.rltAvata);
        edtName.addTextChangedListener(edtNameTextWatcher);
        // These listeners only log the key code and return false, so the key still reaches the
        // field. addKeyListener replaces them with Enter-handling ones.
        edtName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("Nothing", keyCode + " character(code) to send");
                return false;
            }
        });
        edtEmail.addTextChangedListener(edtEmailTextWatcher);
        edtEmail.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("Nothing", keyCode + " character(code) to send");
                return false;
            }
        });
        edtPass.addTextChangedListener(edtPassTextWatcher);
        edtPass.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("Nothing", keyCode + " character(code) to send");
                return false;
            }
        });
        imgAvata = (CirleImageView) findViewById(R.id.imgAvata);
        // Opens the photo chooser, then saves the typed values into userGlobal so onResume can put
        // them back when the picker returns.
        imgAvata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showTakeAphoto();
            	String name = edtName.getText().toString();
                String email = edtEmail.getText().toString();
                String pass = edtPass.getText().toString();
                GlobalValues.userGlobal.setName(name);
                GlobalValues.userGlobal.setEmail(email);
                GlobalValues.userGlobal.setPass(pass);
            }
        });
        btnDone = (Button) findViewById(R.id.btnDone);


        // Avatar source order: a "path_img" intent extra wins and also becomes pathImage, then an
        // existing file at pathImage, then the upload-button placeholder. Both picker choices
        // remove the extra, so later InitUI calls fall through to pathImage.
        try {
            if (getIntent().hasExtra("path_img")) {
                        pathImage = getIntent().getStringExtra("path_img");
                        // decodeFile returns null for a file it can't read, and
                        // setImageBitmap(null) then shows no image rather than the placeholder.
                        Bitmap  bitmap_img =  BitmapFactory.decodeFile(pathImage);
                        Log.e("ImagePath",getIntent().getStringExtra("path_img"));
                        imgAvata.setImageBitmap(bitmap_img);
            }else {
                if (pathImage != null && new File(pathImage).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(pathImage);
                    Log.e("path",pathImage);
                    imgAvata.setImageBitmap(bitmap);
                    } else {
                    imgAvata.setBackgroundResource(R.drawable.uploadbutton);
                }
            }
        }catch (Exception e){
            imgAvata.setBackgroundResource(R.drawable.uploadbutton);
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a non-null result from isConnectedFast before any field is read; otherwise
                // only a toast is shown.
                if (NetworkChecking.isConnectedFast(SignUpActivity.this) != null) {
                    String name = edtName.getText().toString();
                    String email = edtEmail.getText().toString();
                    String pass = edtPass.getText().toString();
                    // Checks run in order and the first failure shows its message and stops: all
                    // three fields non-empty, email format, password of 6 or more characters
                    // ("abc12" has 5 and fails), password not equal to the email, then a picture
                    // path that is set and names an existing file.
                    if (!name.equalsIgnoreCase("") && !email.equalsIgnoreCase("") && !pass.equalsIgnoreCase("")) {
                        if (!isEmailValid(email)) {
                            Toast.makeText(getApplicationContext(), "Enter your email please.", Toast.LENGTH_SHORT).show();
                            edtEmail.requestFocus();
                        } else if (pass.length() < 6) {
                            Toast.makeText(getApplicationContext(), "Your password must be at least 6 characters.", Toast.LENGTH_SHORT).show();
                            edtPass.requestFocus();
                        } else if (pass.equalsIgnoreCase(email)) {
                            Toast.makeText(getApplicationContext(), "The Password field does not accept email address", Toast.LENGTH_SHORT).show();
                            edtPass.setText("");
                            edtPass.requestFocus();
                        } else if (pathImage == null) {
                            Toast.makeText(getApplicationContext(), "Please select your picture.", Toast.LENGTH_SHORT).show();
                        } else if (pathImage.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please select your picture.", Toast.LENGTH_SHORT).show();
                        } else if (!new File(pathImage).exists()) {
                            Toast.makeText(getApplicationContext(), "Please select your picture.", Toast.LENGTH_SHORT).show();
                        } else {
                            // ImageUploadTask reads these values from userGlobal, not from the
                            // views, so they must be stored before it starts.
                            GlobalValues.userGlobal.setName(name);
                            GlobalValues.userGlobal.setEmail(email);
                            GlobalValues.userGlobal.setPass(pass);
                            // Second connectivity check. A failure here shows a dialog rather than
                            // a toast.
                            if (NetworkChecking.isConnected(SignUpActivity.this)) {
                                new ImageUploadTask().execute();
                            } else {
                                showDialogErrorMessage("Please connect to the Internet to create an account.");
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter all information!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                        Toast.makeText(SignUpActivity.this, "Please connect to the Internet to create an account.", Toast.LENGTH_SHORT).show();
                    }
            }
        });
    }
    /**
     * Posts the form off the main thread. doInBackground returns the body on HTTP 200, a readable
     * error string on other outcomes, or null if the outer block throws; onPostExecute parses JSON
     * and falls back to showing the raw string.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            // The dialog can't be cancelled or dismissed by touch, which blocks the form until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(SignUpActivity.this, "Saving...");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... unsued) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(GlobalValues.URL_REGISTER_USER());
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                String responseString;
                try {
                    // pathImage was already checked by Done, but it is static and is read again
                    // here on the worker thread.
                    if (pathImage != null) {
                        // The files written by this screen are JPEG-compressed.
                        ContentBody cbFile = new FileBody(new File(pathImage), "image/jpeg");
                        entity.addPart("profile_image", cbFile);
                        // Name, password and email are sent with UTF-8; the other text parts use
                        // StringBody's default charset. The name goes out as first_name, last_name
                        // is empty and gender is the fixed "male".
                        entity.addPart("first_name", new StringBody(GlobalValues.userGlobal.getName(), Charset.forName("UTF-8")));
                        // Age, height and weight are turned into strings by concatenating them
                        // with "".
                        entity.addPart("age", new StringBody(GlobalValues.userGlobal.getAge()+""));
                        entity.addPart("last_name", new StringBody(""));
                        entity.addPart("gender", new StringBody("male"));
                        entity.addPart("password", new StringBody(GlobalValues.userGlobal.getPass(), Charset.forName("UTF-8")));
                        entity.addPart("height", new StringBody(GlobalValues.userGlobal.getHeight()+""));
                        entity.addPart("weight", new StringBody(GlobalValues.userGlobal.getWeight()+""));
                        // Joined date is taken from the device clock in yyyy-MM-dd form.
                        entity.addPart("joined_date", new StringBody(DateTime.now().toString("yyyy-MM-dd")));
                        entity.addPart("email", new StringBody(GlobalValues.userGlobal.getEmail(), Charset.forName("UTF-8")));
                        entity.addPart("platform", new StringBody("android"));
                        httppost.setEntity(entity);
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity r_entity = response.getEntity();
                        int statusCode = response.getStatusLine().getStatusCode();
                        // Only a 200 body is returned as-is. A 500, for example, becomes "Error
                        // occurred! Http Status Code: 500", which is not JSON, so onPostExecute
                        // shows it as a toast.
                        if (statusCode == HttpStatus.SC_OK) {
                            responseString = EntityUtils.toString(r_entity);
                        } else {
                            responseString = "Error occurred! Http Status Code: " + statusCode;

                        }
                    } else {
                        responseString = "Please select your image please";
                    }

                } catch (Exception e) {
                    responseString = "Please connect to the Internet to create an account";
                }
                // Releases the client's connections on every path that leaves the inner try.
                httpclient.getConnectionManager().shutdown();
                return responseString;
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            // Reached only when the outer block throws; onPostExecute then shows "Network not
            // available."
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {
        }

        @Override
        protected void onPostExecute(String sResponse) {
            if (sResponse != null) {
                try{
                    // The JSONObject constructor throws on a non-JSON string, which lands in the
                    // outer catch and is shown as a toast of the raw response.
                    JSONObject json = new JSONObject(sResponse);
                    pDialog.dismiss();
                    Log.d("json", json.toString());
                    try {
                        // A missing "status" or "message" throws JSONException into the inner
                        // catch, which only prints it, so no message is shown.
                        String statusJson = json.getString("status");
                        Log.e("", statusJson);
                        if (statusJson.equalsIgnoreCase("OK")) {
                            // On "OK" the server's user fields are merged into userGlobal. The
                            // calorie and mile goals are derived from the step goal by
                            // userGlobal's converters before everything is saved.
                            User user = User.parseUserRegisterNewAPI(json);
                            GlobalValues.userGlobal.setApi_token(user.getApi_token());
                            GlobalValues.userGlobal.setId(user.getId());
                            GlobalValues.userGlobal.setUrlImage(user.getUrlImage());
                            GlobalValues.userGlobal.setName(user.getName());
                            GlobalValues.userGlobal.setShowedTutorial(true);
                            GlobalValues.userGlobal.setStepGoals(user.getStepGoals());
                            GlobalValues.userGlobal.setCaloriesGoals(GlobalValues.userGlobal.ConvertStepToCalories(GlobalValues.userGlobal.getStepGoals()));
                            GlobalValues.userGlobal.setMilesGoals(GlobalValues.userGlobal.ConvertStepToMiles(GlobalValues.userGlobal.getStepGoals()));
                            GlobalValues.userGlobal.created_at_dateObject = DateTime.now();
                            GlobalValues.userGlobal.setRememberUser(true);
                            GlobalValues.userGlobal.saveUserInformation(prefs);
                            dataBaseAdapter.deleteStep();
                            Intent intentnew = new Intent(SignUpActivity.this, WelcomeNewActivity.class);
                            // CLEAR_TOP plus finish keeps this screen from being reached with Back
                            // after registering.
                            intentnew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentnew);
                            overridePendingTransition(0, R.anim.move_left_close);
                            finish();
                        } else {
                            String message = json.getString("message");
                            JSONArray jArrData = getJsonArray(json,"data");
                            // Each entry of "data" is added after the server's "message", wrapped
                            // in newlines.
                            for(int i=0;i<jArrData.length();i++){
                                message += "\n"+jArrData.getString(i)+"\n";
                        }
                            // For message "Failed" and data ["a","b"] the toast reads
                            // "Failed\na\n\nb\n".
                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), sResponse, Toast.LENGTH_LONG).show();
                }
            } else {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network not available.", Toast.LENGTH_LONG).show();
            }
            // Dismisses again on every path, including the "OK" branch where the activity has
            // already called finish.
            pDialog.dismiss();
        }
    }


    /**
     * Handles a registration reply in the android-query callback form. It works like onPostExecute
     * but copies neither api_token nor name, and it uses different transition animations. A null
     * json is shown as a network error.
     */
    public void CallbackGetUserRegister(String url, JSONObject json, AjaxStatus status) {
        Log.d("", url);
        if (json != null) {
            pDialog.dismiss();
            Log.d("json", json.toString());
            try {

                String statusJson = json.getString("status");
                Log.e("", statusJson);
                if (statusJson.equalsIgnoreCase("OK")) {
                    User user = User.parseUserRegisterNewAPI(json);
                    GlobalValues.userGlobal.setId(user.getId());
                    GlobalValues.userGlobal.setUrlImage(user.getUrlImage());
                    GlobalValues.userGlobal.setShowedTutorial(true);
                    GlobalValues.userGlobal.setStepGoals(user.getStepGoals());
                    GlobalValues.userGlobal.setCaloriesGoals(GlobalValues.userGlobal.ConvertStepToCalories(GlobalValues.userGlobal.getStepGoals()));
                    GlobalValues.userGlobal.setMilesGoals(GlobalValues.userGlobal.ConvertStepToMiles(GlobalValues.userGlobal.getStepGoals()));
                    GlobalValues.userGlobal.created_at_dateObject = DateTime.now();
                    GlobalValues.userGlobal.setRememberUser(true);
                    GlobalValues.userGlobal.saveUserInformation(prefs);
                    dataBaseAdapter.deleteStep();
                    Intent mainIntent = new Intent(SignUpActivity.this, WelcomeNewActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                    finish();
                } else {
                    String message = json.getString("message");
                    JSONArray jArrData = getJsonArray(json,"data");
                    // Builds the toast text from "message" and each "data" entry, the same way as
                    // onPostExecute.
                    for(int i=0;i<jArrData.length();i++){
                        message += "\n"+jArrData.getString(i)+"\n";
                    }
                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            pDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Network not available.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs galleryAddPic only when mCurrentPhotoPath is set, then clears the path so a repeat call
     * does nothing.
     */
    public void handleBigCameraPhoto() {
        if (mCurrentPhotoPath != null) {
            galleryAddPic(SignUpActivity.this);
            mCurrentPhotoPath = null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves pathImage as it was and skips the redraw. Request
        // 1 is the camera and request 2 the gallery, matching showTakeAphoto.
        super.onActivityResult(requestCode, resultCode, data);
        Uri file_uri = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // The camera wrote its full-size photo to file_img_created. It is shrunk in
                    // place, and pathImage is set only if no exception came first.
                    resizeQualityImg(file_img_created);
                    pathImage = file_img_created.getAbsolutePath();
                } catch (Exception e) {
                }
            } else if (data != null && data.getData() != null) {
                if (requestCode == 2) {
                    // copy the picked image into a new, rotated and downsampled file
                    try {
                        file_uri = data.getData();
                        createNewFileImg(file_uri);
                        // If createNewFileImg failed, file_img_created is null and pathImage
                        // stays as it was.
                        if (file_uri != null && file_img_created != null) {
                            pathImage = file_img_created.getAbsolutePath();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Redraws the form so the avatar reflects the new pathImage.
            InitUI();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Two-pass decode: the first pass reads only the bounds, from which the sample size toward
     * 400x400 is chosen, and the second decodes at that size. The EXIF orientation must be read
     * before the file is overwritten, because Bitmap.compress writes no EXIF. After the rewrite
     * the file has no orientation tag, so running this on it again does not rotate it twice.
     */
    public void resizeQualityImg(File file) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions);
        bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, 400, 400);
        bitmapOptions.inJustDecodeBounds = false;
        Bitmap sampledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions);
        try {
            // The orientation read here is only logged; rotateImage reads it again to build the
            // matrix.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("orientation", "" + orientation);
            Matrix matrix = rotateImage(null, file);
            bitmap_img_user = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(), sampledBitmap.getHeight(), matrix, true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // 100 is JPEG's top quality, so the size is cut only by sampling, not by compression.
            int size_quality = 100;
            Log.e("size_quality", "" + size_quality);
            bitmap_img_user.compress(Bitmap.CompressFormat.JPEG, size_quality, bytes);
            // Overwrites the original capture with the upright, smaller JPEG.
            FileOutputStream fo = new FileOutputStream(file);
            try {
                fo.write(bytes.toByteArray());
                fo.flush();
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last processed avatar bitmap, replaced on each resize or gallery copy.
     */
    private Bitmap bitmap_img_user;

    /**
     * Maps the file's EXIF orientation to a clockwise rotation of 90, 180 or 270 degrees. Any
     * other value, mirrored ones included, and any read failure give the identity matrix. The Uri,
     * when given, only gets notifyChange.
     */
    public Matrix rotateImage(Uri selectedImage, File file) {
        Matrix matrix = new Matrix();
        try {
            if (selectedImage != null) {
                this.getContentResolver().notifyChange(selectedImage, null);
            }
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("orientation", "" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matrix;
    }

    /**
     * Copies a picked image into Aspire/IMG_<millis>.jpg on external storage. It is upright,
     * downsampled toward 400x400 and saved as JPEG, and file_img_created points to the new file,
     * or is null when the image can't be opened or the copy can't be written.
     */
    public void createNewFileImg(Uri photoUri) {
        // getOrientation's result is matched as degrees: 90, 180 and 270 rotate, and anything else
        // leaves the identity matrix.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int orientation = getOrientation(photoUri);
            Matrix matrix = new Matrix();
            switch (orientation) {
                case 90:
                    matrix.postRotate(90);
                    break;
                case 180:
                    matrix.postRotate(180);
                    break;
                case 270:
                    matrix.postRotate(270);
                    break;
            }
            Log.e("orientation__", "" + orientation);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The bounds pass reads the stream to its end, so a fresh stream is opened for the
            // real decode.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(photoUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = calculateInSampleSize(options, 400, 400);
            Log.e("inSapleSize", "" + options.inSampleSize);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(photoUri);
            Bitmap bitmap_decode = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Applies the rotation with filtering; a null decode result throws here and reaches
            // onActivityResult's catch.
            bitmap_img_user = Bitmap.createBitmap(bitmap_decode, 0, 0, bitmap_decode.getWidth(), bitmap_decode.getHeight(), matrix, true);
            bitmap_img_user.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            /**
             * create new file image
             */
            String path_save_img = Environment.getExternalStorageDirectory() + File.separator + "Aspire/";
            File filePath = new File(path_save_img);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // File name is built from the current milliseconds, so two copies made in the same
            // millisecond would share a name.
            String file_img_new = "IMG_" + System.currentTimeMillis() + ".jpg";
            file_img_created = new File(path_save_img, file_img_new);
            file_img_created.createNewFile();

            /*
            write bytes of bitmap to new file
             */
            FileOutputStream fo = new FileOutputStream(file_img_created);
            try {
                fo.write(bytes.toByteArray());
                fo.flush();
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            file_img_created = null;
            e.printStackTrace();
        } catch (IOException e) {
            file_img_created = null;
            e.printStackTrace();
        }
    }

    /**
     * Offers camera, gallery or cancel. Results come back through onActivityResult with request
     * code 1 or 2.
     */
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public void showTakeAphoto() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        // The builder is set only from Gingerbread on. On older versions it stays null and
        // setTitle throws.
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            builder = new AlertDialog.Builder(SignUpActivity.this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Update Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so any change to the options array must
                // also change these checks.
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String path_save_img = Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures/Aspire";
                    File new_folder = new File(path_save_img);
                    if (!new_folder.exists()) {
                        new_folder.mkdirs();
                    }
                    String format_img = "IMG_" + System.currentTimeMillis() + ".jpg";
                    // Before a new capture, the previous target file is deleted so abandoned
                    // photos do not pile up, unless it is the chosen picture in pathImage.
                    if (file_img_created != null && !file_img_created.getAbsolutePath().equals(pathImage)) {
                        file_img_created.delete();
                    }
                    file_img_created = new File(path_save_img, format_img);
                    // With EXTRA_OUTPUT the camera writes straight to this file, which is why
                    // onActivityResult reads file_img_created rather than the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_img_created));
                    startActivityForResult(intent, 1);
                    // Removing the extra makes later InitUI calls show pathImage instead of the
                    // launch image.
                    getIntent().removeExtra("path_img");
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    getIntent().removeExtra("path_img");
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Enter-key alternative to the text watchers: on key-down, Enter moves focus name to email to
     * password, then hides the keyboard from the password field. Returning true consumes the key.
     * A view holds one OnKeyListener, so this replaces the logging listeners from InitUI.
     */
    public void addKeyListener() {
        edtName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    edtEmail.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });
        edtEmail.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    edtPass.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });
        edtPass.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(SignUpActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });
    }
    private ConnectivityManager connectivityManager;
    private boolean connected = false;
    /**
     * Online means an active network that is available and connected. On an exception the last
     * cached value in connected is returned, which is false until a check succeeds.
     */
    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }


}
