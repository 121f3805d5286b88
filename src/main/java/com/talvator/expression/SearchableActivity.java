/*
 * Runs a word search and shows the matching entries in a list. An ACTION_VIEW intent is passed
 * straight on to VocDetailActivity and this screen closes. An ACTION_SEARCH intent starts a loader
 * that queries CountryContentProvider with the query text. When the loader finishes, its rows
 * become Voc objects, which are sorted and shown, or an empty result shows a "not found" message.
 * The vocs list links the two steps, since a tapped list position is looked up in it to build the
 * detail URI, and onResume rebuilds that list after a search has completed.
 */
package com.talvator.expression;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.expression.adapter.CustomListAdapter;
import com.talvator.expression.db.Model;
import com.talvator.expression.model.Voc;
import com.welvotor.helper.TrungstormsixHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchableActivity extends AppCompatActivity implements LoaderCallbacks<Cursor> {

    private Toolbar toolbar;
    private ActionBar ab;
    /**
     * Set only from the ACTION_SEARCH extra in onCreate, and reused by onResume to run the same
     * search again.
     */
    private String query;

    /**
     * Called after setSupportActionBar, so ab refers to the bar backed by the toolbar.
     */
    private void onConfigActionBar() { ab = getSupportActionBar(); }
    ListView mLVWords;
    TextView tvSearching;
    CustomListAdapter mListAdapter;
    TrungstormsixHelper helper;
    /**
     * Holds the entries shown in the list, so a list position is also an index into this list;
     * every load and every resume replaces it.
     */
    ArrayList<Voc> vocs;

    Model model =  null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper = new TrungstormsixHelper(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        onConfigActionBar();
        model = new Model(this);

        ab.setDisplayHomeAsUpEnabled(true);

        mLVWords = (ListView)findViewById(R.id.lv_words);
        tvSearching = (TextView) findViewById(R.id.searching);
        mLVWords.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent detailIntent = new Intent(getApplicationContext(),
                        VocDetailActivity.class);
                // Appends the entry id to the provider URI, so id 42 gives CONTENT_URI followed by
                // "/42".
                Uri data = Uri.withAppendedPath(
                        CountryContentProvider.CONTENT_URI,
                        String.valueOf(vocs.get(position).getId()));
                detailIntent.setData(data);
                startActivity(detailIntent);

            }
        });


        Intent intent = getIntent();
        // A view intent already carries the entry URI, so it is handed to the detail screen and
        // finish() keeps this screen off the back stack.
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            Intent detailIntent = new Intent(this, VocDetailActivity.class);
                detailIntent.setData(intent.getData());
                startActivity(detailIntent);
                finish();
        } else if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
            query = intent.getStringExtra(SearchManager.QUERY);
            doSearch(query);
        }

        ab.setDisplayHomeAsUpEnabled(true);


    }

    private void doSearch(String query) {
        Bundle data = new Bundle();
        data.putString("query", query);
        // Loader id 1 is the only loader here, and its results come back through this activity's
        // callbacks.
        getSupportLoaderManager().initLoader(1, data, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        // Retrieve the SearchView and plug it into SearchManager
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Links the search view to this activity's searchable configuration, so a submitted query
        // is delivered through SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                return true;
            case R.id.gopro:
                // Opens the package name with "pro" appended, so "com.talvator.expression"
                // becomes "com.talvator.expressionpro".
                helper.gotoApp(getPackageName() + "pro");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle data) {
        // Get the query text and execute the query
        String query = data.getString("query");
        Uri uri = CountryContentProvider.CONTENT_URI;
        // The query goes in as the only selection argument, with a null selection and null
        // projection and sort order; the provider decides how to match it.
        return new CursorLoader(getBaseContext(), uri,
                null, null, new String[] { query }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and vocs stays empty.
        cursor.moveToFirst();
        vocs = new ArrayList<Voc>();
        while (!cursor.isAfterLast()) {
            Voc voc = model.cursorToVoc(cursor);
            vocs.add(voc);
            cursor.moveToNext();
        }
        // Sorts without regard to case, so "apple" comes before "Banana", whereas plain compareTo
        // would put "Banana" first because uppercase letters sort lower.
        Collections.sort(vocs, new Comparator<Voc>() {
            @Override
            public int compare(Voc s1, Voc s2) {
                return s1.getWord().compareToIgnoreCase(s2.getWord());
            }
        });
        mListAdapter = new CustomListAdapter(this, vocs);

        Log.v("resume", "do search" + query);

        mLVWords.setAdapter(mListAdapter);

        // An empty result replaces the list with a visible message; otherwise the message view is
        // removed from the layout.
        if(vocs.size() == 0) {
            tvSearching.setVisibility(View.VISIBLE);
            tvSearching.setText("Can not found the idiom you requested. :(");
        } else {
            tvSearching.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is non-null only after a load has finished, so the first resume after
        // onCreate skips this step, and a later return queries the model directly and keeps the
        // rows in cursor order.
        if(mListAdapter != null) {
            Cursor cursor = model.getWords(new String[] { query });
            cursor.moveToFirst();
            vocs = new ArrayList<Voc>();
            while (!cursor.isAfterLast()) {
                Voc voc = model.cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }
            cursor.close();
            mListAdapter = new CustomListAdapter(this, vocs);
            mLVWords.setAdapter(mListAdapter);
            if(vocs.size() == 0) {
                tvSearching.setVisibility(View.VISIBLE);
                tvSearching.setText("Can not found the idiom you requested. :(");
            } else {
                tvSearching.setVisibility(View.GONE);
            }
        }
    }

}
