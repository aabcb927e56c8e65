/*
 * Holds one row of the areas table: id, parent id, two names, and coordinates and timezone that
 * may each be null.
 */
package com.evlavia.prayerdroid;

public class Area {
	public long id;
	public long parentId;
	public String lname;
	public String aname;
	public Float lat;
	public Float lon;
	public Integer timezone;
	
	Area(long id, long parentId, String lname, String aname, Float lat, Float lon, Integer timezone) {
		this.id = id;
		this.parentId = parentId;
		this.lname = lname;
		this.aname = aname;
		this.lat = lat;
		this.lon = lon;
		this.timezone = timezone;
	}
	
	/**
	 * Only an area with all three values set is a city; an area missing any of them is treated as
	 * a region to browse into.
	 */
	public boolean isCity() {
		return 	this.lat != null && 
				this.lon != null && 
				this.timezone != null;
	}
}
