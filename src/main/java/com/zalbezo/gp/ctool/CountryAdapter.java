/*
 * Binds a list of SortModel rows to the picker's list view. It inflates the row layout and
 * resolves its view ids by name through MResource. Rows are recycled through a ViewHolder kept in
 * each view's tag. A letter header shows only where a row's sortLetter differs from the row above,
 * so the list must already be sorted by that letter for each letter to head exactly one group.
 */
package com.zalbezo.gp.ctool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbezo.gp.utils.MResource;

import java.util.List;

/**
 * Rows of the country picker: the initial letter above the first country of each letter, then the
 * country name and its dial code. Each row's id is its index in the list.
 */
public final class CountryAdapter extends BaseAdapter {
	private final Activity activity;
	private List<SortModel> list;

	public CountryAdapter(Activity activity, List<SortModel> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Keeps the given list by reference, not a copy, and asks the view to redraw; later getView
	 * calls read from that list directly.
	 */
	public void updateList(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its three TextViews are looked up once; a recycled row reuses
		// them from its tag instead.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					MResource.getIdByName(activity, "layout", "coogame_country_item"), parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "country_catalog"));
			holder.name = (TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "country_name"));
			holder.code = (TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "country_code"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		String letter = model.sortLetter;
		// For sortLetters A, A, B the flags come out true, false, true. A null letter counts as
		// first but is then hidden because it is null.
		boolean first = position == 0 || letter == null || !letter.equals(list.get(position - 1).sortLetter);
		holder.letter.setVisibility(first && letter != null ? View.VISIBLE : View.GONE);
		holder.letter.setText(letter);
		holder.name.setText(model.name);
		holder.code.setText(model.code);
		return convertView;
	}

	static final class ViewHolder {
		TextView letter;
		TextView name;
		TextView code;
	}
}
