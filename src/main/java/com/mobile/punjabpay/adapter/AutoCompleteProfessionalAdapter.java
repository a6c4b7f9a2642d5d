/*
 * Supplies bank entries to an auto-complete view and narrows them by what the user types. The
 * first time the filter runs, it copies the full list into dataListAllItems. Each query then keeps
 * the entries whose bank name or IFSC starts with the typed text, ignoring case. publishResults
 * swaps the matches into dataList, which backs the count, the items and the two position getters.
 */
package com.mobile.punjabpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.mobile.punjabpay.model.BankModel;

import java.util.ArrayList;

public class AutoCompleteProfessionalAdapter extends ArrayAdapter<BankModel>
{

	/**
	 * Static, so every instance of the adapter reads and replaces the same list; both the
	 * constructor and publishResults assign it.
	 */
	public static ArrayList<BankModel> dataList;
	/**
	 * Full unfiltered set that every query searches; it stays null until the first filter call.
	 */
	public ArrayList<BankModel> dataListAllItems;
	private ListFilter listFilter = new ListFilter();
    private Context context;
	private int layoutResourceId;

	public AutoCompleteProfessionalAdapter(Context context,
			int layoutResourceId, ArrayList<BankModel> dataList)
	{
		super(context, layoutResourceId, dataList);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.dataList = dataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{

			if (convertView == null)
			{
				final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
				convertView = layoutInflater.inflate(layoutResourceId, parent,false);
			}
			final BankModel BankModel = dataList.get(position);

		} catch (NullPointerException e)
		{
			e.printStackTrace();			
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public BankModel getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public Filter getFilter()
	{
		return listFilter;
	}

	public class ListFilter extends Filter
	{
		private Object lock = new Object();

		@Override
		protected FilterResults performFiltering(CharSequence prefix)
		{

			FilterResults results = new FilterResults();

			// The copy is taken from whatever dataList holds at the first call, so later filtered
			// lists never shrink the searchable set.
			if (dataListAllItems == null)
			{
				synchronized (lock) {
					dataListAllItems = new ArrayList<BankModel>(dataList);
				}
			}

			if (prefix == null || prefix.length() == 0)
			{
				synchronized (lock)
				{
					results.values = dataListAllItems;
					results.count = dataListAllItems.size();
				}
			} else
			{

				// Both sides are lowercased, so the prefix "pun" matches a bank name starting
				// "Punjab" and an IFSC starting "PUN".
				final String searchStrLowerCase = prefix.toString().toLowerCase();
				ArrayList<BankModel> matchValues = new ArrayList<BankModel>();

				for (BankModel dataItem : dataListAllItems)
				{
					if (dataItem.getBank_name().toString().toLowerCase().startsWith(searchStrLowerCase) ||dataItem.getBranch_ifsc().toString().toLowerCase().startsWith(searchStrLowerCase))
					{
						matchValues.add(dataItem);
					}
				}

				results.values = matchValues;
				results.count = matchValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{

			// Null values clear the shown list. getCount, getItem and the two getters below read this list
			// directly.
			if (results.values != null) {
				dataList = (ArrayList<BankModel>) results.values;
			} else {
				dataList = null;
			}
			// An empty result invalidates the view instead of just refreshing it.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
	/**
	 * Both getters index the filtered list now shown, so a position refers to a visible
	 * suggestion, not to the full set.
	 */
	public String getItemNameAtPosition(int position) {
		return dataList.get(position).getBank_name();
	}
    public String getRoleName(int position) {
        return dataList.get(position).getBranch_ifsc();
	}
}
