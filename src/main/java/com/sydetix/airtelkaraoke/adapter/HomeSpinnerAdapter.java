/*
 * Feeds a spinner with the titles of CategoryListModel.SortingModel entries from its own
 * categories list. Count, item and id lookups are overridden, so ArrayAdapter's own storage plays
 * no part. The closed view and each dropdown row inflate a fresh TextView on every call; they
 * differ only in padding and in the dropdown's typeface.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.util.FontFactory;

import java.util.ArrayList;

public class HomeSpinnerAdapter extends ArrayAdapter<CategoryListModel.SortingModel> {
	private ArrayList<CategoryListModel.SortingModel> categories;
	private Context context;
	private LayoutInflater inflater;
	public HomeSpinnerAdapter(Context con,ArrayList<CategoryListModel.SortingModel> objects) {
		// Only the layout goes to the superclass, so its internal list stays empty; getCount and
		// getItem read categories instead.
		super(con, R.layout.spinned_view_selected);
		categories = objects;
		context = con;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CategoryListModel.SortingModel getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when updateData swaps the list.
		return position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.spinned_view_selected,parent, false);
		TextView textView=(TextView) view;
		textView.setText(categories.get(position).getmTitle());
		// Style 0 is Typeface.NORMAL, applied to the face FontFactory returns.
		textView.setTypeface(FontFactory.getInstance().getTypeFace(4),0);
		textView.setPadding(20, 20, 20, 20);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.spinned_view_selected,
				parent, false);
		TextView textView=(TextView) view;
		textView.setText(categories.get(position).getmTitle());
		textView.setPadding(4, 4, 4, 4);
		return view;
	}

	public void updateData(ArrayList<CategoryListModel.SortingModel> list) {
		this.categories = list;
		notifyDataSetChanged();
	}
}
