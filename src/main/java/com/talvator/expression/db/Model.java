/*
 * Wraps a bundled SQLite dictionary of words and idioms (tables en_en, example, cat and
 * cat_idiom), opened through DBOpenHelper. It serves that data as Android cursors for search
 * suggestions, and as Voc and Cat lists for screens and quizzes. The constructor creates and opens
 * the database once and builds the alias map that the query-builder methods use to rename en_en
 * columns to suggestion column names. cursorToVoc and cursorToCat read columns by position, so
 * every "SELECT a.*" here depends on the table's column order. The write methods look a row up by
 * id first and then choose between update and insert.
 */
package com.talvator.expression.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.talvator.expression.model.Voc;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Model {

	/**
	 * Opened in the constructor; most methods ask it for a connection on every call instead of
	 * keeping one.
	 */
	private DBOpenHelper mDBOpenHelper;
	/**
	 * Each key is a column name requested from SQLiteQueryBuilder, and each value is the SQL put
	 * in its place, so asking for suggest_text_1 selects "word as suggest_text_1".
	 */
	private HashMap<String, String> mAliasMap;
	/**
	 * Readable connection taken once at construction; only updateTested and getTestVocsByCat use
	 * this field, and updateVote shadows it with a local writable connection.
	 */
	private SQLiteDatabase database;

	/**
	 * IOException and SQLException from creating or opening the database are logged and swallowed,
	 * so construction carries on and the later getReadableDatabase call decides whether queries
	 * can run.
	 */
	public Model(Context ctx) {
		mDBOpenHelper = new DBOpenHelper(ctx);
		try {
			mDBOpenHelper.createDataBase();
			mDBOpenHelper.openDataBase();
		}
		catch (IOException ioe) {
			Log.v("error", "Create database error: " + ioe.getMessage());
			ioe.printStackTrace();

		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		// This HashMap is used to map table fields to Custom Suggestion fields

		mAliasMap = new HashMap<String, String> ();
		// Aliasing id to _id gives the cursor the _id column that Android cursor adapters require;
		// suggest_icon_1 carries the meaning text rather than an icon.
		mAliasMap.put("_ID", "id"         + " as "+ "_id"     );
		mAliasMap.put("suggest_text_1",         "word"       + " as "+ "suggest_text_1"    );
		mAliasMap.put("suggest_icon_1",         "mean"      + " as "+ "suggest_icon_1"    );
		mAliasMap.put("suggest_intent_data_id", "id"         + " as "+ "suggest_intent_data_id"     );

		database = mDBOpenHelper.getReadableDatabase();
	}

	/**
	 * Prefix search shaped for suggestions: the caller's first argument is changed in place, so
	 * "app" becomes "app%" and the caller's array keeps the wildcard. Sorting by LOWER(word) and
	 * then by word groups matches case-insensitively, with ties broken by case, and at most 30
	 * rows come back.
	 */
	public Cursor getCWords(String[] selectionArgs)
	{
		String whereClause = "word like ? ";

		// add % to search query for LIKE command
		if (selectionArgs != null) {
			selectionArgs[0] = selectionArgs[0] + "%";
		}

		// Use SQLite Query Builder (useful for joins and aliasing fieldnames!)
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		// Map Fields
		builder.setProjectionMap(mAliasMap);

		// Use this table
		builder.setTables("en_en");

		return builder.query(mDBOpenHelper.getReadableDatabase(),

		// Return these columns
				new String[] {
						"_ID",
						"suggest_text_1",
						"suggest_icon_1",
						"suggest_intent_data_id"
				},

				// Where this column
				whereClause,
				// Matches this argument
				// includes % wild card to match all beginning with
				selectionArgs,
				null,
				null,
				// sort by this order
				"LOWER(word), word asc ",
				"30");
	}

	/**
	 * Returns whole en_en rows containing the term, plus column b with the lowercased word. The
	 * inner query ranks prefix matches (1) before the other contains matches (2) and keeps the
	 * first 40. The outer query then re-sorts those 40 alphabetically by b, so the ranking only
	 * decides which rows survive when more than 40 match. For "run", "run out" ranks 1 and
	 * "outrun" ranks 2. selectionArgs must be non-null with at least one element.
	 */
	public Cursor getWords(String[] selectionArgs)
	{
		SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();

		// words containing the term, those starting with it first
		return sdb.rawQuery("SELECT * from " +
				"(SELECT a.*, lower(a.word) as b from en_en as a "+
				" where a.word like ? "+

				"ORDER BY  CASE "+
				" WHEN a.word like ? THEN 1 " +
				"WHEN a.word like ? THEN 2 "+
				" END , LOWER(word), word asc "+
				" LIMIT 40) order by b asc",
				new String[] {
						"%" + selectionArgs[0] + "%",
						selectionArgs[0] + "%",
						"%" + selectionArgs[0] + "%"
				});
	}

	/**
	 * Builds three non-overlapping result sets with suggestion aliases: the exact match, prefix
	 * matches other than the exact word, and contains matches that don't start with the term. Each
	 * set is sorted by word and capped at 10. selectionArgs is indexed before the null check, so
	 * it must be non-null.
	 */
	public Cursor getCWordsSuggest(String[] selectionArgs)
	{
		String whereClause = "word = ? ";
		String word = "";
		String[] selectionArgs2 = new String[2];
				selectionArgs2[0]=selectionArgs[0];
				selectionArgs2[1] = "";

		if (selectionArgs != null) {
			word = selectionArgs[0];
		}
		// Use SQLite Query Builder (useful for joins and aliasing fieldnames!)
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		// Map Fields
		builder.setProjectionMap(mAliasMap);


		// Use this table
		builder.setTables("en_en");

		// Uses the caller's array unchanged, so there is no wildcard and only an exact word
		// matches.
		Cursor exactCursor = builder.query(mDBOpenHelper.getReadableDatabase(),

		// Return these columns
		new String[] {
		"_ID",
		"suggest_text_1",
		"suggest_icon_1",
		"suggest_intent_data_id"
		},

		// Where this column
		whereClause,
		// Matches this argument exactly
		selectionArgs,
		null,
		null,
		// sort by this order
		"word asc ",
		"10");


		// Reuses the same builder with the second array; "word != ?" keeps the exact hit out of
		// the prefix set.
		whereClause = "word like ? and word != ?";

		if (selectionArgs2 != null) {
			selectionArgs2[0] = word+"%";
			selectionArgs2[1] = word;
		}

		Cursor prefixCursor = builder.query(mDBOpenHelper.getReadableDatabase(),

		// Return these columns
		new String[] {
		"_ID",
		"suggest_text_1",
		"suggest_icon_1",
		"suggest_intent_data_id"
		},

		// Where this column
		whereClause,
		// Matches this argument
		// includes % wild card to match all beginning with
		selectionArgs2,
		null,
		null,
		// sort by this order
		"word asc ",
		"10");

		// "NOT LIKE word%" drops rows the prefix query already returned; for "run" this set gets
		// "outrun" but not "running".
		whereClause = "word like ? and word NOT LIKE ?";

		if (selectionArgs2 != null) {
			selectionArgs2[0] = "%"+word+"%";
			selectionArgs2[1] = word+"%";
		}

		Cursor containsCursor = builder.query(mDBOpenHelper.getReadableDatabase(),

		// Return these columns
		new String[] {
		"_ID",
		"suggest_text_1",
		"suggest_icon_1",
		"suggest_intent_data_id"
		},

		// Where this column
		whereClause,
		// Matches words containing the term but not starting with it
		selectionArgs2,
		null,
		null,
		// sort by this order
		"word asc ",
		"10");

		// Contains results are appended only when exact plus prefix gave fewer than 10 rows. For
		// example, 1 exact plus 9 prefix makes 10, so the contains set is closed and dropped,
		// while 1 plus 4 keeps all three. The merged cursor can therefore hold up to 30 rows, and
		// the caller owns it.
		int count = exactCursor.getCount() + prefixCursor.getCount();

		Cursor[] cursors;
		Cursor mergedCursor;

		exactCursor.moveToFirst();

		prefixCursor.moveToFirst();

		containsCursor.moveToFirst();

		if(count<10)
		{

			// write all three cursors into an array
			cursors = new Cursor[] {exactCursor, prefixCursor, containsCursor};

			// put the array into the merge cursor
			mergedCursor = new MergeCursor(cursors);
		}
		else
		{
			// write the first two cursors into an array
			cursors = new Cursor[] {exactCursor, prefixCursor};
			containsCursor.close();

			// put the array into the merge cursor
			mergedCursor = new MergeCursor(cursors);
		}



		return mergedCursor;
	}

	/**
	 * Suggestion-shaped cursor of up to 40 rows whose like flag is 1, sorted case-insensitively.
	 */
	public Cursor getLikeWords()
	{
		String whereClause = "like = 1 ";

		// Use SQLite Query Builder (useful for joins and aliasing fieldnames!)
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		// Map Fields
		builder.setProjectionMap(mAliasMap);

		// Use this table
		builder.setTables("en_en");

		return builder.query(mDBOpenHelper.getReadableDatabase(),

		// Return these columns
		new String[] {
		"_ID",
		"suggest_text_1",
		"suggest_icon_1",
		"suggest_intent_data_id"
		},

		// Where this column
		whereClause,
		null,
		null,
		null,

		// sort by this order
		"LOWER(word), word asc ",
		"40");
	}


	/**
	 * Collects every idiom linked to category cat through cat_idiom, in id order. The id is
	 * concatenated into the SQL. Any exception is logged and the list gathered so far is returned,
	 * possibly empty.
	 */
	public ArrayList<Voc> getIdiomsByCat(Integer cat) {

		ArrayList<Voc> vocs = new ArrayList<Voc>();
		try {



			Cursor cursor;

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();

			cursor = sdb.rawQuery("SELECT a.* "
					+ "FROM en_en a "
					+ " INNER JOIN cat_idiom b on a.id = b.id_id WHERE b.cat_id = " + cat + " "
					+ "ORDER BY b.id_id ",null);
			Log.v("query", "SELECT a.* "
					+ "FROM en_en a "
					+ " INNER JOIN cat_idiom b on a.id = b.id_id WHERE b.cat_id = " + cat + " "
					+ "ORDER BY b.id_id ");

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Voc voc = cursorToVoc(cursor);
				vocs.add(voc);
				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
		} catch (Exception e) {
			Log.e("query", "error: " + e.toString());
		}
		Log.e("query", "error: " + vocs.size());
		return vocs;
	}

	/**
	 * All rows with like = 1 in SQLite's own order, since there is no ORDER BY. A failure is
	 * swallowed and yields an empty or partial list.
	 */
	public ArrayList<Voc> getLikeVocs() {
		ArrayList<Voc> vocs = new ArrayList<Voc>();
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			Cursor cursor = sdb.rawQuery("SELECT a.* " +
					"from en_en as a " +

					" where a.like = 1", null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Voc v = cursorToVoc(cursor);

				cursor.moveToNext();

				vocs.add(v);
			}
			cursor.close();

		} catch (Exception e) {
		}
		return vocs;
	}

	/**
	 * When no row matches, an empty Voc is returned.
	 */
	public Voc getWord(String id){

		// Returned as is both when no row matches and when the query throws, since the catch is
		// empty.
		Voc v = new Voc();
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			Cursor cursor = sdb.rawQuery("SELECT a.* "
					+ "from en_en as a "

					+ " where a.id = ?", new String[] {id});

			if (cursor.moveToFirst())
			v =	cursorToVoc(cursor);
			cursor.close();

		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * The cursor must be on a row. Positions map to id, word, mean, example, like, note, then
	 * updated at 7 and is_pro at 8; column 6 is never read. is_pro is read inside a try, so a
	 * table without that column still converts, with is_pro left unset.
	 */
	public Voc cursorToVoc(Cursor c) {
		Voc v = new Voc();
		v.setId(		c.getString(0));
		v.setWord(		c.getString(1));
		v.setMean(		c.getString(2));
		v.setExample(	c.getString(3));
		v.setLike(		c.getInt(4));

		v.setNote(		c.getString(5));

		v.setUpdated(c.getString(7));
		try {
			v.setIs_pro(		c.getInt(8));
		} catch (Exception e) {
		}

		return v;
	}

	/**
	 * Returns a cursor on the row with this id, which the caller must close. With no row,
	 * cursorToVoc reads from position -1 and throws, so the catch turns an absent id into a null
	 * return.
	 */
	public Cursor getCWord(String id)
	{
		Cursor cursor = null;
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT a.* "
					+ "from en_en as a "

					+ " where a.id = ?", new String[] {id});

			cursor.moveToFirst();
			Log.v("query", cursorToVoc(cursor).getWord());

		} catch (Exception e) {
			Log.v("query", e.toString());
			cursor = null;
		}
		return cursor;
	}

	/**
	 * Same contract as getCWord, keyed by exact word; the discarded cursorToVoc call is what makes
	 * an empty result throw and come back as null.
	 */
	public Cursor getCWordByWord(String word)
	{
		Cursor cursor = null;
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT a.* "
					+ "from en_en as a "

					+ " where a.word = ?", new String[] {word});
			Log.v("query", "SELECT a.* "
					+ "from en_en as a "

					+ " where a.word = '"+word+"'");

			cursor.moveToFirst();
			cursorToVoc(cursor);

		} catch (Exception e) {
			Log.v("query", e.toString());
			cursor = null;
		}
		return cursor;
	}


	/**
	 * id is spliced after IN, so the caller must pass a parenthesised list such as "(3,7)". The
	 * result is a cursor of example rows for the caller to close, or null if the query throws.
	 */
	public Cursor getExps(String id)
	{
		Cursor cursor = null;
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT a.* "
					+ "from example as a "

					+ " where a.id in "+id, null);



		} catch (Exception e) {
		}
		return cursor;
	}

	// Set the like flag of a word
	public void updateVote(String id_word, int like) {
		// Writes go through a writable connection, and only the like column is set; an update on
		// an id with no row changes nothing.
		SQLiteDatabase database = mDBOpenHelper.getWritableDatabase();
		ContentValues args = new ContentValues();

		args.put("like", like);

		Voc test = getWord(id_word);

		if (test.getId()!= "0") {
			try {
				database.update("en_en", args, "id=?", new String[] {id_word});
				System.out.println("updated vote successfully with word id: "+ id_word+ test.getWord());
			}catch (Exception e)
			{
				Log.e("LessonDataSource", "updateStoryVote fail \n"+e.toString());
			}

		}

	}

	/**
	 * Chooses between update and insert from the Voc that getWord returns; an insert creates a row
	 * with only id and note set.
	 */
	public void updateNote(String id_word, String note) {
		SQLiteDatabase database = mDBOpenHelper.getWritableDatabase();
		ContentValues args = new ContentValues();


		args.put("id", id_word);
		args.put("note", note);

		Voc test = getWord(id_word);

		if (test.getId()!= null) {
			if (test.getId()!= "0") {
			database.update("en_en", args, "id = ?", new String[] {id_word});
			}
			else {database.insert("en_en", null, args);}
		}
		else {
			database.insert("en_en", null, args);
		}

	}


	/**
	 * All categories ordered by title; any failure yields an empty or partial list.
	 */
	public ArrayList<Cat> getAllCats() {
		ArrayList<Cat> cats = new ArrayList<Cat>();
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			Cursor cursor = sdb.rawQuery("SELECT a.* " +
					"from cat as a order by a.title ASC", null);


			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Cat cat = cursorToCat(cursor);
				cursor.moveToNext();
				cats.add(cat);
			}
			cursor.close();

		} catch (Exception e) {
		}
		return cats;
	}

	/**
	 * Null when no row matches or the query throws; updateCat treats null as absent and inserts.
	 * If several rows match, the last one read wins.
	 */
	public Cat getCatById(int id)
	{
		Cat cat = null;
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			Cursor cursor = sdb.rawQuery("SELECT a.* " +
					"from cat as a where a.id = "+id, null);


			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				cat = cursorToCat(cursor);
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
		}
		return cat;
	}

	/**
	 * Null when absent; updateIdiom relies on that null to decide on an insert.
	 */
	public Voc getIdiomById(int id)
	{
		Voc voc = null;
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			Cursor cursor = sdb.rawQuery("SELECT a.* " +
					"from en_en as a where a.id = "+id, null);


			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				voc = cursorToVoc(cursor);
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
		}
		return voc;
	}

	/**
	 * Category rows are read by position: id in column 0, title in column 1.
	 */
	public Cat cursorToCat(Cursor c) {
		Cat cat = new Cat();
		cat.setId(		c.getString(0));
		cat.setTitle(		c.getString(1));


		return cat;
	}


	/**
	 * Returns the latest updated value, or "0" when none is set. If the query throws, for example
	 * because the updated column is missing, addNoteColumn adds the column and "0" is returned.
	 */
	public String getMaxDate() {

		String maxdate = null;
		try {



			Cursor cursor;
			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT max(a.updated) "
					+ "FROM en_en a "
					+ " WHERE  1",null);
			cursor.moveToFirst();
			maxdate = cursor.getString(0);
			cursor.close();

		} catch (Exception e) {
			addNoteColumn();
			Log.v("model", "add updated");
		}
		if (maxdate == null)
		{maxdate = "0";}
		return maxdate;
	}

	/**
	 * Adds the updated column that cursorToVoc reads at position 7; errors are ignored, so a call
	 * when the column already exists has no effect.
	 */
	public void addNoteColumn() {
		try {

			String sql = "ALTER TABLE \"en_en\" ADD updated DATETIME;";
			mDBOpenHelper.getReadableDatabase().execSQL(sql);

		} catch (Exception e) {
		}
	}

	/**
	 * Update when a category with this id exists, otherwise insert the id and title.
	 */
	public void updateCat(int id, String title) {

		ContentValues args = new ContentValues();

		args.put("id", id);
		args.put("title", title);

		Cat test = getCatById(id);

		if (test != null ) {
			if (test.getId() != null) {

				mDBOpenHelper.getReadableDatabase().update("cat", args, "id= ?", new String[]{Integer.toString(id)});
			} else {
				mDBOpenHelper.getReadableDatabase().insert("cat", null, args);
			}
		}
		else {
			mDBOpenHelper.getReadableDatabase().insert("cat", null, args);
		}

	}

	/**
	 * like and note are not in args, so an update keeps their stored values. Whichever branch
	 * runs, the idiom is then linked to cat_id through updateCatVoc.
	 */
	public void updateIdiom(int id, String word, String mean, String example, String updated, int cat_id, int is_pro) {

		ContentValues args = new ContentValues();

		args.put("id", id);
		args.put("word", word);
		args.put("mean", mean);
		args.put("example", example);
		args.put("updated", updated);
		args.put("is_pro", is_pro);

		Voc test = getIdiomById(id);

		if (test != null ) {
			if (test.getId() != null) {

				mDBOpenHelper.getReadableDatabase().update("en_en", args, "id= ?", new String[]{Integer.toString(id)});
				updateCatVoc(cat_id, id);
			} else {
				mDBOpenHelper.getReadableDatabase().insert("en_en", null, args);
				updateCatVoc(cat_id, id);
			}
		}
		else {
			mDBOpenHelper.getReadableDatabase().insert("en_en", null, args);
			updateCatVoc(cat_id, id);
		}

	}

	/**
	 * Inserts the category link only when getCatVoc returns 0, so repeated calls with the same
	 * pair add no duplicate link.
	 */
	public void updateCatVoc(int cat_id, int id_id) {

		ContentValues args = new ContentValues();

		args.put("cat_id", cat_id);
		args.put("id_id", id_id);


		int test = getCatVoc(cat_id, id_id);

		if (test == 0) {
			mDBOpenHelper.getReadableDatabase().insert("cat_idiom", null, args);

		}

	}

	/**
	 * Returns the first column of the matching row, or 0 when none exists.
	 */
	public int getCatVoc(int cat_id, int id_id)
	{
		int id = 0;

		try {

			Cursor cursor;

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT * FROM cat_idiom WHERE cat_id = "+cat_id+" and id_id = "+id_id, null);

			if (cursor.moveToFirst())
			id = cursor.getInt(0);

			cursor.close();
		} catch (Exception e) {
		}


		return id;
	}

	/**
	 * Returns the first column of the example row with this id, or 0; updateExample treats 0 as
	 * "no row".
	 */
	public int getExampleById(int id)
	{
		int exampleId = 0;
		try {

			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			Cursor cursor = sdb.rawQuery("SELECT a.* " +
					"from example as a where a.id = "+id, null);


			if (cursor.moveToNext())
				exampleId = cursor.getInt(0);
			cursor.close();

		} catch (Exception e) {
		}
		return exampleId;
	}

	/**
	 * Insert-only: when an example row already exists for id_id, the new text is not written.
	 */
	public void updateExample(int id_id, String example) {

		ContentValues args = new ContentValues();

		args.put("id", id_id);
		args.put("example", example);


		int test = getExampleById(id_id);

		if (test == 0) {
			mDBOpenHelper.getReadableDatabase().insert("example", null, args);

		}

	}

	/**
	 * Picks the updated value ranked min(count, 30) from the newest. With count 45, the cap gives
	 * 30 and the decrement gives 29, so "LIMIT 29, 1" skips 29 rows and returns the 30th newest.
	 * With count 5 it returns the 5th newest. The result is null when no row has a non-empty
	 * updated, and "" when a query fails.
	 */
	public String getNewDate() {

		String s;
		try {



			Cursor cursor;
			SQLiteDatabase sdb = mDBOpenHelper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT COUNT(a.updated) "
					+ "FROM en_en a where a.updated != ''",null);
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();

			if(count > 30) count =30;
			Log.e("count_date",Integer.toString(count));
			if (count >0) {
				count --;
				cursor = sdb.rawQuery("SELECT (a.updated) "
						+ "FROM en_en a ORDER BY a.updated DESC LIMIT " + count + ", 1", null);
				cursor.moveToFirst();

				s = cursor.getString(0);
				cursor.close();
			}
			else {s = null;}
		} catch (Exception e) {
			Log.e("count_date", e.toString());
			s = "";
		}

		return s;
	}
	/**
	 * rowId must be non-null because it is unboxed in the comparison. A nonzero rowId sets tested
	 * on that row. A rowId of 0 with tested 0 resets every row, and a rowId of 0 with any other
	 * value changes nothing.
	 */
	public void updateTested(Long rowId, int tested) {


		ContentValues args = new ContentValues();
		args.put("tested", tested);

		if (rowId!=0) {
			database.update("en_en", args, "id=" + rowId, null);
		}
		else if (tested == 0)
		{
			database.update("en_en", args, null, null);
		}
	}

	/**
	 * Builds one quiz item: element 0 is a random untested idiom with a non-empty meaning,
	 * followed by up to 5 other random idioms from the same scope as answer choices. A cat of 0
	 * means all categories. With no untested idiom the list is empty. Because of the join, an
	 * idiom linked to several categories can appear more than once among the choices.
	 */
	public ArrayList<Voc> getTestVocsByCat(Integer cat){

		ArrayList<Voc> vocs = new ArrayList<Voc>();
		String where = "";
		// The fragment ends with AND so it fits before the tested condition, and stays empty for
		// cat 0.
		if (cat != 0) {
			where = " b.cat_id = " + cat + " AND ";
		}
		String getCorrectQuery = "SELECT a.* "
				+ "FROM en_en a "
				+ " INNER JOIN cat_idiom b on a.id = b.id_id WHERE a.mean != '' and "
				+ where + " a.tested != 1  ORDER BY RANDOM() Limit 1";

		Cursor cursor = database.rawQuery(getCorrectQuery, null);

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			Voc voc = cursorToVoc(cursor);
			vocs.add(voc);
		}
		cursor.close();

		if (vocs.size() != 0) {
			// Excludes the chosen idiom by id so the correct answer is not repeated among the
			// choices.
			String getAnswers = "SELECT a.* "
					+ "FROM en_en a "
					+ " INNER JOIN cat_idiom b on a.id = b.id_id WHERE a.mean != '' and "
					+ where + " a.id != " + vocs.get(0).getId() + "  ORDER BY RANDOM() Limit 5 offset 0 ";

			cursor = database.rawQuery(getAnswers, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Voc voc = cursorToVoc(cursor);
				vocs.add(voc);
				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
		}
		return vocs;
	}

	/**
	 * Closes the database connection.
	 */
	public void close() {
		mDBOpenHelper.close();
	}

}
