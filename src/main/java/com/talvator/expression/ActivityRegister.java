/*
 * Shows a sign-up form, validates it and posts email, username and password to the server's
 * create-user endpoint through Ion while a progress dialog is shown. Checks run in a fixed order:
 * email, then username, then password length, then password match, and the first failure shows a
 * toast and stops. On a reply whose "result" is true it toasts and starts the login screen.
 * Otherwise it shows and logs the server's "message" text.
 */
package com.talvator.expression;

import android.app.ProgressDialog;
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

public class ActivityRegister extends AppCompatActivity {

   
    EditText edTextUsername;
    EditText edTextPassword;
    EditText edTextConfirmPassword;
    EditText edTextEmail;
    private View mControlsView;
    private View mContentView;
    TrungstormsixHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        helper = new TrungstormsixHelper(this);
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        mContentView = findViewById(R.id.fullscreen_content);
        
         // The login link starts ActivityLogin but leaves this activity open beneath it.
         TextView login=(TextView)findViewById(R.id.login);

    	login.setOnClickListener( new OnClickListener() {
	          @Override
	          public void onClick(View arg0) {
		     Intent intent=new Intent(ActivityRegister.this,ActivityLogin.class);
		     startActivity(intent);
		    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
	      }
	    });
    	
    	edTextUsername =(EditText)findViewById(R.id.username); 
    	edTextPassword =(EditText)findViewById(R.id.password); 
    	edTextConfirmPassword =(EditText)findViewById(R.id.confirm_password); 
    	edTextEmail =(EditText)findViewById(R.id.email); 
    	
    }
    
 
    public void regiser(View v){
    	String username=edTextUsername.getText().toString();
    	String password=edTextPassword.getText().toString();
    	String confirm_password=edTextConfirmPassword.getText().toString();
    	String email=edTextEmail.getText().toString();
    	Log.v("login_success", "user: "+username);
    	// Only the length is checked, so any text of six or more characters passes as an email.
    	if(email.length()<6){
    		helper.toast("Please enter a correct email!");
    	}else{
    	
	    	if(username.length()<5){
	    		helper.toast("Usename length must logger than 5!");
	    	}else{
	    		if(password.length()<5){
	        		helper.toast("Password length must logger than 5!");
	        	}else{
	        		// The comparison is exact and case-sensitive, so "Secret" and "secret" do not
	        		// match.
	        		if(!password.equals(confirm_password)){
	        			helper.toast("Your password not match!");
	        		}else{
	        			createUser(email,username,password);
	        		}
	        	}
	    	}
    	}
    }
    private void createUser( String email,final String user_name, String password) {
    	if (!helper.isInternetConnected()){
    		helper.toast("Please check your internet connetion!");
		} else {
			Log.v("create_register", AppConfig.SERVER_HOST+"api/auth/create-user");
			Ion.with(this)
		    .load(AppConfig.SERVER_HOST+"api/auth/create-user")
		    .progressDialog(new ProgressDialog(this))
		    .setBodyParameter("email", email)
		    .setBodyParameter("username", user_name)
		    .setBodyParameter("password", password)
		    .asJsonObject()
		    .setCallback(new FutureCallback<JsonObject>() {
		        @Override
		        public void onCompleted(Exception e, JsonObject result) {
		        	// a failed request gives no result
		        	if(result == null){
		        		helper.toast("Please check your internet connetion!");
		        		return;
		        	}
		        	// The "result" flag from the reply decides between success and the server's
		        	// error message.
		        	if(result.get("result").getAsBoolean()){
		        		helper.toast("Congratulation, please login with your account!");
		        		Log.v("create_success", result.toString());
		        		// The login screen is started on top of this one; this activity is not
		        		// finished.
		        		Intent intent=new Intent(ActivityRegister.this,ActivityLogin.class);
		    	     	startActivity(intent);
		    	     	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
		        	}else{
		        		// The server's own "message" text is shown to the user and logged
		        		// unchanged.
		        		helper.toast(result.get("message").getAsString());
		        		Log.v("create_false",result.get("message").getAsString());
		        	}
		          
		        }
		    });
		}
		
	}
    public void forgotPassword(View v){
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://idioms-portal.example/apiv1/password/reset"));
    	startActivity(browserIntent);
    }

}
