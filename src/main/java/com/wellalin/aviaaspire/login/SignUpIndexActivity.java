/*
 * Collects a new user's age, height and weight on horizontal wheels, then a profile photo, before
 * opening SignUpActivity. onCreate loads the saved user into GlobalValues.userGlobal, InitUI fills
 * the value arrays and sets up the wheels, and each wheel listener writes its pick back into that
 * shared user. The photo button opens a dialog that starts either the camera (request 1) or a
 * gallery pick (request 2). onActivityResult then shrinks and rotates the image into a JPEG under
 * the Aspire folder on external storage and passes its path to SignUpActivity as "path_img".
 * file_img_created is the state shared by the dialog, the result handler and the resize helpers.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.wellalin.aviaaspire.AppController;
import com.wellalin.aviaaspire.AspireBaseClass;
import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.Util.AviaTextView;
import com.wellalin.aviaaspire.object.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SignUpIndexActivity extends AspireBaseClass {
    AviaTextView tv_back;
    private Button btnImage;
    private WheelHorizontalView wheelAge;
    private WheelHorizontalView wheelHeight;
    private WheelHorizontalView wheelWeight;
    private NumericWheelAdapter numericAge;
    private NumericWheelAdapter numheight;
    private NumericWheelAdapter numWeight;
    /**
     * Holds 48 labels, one per inch from 48 to 95, so index i stands for 48 + i inches.
     */
    private String[] str_height = new String[48];
    private ArrayWheelAdapter<String> heightAdapter;
    /**
     * Ages 13 to 99, the same range as numericAge, so the wheel position k maps to ages[k] = 13 +
     * k.
     */
    int ages[] = new int[87];
    /**
     * Weights 60 to 400, the same range as numWeight, so the wheel position k maps to weight[k] =
     * 60 + k.
     */
    int weight[] = new int[341];
    private Bitmap bitmap_img_user;
    /**
     * The image file handed to the next screen. It is set by the camera option or by
     * createNewFileImg, rewritten in place by resizeQualityImg, and null after a failed gallery
     * copy.
     */
    private File file_img_created;
    SharedPreferences prefs;
    AppController appController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appController = AppController.getInstance();
        prefs = getSharedPreferences("AVIA_PREFS", MODE_PRIVATE);
        // Loaded before InitUI because setUpListeners writes default values into this shared user
        // object.
        GlobalValues.userGlobal = User.getUserInformation(prefs);
        setContentView(R.layout.activity_sign_up_index);
        InitUI();

    }

    public void InitUI() {
        // Runs first so that str_height holds its labels before heightAdapter is built on it.
        InitData();
        tv_back = (AviaTextView) findViewById(R.id.tv_back);
        btnImage = (Button) findViewById(R.id.btnImage);
        // temporally init 13 until 99 age;
        numericAge = new NumericWheelAdapter(getApplicationContext(), 13, 99);
        numWeight = new NumericWheelAdapter(getApplicationContext(), 60, 400);
        wheelAge = (WheelHorizontalView) findViewById(R.id.wheelName);
        wheelWeight = (WheelHorizontalView) findViewById(R.id.wheelWeight);
        wheelHeight = (WheelHorizontalView) findViewById(R.id.wheelHeight);

        heightAdapter = new ArrayWheelAdapter<String>(this, str_height);
        // The tags 1 and 2 only choose the starting item inside InitWheel.
        InitWheel(1, wheelAge, numericAge);
        InitWheel(2, wheelWeight, numWeight);
        wheelHeight.setVisibleItems(3);
        heightAdapter.setItemResource(R.layout.text_wheel_register);
        heightAdapter.setItemTextResource(R.id.text);
        wheelHeight.setViewAdapter(heightAdapter);
        // Index 12 is "5'0", matching the default height of 60 inches set in setUpListeners.
        wheelHeight.setCurrentItem(12);
        wheelHeight.setAllItemsVisible(true);
        wheelHeight.setViewAdapter(heightAdapter);
        setUpListeners();
    }

    public void InitData() {
        // heights from 4'0 to 7'11, written as feet'inches
        int index = 0;
        for (int i = 48; i < 96; i++) {
            // For example, i = 67 gives 67 / 12 = 5 and 67 % 12 = 7, so the label is "5'7" at
            // index 67 - 48 = 19.
            str_height[index] = i / 12 + "'" + i % 12;
            index++;
        }
        int indexAge = 13;
        for (int i = 0; i < ages.length; i++) {
            ages[i] = indexAge;
            indexAge++;
        }
        int startweight = 60;
        for (int i = 0; i < weight.length; i++) {
            weight[i] = startweight;
            startweight++;
        }
    }

    public void setUpListeners() {
        // These defaults match the wheels' starting items: age item 5 is 13 + 5 = 18, weight item
        // 100 is 60 + 100 = 160, and height item 12 is 60 inches. The listeners fire only on a
        // change, so a wheel the user never moves keeps its default.
        GlobalValues.userGlobal.setAge(18);
        GlobalValues.userGlobal.setWeight(160);
        GlobalValues.userGlobal.setHeight(60);

        wheelAge.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
              GlobalValues.userGlobal.setAge(ages[newValue]);
            }
        });

        wheelHeight.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                String height =str_height[newValue];
                Log.d(height,height);
                // Every label is one feet digit, an apostrophe, then the inches, so character 0
                // holds the feet and everything from index 2 holds the inches. "7'11" gives 7 * 12
                // + 11 = 95.
                int feet= Integer.parseInt(str_height[newValue].substring(0,1));
                int inchs = Integer.parseInt(str_height[newValue].substring(2));
                GlobalValues.userGlobal.setHeight(feet*12 + inchs);
            }
        });
        wheelWeight.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
             GlobalValues.userGlobal.setWeight(weight[newValue]);
            }
        });


        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("",GlobalValues.userGlobal.getAge()+"");
                // commit writes synchronously, so the flag is stored before the camera or gallery
                // app takes the foreground.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("IntentPrefs", "Register");
                editor.commit();
                showTakeAphoto();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void onStop() {
        // Only a task that is still running is cancelled when the screen leaves view.
        if(resizeBitmapAsync != null && resizeBitmapAsync.getStatus() == AsyncTask.Status.RUNNING){
            resizeBitmapAsync.cancel(true);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the task in any state and then drops the reference.
        if(resizeBitmapAsync != null){
            resizeBitmapAsync.cancel(true);
        }
        resizeBitmapAsync = null;
    }

    public void InitWheel(int tag, AbstractWheel wheel, NumericWheelAdapter numericWheelAdapter) {
        wheel.setVisibleItems(5);
        numericWheelAdapter.setItemResource(R.layout.text_wheel_register);
        numericWheelAdapter.setItemTextResource(R.id.text);
        wheel.setViewAdapter(numericWheelAdapter);
        // Tag 1 (age) starts on 18, tag 2 (weight) starts on 160, and any other tag starts on the
        // first item.
        if (tag == 1) {
            wheel.setCurrentItem(5);
        } else if (tag == 2) {
            wheel.setCurrentItem(100);
        } else {
            wheel.setCurrentItem(0);
        }

        wheel.setAllItemsVisible(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the screen as it is, and no activity is started.
        if (resultCode == RESULT_OK) {
            // The camera request doesn't read data, because the camera wrote the photo through
            // EXTRA_OUTPUT into file_img_created. The photo is resized in place before its path is
            // passed on. If the resize throws, the exception is ignored and the next screen still
            // opens with the file as it stands.
            if (requestCode == 1) {
                try{
                if(file_img_created!=null) {
                    resizeQualityImg(file_img_created);
                 }
                }catch (Exception e){

                }
                Intent intent = new Intent(SignUpIndexActivity.this, SignUpActivity.class);
                if (file_img_created != null) {
                    intent.putExtra("path_img", file_img_created.getAbsolutePath());
                }
                startActivity(intent);
            } else if (data != null && data.getData() != null) {
                // Request 2 is the gallery pick. The chosen image is copied into a new local file,
                // so the next screen receives a file path, not a content URI, or none when the
                // copy failed.
                if (requestCode == 2) {
                    try {
                        Uri file_uri = data.getData();

                        createNewFileImg(file_uri);
                        Intent intent = new Intent(SignUpIndexActivity.this, SignUpActivity.class);
                        if (file_img_created != null) {
                            intent.putExtra("path_img", file_img_created.getAbsolutePath());
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public void handleBigCameraPhoto() {

        // Clearing the path afterwards makes a repeat call do nothing until a new path is set.
        if (mCurrentPhotoPath != null) {
            galleryAddPic(this);
            mCurrentPhotoPath = null;
        }

    }
    /**
     * Returns a new bitmap rotated by degree. createBitmap sizes the result to the rotated bounds,
     * so 90 degrees on a 400x300 image gives a 300x400 one. Filtering is turned on for the
     * resampled pixels.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * Builds a rotation matrix from the file's EXIF orientation tag. Only the 90, 180 and 270 tags
     * add a rotation. Normal, missing, flipped or transposed tags and any read error leave the
     * identity matrix. A non-null imageUri first gets a content change notification.
     */
    public Matrix rotateImage(Uri imageUri, File f) {
        Matrix matrix = new Matrix();
        try {
            if (imageUri != null) {
                getContentResolver().notifyChange(imageUri, null);
            }
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("orientation", orientation + "");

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation plays on every back exit, including the tv_back button, which routes
        // here.
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showTakeAphoto() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(SignUpIndexActivity.this, AlertDialog.THEME_HOLO_LIGHT);

        builder.setTitle("Update Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Each choice is matched by its label text, so these strings must match the
                // entries of the options array.
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String path_save_img = Environment.getExternalStorageDirectory() + File.separator + "Aspire";
                    File new_folder = new File(path_save_img);
                    if (!new_folder.exists()) {
                        new_folder.mkdirs();
                    }
                    String format_img = "IMG_" + System.currentTimeMillis() + ".jpg";
                    // The previous file_img_created is deleted, so a retake doesn't leave the
                    // earlier photo behind.
                    if (file_img_created != null) {
                        file_img_created.delete();
                    }
                    file_img_created = new File(path_save_img, format_img);
                    // The camera saves the full-size photo at this file URI. The request 1 branch
                    // of onActivityResult finds it again through file_img_created.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_img_created));
                    startActivityForResult(intent, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The chooser lets the user pick the gallery app, and its result comes back as
                    // request 2.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Shrinks and straightens the photo in place. The first decode reads only the bounds so a
     * sample size can be computed for a 400 by 400 target. The second decode loads the reduced
     * bitmap, which is rotated by the EXIF matrix and written back over f as a quality-100 JPEG.
     */
    public void resizeQualityImg(File f) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions);
        bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, 400, 400);
        bitmapOptions.inJustDecodeBounds = false;
        Bitmap bitmapSampled = BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions);
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            // This value is only logged, and the rotation itself comes from rotateImage.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("orientation", orientation + "");
            Matrix matrix = rotateImage(null, f);
            // The rotation now lives in the pixels, and Bitmap.compress writes no EXIF orientation
            // tag, so a later reader won't rotate the image a second time.
            bitmap_img_user = Bitmap.createBitmap(bitmapSampled, 0, 0, bitmapSampled.getWidth(), bitmapSampled.getHeight(), matrix, true);

            int size_quality = 100;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Log.e("size_quality", size_quality + "");
            bitmap_img_user.compress(Bitmap.CompressFormat.JPEG, size_quality, bytes);
            // Opening this stream truncates f, so the EXIF tag has to be read before this point,
            // as it is above.
            FileOutputStream fo = new FileOutputStream(f);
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
     * The picked image is decoded, rotated and saved as a new JPEG under the Aspire folder. That
     * file becomes file_img_created, which is null when the image can't be opened or the copy
     * can't be written.
     */
    public void createNewFileImg(Uri photoUri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // getOrientation gives degrees here. Any value other than 90, 180 or 270 leaves the
            // matrix unrotated.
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
            Log.e("orientation__", orientation + "");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            options.inJustDecodeBounds = true;
            // This is the bounds-only pass: no pixels are allocated, and only outWidth and
            // outHeight are filled in for the sample-size calculation.
            InputStream in = getContentResolver().openInputStream(photoUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = calculateInSampleSize(options, 400, 400);
            Log.e("inSapleSize", options.inSampleSize + "");
            options.inJustDecodeBounds = false;

            in = getContentResolver().openInputStream(photoUri);
            Bitmap bitmap_decode = BitmapFactory.decodeStream(in, null, options);
            in.close();

            // The rotation is applied to the sampled bitmap, so it works on the reduced size and
            // not on the full image.
            bitmap_img_user = Bitmap.createBitmap(bitmap_decode, 0, 0, bitmap_decode.getWidth(), bitmap_decode.getHeight(), matrix, true);
            bitmap_img_user.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path_save_img = Environment.getExternalStorageDirectory() + File.separator + "Aspire/";
            File filePath = new File(path_save_img);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            // The name carries a timestamp, so each pick writes a new file instead of overwriting
            // a camera photo or an earlier copy.
            String file_img_new = "IMG_" + System.currentTimeMillis() + ".jpg";

            file_img_created = new File(path_save_img, file_img_new);
            file_img_created.createNewFile();
            FileOutputStream fo = new FileOutputStream(file_img_created);
            try {
                fo.write(bytes.toByteArray());
                fo.flush();
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            // A null value makes onActivityResult start SignUpActivity without a path_img extra.
            file_img_created = null;
            e.printStackTrace();
        } catch (IOException e) {
            file_img_created = null;
            e.printStackTrace();
        }
    }
}
