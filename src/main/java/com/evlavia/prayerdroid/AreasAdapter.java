/*
 * Supplies a list view with the child areas of one parent, loaded once from the database when the
 * adapter is built. Each row shows the area's Arabic name when the device language is Arabic and
 * the other name otherwise.
 */
package com.evlavia.prayerdroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class AreasAdapter extends BaseAdapter {
	
	private Context context;
	List<Area> values;
	
	public AreasAdapter(Context context, long parentId) {
		this.context=context;
		
		AreasDataSource datasource = new AreasDataSource(context);
		// The list stays fixed for the adapter's life, so showing another level means building a
		// new adapter.
		values = datasource.getChildrenOf(parentId);
	}
	
	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are database ids, so click handlers receive an area id they can pass straight to
		// AreasDataSource.get.
		Area area = values.get(position);
		return area.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.area_row, parent, false);
		TextView name = (TextView) rowView.findViewById(R.id.textView1);
		Area area = values.get(position);
		String lname = area.lname;
		if (Locale.getDefault().getLanguage().startsWith("ar")) {
			lname = area.aname;
		}
		name.setText(lname);
		return rowView;
	}

}
