/*
 * Shows a login form, rejects a username or password shorter than five characters, and otherwise
 * posts both fields with a remember flag to the server's login endpoint through Ion. When the JSON
 * reply has "auth" true, the login and admin flags are stored as boolean preferences through the
 * helper and the activity closes. Any other outcome stores a logged-out flag and shows a toast.
 * Separate handlers open the register screen or a password reset page in the browser.
 */
package com.talvator.expression;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welvotor.helper.TrungstormsixHelper;

public class ActivityLogin extends AppCompatActivity {

   
    EditText edTextUsername;
    EditText edTextPassword;
    private View mControlsView;
    private View mContentView;
    TrungstormsixHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        mContentView = findViewById(R.id.fullscreen_content);
        helper = new TrungstormsixHelper(this);

        _initView();
    }

    private void _initView() {
    	
    	 // The register link starts ActivityRegister without finishing this activity, so Back
    	 // returns to the login form.
    	 TextView register=(TextView)findViewById(R.id.create);

    	register.setOnClickListener( new OnClickListener() {
	          @Override
	          public void onClick(View arg0) {
		     Intent intent=new Intent(ActivityLogin.this,ActivityRegister.class);
		     startActivity(intent);
		    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
	      }
	    });
    	// Both fields must be bound here before login(View) reads their text.
    	edTextUsername =(EditText)findViewById(R.id.username); 
    	edTextPassword =(EditText)findViewById(R.id.password); 
    	
    }
    public void login(View v){
    	String username=edTextUsername.getText().toString();
    	String password=edTextPassword.getText().toString();
    	Log.v("login_success", "user: "+username);
    	// Username is checked before password, so only one toast appears; for example "abcd" (4
    	// chars) is rejected and "abcde" (5) passes.
    	if(username.length()<5){
    		helper.toast("Usename length must logger than 5!");
    	}else{
    		if(password.length()<5){
        		helper.toast("Password length must logger than 5!");
        	}else{
        		login(username,password);
        	}
    	}
    	
    }
    private void login(String username, String password) {
    	// With no connection nothing is sent and only a toast is shown.
    	if (!helper.isInternetConnected()){
    		helper.toast("Please check your internet connetion!");
		} else {
			Ion.with(this)
		    .load(AppConfig.SERVER_HOST+"api/auth/login")
		    .setBodyParameter("username", username)
		    .setBodyParameter("password", password)
		    .setBodyParameter("remember", "true")
		    .asJsonObject()
		    .setCallback(new FutureCallback<JsonObject>() {
		        @Override
		        public void onCompleted(Exception e, JsonObject result) {
		          // A failed request gives a null result, which takes the failure branch along
		          // with a reply whose "auth" is false.
		          if(result != null && result.get("auth").getAsBoolean() == true){
		        	  helper.setBooleanPref("is_login",true);
		        	  // The admin flag comes straight from the reply's "isAdmin" value.
		        	  helper.setBooleanPref("is_admin",result.get("isAdmin").getAsBoolean());
		        	  Log.v("login_success", result.toString());
		        	  // Closing this activity returns to whatever screen lies below it in the back
		        	  // stack.
		        	  finish();
		          }else{
		        	  helper.setBooleanPref("is_login",false);
		        	  helper.toast("login fail, please try other account!");
		        	  Log.v("login_false", AppConfig.SERVER_HOST+"api/auth/login");
		          }
		        }
		    });
		}
		
	}
    public void forgotPassword(View v){
    	// ACTION_VIEW hands the reset address to whichever app handles web links.
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://idioms-portal.example/apiv1/password/reset"));
    	startActivity(browserIntent);
    }

}
