/*
 * Serves the idiom search as a read-only content provider. A static UriMatcher maps three URI
 * shapes to codes, and query hands each code to the Model that onCreate builds: suggestions and
 * searches take their terms from selectionArgs, and a single idiom takes its id from the last path
 * segment. Unmatched URIs give null, and every write method throws.
 */
package com.talvator.expression;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talvator.expression.db.Model;

/**
 * Answers the idiom search: the SearchView's suggestions, a search for the query in the selection
 * arguments, and one idiom by CONTENT_URI/id. Read only.
 */
public class CountryContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.talvator.expression.CountryContentProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/idioms");

	private static final int SUGGESTIONS_WORD = 1;
	private static final int SEARCH_WORDS = 2;
	private static final int GET_WORD = 3;
	/**
	 * Built with NO_MATCH, so a URI that fits none of the three patterns returns that code and
	 * falls to the default branch.
	 */
	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Only the bare suggestion path matches, so a URI with a further segment falls to the
		// default branch; the suggestion text must arrive in selectionArgs.
		mUriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS_WORD);
		mUriMatcher.addURI(AUTHORITY, "idioms", SEARCH_WORDS);
		// "#" matches digits only, so idioms/abc returns null rather than reaching getCWord.
		mUriMatcher.addURI(AUTHORITY, "idioms/#", GET_WORD);
	}

	private Model mModel;

	@Override
	public boolean onCreate() {
		// One Model serves every query for the provider's lifetime.
		mModel = new Model(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		switch (mUriMatcher.match(uri)) {
			case SUGGESTIONS_WORD:
				return mModel.getCWordsSuggest(selectionArgs);
			case SEARCH_WORDS:
				return mModel.getWords(selectionArgs);
			case GET_WORD:
				return mModel.getCWord(uri.getLastPathSegment());
			default:
				// Callers get no cursor for an unknown URI, not an exception.
				return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Insert, delete and update throw, keeping the provider read-only.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
