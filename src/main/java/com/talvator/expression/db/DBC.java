/*
 * Holds constant names for the idiom database, its en_en and example tables and their columns,
 * plus a version number.
 */
package com.talvator.expression.db;

public class DBC {

	public final static int VERSION = 1006;
	/**
	 *  Field
	 */
	public final static String FIELD_ID = "id";
	public final static String FIELD_WORD = "word";
	public final static String FIELD_MEAN = "mean";
	public final static String FIELD_NOTE = "note";
	public final static String FIELD_LIKE = "like";
    public final static String FIELD_EXAMPLE = "example";
	/**
	 * Table
	 */
	public final static String TABLE_DIC = "en_en";
	
	public final static String TABLE_EXAMPLE = "example";

	/**
	 * DB
	 */
	public final static String DBNAME = "idiom";
	
}
