/*
 * Connects the app to an Odoo server over JSON-RPC. It logs in, keeps the session id, and turns
 * replies from the /wsspawhc service routes into Member, Event, News and ReceiveObject models.
 * Login posts the database, login and password held in the shared Context to
 * /web/session/authenticate, takes the session id from the first Set-Cookie header and stores the
 * logged-in User back in Context. Each service method builds a body with getBaseJson or
 * getFreeBaseJson, puts its own payload under params.data and sends it through postJson, which
 * picks the free or normal path, logs in again when needed and parses the reply. The session id,
 * the time of the last login and the lazily filled lookup lists live in instance fields, so they
 * carry across calls made on the same connector.
 */
package be.galvilia.swhc_android.commons.connectors;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.AssetsPropertyReader;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Event;
import be.galvilia.swhc_android.commons.models.Member;
import be.galvilia.swhc_android.commons.models.News;
import be.galvilia.swhc_android.commons.models.ReceiveObject;
import be.galvilia.swhc_android.commons.models.User;
import be.galvilia.swhc_android.commons.utils.BitmapHelper;
import be.galvilia.swhc_android.commons.utils.ImageUtil;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdooConnector {

	/**
	 * Media type for JSON bodies with a UTF-8 charset; post and postFree build their own media
	 * type without a charset.
	 */
	protected static final MediaType JSON
			= MediaType.parse("application/json; charset=utf-8");

	/**
	 * The constructor always replaces this default client with one that uses the cookie jar below.
	 */
	protected OkHttpClient client = new OkHttpClient();

	/**
	 * Wraps cookieManager so OkHttp stores and sends cookies through it; the constructor sets
	 * both.
	 */
	protected JavaNetCookieJar cookie = null;
	protected CookieManager cookieManager = new CookieManager();
	/**
	 * Filled by odooAuth or freeOdooAuth from the value of the first Set-Cookie element. post and
	 * postFree log in when it is null or empty, and postJson appends it to every service URL as a
	 * query parameter.
	 */
	protected String session_id;
	/**
	 * Epoch milliseconds of the last login that postJson started on the normal path; 0 means none
	 * yet.
	 */
	long lastAuth = 0;
	/**
	 * Shared by both dialog runnables, so each OK handler dismisses the dialog most recently
	 * created by either of them.
	 */
	private AlertDialog alertDialog;

	public OdooConnector() {
		// permitAll lifts StrictMode checks for the thread that builds the connector, so the
		// blocking network calls below are not rejected when they run on that thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// ACCEPT_ALL stores every cookie the server sends, whatever host or domain it names.
		cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

		cookie = new JavaNetCookieJar(cookieManager);


		// Connect and write time out after 10 minutes and reads after 30, so a call from a blocked
		// thread can wait that long before an IOException reaches postJson.
		this.client = new OkHttpClient.Builder()
				.cookieJar(cookie)
				.connectTimeout(10, TimeUnit.MINUTES)
				.writeTimeout(10, TimeUnit.MINUTES)
				.readTimeout(30, TimeUnit.MINUTES)
				.addInterceptor(new Interceptor() {
					// Runs for every request made through this client and adds a fixed Cookie
					// header next to the one post or postFree sets and the cookies the jar adds.
					@Override public Response intercept(Chain chain) throws IOException {
						Request originalRequest = chain.request();
						Request requestWithUserAgent = originalRequest.newBuilder()
								.addHeader("Cookie","cookie-name=cookie-value")
								.build();
						return chain.proceed(requestWithUserAgent);
					}
				})
				.build();
	}

	/**
	 * Null until a login has read a Set-Cookie header; a login the server refuses still leaves the
	 * value it sent here.
	 */
	public String getSession_id() {
		return this.session_id;
	}

	/**
	 * Only an interface named wlan0, in any letter case, is read. The first such interface ends
	 * the loop: it yields an empty string when it has no hardware address, otherwise the bytes as
	 * unpadded lowercase hex joined by colons.
	 */
	public static String getMacAddr() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// The mask turns a signed byte into 0 to 255, so -85 becomes 171 and prints as
					// "ab". toHexString does not pad, so the bytes {0x05, 0xAB} give "5:ab", not
					// "05:ab".
					res1.append(Integer.toHexString(b & 0xFF) + ":");
				}

				// Strips the colon after the last byte. The guard matters only for a zero-length
				// address, which returns an empty string.
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached when no interface is named wlan0 or when listing the interfaces throws.
		return "02:00:00:00:00:00";
	}

	/**
	 * JSON-RPC envelope for the shared free account: the database from Context, the fixed free
	 * login and password, and the device's Wi-Fi address and ANDROID_ID. Any exception returns the
	 * object filled so far, possibly without "params", and the caller's params.get("params") then
	 * throws JSONException.
	 */
	public JSONObject getFreeBaseJson(){
		JSONObject json = new JSONObject();
		try {
			String macAddres = this.getMacAddr();
			// Reads ANDROID_ID through the current activity, whereas getBaseJson goes through the
			// login activity; whichever one it needs must be set in Context.
			String andoid_id = Settings.Secure.getString(Context.getInstance().getCurrentActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

			json.put("jsonrpc2", "2.0");
			json.put("method", "call");

			JSONObject params = new JSONObject();

			params.put("db", Context.getInstance().getDb_name());
			params.put("login", "free");
			params.put("password", "FREE_ACCOUNT_PASSWORD");
			params.put("macaddress", macAddres);
			params.put("device_id", andoid_id);
			json.put("params", params);


		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Logs in with the free account and returns the session id, or an empty string when the server
	 * answers username false or any step throws. It must run before any request on the free path,
	 * because it is the only place here that loads the server address and database name.
	 */
	public String freeOdooAuth(){
		String responseString="";
		Properties properties;
			try{

				AppCompatActivity activity = Context.getInstance().getCurrentActivity();
				// ServerInfo.properties is read from the app assets through the current activity,
				// so Context must already hold one.
				AssetsPropertyReader assetsPropertyReader = new AssetsPropertyReader(activity);
				properties = assetsPropertyReader.getProperties("ServerInfo.properties");

				// Properties fill only empty Context values, so an address or database set earlier
				// wins over the asset file.
				if(Context.getInstance().getDb_name().equals("")){
					Context.getInstance().setDb_name(properties.getProperty("DATABASE_NAME"));
				}
				if(Context.getInstance().getUrl_odoo().equals("")){
					Context.getInstance().setUrl_odoo(properties.getProperty("URL_SEVER"));
				}

				// Only this connection's method is set; the login itself goes through the Apache
				// client below, which keeps its own cookies apart from the OkHttp jar, so the
				// session id is passed on by hand through session_id.
				HttpURLConnection urlConnection = (HttpURLConnection) (new URL(Context.getInstance().getUrl_odoo()+"/web/session/authenticate"))
						.openConnection();
				urlConnection.setRequestMethod("POST");

				// A new Apache client is made for every login, so nothing from an earlier login is
				// reused here.
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Context.getInstance().getUrl_odoo()+"/web/session/authenticate");
				String t = this.getFreeBaseJsonAuth().toString();
				StringEntity se = new StringEntity(t);
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost);

				// With no Set-Cookie header, this loop logs nothing and sessionId[0] below throws.
				// The exception is caught, the method returns an empty string and session_id keeps
				// its old value.
				Header[] sessionId = response.getHeaders("Set-Cookie");
				for (Header header : sessionId) {

					Log.i("DPHI_TAG",header.getName());
					Log.i("DPHI_TAG","Header header : "+header.getName());
					HeaderElement[] elems = header.getElements();
					//Get the elements from the header
					for (HeaderElement headerElement : elems) {
						Log.i("DPHI_TAG","headerElement.getName() : "+headerElement.getName());
					}
				}


				// Response from Server after POST will be converted to JSONObject
				String body = EntityUtils.toString(response.getEntity());

				JSONObject json = new JSONObject(body);
				// Takes the value of the first element of the first Set-Cookie header: for
				// "session_id=abc123; Path=/" the element is session_id and its value is abc123.
				// If another cookie is sent first, its value is stored instead.
				session_id = sessionId[0].getElements()[0].getValue();
				// An error reply without "result" throws here and is caught, giving an empty
				// string. Odoo sends false for a failed login, and toString turns that Boolean
				// into the text "false".
				String username = json.getJSONObject("result").get("username").toString();
				if (!("false".equals(username))) {
					responseString = session_id;
					// A User is built from uid, username and name and becomes the current user in
					// Context; a refused login leaves the previous current user in place.
					User user = new User();
					user.setOerpID(json.getJSONObject("result").getInt("uid"));
					user.setLogin(username);
					user.setFirstName(json.getJSONObject("result").get("name").toString());
					Context.getInstance().setCurrentUser(user);
				} else {
					responseString = "";
				}

			}catch(Exception e){
				e.printStackTrace();
			}


		return responseString;
	}
	/**
	 * Body for the free authenticate call: the same envelope as getFreeBaseJson without the device
	 * fields, so it needs no activity.
	 */
	public JSONObject getFreeBaseJsonAuth(){
		JSONObject json = new JSONObject();
		try {
			json.put("jsonrpc2", "2.0");
			json.put("method", "call");

			JSONObject params = new JSONObject();

			params.put("db", Context.getInstance().getDb_name());
			params.put("login", "free");
			params.put("password", "FREE_ACCOUNT_PASSWORD");
			json.put("params", params);


		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}
	/**
	 * Envelope for the normal account, with the login and password held in Context plus the Wi-Fi
	 * address and ANDROID_ID. Every service method on the normal path starts from it and adds its
	 * payload under params.data.
	 */
	public JSONObject getBaseJson(){
		JSONObject json = new JSONObject();
	try {
			String macAddres = this.getMacAddr();
			String andoid_id = Settings.Secure.getString(Context.getInstance().getLoginActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

			json.put("jsonrpc2", "2.0");
			json.put("method", "call");

			JSONObject params = new JSONObject();

			params.put("db", Context.getInstance().getDb_name());
			params.put("login", Context.getInstance().getUser());
			params.put("password", Context.getInstance().getPassword());
			params.put("macaddress", macAddres);
			params.put("device_id", andoid_id);
			json.put("params", params);


		} catch (JSONException e) {
		e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}
	/**
	 * Body for the normal authenticate call: the Context credentials without device fields.
	 */
	public JSONObject getBaseJsonAuth(){
		JSONObject json = new JSONObject();
		try {
			json.put("jsonrpc2", "2.0");
			json.put("method", "call");

			JSONObject params = new JSONObject();

			params.put("db", Context.getInstance().getDb_name());
			params.put("login", Context.getInstance().getUser());
			params.put("password", Context.getInstance().getPassword());
			json.put("params", params);


		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}


	/**
	 * Same flow as freeOdooAuth but with the Context credentials, and without loading the property
	 * file. The server address and database must already be in Context: with an empty address the
	 * URL has no scheme, new URL throws, and the method returns an empty string.
	 */
	public String odooAuth(){
		String responseString="";
			try{

				// Only this connection's method is set; the Apache client below sends the login,
				// and its cookies are not shared with the OkHttp jar.
				HttpURLConnection urlConnection = (HttpURLConnection) (new URL(Context.getInstance().getUrl_odoo()+"/web/session/authenticate"))
						.openConnection();
				urlConnection.setRequestMethod("POST");

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Context.getInstance().getUrl_odoo()+"/web/session/authenticate");
				String t = this.getBaseJsonAuth().toString();
				StringEntity se = new StringEntity(t);
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost);

				// No Set-Cookie header makes sessionId[0] below throw; the catch returns an empty
				// string and session_id keeps its previous value.
				Header[] sessionId = response.getHeaders("Set-Cookie");
				for (Header header : sessionId) {

					Log.i("DPHI_TAG", header.getName());
					Log.i("DPHI_TAG","Header header : "+header.getName());
					HeaderElement[] elems = header.getElements();
					//Get the elements from the header
					for (HeaderElement headerElement : elems) {
						Log.i("DPHI_TAG","headerElement.getName() : "+headerElement.getName());
					}
				}


				// Response from Server after POST will be converted to JSONObject
				String body = EntityUtils.toString(response.getEntity());

				JSONObject json = new JSONObject(body);
				// Stored before username is checked, so a refused login still replaces session_id
				// with whatever cookie value the server sent.
				session_id = sessionId[0].getElements()[0].getValue();
				String username = json.getJSONObject("result").get("username").toString();
				if (!("false".equals(username))) {
					responseString = session_id;
					User user = new User();
					user.setOerpID(json.getJSONObject("result").getInt("uid"));
					user.setLogin(username);
					user.setFirstName(json.getJSONObject("result").get("name").toString());
					Context.getInstance().setCurrentUser(user);
				} else {
					responseString = "";
				}

			}catch(Exception e){
				e.printStackTrace();
			}


		return responseString;
	}



	/**
	 * Registers the device's Firebase token with the server under params.data.notification_key,
	 * then drops the reply. org.json removes a key whose value is null, so while no token is
	 * available data goes out empty.
	 */
	public void pushKey(){
		try{
			JSONObject data = new JSONObject();
			data.put("notification_key", FirebaseInstanceId.getInstance().getToken());
			JSONObject params = this.getBaseJson();
			((JSONObject) params.get("params")).put("data",data);
			this.postData(params,"/wsspawhc/push_key");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when result.active is true. An inactive account shows the denial dialog on
	 * the current activity's UI thread and returns false. A failed call gives postJson's empty
	 * object, so getJSONObject throws and the method returns false without a dialog.
	 */
	public boolean checkUser(){
		JSONObject params = this.getBaseJson();
		JSONObject result = this.postJson(params.toString(), "/wsspawhc/check_user");
		try {
			if(result.getJSONObject("result").getBoolean("active")){
				return true;
			} else {
				Context.getInstance().getCurrentActivity().runOnUiThread(new MyDisplayDENIED());
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Public entry to postJson for callers that already hold a full envelope with their payload
	 * under params.data.
	 */
	public JSONObject postData(JSONObject json, String methode){
		return this.postJson(json.toString(), methode);
	}
	/**
	 * Sends one JSON body to a full URL and returns the reply text. It logs in first only when no
	 * session id is held yet. OkHttp does not throw on HTTP error codes, so an error page comes
	 * back as text, and postJson then fails to parse it.
	 */
	protected String post(String url, String json) throws IOException {
		Log.d("DPHI_TAG", "COOKIE : "  + this.cookieManager.getCookieStore().getCookies().size());
		if(this.session_id == null || "".equals(this.session_id)){
			this.odooAuth();
		}
		// The session id travels both in this Cookie header and in the session_id query parameter
		// that postJson adds to the URL.
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
		Request request = new Request.Builder()
				.url(url)
				.addHeader("Cookie", "session_id = " + this.session_id +";")
				.addHeader("Content-Type", "application/json")
				.post(body)
				.build();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}


	/**
	 * Same as post but for the free account: a missing session id triggers freeOdooAuth instead of
	 * odooAuth.
	 */
	protected String postFree(String url, String json) throws IOException {
		Log.d("DPHI_TAG", "COOKIE : "  + this.cookieManager.getCookieStore().getCookies().size());
		if(this.session_id == null || "".equals(this.session_id)){
			this.freeOdooAuth();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
		Request request = new Request.Builder()
				.url(url)
				.addHeader("Cookie", "session_id = " + this.session_id +";")
				.addHeader("Content-Type", "application/json")
				.post(body)
				.build();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}


	/**
	 * Single path for all service calls. It builds the URL from the base URL, the method path and
	 * the session_id query parameter, posts the JSON text and parses the reply. Any exception
	 * makes it return an empty object, which holds no "result", as a refused call does.
	 */
	private JSONObject postJson(String json, String methode){
		try {
			client.followRedirects();
			String result;
			// On the free path nothing is timed, and postFree logs in only while no session id is
			// held.
			if(Context.getInstance().isFree()){
				result = this.postFree(Context.getInstance().getUrl_odoo()+methode+"?session_id="+session_id,json);
			}else{
				Date date = new Date();
				long timestamp = date.getTime();
				Log.i("DPHI",""+timestamp);
				// Worked case: lastAuth 1,000,000 and a call at 1,030,000 give a difference of
				// 30,000, so there is no login; a call at 1,070,000 gives 70,000 and logs in
				// again. lastAuth is updated even when odooAuth fails, so the next attempt waits
				// another minute.
				Log.i("DPHI",""+(timestamp-lastAuth));
				// re-authenticate at most once per minute
				if(lastAuth==0 || (timestamp-lastAuth)>60000){
					this.odooAuth();
					lastAuth = timestamp;
				}
				result = this.post(Context.getInstance().getUrl_odoo() + methode + "?session_id=" + session_id, json);
			}
			// A reply body that is not a JSON object, such as an HTML error page, throws here and
			// ends in the empty object below.
			return new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}


	/**
	 * Loads the logged-in user's own profile from get_details_user. Every key is read with
	 * getString, which throws on a missing key, so a reply without some key stops the filling
	 * there; the JSONException is caught and the partly filled Member comes back. A failed call
	 * has no "result", so an empty Member is returned.
	 */
	public Member getDetailsUser(){
		Member membre = new Member();
		try {
			JSONObject params = this.getBaseJson();
			JSONObject result = this.postGetUsersList(params).getJSONObject("result");
			// getJSONObject throws rather than returning null, so a missing result is handled by
			// the catch below.
			if(result!=null){
				membre.setId(result.getInt("id"));
				// Odoo sends false for empty fields, and getString coerces that to the text
				// "false"; each check leaves the Member's default in place for such a field.
				if(!result.getString("name").equals("false")){
					membre.setName(result.getString("name"));
				}
				if(!result.getString("email").equals("false")){
					membre.setEmail(result.getString("email"));
				}
				if(!result.getString("function").equals("false")){
					membre.setFunction(result.getString("function"));
				}
				if(!result.getString("company").equals("false")){
					membre.setCompany(result.getString("company"));
				}
				// The false check reads the value as text; the value itself is read with getInt,
				// so it must be a number or numeric text, or a JSONException ends the parsing
				// here.
				if(!result.getString("company_id").equals("false")){
					membre.setCompany_id(result.getInt("company_id"));
				}
				if(!result.getString("street").equals("false")){
					membre.setStreet(result.getString("street"));
				}
				if(!result.getString("city").equals("false")){
					membre.setCity(result.getString("city"));
				}
				if(!result.getString("zip").equals("false")){
					membre.setZip(result.getString("zip"));
				}
				if(!result.getString("country_id").equals("false")){
					membre.setCountry(result.getString("country_id"));
				}
				if(!result.getString("phone").equals("false")){
					membre.setPhone(result.getString("phone"));
				}
				if(!result.getString("mobile").equals("false")){
					membre.setMobile(result.getString("mobile"));
				}
				if(!result.getString("website").equals("false")){
					membre.setWebsite(result.getString("website"));
				}
				// Both images are converted and processed without a false check, so image_small
				// and company_image must be present for parsing to go on.
				membre.setImageSmall(BitmapHelper.convertBinaryToBitmap(result.getString("image_small")));
				membre.setImageSmall(ImageUtil.getRoundedCornerBitmapWithhoutColor(membre.getImageSmall(), 10));

				membre.setImageCompany(BitmapHelper.convertBinaryToBitmap(result.getString("company_image")));
				membre.setImageCompany(ImageUtil.getRoundedCornerBitmapWithhoutColor(membre.getImageCompany(), 10));

				if(!result.getString("comment").equals("false")){
					membre.setDescript(result.getString("comment"));
				}
				if(!result.getString("otherUniversities").equals("false")){
					membre.setOtherUniversities(result.getString("otherUniversities"));
				}
				if(!result.getString("ecole_sup").equals("false")){
					membre.setEcoleSup(result.getString("ecole_sup"));
				}
				if(!result.getString("diplomes").equals("false")){
					membre.setGraduations(result.getString("diplomes"));
				}
				if(!result.getString("other_clubs").equals("false")){
					membre.setOther_clubs(result.getString("other_clubs"));
				}
				if(!result.getString("parent_ca").equals("false")){
					membre.setParentCa(result.getString("parent_ca"));
				}
				if(!result.getString("parent_percent_export").equals("false")){
					membre.setParent_percent_export(result.getString("parent_percent_export"));
				}
				if(!result.getString("parent_nace_code").equals("false")){
					membre.setParent_nace_code(result.getString("parent_nace_code"));
				}
				if(!result.getString("parent_number_employe").equals("false")){
					membre.setParent_number_employe(result.getString("parent_number_employe"));
				}
				if(!result.getString("parent_street").equals("false")){
					membre.setParent_street(result.getString("parent_street"));
				}
				if(!result.getString("parent_city").equals("false")){
					membre.setParent_city(result.getString("parent_city"));
				}
				if(!result.getString("parent_zip").equals("false")){
					membre.setParent_zip(result.getString("parent_zip"));
				}
				if(!result.getString("tva").equals("false")){
					membre.setTva(result.getString("tva"));
				}

				// server sends yyyy-mm-dd, shown as dd/mm/yyyy
				if(!result.getString("dob").equals("false")) {
					// Worked case: "1985-03-21" splits into 1985, 03 and 21 and becomes
					// "21/03/1985". A value with fewer than two dashes makes dompt[2] throw
					// ArrayIndexOutOfBoundsException, which the JSONException handler does not
					// catch, so it reaches the caller.
					String dob = result.getString("dob");
					String[] dompt = dob.split("-");
					dob = dompt[2]+"/"+dompt[1]+"/"+dompt[0];
					membre.setDob(dob);
				}
				if(!result.getString("nationality_id").equals("false")){
					membre.setNationality_id(result.getInt("nationality_id"));
				}
				if(!result.getString("nationality_name").equals("false")){
					membre.setNationality_name(result.getString("nationality_name"));
				}
				if(!result.getString("civil_state_id").equals("false")){
					membre.setCivil_state_id(result.getInt("civil_state_id"));
				}
				if(!result.getString("civil_state_name").equals("false")){
					membre.setCivil_state_name(result.getString("civil_state_name"));
				}
				if(!result.getString("native_language").equals("false")){
					membre.setNative_language(result.getString("native_language"));
				}
				if(!result.getString("other_hobbies").equals("false")){
					membre.setOther_hobbies(result.getString("other_hobbies"));
				}
				if(!result.getString("other_sport").equals("false")){
					membre.setOther_sport(result.getString("other_sport"));
				}

				// The ids are read with getInt after the false check, the same as company_id, so
				// they must be numeric.
				if(!result.getString("godfather1_id").equals("false")){
					membre.setGodfather1_id(result.getInt("godfather1_id"));
				}
				if(!result.getString("godfather2_id").equals("false")){
					membre.setGodfather2_id(result.getInt("godfather2_id"));
				}

				if(!result.getString("godfather1_name").equals("false")){
					membre.setGodfather1_name(result.getString("godfather1_name"));
				}
				if(!result.getString("godfather2_name").equals("false")){
					membre.setGodfather2_name(result.getString("godfather2_name"));
				}


				// Each list must be present and each item must hold an integer id and a name; only
				// those two fields are kept.
				JSONArray universities_list = result.getJSONArray("universityList");
				ReceiveObject receiveObject;
				ArrayList<ReceiveObject> un = new ArrayList<ReceiveObject>();
				for (int i = 0; i < universities_list.length(); i++) {
					JSONObject unresult = universities_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					un.add(receiveObject);
				}
				membre.setUniversityList(un);

				JSONArray activities_list = result.getJSONArray("parent_activities_list");
				ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
				for (int i = 0; i < activities_list.length(); i++) {
					JSONObject unresult = activities_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					ac.add(receiveObject);
				}
				membre.setActivitySector(ac);

				JSONArray hobbiesS_list = result.getJSONArray("hobbies_list");
				ArrayList<ReceiveObject> hob = new ArrayList<ReceiveObject>();
				for (int i = 0; i < hobbiesS_list.length(); i++) {
					JSONObject unresult = hobbiesS_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					hob.add(receiveObject);
				}
				membre.setHobbies(hob);

				JSONArray langS_list = result.getJSONArray("lang_list");
				ArrayList<ReceiveObject> lang = new ArrayList<ReceiveObject>();
				for (int i = 0; i < langS_list.length(); i++) {
					JSONObject unresult = langS_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					lang.add(receiveObject);
				}
				membre.setOther_lang(lang);

				JSONArray sportS_list = result.getJSONArray("sport_list");
				ArrayList<ReceiveObject> sp = new ArrayList<ReceiveObject>();
				for (int i = 0; i < sportS_list.length(); i++) {
					JSONObject unresult = sportS_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					sp.add(receiveObject);
				}
				membre.setSports(sp);

				// Read last, so a reply without it still fills every field above.
				if(!result.getString("other_company").equals("false")){
					membre.setOther_company(result.getString("other_company"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return membre;
	}
	private  JSONObject postGetUsersList(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_details_user");
	}



	/**
	 * Loads one page of members from V2/get_all_membres, sending the offset and search text under
	 * params.data. Fields are stored without the false check, so an empty Odoo field comes through
	 * as the text "false". Any JSONException, including a failed call whose empty reply has no
	 * "result" array, returns the members parsed so far.
	 */
	public ArrayList<Member> getMemberList(int offset, String filter){
		ArrayList<Member> membreList =  new ArrayList<>();
		try {
			JSONObject data = new JSONObject();
			Log.i("DPHI_TAG",offset+"");
			data.put("offset", offset);
			data.put("textSearch", filter);
			JSONObject params = this.getBaseJson();

			((JSONObject) params.get("params")).put("data",data);
			JSONObject recieveJSON = this.postGetMembersList(params);
			JSONArray memberList = recieveJSON.getJSONArray("result");

			if (memberList != null){
				for (int i=0;i<memberList.length();i++){
					JSONObject member = memberList.getJSONObject(i);
					Member membre = new Member();
					membre.setId(member.getInt("id"));
					membre.setName(member.getString("name"));
					membre.setFunction(member.getString("function"));
					membre.setCompany(member.getString("company"));
					membre.setCity(member.getString("city"));
					membre.setZip(member.getString("zip"));
					membre.setPhone(member.getString("phone"));
					membre.setMobile(member.getString("mobile"));
					membre.setEmail(member.getString("email"));

					// Every listed member gets the bundled default picture; extendMember and
					// extendMember2 replace it with the server image.
					membre.setImageSmall(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_membre));
					membre.setImageSmall(ImageUtil.getRoundedCornerBitmapWithhoutColor(membre.getImageSmall(), 10));

					membreList.add(membre);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return membreList;
	}
	private  JSONObject postGetMembersList(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/V2/get_all_membres");
	}

	/**
	 * Fetches a member's picture from member_extend and writes it into the given Member, which is
	 * also returned. Any exception is caught and leaves the member as it was, with extended unset
	 * unless the end was reached.
	 */
	public Member extendMember(Member membre){
		try {
			JSONObject data = new JSONObject();
			data.put("id", membre.getId());
			JSONObject params = this.getBaseJson();
			((JSONObject) params.get("params")).put("data",data);
			JSONObject result = this.postGetMemberExtend(params).getJSONObject("result");
			if(result!=null){
				// Strings of 10 characters or fewer, such as the text "false" (5 characters), get
				// the bundled default picture instead of being converted.
				if(result.getString("image").length()>10){
					membre.setImageSmall(BitmapHelper.convertBinaryToBitmap(result.getString("image")));
				}else{
					membre.setImageSmall(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_membre));
				}
				membre.setImageSmall(ImageUtil.getRoundedCornerBitmapWithhoutColor(membre.getImageSmall(), 10));

				// Set only after both image steps finish, so the flag marks members whose server
				// image has been loaded.
				membre.setExtended(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return membre;
	}
	private  JSONObject postGetMemberExtend(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/member_extend");
	}

	/**
	 * Like extendMember but through member_extend2, which also returns the company picture; each
	 * picture falls back to its own bundled default under the same 10-character rule.
	 */
	public Member extendMember2(Member membre){
		try {
			JSONObject data = new JSONObject();
			data.put("id", membre.getId());
			JSONObject params = this.getBaseJson();
			((JSONObject) params.get("params")).put("data",data);
			JSONObject result = this.postGetMemberExtend2(params).getJSONObject("result");
			if(result!=null){
				if(result.getString("image").length()>10){
					membre.setImageSmall(BitmapHelper.convertBinaryToBitmap(result.getString("image")));
				}else{
					membre.setImageSmall(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_membre));
				}
				if(result.getString("image_company").length()>10){
					membre.setImageCompany(BitmapHelper.convertBinaryToBitmap(result.getString("image_company")));
				}else{
					membre.setImageCompany(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_logo));
				}


				membre.setImageSmall(ImageUtil.getRoundedCornerBitmapWithhoutColor(membre.getImageSmall(), 10));
				membre.setImageCompany(ImageUtil.getRoundedCornerBitmapWithhoutColor(membre.getImageCompany(), 10));

				membre.setExtended(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return membre;
	}
	private  JSONObject postGetMemberExtend2(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/member_extend2");
	}

	/**
	 * Loads another member's public profile by id from get_details_membre. It reads fewer keys
	 * than getDetailsUser, with no street, city, zip, birth date or sponsors, and takes the
	 * company name from parent_id. Both pictures are set to the bundled default member image
	 * without being read from the reply.
	 */
	public Member getMemberDetails(int memberId){

		Member membre = new Member();
		try {
			JSONObject data = new JSONObject();
			data.put("id", memberId);
			JSONObject params = this.getBaseJson();
			((JSONObject) params.get("params")).put("data",data);
			JSONObject resultS = this.postGetMemberDetails(params);
			JSONObject result = resultS.getJSONObject("result");
			if(result!=null){
				membre.setId(result.getInt("id"));
				if(!result.getString("name").equals("false")){
					membre.setName(result.getString("name"));
				}
				if(!result.getString("email").equals("false")){
					membre.setEmail(result.getString("email"));
				}
				if(!result.getString("function").equals("false")){
					membre.setFunction(result.getString("function"));
				}
				if(!result.getString("parent_id").equals("false")){
					membre.setCompany(result.getString("parent_id"));
				}
				// Read as a number after the false check; text that is not numeric throws and ends
				// the parsing.
				if(!result.getString("company_id").equals("false")){
					membre.setCompany_id(result.getInt("company_id"));
				}

				if(!result.getString("country_id").equals("false")){
					membre.setCountry(result.getString("country_id"));
				}
				if(!result.getString("phone").equals("false")){
					membre.setPhone(result.getString("phone"));
				}
				if(!result.getString("mobile").equals("false")){
					membre.setMobile(result.getString("mobile"));
				}
				if(!result.getString("website").equals("false")){
					membre.setWebsite(result.getString("website"));
				}
				membre.setImageSmall(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_membre));
				membre.setImageSmall(ImageUtil.getRoundedCornerBitmapWithhoutColor(membre.getImageSmall(), 10));

				membre.setImageCompany(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_membre));
				membre.setImageCompany(ImageUtil.getRoundedCornerBitmapWithhoutColor(membre.getImageCompany(), 10));

				if(!result.getString("comment").equals("false")){
					membre.setDescript(result.getString("comment"));
				}

				if(!result.getString("otherUniversities").equals("false")){
					membre.setOtherUniversities(result.getString("otherUniversities"));
				}
				if(!result.getString("ecole_sup").equals("false")){
					membre.setEcoleSup(result.getString("ecole_sup"));
				}
				if(!result.getString("diplomes").equals("false")){
					membre.setGraduations(result.getString("diplomes"));
				}
				if(!result.getString("other_clubs").equals("false")){
					membre.setOther_clubs(result.getString("other_clubs"));
				}
				if(!result.getString("parent_ca").equals("false")){
					membre.setParentCa(result.getString("parent_ca"));
				}
				if(!result.getString("parent_percent_export").equals("false")){
					membre.setParent_percent_export(result.getString("parent_percent_export"));
				}
				if(!result.getString("parent_nace_code").equals("false")){
					membre.setParent_nace_code(result.getString("parent_nace_code"));
				}
				if(!result.getString("parent_number_employe").equals("false")){
					membre.setParent_number_employe(result.getString("parent_number_employe"));
				}
				if(!result.getString("parent_street").equals("false")){
					membre.setParent_street(result.getString("parent_street"));
				}
				if(!result.getString("parent_city").equals("false")){
					membre.setParent_city(result.getString("parent_city"));
				}
				if(!result.getString("parent_zip").equals("false")){
					membre.setParent_zip(result.getString("parent_zip"));
				}
				if(!result.getString("tva").equals("false")){
					membre.setTva(result.getString("tva"));
				}

				if(!result.getString("nationality_id").equals("false")){
					membre.setNationality_id(result.getInt("nationality_id"));
				}
				if(!result.getString("nationality_name").equals("false")){
					membre.setNationality_name(result.getString("nationality_name"));
				}
				if(!result.getString("native_language").equals("false")){
					membre.setNative_language(result.getString("native_language"));
				}
				if(!result.getString("other_hobbies").equals("false")){
					membre.setOther_hobbies(result.getString("other_hobbies"));
				}
				if(!result.getString("other_sport").equals("false")){
					membre.setOther_sport(result.getString("other_sport"));
				}



				// Each list must be present with integer id and name items, or the JSONException
				// returns the member filled so far.
				JSONArray universities_list = result.getJSONArray("universityList");
				ReceiveObject receiveObject;
				ArrayList<ReceiveObject> un = new ArrayList<ReceiveObject>();
				for (int i = 0; i < universities_list.length(); i++) {
					JSONObject unresult = universities_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					un.add(receiveObject);
				}
				membre.setUniversityList(un);

				JSONArray activities_list = result.getJSONArray("parent_activities_list");
				ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
				for (int i = 0; i < activities_list.length(); i++) {
					JSONObject unresult = activities_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					ac.add(receiveObject);
				}
				membre.setActivitySector(ac);

				JSONArray hobbiesS_list = result.getJSONArray("hobbies_list");
				ArrayList<ReceiveObject> hob = new ArrayList<ReceiveObject>();
				for (int i = 0; i < hobbiesS_list.length(); i++) {
					JSONObject unresult = hobbiesS_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					hob.add(receiveObject);
				}
				membre.setHobbies(hob);

				JSONArray langS_list = result.getJSONArray("lang_list");
				ArrayList<ReceiveObject> lang = new ArrayList<ReceiveObject>();
				for (int i = 0; i < langS_list.length(); i++) {
					JSONObject unresult = langS_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					lang.add(receiveObject);
				}
				membre.setOther_lang(lang);

				JSONArray sportS_list = result.getJSONArray("sport_list");
				ArrayList<ReceiveObject> sp = new ArrayList<ReceiveObject>();
				for (int i = 0; i < sportS_list.length(); i++) {
					JSONObject unresult = sportS_list.getJSONObject(i);
					receiveObject = new ReceiveObject();
					receiveObject.setId(unresult.getInt("id"));
					receiveObject.setName(unresult.getString("name"));
					sp.add(receiveObject);
				}
				membre.setSports(sp);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return membre;
	}
	private  JSONObject postGetMemberDetails(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_details_membre");
	}

	/**
	 * Loads one page of events from V2/get_all_events with the same offset and search payload as
	 * getMemberList. The start and end dates are stored as the server sends them, with no
	 * reformatting. A failed call or a bad item returns the events parsed so far.
	 */
	public ArrayList<Event> getEventList(int offset, String filter){
		ArrayList<Event> eventList =  new ArrayList<>();
		try {
			JSONObject data = new JSONObject();
			data.put("offset", offset);
			data.put("textSearch", filter);
			JSONObject params = this.getBaseJson();

			((JSONObject) params.get("params")).put("data",data);
			JSONObject recieveJSON = this.postGetEventsList(params);
			JSONArray eventsList = recieveJSON.getJSONArray("result");

			if (eventsList != null){
				for (int i=0;i<eventsList.length();i++){
					JSONObject event = eventsList.getJSONObject(i);
					Event even = new Event();
					even.setId(event.getInt("id"));
					if(!event.getString("name").equals("false")){
						even.setName(event.getString("name"));
					}
					if(!event.getString("date_begin").equals("false")){
						even.setDateStart(event.getString("date_begin"));
					}
					if(!event.getString("date_end").equals("false")) {
						even.setDateEnd(event.getString("date_end"));
					}
					if(!event.getString("city").equals("false")){
						even.setCity(event.getString("city"));
					}
					if(!event.getString("zip").equals("false")) {
						even.setZip(event.getString("zip"));
					}

					// Each listed event gets the bundled menu picture; extendEvent replaces it
					// with the server image.
					even.setImage(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_menu));
					even.setImage(ImageUtil.getRoundedCornerBitmapWithhoutColor(even.getImage(), 10));

					eventList.add(even);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventList;
	}
	private  JSONObject postGetEventsList(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/V2/get_all_events");
	}

	/**
	 * Fetches an event's picture from event_extend into the given Event, with the same
	 * 10-character fallback rule as extendMember. Any exception leaves the event unchanged and not
	 * marked extended.
	 */
	public Event extendEvent(Event event){
		try {
			JSONObject data = new JSONObject();
			data.put("id", event.getId());
			JSONObject params = this.getBaseJson();
			((JSONObject) params.get("params")).put("data",data);
			JSONObject result = this.postGetEventExtend(params).getJSONObject("result");
			if(result!=null){
				if(result.getString("image").length()>10){
					event.setImage(BitmapHelper.convertBinaryToBitmap(result.getString("image")));
				}else{
					event.setImage(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_membre));
				}
				event.setImage(ImageUtil.getRoundedCornerBitmapWithhoutColor(event.getImage(), 10));
				event.setExtended(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return event;
	}
	private  JSONObject postGetEventExtend(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/event_extend");
	}

	/**
	 * Loads one event by id from get_details_event. street is stored as the address and descript
	 * as the info text, and the picture is always the bundled logo. A missing key stops the
	 * parsing and returns what was filled so far.
	 */
	public Event getEventDetails(int eventId){
		Event event = new Event();
		try {
			JSONObject data = new JSONObject();
			data.put("id", eventId);
			JSONObject params = this.getBaseJson();
			((JSONObject) params.get("params")).put("data",data);
			JSONObject resultS = this.postGetEventDetails(params);
			JSONObject result = resultS.getJSONObject("result");
			if(result!=null){
				event.setId(result.getInt("id"));
				if(!result.getString("name").equals("false")){
					event.setName(result.getString("name"));
				}
				if(!result.getString("date_begin").equals("false")){
					event.setDateStart(result.getString("date_begin"));
				}
				if(!result.getString("date_end").equals("false")) {
					event.setDateEnd(result.getString("date_end"));
				}

				if(!result.getString("city").equals("false")){
					event.setCity(result.getString("city"));
				}
				if(!result.getString("zip").equals("false")){
					event.setZip(result.getString("zip"));
				}
				if(!result.getString("street").equals("false")){
					event.setAdress(result.getString("street"));
				}
				if(!result.getString("country").equals("false")){
					event.setCountry(result.getString("country"));
				}
				if(!result.getString("descript").equals("false")){
					event.setInfo(result.getString("descript"));
				}


				event.setImage(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_logo));
				event.setImage(ImageUtil.getRoundedCornerBitmapWithhoutColor(event.getImage(), 10));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return event;
	}
	private  JSONObject postGetEventDetails(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_details_event");
	}


	/**
	 * Loads one page of news from V2/get_all_news. In free mode it logs in with the free account
	 * on every call before building the free envelope; postJson then takes the free path, since it
	 * checks the same Context flag.
	 */
	public ArrayList<News> getNewsList(int offset){
		ArrayList<News> newsList =  new ArrayList<>();
		try {
			JSONObject data = new JSONObject();
			data.put("offset", offset);

			JSONObject params;
			if(Context.getInstance().isFree()) {
				// The return value is not checked; after a failed login, session_id keeps whatever
				// value it held before.
				this.freeOdooAuth();
				params = this.getFreeBaseJson();
			}else{
				params = this.getBaseJson();
			}

			((JSONObject) params.get("params")).put("data",data);
			JSONObject recieveJSON = this.postGetNewsList(params);
			JSONArray eventsList = recieveJSON.getJSONArray("result");

			if (eventsList != null){
				for (int i=0;i<eventsList.length();i++){
					JSONObject eventJs = eventsList.getJSONObject(i);
					News news=new News();
					news.setId(eventJs.getInt("id"));
					news.setTitle(eventJs.getString("name"));
					news.setRes_model_obj(eventJs.getString("res_model_obj"));

					news.setImage(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_logo));
					news.setImage(ImageUtil.getRoundedCornerBitmapWithhoutColor(news.getImage(), 10));


					// Items whose res_model_obj is "blog.post" carry subtitle, post_date and
					// author; every other kind carries content, res_model and an integer res_id. A
					// key missing for its branch ends the loop through the JSONException handler.
					if(news.getRes_model_obj().equals("blog.post")){
						news.setSubtitle(eventJs.getString("subtitle"));
						news.setPublished_date(eventJs.getString("post_date"));
						news.setAuthor(eventJs.getString("author"));
					}else{

						news.setContent(eventJs.getString("content"));
						news.setRes_model(eventJs.getString("res_model"));
						news.setRes_id(eventJs.getInt("res_id"));
					}

					newsList.add(news);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsList;
	}
	private  JSONObject postGetNewsList(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/V2/get_all_news");
	}

	/**
	 * Fetches a news item's picture from news_extend, picking the free or normal envelope the same
	 * way as getNewsList, with the same 10-character fallback rule. Any exception leaves the item
	 * unchanged and not marked extended.
	 */
	public News extendNews(News news){
		try {
			JSONObject data = new JSONObject();
			data.put("id", news.getId());
			JSONObject params;
			if(Context.getInstance().isFree()) {
				this.freeOdooAuth();
				params = this.getFreeBaseJson();
			}else{
				params = this.getBaseJson();
			}
			((JSONObject) params.get("params")).put("data",data);
			JSONObject result = this.postGetNewsExtend(params).getJSONObject("result");
			if(result!=null){
				if(result.getString("image").length()>10) {

					news.setImage(BitmapHelper.convertBinaryToBitmap(result.getString("image")));
				}else{
					news.setImage(BitmapFactory.decodeResource(Context.getInstance().getCurrentActivity().getResources(), R.drawable.default_image_membre));
				}
				news.setImage(ImageUtil.getRoundedCornerBitmapWithhoutColor(news.getImage(), 10));
				news.setExtended(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return news;
	}
	private  JSONObject postGetNewsExtend(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/news_extend");
	}

	/**
	 * Loads one news item by id from get_details_news with the free-or-normal envelope choice used
	 * by getNewsList. It fills only the id, title, blog id and blog name.
	 */
	public News getNewsDetails(int newsId){
		News news = new News();
		try {
			JSONObject data = new JSONObject();
			data.put("id", newsId);
			JSONObject params;
			if(Context.getInstance().isFree()) {
				this.freeOdooAuth();
				params = this.getFreeBaseJson();
			}else{
				params = this.getBaseJson();
			}			((JSONObject) params.get("params")).put("data",data);
			JSONObject resultS = this.postGetNewsDetails(params);
			JSONObject result = resultS.getJSONObject("result");
			if(result!=null){
				news.setId(result.getInt("id"));
				news.setTitle(result.getString("name"));
				news.setBlog_id(result.getInt("blog_id"));
				news.setBlog_name(result.getString("blog_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return news;
	}
	private  JSONObject postGetNewsDetails(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_details_news");
	}

	/**
	 * Cache for getAllActivitySector. This class never clears it, so once it is filled it keeps
	 * the first list for the connector's lifetime.
	 */
	private List<ReceiveObject> allActivitySector = null;
	public List<ReceiveObject> getAllActivitySector(){
		ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
		// The list is fetched once per connector and kept in the field. A failed call or a
		// JSONException partway through caches nothing, so the next call asks the server again.
		// Later calls return the same list object, so changes made by callers show up in the cache.
		if(allActivitySector == null){
			try {
				JSONObject params = this.getBaseJson();
				JSONArray result = this.postGetAllActivitySector(params).getJSONArray("result");
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject activities_list = result.getJSONObject(i);
						ReceiveObject receiveObject = new ReceiveObject();
						receiveObject.setId(activities_list.getInt("id"));
						receiveObject.setName(activities_list.getString("name"));
						ac.add(receiveObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return ac;
			}
			this.allActivitySector = ac;
		} else {
			ac = (ArrayList<ReceiveObject>) allActivitySector;
		}
		return ac;
	}
	private  JSONObject postGetAllActivitySector(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_all_activity_sector");

	}

	/**
	 * Cache for getUniversity. A reply with an empty result array is cached as an empty list,
	 * while a failed call throws in getJSONArray and caches nothing.
	 */
	private List<ReceiveObject> universities = null;
	public List<ReceiveObject> getUniversity() {
		ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
		// Same fetch-once pattern as getAllActivitySector; only this class assigns the field, and
		// always with an ArrayList, so the cast below holds.
		if(universities == null){
			try {
				JSONObject params = this.getBaseJson();
				JSONArray result = this.postGetUniversity(params).getJSONArray("result");
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject universities_list = result.getJSONObject(i);
						ReceiveObject receiveObject = new ReceiveObject();
						receiveObject.setId(universities_list.getInt("id"));
						receiveObject.setName(universities_list.getString("name"));
						ac.add(receiveObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return ac;
			}
			this.universities = ac;
		} else {
			ac = (ArrayList<ReceiveObject>) this.universities;
		}
		return ac;
	}
	private  JSONObject postGetUniversity(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_all_universities");

	}
	/**
	 * Cache for getLanguage, filled on the first reply that holds a result array.
	 */
	private List<ReceiveObject> languages = null;
	public List<ReceiveObject> getLanguage() {
		ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
		// The fetch runs only while the cache is null; after a JSONException, the partly built
		// list is returned without being cached.
		if(languages == null){
			try {
				JSONObject params = this.getBaseJson();
				JSONArray result = this.postGetLanguage(params).getJSONArray("result");
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject languages_list = result.getJSONObject(i);
						ReceiveObject receiveObject = new ReceiveObject();
						receiveObject.setId(languages_list.getInt("id"));
						receiveObject.setName(languages_list.getString("name"));
						ac.add(receiveObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return ac;
			}
			this.languages = ac;
		} else {
			ac = (ArrayList<ReceiveObject>) this.languages;
		}
		return ac;
	}
	private  JSONObject postGetLanguage(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_all_languages");

	}

	/**
	 * Cache for getHobbies, filled on the first reply that holds a result array.
	 */
	private List<ReceiveObject> hobbies = null;
	public List<ReceiveObject> getHobbies() {
		ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
		// Items must each have an integer id and a name; any item that lacks one stops the loop
		// and leaves the cache empty for the next attempt.
		if(hobbies == null){
			try {
				JSONObject params = this.getBaseJson();
				JSONArray result = this.postGetHobbies(params).getJSONArray("result");
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject hobbies_list = result.getJSONObject(i);
						ReceiveObject receiveObject = new ReceiveObject();
						receiveObject.setId(hobbies_list.getInt("id"));
						receiveObject.setName(hobbies_list.getString("name"));
						ac.add(receiveObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return ac;
			}
			this.hobbies = ac;
		} else {
			ac = (ArrayList<ReceiveObject>) this.hobbies;
		}
		return ac;
	}
	private  JSONObject postGetHobbies(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_all_hobbies");

	}

	/**
	 * Cache for getSport, filled on the first reply that holds a result array.
	 */
	private List<ReceiveObject> sports = null;
	public List<ReceiveObject> getSport() {
		ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
		// Later calls return the cached list object itself, so callers share it.
		if(sports == null){
			try {
				JSONObject params = this.getBaseJson();
				JSONArray result = this.postGetSport(params).getJSONArray("result");
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject sport_list = result.getJSONObject(i);
						ReceiveObject receiveObject = new ReceiveObject();
						receiveObject.setId(sport_list.getInt("id"));
						receiveObject.setName(sport_list.getString("name"));
						ac.add(receiveObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return ac;
			}
			this.sports = ac;
		} else {
			ac = (ArrayList<ReceiveObject>) this.sports;
		}
		return ac;
	}
	private  JSONObject postGetSport(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_all_sport");

	}
	/**
	 * Cache for getGodFather; the sponsor ids it lists match the godfather ids that postUserEdited
	 * sends.
	 */
	private List<ReceiveObject> gofathers = null;
	public List<ReceiveObject> getGodFather() {
		ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
		// Same fetch-once pattern; a failed postJson call yields an object without "result", which
		// throws in getJSONArray and leaves the cache null.
		if(gofathers == null){
			try {
				JSONObject params = this.getBaseJson();
				JSONArray result = this.postGodFather(params).getJSONArray("result");
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject gofather_list = result.getJSONObject(i);
						ReceiveObject receiveObject = new ReceiveObject();
						receiveObject.setId(gofather_list.getInt("id"));
						receiveObject.setName(gofather_list.getString("name"));
						ac.add(receiveObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return ac;
			}
			this.gofathers = ac;
		} else {
			ac = (ArrayList<ReceiveObject>) this.gofathers;
		}
		return ac;
	}
	private  JSONObject postGodFather(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_all_godfather");

	}
	/**
	 * Cache for getNationality, filled on the first reply that holds a result array.
	 */
	private List<ReceiveObject> nationalities = null;
	public List<ReceiveObject> getNationality() {
		ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
		// Fetched once per connector and shared by reference afterwards, as in the other lookup
		// getters.
		if(nationalities == null){
			try {
				JSONObject params = this.getBaseJson();
				JSONArray result = this.postGetNationality(params).getJSONArray("result");
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject nationalitie_list = result.getJSONObject(i);
						ReceiveObject receiveObject = new ReceiveObject();
						receiveObject.setId(nationalitie_list.getInt("id"));
						receiveObject.setName(nationalitie_list.getString("name"));
						ac.add(receiveObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return ac;
			}
			this.nationalities = ac;
		} else {
			ac = (ArrayList<ReceiveObject>) this.nationalities;
		}
		return ac;
	}
	private  JSONObject postGetNationality(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_all_nationality");

	}
	/**
	 * Cache for getCivility, filled on the first reply that holds a result array.
	 */
	private List<ReceiveObject> civilities = null;
	public List<ReceiveObject> getCivility() {
		ArrayList<ReceiveObject> ac = new ArrayList<ReceiveObject>();
		// Same fetch-once pattern; the ids match the civil_id that postUserEdited sends.
		if(civilities == null){
			try {
				JSONObject params = this.getBaseJson();
				JSONArray result = this.postGetCivility(params).getJSONArray("result");
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject civilitie_list = result.getJSONObject(i);
						ReceiveObject receiveObject = new ReceiveObject();
						receiveObject.setId(civilitie_list.getInt("id"));
						receiveObject.setName(civilitie_list.getString("name"));
						ac.add(receiveObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return ac;
			}
			this.civilities = ac;
		} else {
			ac = (ArrayList<ReceiveObject>) this.civilities;
		}
		return ac;
	}
	private  JSONObject postGetCivility(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/get_all_civility");
	}

	/**
	 * Sends the whole edited profile. It returns true only when the server answers with a result;
	 * a failed or refused call returns false. The five list getters of the member must not
	 * return null.
	 */
	public boolean postUserEdited(Member membre){
		try {
			// Only the ids of the selected entries are sent for each list; the names stay on the
			// client.
			JSONArray ac = new JSONArray();
			for (ReceiveObject act: membre.getActivitySector()) {
				ac.put(act.getId());
			}
			JSONArray ui = new JSONArray();
			for (ReceiveObject unif: membre.getUniversityList()) {
				ui.put(unif.getId());
			}

			JSONArray lg = new JSONArray();
			for (ReceiveObject lang: membre.getOther_lang()) {
				lg.put(lang.getId());
			}

			JSONArray ho = new JSONArray();
			for (ReceiveObject hob: membre.getHobbies()) {
				ho.put(hob.getId());
			}
			JSONArray sp = new JSONArray();
			for (ReceiveObject sport: membre.getSports()) {
				sp.put(sport.getId());
			}
			Log.i("DPHI_TAG", ui.toString());

			JSONObject data = new JSONObject();
			// Several keys differ from the ones the details replies use: comment goes back as
			// description, email as mail, otherUniversities as other_unif and civil_state_id as
			// civil_id. When a getter returns null, org.json drops the key instead of sending JSON
			// null.
			data.put("id", membre.getId());
			data.put("name", membre.getName());

			data.put("unif_id", ui);
			data.put("other_unif", membre.getOtherUniversities());
			data.put("ecole_sup", membre.getEcoleSup());
			data.put("diplomes", membre.getGraduations());
			data.put("other_club", membre.getOther_clubs());
			data.put("parent_id", membre.getCompany_id());
			data.put("parent_name", membre.getCompany());
			data.put("function", membre.getFunction());
			data.put("activities_ids", ac);
			data.put("ca", membre.getParentCa());
			data.put("percent_export", membre.getParent_percent_export());
			data.put("nace_code", membre.getParent_nace_code());
			data.put("number_employee", membre.getParent_number_employe());

			data.put("parent_street", membre.getParent_street());
			data.put("parent_zip", membre.getParent_zip());
			data.put("parent_city", membre.getParent_city());

			data.put("phone", membre.getPhone());
			data.put("mobile", membre.getMobile());
			data.put("tva", membre.getTva());
			data.put("other_company", membre.getOther_company());

			data.put("street", membre.getStreet());
			data.put("zip", membre.getZip());
			data.put("city", membre.getCity());
			data.put("dob", membre.getDob());
			data.put("nationality_id", membre.getNationality_id());
			data.put("civil_id", membre.getCivil_state_id());
			data.put("native_language", membre.getNative_language());
			data.put("others_lang_ids", lg);
			data.put("hobbies_ids", ho);
			data.put("other_hobby", membre.getOther_hobbies());
			data.put("sports_ids", sp);
			data.put("other_sport", membre.getOther_sport());
			data.put("godfather1_id", membre.getGodfather1_id());
			data.put("godfather2_id", membre.getGodfather2_id());
			data.put("mail", membre.getEmail());
			data.put("website", membre.getWebsite());
			data.put("description", membre.getDescript());
			JSONObject params = this.getBaseJson();
			((JSONObject) params.get("params")).put("data",data);
			// A JSON-RPC error reply carries "error" instead of "result", so it also gives false.
			return this.postJsonUserEdited(params).has("result");
		}catch  (JSONException e){
			e.printStackTrace();

		}
		return false;
	}
	private JSONObject postJsonUserEdited(JSONObject json) {
		return this.postJson(json.toString(), "/wsspawhc/post_details_user");
	}

	/**
	 * Shown by checkUser through runOnUiThread, because the dialog has to be built on the UI
	 * thread of the current activity. Any exception while building or showing it, such as a
	 * missing activity, is printed and ignored.
	 */
	private class MyDisplayDENIED implements Runnable{
		@Override
		public void run() {
			try{
				AlertDialog.Builder builder = new AlertDialog.Builder(Context.getInstance().getCurrentActivity());
				builder.setMessage("Permission Denied");
				builder.setTitle("Permission Denied...");
				builder.setPositiveButton("OK", null);
				// The later setPositiveButton call sets the button that is shown, so the label is
				// "Ok" and a click dismisses the dialog stored in alertDialog.
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					  if(alertDialog != null)
						alertDialog.dismiss();

					}
				});
				// Stored in the shared field before it is shown, so the click handler above can
				// dismiss this instance.
				alertDialog = builder.create();
				alertDialog.show();

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * The same dialog pattern as MyDisplayDENIED, with a French message that the server cannot be
	 * reached for now. It also has to run on the UI thread, and it also writes the shared
	 * alertDialog field.
	 */
	private class MyDisplayByoxRun implements Runnable{
		@Override
		public void run() {
			try{
				AlertDialog.Builder builder = new AlertDialog.Builder(Context.getInstance().getCurrentActivity());
				builder.setMessage("La connection au server ne semble pas etre possible pour le moment");
				builder.setTitle("Internet connection...");
				builder.setPositiveButton("OK", null);
				// As in the other dialog, this later call sets the visible button, and a click
				// dismisses the dialog stored in alertDialog.
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						if(alertDialog != null)
							alertDialog.dismiss();

					}
				});
				alertDialog = builder.create();
				alertDialog.show();

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
