package com.wellalin.aviaaspire.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserFunctionsTest {

	@Test
	public void accountCallsAndLogout() throws Exception {
		// a local server answering each path and the form it was sent as JSON
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String form = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			byte[] body = ("{\"success\":1,\"path\":\"" + ex.getRequestURI().getPath() + "\",\"form\":\"" + form + "\"}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		UserFunctions functions = new UserFunctions();
		String forgotUrl = UserFunctions.url_forgotpassword;
		functions.url_login = base + "login";
		UserFunctions.url_changepassword = base + "change";
		UserFunctions.url_forgotpassword = base + "forgot";
		try {
			JSONObject login = functions.jsonLoginUser("a@b.test", "pw");
			assertEquals("/login", login.getString("path"));
			assertEquals("tag=login&email=a%40b.test&password=pw", login.getString("form"));
			assertEquals("tag=change_pass&email=a%40b.test&new_password=new",
					functions.jsonChangePassword("new", "a@b.test").getString("form"));
			assertEquals("tag=forgot_pass&new_password=a%40b.test", functions.jsonForgotPassword("a@b.test").getString("form"));
		} finally {
			server.stop(0);
		}
		assertNull(functions.jsonLoginUser("a@b.test", "pw"));
		UserFunctions.url_changepassword = "";
		UserFunctions.url_forgotpassword = forgotUrl;

		// The register url names a fixed host; the space in the name makes it an invalid URI,
		// so JSONParser gives null without sending anything.
		User user = new User();
		user.setEmail("ann@mail.test");
		user.setName("Ann Lee");
		user.setHeight(64);
		user.setWeight(130);
		user.setAge(30);
		assertNull(functions.jsonRegisterUser(user));
		assertEquals("http://api.example/api/register?app_token=YOUR_APP_TOKEN&email=ann@mail.test&fullname=Ann Lee&height=64&weight=130"
				+ "&gender=male&age=30&upload_profile_image=yes", functions.url_register);

		Context context = RuntimeEnvironment.getApplication();
		DataBaseHelper db = new DataBaseHelper(context).open();
		ContentValues row = new ContentValues();
		row.put("name", "Ann Lee");
		db.getDatabaseInstance().insert("tbl_user", null, row);
		DateInfo day = new DateInfo();
		db.addGoal(day);
		db.close();
		functions.logoutUser(context);
		db.open();
		assertEquals(0, db.getRowCount());
		assertEquals(1, db.getCountGoalRecord());
		db.close();
	}
}
