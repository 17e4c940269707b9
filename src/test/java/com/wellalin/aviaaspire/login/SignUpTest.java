/*
 * Follows a new user from SplashActivity through the details screen's wheels and photo choice to
 * SignUpActivity, whose Done button checks the form, registers on the StandInServer and saves the
 * result. Helpers build small JPEG files, return them through the gallery or camera result paths,
 * set a Wi-Fi connection and fill the form. The static SignUpActivity.pathImage carries the chosen
 * picture between screens and tests, so setUp clears it along with GlobalValues.userGlobal.
 */
package com.wellalin.aviaaspire.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import antistatic.spinnerwheel.AbstractWheel;

import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.SplashActivity;
import com.wellalin.aviaaspire.WelcomeNewActivity;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.object.User;
import com.wellalin.aviaaspire.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.start();
		GlobalValues.DOMAIN = server.url();
		GlobalValues.userGlobal = new User();
		SignUpActivity.pathImage = "";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// a new user's details screen, from SplashActivity to SignUpActivity with the picked photo.
	@Test
	public void wheelsAndPhotoOpenSignUp() throws Exception {
		SignUpIndexActivity index = startDetails();
		// The wheel indexes set in startDetails must come out as age 30, height 70 and weight 180.
		assertEquals(30, GlobalValues.userGlobal.getAge());
		assertEquals(70, GlobalValues.userGlobal.getHeight());
		assertEquals(180, GlobalValues.userGlobal.getWeight());

		// A 1600×1000 pick arrives at 800×500, both sides halved; decoding bounds only reads the
		// size without loading pixels.
		Intent signUp = pickFromGallery(index, image(1600, 1000));
		assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(signUp.getStringExtra("path_img"), o);
		assertEquals(800, o.outWidth);
		assertEquals(500, o.outHeight);

		// Registered before the camera item, which asks the media provider about its output file.
		Robolectric.setupContentProvider(NoMediaScan.class, MediaStore.AUTHORITY);
		ShadowActivity.IntentForResult camera = choose(index, 0);
		// Request code 1 is the camera and 2 the gallery; the camera's output Uri must be a file
		// under external storage.
		assertEquals(1, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("file", out.getScheme());
		assertTrue(out.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
	}

	// Done registers the user with the details from the details screen, saves it and opens the welcome screen.
	@Test
	public void doneRegistersAndOpensWelcome() throws Exception {
		Intent signUp = pickFromGallery(startDetails(), image(600, 600));
		wifi();
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
		DataBaseHelper db = new DataBaseHelper(a).open();
		// A goal row added before registration; the count of 0 at the end shows that Done empties
		// the goal table.
		db.addGoal(new DateInfo(0, 500, 20f, 0.2f));
		done(a, "Ann", "ann@example.com", "secret1");

		Map<String, String> u = server.user("ann@example.com");
		assertEquals("Ann", u.get("first_name"));
		assertEquals("30", u.get("age"));
		assertEquals("70", u.get("height"));
		assertEquals("180", u.get("weight"));
		// The uploaded photo is kept on the server under the name it returned as profile_image.
		assertNotNull(server.image(u.get("profile_image")));
		User saved = User.getUserInformation(a.getSharedPreferences(GlobalValues.APP_PREFS, Context.MODE_PRIVATE));
		assertEquals(Integer.parseInt(u.get("id")), saved.getId());
		assertEquals(u.get("api_token"), saved.getApi_token());
		assertEquals(server.url() + "images/" + u.get("profile_image"), saved.getUrlImage());
		// A new account gets the default 10000-step goal and is remembered.
		assertEquals(10000, saved.getStepGoals());
		assertTrue(saved.isRememberUser());
		assertEquals(0, db.getCountGoalRecord());
		assertEquals(WelcomeNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	// The checks before the upload, in their order, and the server's answer to a taken e-mail.
	@Test
	public void doneChecksAndServerMessage() throws Exception {
		Intent signUp = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
				.putExtra("path_img", image(100, 100).getPath());
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
		// Without a network the connection toast comes first, before any field is checked.
		assertToast(a, "Ann", "ann@example.com", "secret1", "Please connect to the Internet to create an account.");
		wifi();
		assertToast(a, "", "ann@example.com", "secret1", "Please enter all information!");
		assertToast(a, "Ann", "ann.example.com", "secret1", "Enter your email please.");
		// Five characters are one too few.
		assertToast(a, "Ann", "ann@example.com", "12345", "Your password must be at least 6 characters.");
		assertToast(a, "Ann", "ann@example.com", "ANN@example.com", "The Password field does not accept email address");
		// The rejected password is cleared from its field.
		assertEquals("", ((EditText) a.findViewById(R.id.edtPass)).getText().toString());
		// With the path blank only the missing picture fails; the path is restored afterwards for
		// the server case.
		String picked = SignUpActivity.pathImage;
		SignUpActivity.pathImage = "";
		assertToast(a, "Ann", "ann@example.com", "secret1", "Please select your picture.");
		// None of the rejected attempts created a user.
		assertEquals(0, server.userCount());

		SignUpActivity.pathImage = picked;
		// Another user registers the same email directly, so Done gets the server's taken-email
		// answer.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/v1/register").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("first_name=Bo&email=ann@example.com&password=other12".getBytes());
		assertEquals(200, c.getResponseCode());
		done(a, "Ann", "ann@example.com", "secret1");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("The email has already been taken."));
		// On that answer no activity starts and the server still holds only the first user.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(1, server.userCount());
	}

	// a photo taken after the screen was recreated behind the camera becomes the picture.
	@Test
	public void cameraPhotoKeptAfterRecreation() throws Exception {
		Robolectric.setupContentProvider(NoMediaScan.class, MediaStore.AUTHORITY);
		ActivityController<SignUpActivity> c = Robolectric.buildActivity(SignUpActivity.class).setup();
		c.get().findViewById(R.id.imgAvata).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// The camera's output file Uri is taken before recreation and the image written there
		// afterwards, as a camera would.
		Uri out = shadowOf(c.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		c.recreate();
		Files.copy(image(300, 300).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Request code 1 with null data: the camera result carries no Intent, so the activity must
		// rely on the path it kept across recreation.
		c.get().onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(out.getPath(), SignUpActivity.pathImage);
	}

	// a name and password beyond ASCII reach the server as typed.
	@Test
	public void doneSendsTextAsTyped() throws Exception {
		Intent signUp = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
				.putExtra("path_img", image(100, 100).getPath());
		wifi();
		// The name and password hold non-ASCII characters, which the server must receive
		// unchanged.
		done(Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get(), "Zo\u00eb", "zoe@example.com", "p\u00e4ss\u00f6rd");
		assertEquals("Zo\u00eb", server.user("zoe@example.com").get("first_name"));
		assertEquals("p\u00e4ss\u00f6rd", server.user("zoe@example.com").get("password"));
	}

	// Robolectric has no media provider, which the framework asks to scan a camera's file Uri
	// (targetSdk < 30): this one hands the file Uri back unchanged.
	public static class NoMediaScan extends ContentProvider {
		/**
		 * arg is taken as a file path and returned as a file Uri under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		/**
		 * The other overrides only fill out ContentProvider; queries get null and writes change
		 * nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * No user is saved in setUp, so the splash must route to SignUpIndexActivity.
	 */
	private SignUpIndexActivity startDetails() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SignUpIndexActivity.class.getName(), next.getComponent().getClassName());
		SignUpIndexActivity index = Robolectric.buildActivity(SignUpIndexActivity.class, next).setup().get();
		((AbstractWheel) index.findViewById(R.id.wheelName)).setCurrentItem(17);
		((AbstractWheel) index.findViewById(R.id.wheelHeight)).setCurrentItem(22);
		((AbstractWheel) index.findViewById(R.id.wheelWeight)).setCurrentItem(120);
		return index;
	}

	// Opens the photo dialog with btnImage and picks its item.
	private static ShadowActivity.IntentForResult choose(SignUpIndexActivity index, int item) {
		index.findViewById(R.id.btnImage).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog must be showing before an item is clicked on it.
		assertTrue(dialog.isShowing());
		shadowOf(dialog).clickOnItem(item);
		return shadowOf(index).getNextStartedActivityForResult();
	}

	private static Intent pickFromGallery(SignUpIndexActivity index, File picked) {
		ShadowActivity.IntentForResult pick = choose(index, 1);
		assertEquals(2, pick.requestCode);
		// The gallery result carries the file Uri; the details screen then starts SignUpActivity
		// with the path in path_img.
		shadowOf(index).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		return shadowOf(index).getNextStartedActivity();
	}

	private static File image(int w, int h) throws Exception {
		// A temporary JPEG of the given size, filled with one colour, at quality 90.
		File f = File.createTempFile("pick", ".jpg");
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff2ed8ff);
		try (OutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	private static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is enough for the connection check to pass.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true));
	}

	// Fills the fields, presses Done and waits (bounded) for the upload's dialog to close.
	private static void done(SignUpActivity a, String name, String email, String pass) throws Exception {
		((EditText) a.findViewById(R.id.edtName)).setText(name);
		((EditText) a.findViewById(R.id.edtEmail)).setText(email);
		((EditText) a.findViewById(R.id.edtPass)).setText(pass);
		// The dialog before the click, so a new one can be told apart as the upload's progress
		// dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.btnDone).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotSame(before, progress);
		// Up to 200 tries of 25 ms, about 5 s, idling the main looper so the upload's result
		// handling runs.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertFalse(progress.isShowing());
	}

	private static void assertToast(SignUpActivity a, String name, String email, String pass, String message) {
		((EditText) a.findViewById(R.id.edtName)).setText(name);
		((EditText) a.findViewById(R.id.edtEmail)).setText(email);
		((EditText) a.findViewById(R.id.edtPass)).setText(pass);
		// The checks answer on the main thread, so one idle is enough to show their toast.
		a.findViewById(R.id.btnDone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}
}
