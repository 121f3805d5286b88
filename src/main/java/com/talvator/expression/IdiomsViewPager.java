/*
 * Shows a list of idioms one per page in a swipeable pager, starting at a given index, with a
 * "current/total" counter that tracks the visible page. The shared field position drives
 * everything: swipes, the next and previous buttons and the auto-scroll timer all update it. The
 * config and share buttons read it to know which idiom to act on. Auto-scroll uses a Handler that
 * re-posts a Runnable every mInterval milliseconds until it is stopped. Each tick advances through
 * nextVoc, which wraps to the start and can end the timer depending on the "isRepeat" preference.
 */
package com.talvator.expression;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.talvator.expression.adapter.VocsPagerAdapter;
import com.talvator.expression.animation.ZoomOutPageTransformer;
import com.talvator.expression.db.Model;
import com.talvator.expression.model.Voc;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class IdiomsViewPager extends Fragment{

    private ViewPager viewPager;
    private VocsPagerAdapter mAdapter;
    View rootView;
    FragmentActivity activity;
    Model datasource;
    ArrayList<Voc> vocs;
    TextView sentencesLbl;
    int position;
    /**
     * Starts at 1 and is replaced by the list length in the two-argument constructor; nextVoc and
     * prevVoc wrap position within 0..size-1.
     */
    int size = 1;
    SharedPreferences pr;
    Boolean isPlaying = false;
    /**
     * Recomputed on every auto-scroll click from the "waiting_time" preference, given in seconds;
     * for example, a stored 5 becomes 5000 ms.
     */
    private int mInterval = 8000; // 8 seconds by default, can be changed later
    private Handler mHandler;
    IconicsDrawable scrollIcon;


    public IdiomsViewPager(ArrayList<Voc> vocs, int pos){
        this.vocs = vocs;
        // Takes the shared Model instance held by MainActivity rather than opening a new one.
        this.datasource = MainActivity.model;
        this.position = pos;
        size = vocs.size();
        mHandler = new Handler();
    }

    /**
     * Used when the system recreates the fragment; onCreate then takes vocs and position back from
     * the saved state. Leaves datasource unset.
     */
    public IdiomsViewPager(){
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivity) getActivity();
        if (savedInstanceState != null) {
            vocs = (ArrayList<Voc>) savedInstanceState.getSerializable("vocs");
            position = savedInstanceState.getInt("position");
            size = vocs.size();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("vocs", vocs);
        outState.putInt("position", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_voc, container, false);
        TextView counter = (TextView)rootView.findViewById(R.id.current);
        // The counter is 1-based, so index 0 in a list of 20 shows "1/20".
        counter.setText((position+1) + "/" + size);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mAdapter = new VocsPagerAdapter(activity.getSupportFragmentManager(), vocs);
        mAdapter.saveState();
        viewPager.setAdapter(mAdapter);
        // Must follow setAdapter, since the pager needs its pages before it can jump to the
        // starting index.
        viewPager.setCurrentItem(position);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }
            public void onPageSelected(int page) {
                TextView counter = (TextView) rootView.findViewById(R.id.current);
                counter.setText((page+1) + "/" + size);
                // Keeps position in step with swipes, so the buttons, the timer, config and share
                // all act on the page actually shown.
                position = page;
            }
        });

        sentencesLbl = (TextView) rootView.findViewById(R.id.sentencesLbl);
        // The same preferences file is read later for "waiting_time" and "isRepeat", and written
        // with "voc_pos".
        pr = getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextVoc();
            }
        });

        rootView.findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevVoc();
            }
        });

        rootView.findViewById(R.id.auto_scroll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int wait = pr.getInt("waiting_time", 8);
                mInterval = wait*1000;
                final ImageView iv = (ImageView)v;
                scrollIcon = new IconicsDrawable(activity)
                        .color(ContextCompat.getColor(activity, R.color.colorPrimary))
                        .sizeDp(28);
                if (!isPlaying) {
                    isPlaying = true;
                    scrollIcon.icon(FontAwesome.Icon.faw_pause);
                    iv.setImageDrawable(scrollIcon);
                    // startRepeatingTask runs the Runnable at once, and that first nextVoc call
                    // increments position. Stepping back one here makes the first tick land on the
                    // current page instead of skipping it.
                    position--;
                    startRepeatingTask();
                } else {
                    scrollIcon.icon(FontAwesome.Icon.faw_play_circle);
                    iv.setImageDrawable(scrollIcon);
                    stopRepeatingTask();
                    isPlaying = false;
                }
            }
        });

        rootView.findViewById(R.id.config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ConfigFragment(vocs, position);
                SharedPreferences.Editor editor = pr.edit();
                // commit writes synchronously, so the saved index is stored before this fragment
                // is replaced by ConfigFragment.
                editor.putInt("voc_pos", position);
                editor.commit();
                if (fragment != null) {
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                }

            }
        });


        rootView.findViewById(R.id.share_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
                // A new callback manager and dialog are built on each click, and the registered
                // callbacks take no action on success, cancel or error.
                CallbackManager callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.registerCallback(
                        callbackManager, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException error) {
                            }
                        });
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // Html.fromHtml strips the markup from the stored meaning. A plain-text
                    // meaning of 150 characters is cut to its first 120, followed by "... ", and
                    // the app tag is then appended.
                    String desc = Html.fromHtml(vocs.get(position).getMean()).toString();
                    if(desc.length() > 120){
                        desc = desc.substring(0, 120) + "... ";
                    }
                    desc += " -- English Idioms (oCIdioms)  ";
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(vocs.get(position).getWord())
                            .setContentDescription(desc)
                            .setImageUrl(Uri.parse("https://images.example/idioms-icon.png"))
                            .setContentUrl(Uri.parse("https://share.example/idioms-app"))
                            .build();

                    shareDialog.show(linkContent);
                }

            }
        });



        return rootView;
    }

    Runnable autoScrollTick = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before advancing. This way, when nextVoc reaches the end and
            // calls stopRepeatingTask, removeCallbacks also cancels the tick just posted, and the
            // loop ends.
            mHandler.postDelayed(autoScrollTick, mInterval);
            nextVoc();
        }
    };

    void startRepeatingTask() {
        autoScrollTick.run();
    }

    /**
     * Resets the button to the play icon, cancels any pending tick and clears isPlaying. nextVoc
     * calls it as well as the pause button, so it reuses the drawable created on the last
     * auto-scroll click.
     */
    void stopRepeatingTask() {
        ImageView iv = (ImageView)rootView.findViewById(R.id.auto_scroll);
        scrollIcon.icon(FontAwesome.Icon.faw_play_circle);
        iv.setImageDrawable(scrollIcon);
        mHandler.removeCallbacks(autoScrollTick);
        isPlaying = false;
    }

    private void nextVoc() {
        position++;
        // Reaching one past the last page ends auto-scroll only when "isRepeat" is false (default
        // true). Either way, the modulo below wraps the pager back to index 0; for example, with
        // size 20, position 20 becomes 0.
        if(position == size){
            if(!pr.getBoolean("isRepeat", true)){
                stopRepeatingTask();
            }
        }
        position = position % size;

        viewPager.setCurrentItem(position);
    }

    private void prevVoc() {
        position--;
        // Wraps from the first page to the last; with 20 idioms, -1 becomes 19.
        if(position < 0){
            position = vocs.size()-1;
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // the view is gone, so auto-scroll stops with it
        mHandler.removeCallbacks(autoScrollTick);
    }
}
