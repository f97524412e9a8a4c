/*
 * Connects Unity calls to a Facebook client for sharing a photo with a message and for sending app
 * invitations. The lazily created singleton restores a stored token from SharedPreferences when it
 * is built. share and inviteFriends post a login to the UI thread and then poll the logued flag
 * every two seconds until LoginDialogListener sets it to LOGUED or ERROR. After a successful
 * login, share passes the upload to an AsyncTask that runs postToWall, and inviteFriends opens the
 * apprequests dialog. Results land in respuesta as status strings ("tipo0", "tipo1", "tipo2", or
 * "cantidad" plus a count), which Unity reads later through verResponse.
 */
package com.example.facebookunity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.example.facebook.DialogError;
import com.example.facebook.Facebook;
import com.example.facebook.FacebookError;
import com.example.facebook.Util;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShareOnFacebook {

	private static final String FACEBOOK_ID="YOUR_FACEBOOK_ID";
	/**
	 * Replaced by the argument of the first instance call, before the constructor reads it.
	 */
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private static final String KEY = "facebook-credentials";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	private static final String[] PERMISSIONS = 
		new String[] {"read_stream","publish_stream", "user_photos","publish_checkins","publish_actions"};
	private static ShareOnFacebook m_instance;
	private String path;
	private String respuesta="";
	private String msjToPost;
	private String nombreUsuario="";
	/**
	 * States of logued: UNLOGUED while a login is pending, LOGUED after success, and ERROR after
	 * failure or cancel.
	 */
	private final int UNLOGUED=0;
	private final int LOGUED=1;
	private final int ERROR=2;

	private int logued=UNLOGUED;
	
	private Facebook facebook;
	private Activity activity;
	/**
	 * APP_ID must be set before construction because the constructor builds the Facebook client
	 * from it; later calls ignore their argument.
	 */
	public static ShareOnFacebook instance(String AppId) {
		if (m_instance == null) {
			APP_ID= AppId;
			m_instance = new ShareOnFacebook();
			Log.i("","!!!!!!!!!!!!!------------------------LA INSTANCIA ERA VACIA");
		}
		return m_instance;

	}
	public ShareOnFacebook()
	{
		Log.i("","levantando actividad con appID "+APP_ID);

		facebook = new Facebook(APP_ID);
		// Loads any stored token and expiry so that inviteFriends can skip the login dialog while
		// the session is valid.
		restoreCredentials(facebook);
		activity=UnityPlayer.currentActivity;
	}

	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = UnityPlayer.currentActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = UnityPlayer.currentActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		// The defaults null and 0 apply when nothing has been saved yet.
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}
	
	public String verResponse(){
		Log.i("","Te devuelvo la respuesta"+respuesta);
		return respuesta;
	}
	public void inviteFriends() {
		// Both values are reset before the UI work is posted, so a result left from an earlier
		// call cannot end the wait loop or be returned by verResponse.
		respuesta="";
		logued=UNLOGUED;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(!(facebook.isSessionValid())){
					Log.i("","!!!!!!!!!!!!!!!!!!!! OpenSession");
					login();
				} else {
					Log.i("","!!!!!!!!!!!!!!!!!!!Sesssion ya esta abierta");
					logued=LOGUED;
				}
			}});

		// block the caller until the login dialog reports a result
		while(logued==UNLOGUED){				  
			Log.i("","durmiendo 2000");
			// The caller must be a thread other than the UI thread, since the login dialog needs
			// that thread free to run and report back.
			SystemClock.sleep(2000);

		}
		// On ERROR nothing further happens here, and respuesta stays empty.
		if(logued==LOGUED){
			activity.runOnUiThread(new Runnable() { 
				public void run() {
					inviteFriendsThread();
				}});
		}
	}
	public void inviteFriendsThread() {

		try {
			Log.i("","llamando a invitar amigos de android");
			Bundle parameters = new Bundle();
			parameters.putString("message", "let's play lily Princess");
			facebook.dialog(UnityPlayer.currentActivity, "apprequests", parameters, new Facebook.DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					Log.i("","!!!!!!!!!!!!!!!!!!onCompeter"+values.toString()+" size "+values.size());
					Log.i("","INVITE A LOS AMIGOS>>>>>"+values.getString("request"));
					// Counts recipients by splitting the bundle's text on "to": a string
					// containing "to" twice splits into three pieces, so respuesta becomes
					// "cantidad3".
					String[] numTo=values.toString().split("to");
					Log.i("","INVITE A LOS AMIGOS>>>>>cantidad "+numTo.length);
					respuesta="cantidad"+String.valueOf(numTo.length); 
				}

				@Override
				public void onFacebookError(FacebookError e) {
					Log.i("","onFBError"+e.getMessage());
					respuesta="tipo2";
				}

				@Override
				public void onError(DialogError e) {
					Log.i("","onError"+e.getMessage());
					respuesta="tipo2";
				}

				@Override
				public void onCancel() {
					Log.i("","onCancel");
					respuesta="tipo2";
				}
			});

		} catch (Exception e) {
			Log.i("","error "+e.getMessage());
			respuesta="tipo2";

		}
	}
	/**
	 * Blocks like inviteFriends but always shows the login dialog, even when a valid session is
	 * stored; on failure respuesta becomes "tipo2", and on success the background upload sets it
	 * later.
	 */
	public  void share(String path,String msj){
		this.path=path;
		this.msjToPost=msj;
		Log.i("","llamando a sharing method "+logued);
		logued=UNLOGUED;
		respuesta="";
		activity.runOnUiThread(new Runnable() {
			public void run() {
					login();
			}});

		// block the caller until the login dialog reports a result
		while(logued==UNLOGUED){				  
			Log.i("","durmiendo 2000");
			SystemClock.sleep(2000);

		}
		if(logued==LOGUED){
			// The network requests in postToWall run off the UI thread inside this AsyncTask.
			new shareAsyncTask().execute(path,msj);
		}else{
			respuesta="tipo2";
		}
	}
	public void login() {		
		// -1 forces the dialog-based authorization flow
		facebook.authorize(UnityPlayer.currentActivity, PERMISSIONS, -1, new LoginDialogListener());
	}
	public String obtenerNombre(){
		return nombreUsuario;
	}
	/**
	 * Sets respuesta to "tipo1" when the photo POST returns a non-empty body other than "false",
	 * to "tipo0" otherwise, and to "tipo2" when the file does not decode or a request throws.
	 */
	public void postToWall(String pathIng,String message) {
		Log.i(" ", "Post To Wall :)");
		Bundle parameters = new Bundle();	
		File imgFile = new  File(pathIng);
		if(imgFile!=null){
			Log.i("", "Encontro el archivo ");
			Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			if(bitmap==null){
				// a missing or non-image file decodes to null: report the failure
				respuesta="tipo2";
				return;
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// Re-encodes the decoded image as JPEG at quality 100, and the same bytes go into both
			// "source" and "picture".
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			byte[] bitMapData = os.toByteArray();
			parameters.putByteArray("source", bitMapData);
			parameters.putByteArray("picture", bitMapData);
			try {
	        String userInfo = facebook.request("me");
	        // Whitespace is stripped from the user's name, which is appended directly after the
	        // message and kept for obtenerNombre.
	        String name = Util.parseJson(userInfo).optString("name").replaceAll("\\s", "");
	        Log.i("", "nombre"+name);
	        parameters.putString("message", message+name);

			nombreUsuario=name;
			String Response = 
					facebook.request("me/photos", parameters, "POST");
		
			if( Response!=null && !Response.equals("") && !Response.equals("false")){
				Log.i("", "mensaje posteado");
				respuesta="tipo1";
			}else{
				Log.i("", "respuesta vacia");

				respuesta="tipo0";
			}
			}catch ( Exception e )  {
				Log.i("", "error ");

				respuesta="tipo2";
				}
			}
		}
		/**
		 * Each callback ends the wait loops in share and inviteFriends by moving logued out of
		 * UNLOGUED; only onComplete saves the new token.
		 */
		class LoginDialogListener implements Facebook.DialogListener {
			public void onComplete(Bundle values) {
				Log.i("","OnComplete");
				saveCredentials(facebook);
				logued=LOGUED;
			}
			public void onFacebookError(FacebookError error)
			{
				showToast("Authentication with Facebook failed!"+error.getMessage());
				logued=ERROR;

			}

			public void onError(DialogError error) {
				showToast("Authentication with Facebook failed!");
				logued=ERROR;

			}

			public void onCancel() {
				showToast("Authentication with Facebook cancelled!");
				logued=ERROR;

			}

		}
		
		/**
		 * params must hold the file path and then the message, in the order share passes them.
		 */
		private final class shareAsyncTask extends AsyncTask<String,Void,Void>{
		    @Override
		    protected Void doInBackground(String... params){
		        final String filename = params[0];
		        final String mensaje = params[1];
		        postToWall(filename, mensaje);

		         return null;
		    }
		}

		private void showToast(String text) {
			Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_SHORT).show();

		}



		/**
		 * Returns the id of the first album whose type is "wall", or null when none matches or a
		 * request or parse step throws.
		 */
		private String findWall() {
			String wallId=null;
			try {
				String response = facebook.request("me/albums");
				JSONArray resp =  Util.parseJson(response).getJSONArray("data");

				for (int i=0 ;i<resp.length() ; i++) {
					JSONObject listElement = resp.getJSONObject(i);
					if (listElement.getString("type").equalsIgnoreCase("wall")) {
						wallId=listElement.getString("id");
						break;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FacebookError e) {
				e.printStackTrace();			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return wallId;
		}



	

}
