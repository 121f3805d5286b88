/*
 * Lists the idioms of one category, whose id arrives as the "catid" intent extra (default 1). It
 * loads them through Model, sorts them alphabetically ignoring case and shows them in a ListView,
 * with a message when the category is empty. Tapping a row opens VocDetailActivity with a content
 * URI carrying that idiom's id. The action bar hosts a SearchView bound to the activity's
 * searchable configuration, plus an item that asks the helper to open another app whose package
 * name is this one plus "pro".
 */
package com.talvator.expression;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.expression.adapter.CustomListAdapter;
import com.talvator.expression.db.Model;
import com.talvator.expression.model.Voc;
import com.welvotor.helper.TrungstormsixHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListIdiomsActivity extends AppCompatActivity {
    ListView mLVWords;
    TextView tvSearching;
    CustomListAdapter mListAdapter;
    Model model = null;
    private Toolbar toolbar;
    private ActionBar ab;
    ArrayList<Voc> vocs;
    SearchView searchView;
    MenuItem searchMenuItem;
    TrungstormsixHelper helper;

    /**
     * Valid only after setSupportActionBar has installed the toolbar; called earlier, it would
     * leave ab null for the setDisplayHomeAsUpEnabled calls below.
     */
    private void onConfigActionBar(){
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();
        helper = new TrungstormsixHelper(ListIdiomsActivity.this);
        model = new Model(this);
        ab.setDisplayHomeAsUpEnabled(true);
        mLVWords = (ListView) findViewById(R.id.lv_words);
        tvSearching = (TextView) findViewById(R.id.searching);
        mLVWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The row index is used directly on vocs. This is correct because the same sorted
                // list was handed to the adapter, so row order and list order match.
                Intent detailIntent = new Intent(getApplicationContext(),
                        VocDetailActivity.class);

                // Get the Uri of the selected idiom
                Uri data = Uri.withAppendedPath(CountryContentProvider.CONTENT_URI,
                        String.valueOf(vocs.get(position).getId()));
                // Set the Uri to the Intent
                detailIntent.setData(data);
                // Start the Activity
                startActivity(detailIntent);

            }
        });

        // getExtras returns null when the intent carries no extras, so callers must always attach
        // a bundle; only the "catid" key itself may be missing and fall back to 1.
        int catid = getIntent().getExtras().getInt("catid", 1);


        doSearch(catid);

        ab.setDisplayHomeAsUpEnabled(true);
    }

    private String query;
    /**
     * Replaces vocs with the category's idioms and rebuilds the adapter, so the click handler
     * always sees the list currently displayed.
     */
    private void doSearch(int catId) {
        vocs = model.getIdiomsByCat(catId);
        Collections.sort(vocs, new Comparator<Voc>() {
            @Override
            public int compare(Voc s1, Voc s2) {
                // Case is ignored, so "apple" sorts before "Bite", whereas a plain compareTo would
                // put every capitalised word first.
                return s1.getWord().compareToIgnoreCase(s2.getWord());
            }
        });
        mListAdapter = new CustomListAdapter(this, vocs);
        mLVWords.setAdapter(mListAdapter);
        Log.v("query", "error: " + vocs.size());
        // An empty category shows the not-found message; otherwise the label is removed from
        // layout with GONE.
        if(vocs.size() == 0){
            tvSearching.setVisibility(View.VISIBLE);
            tvSearching.setText("Can not found the idiom you requested. :(");
        }
        else{
            tvSearching.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Binds the SearchView to the searchable metadata declared for this activity, so submitted
        // queries go to whatever component that configuration names.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Returning true marks the tap as handled; the search itself is driven by the
                // SearchView bound in onCreateOptionsMenu.
                return true;
            case R.id.gopro:
                // Appends "pro" to this app's package name and passes the result to the helper.
                helper.gotoApp(getPackageName()+"pro");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
