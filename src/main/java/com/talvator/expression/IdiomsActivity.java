/*
 * Hosts the category browser: a toolbar, a navigation drawer with one entry per category read from
 * the shared Model, and a content frame that shows one fragment at a time. onCreate fills the
 * drawer and opens the category given by the launching intent, and each drawer click sends its
 * index through displayView, which swaps in an IdiomsListFragment and updates the title and
 * checked row. Ads and the promotion popup run alongside: a banner is loaded once, a background
 * request caches promotion JSON and an ad rate in preferences, and a later back press that leaves
 * the list can read that cache to build the exit popup. The fields pos, current_cat, is_last and
 * close_now carry state between displayView and onBackPressed.
 */
package com.talvator.expression;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.talvator.expression.adapter.NavDrawerListAdapter;
import com.talvator.expression.db.Cat;
import com.talvator.expression.db.Model;
import com.talvator.expression.model.NavDrawerItem;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.helper.AdHelper;
import com.welvotor.helper.TrungstormsixHelper;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdiomsActivity extends AppCompatActivity {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	/**
	 * Static, so it holds whichever Model the most recent onCreate built; finish closes it.
	 */
	public static Model datasource;

	/**
	 * Categories in drawer order; a drawer row index is used directly as an index into this list.
	 */
	ArrayList<Cat> types;
	private Cat current_cat = null;
	/**
	 * Back-press state: is_last marks that the list fragment is showing, and close_now marks that
	 * the drawer was already opened by a previous back press.
	 */
	public Boolean is_last = true;
	public Boolean  close_now = false;
	public int cl_count = 0;
	TrungstormsixHelper helper;
	private ActionBar ab;
	private Toolbar toolbar;
	public int is_adblock = 0;
	/**
	 * Index in types of the category shown now; onBackPressed returns to it from inner fragments.
	 */
	public int pos = 0;

	TrungstormsixHelper myhelper;
	private InterstitialAd interstitial;

	/**
	 * Must run after setSupportActionBar, since getSupportActionBar returns the toolbar set there.
	 */
	private void onConfigActionBar(){
		ab = getSupportActionBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// Window flags are applied before super.onCreate and setContentView so the first
			// layout is already full screen.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);}catch (Exception e){}
		super.onCreate(savedInstanceState);
		analytics = MyApp.analytics();
		setContentView(R.layout.activity_main);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		onConfigActionBar();
		
		helper= new TrungstormsixHelper(this);

		myhelper= new TrungstormsixHelper(this);
		try{
			datasource = new Model(this);}catch (Exception e){}

		// Both titles start as the activity title; mTitle is later replaced by the category title
		// in setTitle.
		mTitle = mDrawerTitle = getTitle();
		getResources().getStringArray(
				R.array.nav_drawer_items);
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		navDrawerItems = new ArrayList<NavDrawerItem>();
		
		types = datasource.getAllCats();
		if ( types.size()>0){
			int i=0;
			    // Each row gets its category index as a string, so row i matches types.get(i).
			    for (Cat data : types) {
			        String menuTitle = data.getTitle();

			        // Adding nav drawer items to array
					navDrawerItems.add(new NavDrawerItem(menuTitle, R.drawable.ic_access, false, Integer.toString(i)));
					i++;
			    }
			getIntent();
			// The launcher picks the start category by index with the "catid" extra; without it
			// the first category (index 0) is shown.
			pos = getIntent().getIntExtra("catid", 0);
			current_cat = types.get(pos);
	}
		navMenuIcons.recycle();

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// setting the nav drawer list adapter
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		// enabling action bar app icon and behaving it as toggle button
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		
		// While the drawer is open the bar shows mDrawerTitle, and when it closes it shows mTitle
		// again, so the current category title returns after browsing the drawer.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,toolbar,
				R.string.app_name, // nav drawer open - description for accessibility
				R.string.app_name // nav drawer close - description for
									// accessibility
		) {
			public void onDrawerClosed(View view) {
				ab.setTitle(mTitle);
				// calling onPrepareOptionsMenu() to refresh the action bar menu
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				ab.setTitle(mDrawerTitle);
				// calling onPrepareOptionsMenu() to refresh the action bar menu
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the fragment manager restores the previous fragment, so only the first
		// launch swaps one in.
		if (savedInstanceState == null) {
			// on first launch display the selected category
			displayView(pos);
		}

		adLayout = (LinearLayout) findViewById(R.id.adView);
		adView = new AdView(this);
		// adRequest is a field so that setTitle, onResume and the popup's interstitial load can
		// reuse or replace it.
		adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
				.build();
		adLayout.setVisibility(View.VISIBLE);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adLayout.addView(adView);
		// The AdHelper built with true listens to the banner; the interstitial below uses one
		// built with false.
		adView.setAdListener(new AdHelper(this, true));
		adView.loadAd(adRequest);

		try{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}catch (Exception ex){}
		try{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}catch (Exception ex){}
		try{
			// Makes the hardware volume keys control media volume while this activity is in front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}catch (Exception ex){}

		// interstitial is only created when ads are enabled. The popup cancel handlers guard its
		// use with isShowAd plus a catch; they load it to leave through the ad, so it is shown once
		// loaded and the activity finishes when it closes or fails to load.
		if (helper.isShowAd()){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			interstitial.setAdListener(new AdHelper(this, false) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					interstitial.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					finish();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					finish();
				}
			});
		}



		if(helper.isInternetConnected()){}
		String url = "http://promo.example/promote?package="+getPackageName();
		// Ion runs the request in the background and calls back later; the body is cached under
		// "promote" only on HTTP 200, and popub reads that cache on a later back press.
		Ion.with(this)
				.load(url)
				.asString()
				.withResponse()
				.setCallback(new FutureCallback<Response<String>>() {
					@Override
					public void onCompleted(Exception e, Response<String> result) {
						if(result!=null && result.getHeaders().code() == 200){
							helper.setPrefString("promote",result.getResult());
							//Set Ad Rate here
							String promote = result.getResult();
							try {
								JSONArray json = new JSONArray(promote);
								int count = json.length();
								// The ad rate comes from the last element of the array. For
								// example, in a three-element array it is read from index 2, while
								// popub takes its apps from indices 0 and 1.
								JSONObject app1 = json.getJSONObject(count-1);
								//Set Rate for app
								helper.setIntPref("adrate",app1.getInt("adrate"));
							} catch (JSONException jsonException) {
								jsonException.printStackTrace();
							}



						}
					}
				});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mn_activity_list_idioms, menu);

		// The share item gets a share icon 28 dp in size, tinted with colorAccent.
		Drawable icon = new IconicsDrawable(this).color(ContextCompat.getColor(this, R.color.colorAccent)).sizeDp(28).icon(FontAwesome.Icon.faw_share_alt);
		menu.findItem(R.id.share).setIcon(icon);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();


		// Binds the search box to this activity's searchable configuration, so submitted queries
		// go to the component the system resolves for it.
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));





		return true;
	}

	/** Called when a particular item from the action bar options menu is selected **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
		// Opens the store entry for this package name with "pro" appended. For example, "a.b"
		// becomes "a.bpro".
		case R.id.gopro:
			helper.gotoApp(getPackageName()+"pro");
			return true;
			case R.id.share:
				// Sends the app's store link as plain text through the system chooser.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "This is a  wonderful app for learning English Vocabulary and Idioms. https://play.google.com/store/apps/details?id="+getPackageName();
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "English Idioms - OCEI");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share this app"));
				return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/* * Called when invalidateOptionsMenu() is triggered */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	/** Click Listener for nav drawer items*/
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Every row click, with or without ads, goes through displayView with the clicked row
		 * index.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
			if (helper.isShowAd()){
				displayView(position);
			}else{
				displayView(position);
			}

		}
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void displayView(final int position) {
		// update the main content by replacing fragments
		Fragment fragment = new IdiomsListFragment();
		// position must be a valid index into types; the category id is parsed as an int, so a
		// non-numeric id throws NumberFormatException.
		Bundle  bundle = new Bundle();
		current_cat = types.get(position);
		pos = position;
		// Saves the chosen index under "cat_pos" through myhelper.
		myhelper.setPrefInt("cat_pos",position);
		bundle.putInt("catID", Integer.parseInt(types.get(position).getId()));
		fragment.setArguments(bundle);
		
		
		FragmentManager fragmentManager = getFragmentManager();
        // replace removes whatever fragment is in frame_container, whether the pager, a config
        // screen or a previous list.
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
		

		// update selected item and title, then close the drawer
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);
		CharSequence  title = types.get(position).getTitle();
		setTitle(title);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	public void setTitle(CharSequence  title) {
		// The overridden setTitle keeps mTitle in step so the drawer-close callback shows this
		// title.
		mTitle = title;
		ab.setTitle(mTitle);
		// The banner is reloaded with the current adRequest only when is_adblock is positive.
		if (is_adblock > 0){
			adView.loadAd(adRequest);
		}

	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	
	/**
	 * Closes the shared static Model before the activity ends. The interstitial listener, the
	 * popup cancel buttons and the back handler all end the activity through this method.
	 */
	public void finish() {
		datasource.close();
		super.finish();
	}

	/**
	 * Set in onCreate, and used by setTitle and onResume, so they must not run before onCreate
	 * sets them.
	 */
	private AdView adView;
	private LinearLayout adLayout;
	protected AdRequest adRequest;

	@Override
	protected void onResume() {
		super.onResume();
		mDrawerLayout.setVisibility(View.VISIBLE);
		// When ads are on, a fresh request replaces the one from onCreate and is used by later
		// loads; when ads are off, the banner area is removed from layout with GONE.
		if (helper.isShowAd()){

			adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
					.build();
			adLayout.setVisibility(View.VISIBLE);

		}else{
			adLayout.setVisibility(View.GONE);
		}
		AppEventsLogger.activateApp(this);
	}

	/**
	 * Lets fragments read and set the back-press flag on the activity.
	 */
	public Boolean getIsLast(){
		return is_last;
	}
	public void setIsLast(Boolean isl){

		is_last = isl;
	}
	@Override
	public void onBackPressed() {
		// Back behaviour: from ConfigFragment it returns to the idiom pager at the saved
		// "voc_pos"; from the list it opens the drawer first and, on the second press, shows the
		// promotion popup when isShowPopup allows it and finishes otherwise;
		// from any other fragment it returns to the list of category pos. Any exception leaves the
		// press unhandled.
		try{
			            // The fragment now in the content frame decides what a back press does.
			            Fragment fr = getFragmentManager().findFragmentById(R.id.frame_container);
			            if (fr instanceof ConfigFragment){
							// The pager is rebuilt from the current category's idioms, starting at
							// the position saved under "voc_pos".
							Fragment fragment_a = new IdiomsViewPager(datasource.getIdiomsByCat(Integer.parseInt(current_cat.getId())),myhelper.getPrefInt("voc_pos"));
							Bundle  bundle = new Bundle();
							bundle.putInt("catID", Integer.parseInt(current_cat.getId()));
							fragment_a.setArguments(bundle);


							FragmentManager fragmentManager_a = getFragmentManager();
							fragmentManager_a.beginTransaction().replace(R.id.frame_container, fragment_a).commit();

						}else{
							if  ( fr instanceof IdiomsListFragment){
								is_last = true;
								// close_now is cleared only while the drawer is closed. So press
								// one opens the drawer and sets close_now, and press two with the
								// drawer still open moves on to the popup or finish. If the user
								// closed the drawer in between, the next press opens it again.
								if (!mDrawerLayout.isDrawerOpen(mDrawerList)) {
								close_now = false;
								}
							}else{
								is_last = false;
							}
							if(is_last == true) {

								if(close_now == false) {
									mDrawerLayout.openDrawer(mDrawerList);
									close_now = true;
								}else if (helper.isShowPopup()) {
									popub();
								}else {
									finish();
								}
							}else{
								// Leaving an inner fragment resets the two-press sequence and
								// shows the list of the current category.
								close_now = false;
								displayView(pos);
								is_last = true;
							}
						}
		}catch(Exception ev){}
		catch (NoSuchFieldError e) {}
	}


	/**
	 * pkname must have a launch intent; isAppInstalled checks the same lookup.
	 */
	public void openApp(String pkname) {

		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkname);
		startActivity(launchIntent);
	}

	/**
	 * Counts a package as installed when the package manager returns a launch intent for it, so
	 * installed packages without a launcher activity count as not installed.
	 */
	protected boolean isAppInstalled(String packageName) {
	    Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
	    if (mIntent != null) {
	       return true;
	    } else {
	       return false;
	    }
	}

	/**
	 * Builds the exit dialog from the cached promotion JSON; element 0 fills the upper tile and
	 * element 1 the lower one.
	 */
	public void popub()
	{

		String promote = helper.getprefString("promote");


		final String app1_package;
		final String app1_image;
		final String app1_title;
		final JSONArray app1_relatives;
		// A missing or very short cache, such as "[]" with length 2, falls back to the fixed
		// dialog.
		if (promote==null || promote.length() <= 2){
			defaultPopup();
			return;
		}
		try{

			JSONArray result = new JSONArray(promote);
			int count = result.length();
			// The getString and getJSONArray calls throw JSONException when a key is absent, and
			// then no dialog is shown.
			JSONObject app1 = result.getJSONObject(0);
			app1_package = app1.getString("package");
			app1_image = app1.getString("image");
			app1_title = app1.getString("title");
			app1_relatives = app1.getJSONArray("groups");

			final Dialog dialog = new Dialog(IdiomsActivity.this);
			dialog.setContentView(R.layout.dialog_layout);
			dialog.setTitle("Learn More...");
			RelativeLayout enggr = (RelativeLayout) dialog.findViewById(R.id.englishgrammar);
			TextView app1_tt = (TextView) enggr.findViewById(R.id.text);
			ImageView app1_img = (ImageView) enggr.findViewById(R.id.image);
			app1_tt.setText(app1_title);
			Ion.with(this)
					.load("http://promo.example" + app1_image)
					.withBitmap()
					.placeholder(R.drawable.logo)
					.intoImageView(app1_img);
			enggr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The package opened starts as the entry's own package, and the loop replaces
					// it with each installed "groups" package in turn. For example, with groups
					// ["x","y"] both installed, "y" is opened.
					String appPackage = app1_package;
					// prefer an installed app from the related group
					for (int j=0; j < app1_relatives.length();j++){

						try {
							if (helper.isAppInstalled(app1_relatives.getString(j)))
							{
								appPackage = app1_relatives.getString(j);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}



					helper.gotoApp(appPackage);
				}
				});

			RelativeLayout englst = (RelativeLayout) dialog.findViewById(R.id.englishlistening);
			// The lower tile uses element 1 only when the array has more than two elements. With
			// one or two elements it opens a fixed package instead.
			if (count > 2) {
				JSONObject app2 = result.getJSONObject(1);
				final String app2_package = app2.getString("package");
				final String app2_image = app2.getString("image");
				final String app2_title = app2.getString("title");
				final JSONArray app2_relatives = app2.getJSONArray("groups");
				TextView app2_tt = (TextView) englst.findViewById(R.id.textlsn);
				ImageView app2_img = (ImageView) englst.findViewById(R.id.imagelsn);

				app2_tt.setText(app2_title);
				Ion.with(this)
						.load("http://promo.example" + app2_image)
						.withBitmap()
						.placeholder(R.drawable.logo)
						.intoImageView(app2_img);
				englst.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String appPackage = app2_package;
						for (int j=0; j < app2_relatives.length();j++){

							try {
								if (helper.isAppInstalled(app2_relatives.getString(j)))
								{
									appPackage = app2_relatives.getString(j);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						helper.gotoApp(appPackage);
					}
				});
			}else{
				englst.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						helper.gotoApp("com.welvotor.englishlisteningfull");
					}
				});
			}

			// The OK button always opens the first entry's own package, with no "groups" lookup,
			// and then dismisses.
			Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.gotoApp(app1_package);

					dialog.dismiss();
				}
			});
			Button cancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
////////////Ad Setup
					int max = helper.getIntPref("adrate")+1;

					// max is the stored ad rate plus one, so draw falls in 0..adrate. For example,
					// adrate 9 gives ten values, three of which (0, 1, 2) load the interstitial.
					// Adrate 0 always gives 0, and an adrate below 0 makes nextInt throw.
					Random r = new Random();
					int draw = r.nextInt(max);
					// On the ad path the activity does not finish here; the interstitial listener
					// from onCreate finishes it after the ad closes or fails to load.
					if (draw <= 2 && helper.isShowAd() ){
						try{interstitial.loadAd(adRequest);}catch(Exception e){}
					}else{
						finish();
					}
///////////////
					dialog.cancel();
				}
			});
			dialog.show();
		}catch(NullPointerException ex){
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Same dialog layout as popub, but with fixed target packages and without setting the tiles'
	 * text or images.
	 */
	public void defaultPopup(){
		final Dialog dialog = new Dialog(IdiomsActivity.this);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle("Learn More...");
		RelativeLayout enggr = (RelativeLayout) dialog.findViewById(R.id.englishgrammar);
		enggr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.gotoApp("com.math.kids.learning");
			}
		});
		RelativeLayout englst = (RelativeLayout) dialog.findViewById(R.id.englishlistening);
			englst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.gotoApp("com.welvotor.englishlisteningfull");
				}
			});

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.gotoApp("com.welvotor.englishlisteningfull");
				dialog.dismiss();
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
////////////Ad Setup
				int max = helper.getIntPref("adrate")+1;

				// Same random draw as in popub's cancel button: loads the interstitial when draw
				// is at most 2 and ads are on, and finishes otherwise.
				Random r = new Random();
				int draw = r.nextInt(max);
				if (draw <= 2 && helper.isShowAd() ){
					try {
						interstitial.loadAd(adRequest);
					}catch(Exception e){}
				}else{
					finish();
				}
				///////////////
				dialog.cancel();
			}
		});
		dialog.show();

	}

	/**
	 * Tries the market: scheme first and falls back to the web store URL when no activity handles
	 * it. The popup handlers call helper.gotoApp instead of this method.
	 */
	public void gotoApp(String appid)
	{
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appid)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appid)));
		}
	}

	/**
	 * Assigned in onCreate from MyApp.analytics(), so onStart, which runs after onCreate, can rely
	 * on it.
	 */
	GoogleAnalytics analytics;
	@Override
	protected void onStart() {
		super.onStart();
		analytics.reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		analytics.reportActivityStop(this);
	}

	/**
	 * Pairs with AppEventsLogger.activateApp in onResume, so each visible stretch of the activity
	 * is logged once.
	 */
	@Override
	 protected void onPause() {
	  super.onPause();

	  // Logs 'app deactivate' App Event.
	  AppEventsLogger.deactivateApp(this);
	 }

	/**
	 * current_cat must be set; the category id is passed as an Integer under "catId", which
	 * differs in case from the "catID" key used for fragment arguments.
	 */
	public void startTest(View v){
        Intent intent = new Intent(IdiomsActivity.this, testActivity.class);
        intent.putExtra("catId",Integer.valueOf(current_cat.getId()));
        startActivity(intent);
    }

	/**
	 * A new dictionary dialog object is made for each call.
	 */
	public void translate(String word){
		DictionaryDialogGlobe dl = new DictionaryDialogGlobe(this);
		dl.translate(word);
	}

}
