/*
 * Reads areas from the tbl_areas table and turns each cursor row into an Area. Each query opens
 * the database through DatabaseOpenHelper, which may copy the bundled database into place first.
 * It then walks the cursor row by row and closes both the cursor and the database before
 * returning, so callers get a plain list with no open handles.
 */
package com.evlavia.prayerdroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AreasDataSource {
	
	private static String[] columns = { "id", "parentId", 
										"lname", "aname", 
										"lat", "lon", "timezone"};
	
	Context context;
	
	public AreasDataSource(Context context) {
		this.context = context;
	}
	
	public List<Area> getChildrenOf (long parentId) {
		DatabaseOpenHelper dboh = new DatabaseOpenHelper(this.context);
		SQLiteDatabase db = dboh.getReadableDatabase();
		List<Area> areas = new ArrayList<Area>();
		
		// Sorts by the same name column the adapter displays, so the list is alphabetical in the
		// current language.
		String orderBy = "lname";
		if (Locale.getDefault().getLanguage().startsWith("ar")) {
			orderBy = "aname";
		}
		
		// The parent id is bound as a string argument; a parent with no children yields an empty
		// list.
		Cursor cursor = db.query("tbl_areas", columns, "parentId = ?", new String[] { String.valueOf(parentId) }, null, null, orderBy);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Area area = cursorToArea(cursor);
			areas.add(area);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		
		return areas;
	}
	
	/**
	 * Column indexes are looked up by name on each call, so the order of the columns array does
	 * not matter here.
	 */
	private static Area cursorToArea (Cursor cursor) {
		Integer cindex_id = cursor.getColumnIndex("id");
		Integer cindex_parentId = cursor.getColumnIndex("parentId");
		Integer cindex_lname = cursor.getColumnIndex("lname");
		Integer cindex_aname = cursor.getColumnIndex("aname");
		Integer cindex_lat = cursor.getColumnIndex("lat");
		Integer cindex_lon = cursor.getColumnIndex("lon");
		Integer cindex_timezone = cursor.getColumnIndex("timezone");
		long id = cursor.getLong(cindex_id);
		long parentId = cursor.getLong(cindex_parentId);
		String lname = cursor.getString(cindex_lname);
		String aname = cursor.getString(cindex_aname);
		Float lat = null;
		Float lon = null;
		Integer timezone = null;
		
		// Lat, lon and timezone stay null when the column is SQL NULL instead of reading as 0,
		// which is what lets Area.isCity tell regions from cities.
		if (!cursor.isNull(cindex_lat)) {
			lat = cursor.getFloat(cindex_lat);
		}
		
		if (!cursor.isNull(cindex_lon)) {
			lon = cursor.getFloat(cindex_lon);
		}
		
		if (!cursor.isNull(cindex_timezone)) {
			timezone = cursor.getInt(cindex_timezone);
		}
		
		Area area = new Area(id, parentId, lname, aname, lat, lon, timezone);
		return area;
	}
	
	public Area get (long id) {
		DatabaseOpenHelper dboh = new DatabaseOpenHelper(this.context);
		SQLiteDatabase db = dboh.getReadableDatabase();
		List<Area> areas = new ArrayList<Area>();
		
		Cursor cursor = db.query("tbl_areas", columns, "id = ?", new String[] { String.valueOf(id) }, null, null, null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Area area = cursorToArea(cursor);
			areas.add(area);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		
		// Returns null when no row, or more than one row, has this id.
		return areas.size() == 1 ? areas.get(0): null;
	}
}
