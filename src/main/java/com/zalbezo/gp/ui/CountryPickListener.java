/*
 * Handles a tap on a row of CountryPickerDialog's list by closing the picker and handing the
 * chosen country's code and name to its listener.
 */
package com.zalbezo.gp.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalbezo.gp.ctool.SortModel;
import com.zalbezo.gp.utils.LogUtil;

/**
 * 国家选择按钮监听事件
 */
final class CountryPickListener implements AdapterView.OnItemClickListener
{
    final CountryPickerDialog picker;

    CountryPickListener(CountryPickerDialog picker)
    {
        this.picker = picker;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        this.picker.dialog.dismiss();
        // countryList is indexed by the adapter's item id, not by the row position, so if the
        // adapter returns id 5 for position 0, entry 5 is used.
        String countryName = ((SortModel)this.picker.countryList.get(((int)parent.getAdapter().getItemId(position)))).name;
        String countryNumber = ((SortModel)this.picker.countryList.get(((int)parent.getAdapter().getItemId(position)))).code;
        LogUtil.d("countryName:" + countryName);
        LogUtil.d("countryNumber:" + countryNumber);
        // The code is passed first, then the name.
        this.picker.countryListener.onCountrySelected(countryNumber, countryName);
    }
}
