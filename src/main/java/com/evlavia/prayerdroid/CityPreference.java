/*
 * A preference dialog that lets the user drill down through the area tree, starting at the
 * children of parent id 0. Clicking a region replaces the list with that region's children.
 * Clicking a city stores its id under "city", copies its lat, lon and timezone into the default
 * shared preferences, and then closes the dialog.
 */
package com.evlavia.prayerdroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class CityPreference extends DialogPreference {

	public CityPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		
		// Empty button labels leave the dialog with no OK or Cancel buttons, so the only way to
		// make a choice is to tap a city.
		builder.setPositiveButton("",null);
		builder.setNegativeButton("",null);
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		final ListView lv = (ListView) view.findViewById(R.id.listView1);
		lv.setAdapter(new AreasAdapter(getContext(), 0));
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AreasDataSource areasDs = new AreasDataSource(getContext());
				Area area = areasDs.get(id);
				
				if (!area.isCity()) {
					lv.setAdapter(new AreasAdapter(getContext(), area.id));					
				} 
				else {
					SharedPreferences.Editor editor = getEditor();
					editor.putString("city", String.valueOf(area.id));
					editor.commit();
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
					editor = prefs.edit();
					// Values are stored as strings so that the text-based lat, lon and timezone
					// preferences can read and display them.
					editor.putString("lat", area.lat.toString());
					editor.putString("lon", area.lon.toString());
					editor.putString("timezone", area.timezone.toString());
					editor.commit();
					
					getDialog().dismiss();
				}
			}
		});
	}
}
