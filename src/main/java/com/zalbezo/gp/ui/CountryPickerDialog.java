/*
 * Builds and shows a full-screen, non-cancelable country-code picker as soon as it is constructed,
 * and reports the user's choice to an AccountInfoListener as a code and name pair. The constructor
 * finds views by resource name through MResource and adds a header with three shortcut rows. It
 * then attaches a CountryAdapter over countryList, fills that list from a string-array resource in
 * loadCountries, and shows the dialog. Taps on the shortcut rows come to onClick here, while taps
 * on list rows go to a CountryPickListener that is given this instance. countryList, dialog and
 * countryListener are package-visible fields.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.ctool.CountryAdapter;
import com.zalbezo.gp.ctool.LetterComparator;
import com.zalbezo.gp.ctool.LetterUtils;
import com.zalbezo.gp.ctool.NameHelper;
import com.zalbezo.gp.ctool.SideBar;
import com.zalbezo.gp.ctool.SortModel;
import com.zalbezo.gp.listener.AccountInfoListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CountryPickerDialog implements View.OnClickListener {
    /**
     * Receives onCountrySelected(code, name); when it is null the constructor returns before
     * building anything, so dialog stays null.
     */
    AccountInfoListener countryListener;
    private String gameId;
    private String clientSecret;
    private ImageView backButton, clearButton;
    private TextView code1, code2, code3, name1, name2, name3, letterHint;
    private RelativeLayout layout1, layout2, layout3;
    Dialog dialog;

    private ListView listView;
    /**
     * Backing list of the adapter; loadCountries fills it once and leaves it sorted by comparator.
     */
    List<SortModel> countryList;
    private SideBar sideBar;
    private CountryAdapter adapter;

    private Activity activity;

    private LetterComparator comparator;
    private LetterUtils pinyinHelper;
    /**
     * Produces the sort key for each entry in loadCountries.
     */
    private NameHelper nameHelper;

    public CountryPickerDialog(Activity activity, AccountInfoListener listener) {

        this.countryListener = listener;
        // With no listener a choice has nowhere to go, so no view is built or shown.
        if (countryListener == null) {
            LogUtil.d("onRegistListener 监听失败");
            return;
        }
        this.activity = activity;
        // Theme and animation styles are looked up by name at runtime through MResource, as are
        // the layout and ids below.
        dialog = new Dialog(this.activity, MResource.getIdByName(this.activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(this.activity, "style", "dialogAnim");
        // Keeps the soft keyboard hidden on open and resizes the window if it does appear.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(this.activity, "layout", "coogame_country"));
        // Back key and outside taps don't close it; in this class only the back image and the
        // shortcut rows dismiss it.
        dialog.setCancelable(false);
        countryList = new ArrayList<>();
        comparator = new LetterComparator();
        pinyinHelper = new LetterUtils();
        nameHelper = new NameHelper();

        listView = (ListView) dialog.findViewById(MResource.getIdByName(this.activity, "id", "country_lv_list"));
        clearButton = (ImageView) dialog.findViewById(MResource.getIdByName(this.activity, "id", "country_iv_cleartext"));
        letterHint = (TextView) dialog.findViewById(MResource.getIdByName(this.activity, "id", "country_dialog"));
        sideBar = (SideBar) dialog.findViewById(MResource.getIdByName(this.activity, "id", "country_sidebar"));
        backButton = (ImageView) dialog.findViewById(MResource.getIdByName(this.activity, "id", "im_are_back"));

        View headView = View.inflate(this.activity, MResource.getIdByName(this.activity, "layout", "coogame_country_head"), null);
        // The header is added before setAdapter, which older ListView versions require. It is not
        // selectable, so the list's item listener never sees it; its rows have their own clicks.
        listView.addHeaderView(headView, null, false);

        // The three shortcut rows and their code and name texts live in the header view, which is
        // not attached to the dialog yet.
        layout1 = (RelativeLayout) headView.findViewById(MResource.getIdByName(this.activity, "id", "country_name1"));
        layout2 = (RelativeLayout) headView.findViewById(MResource.getIdByName(this.activity, "id", "country_name2"));
        layout3 = (RelativeLayout) headView.findViewById(MResource.getIdByName(this.activity, "id", "country_name3"));

        code1 = (TextView) headView.findViewById(MResource.getIdByName(this.activity, "id", "country_number1"));
        code2 = (TextView) headView.findViewById(MResource.getIdByName(this.activity, "id", "country_number2"));
        code3 = (TextView) headView.findViewById(MResource.getIdByName(this.activity, "id", "country_number3"));
        name1 = (TextView) headView.findViewById(MResource.getIdByName(this.activity, "id", "tv_name1"));
        name2 = (TextView) headView.findViewById(MResource.getIdByName(this.activity, "id", "tv_name2"));
        name3 = (TextView) headView.findViewById(MResource.getIdByName(this.activity, "id", "tv_name3"));

        sideBar.setTextView(letterHint);
        backButton.setOnClickListener(this);


        // The list is still empty here; the adapter is built over it now and refreshed once
        // loadCountries has filled it.
        Collections.sort(countryList, comparator);
        adapter = new CountryAdapter(this.activity, countryList);

        listView.setAdapter(adapter);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        // Row taps go to a separate listener that receives this instance.
        listView.setOnItemClickListener(new CountryPickListener(this));

        // Fills the list before show, so the dialog opens already populated.
        loadCountries();
        dialog.show();
        // Reads the game id and client secret from the shared ServerConfig; the id is then logged.
        gameId = ServerConfig.getInstance(this.activity).gameId;
        clientSecret = ServerConfig.getInstance(this.activity).clientSecret;
        LogUtil.d("GAME_ID:" + gameId);
    }

    /**
     * Compares the tapped view's id with ids resolved by name on each click; the back image just
     * closes the dialog, and each shortcut row closes it and passes that row's code and name texts
     * to the listener.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == MResource.getIdByName(this.activity, "id", "im_getcode")) {
        } else if (v.getId() == MResource.getIdByName(this.activity, "id", "im_mima_ok")) {

        } else if (v.getId() == MResource.getIdByName(this.activity, "id", "im_are_back")) {
            this.dialog.dismiss();
        } else if (v.getId() == MResource.getIdByName(this.activity, "id", "country_name1")) {
            // Dismisses first, so the picker is already closed when the listener handles the
            // choice.
            this.dialog.dismiss();
            LogUtil.d("country_number1.getText().toString()");
            // The texts are whatever the header layout holds, since nothing in this class sets
            // them.
            this.countryListener.onCountrySelected(code1.getText().toString(), name1.getText().toString());

        } else if (v.getId() == MResource.getIdByName(this.activity, "id", "country_name2")) {
            this.dialog.dismiss();
            this.countryListener.onCountrySelected(code2.getText().toString(), name2.getText().toString());

        } else if (v.getId() == MResource.getIdByName(this.activity, "id", "country_name3")) {
            this.dialog.dismiss();
            this.countryListener.onCountrySelected(code3.getText().toString(), name3.getText().toString());
        }
    }

    /**
     * Each array item is split on '*': part 0 becomes the SortModel's first field and the sort
     * source, part 1 the name. For example, "A*B" gives values {"A", "B"}, while an item with no
     * '*' makes values[1] throw ArrayIndexOutOfBoundsException.
     */
    private void loadCountries() {
        String[] countries = this.activity.getResources().getStringArray(MResource.getIdByName(this.activity, "array", "country_code_list"));
        String sortString = null;
        String name = null;
        for (String item : countries) {
            // The star is escaped because split takes a regex, and a bare "*" is not a valid
            // pattern.
            String[] values = item.split("\\*");
            name = values[1];
            int code = 0;
            sortString = nameHelper.getSortString(values[code]);
            SortModel model = new SortModel(values[code], name, sortString);
            // The side-bar letter comes from the sort string's initial; if that is null, it falls
            // back to the initial of the raw first field.
            String sortNamePinYin = LetterUtils.getInitialLetter(sortString);
            if (sortNamePinYin == null) {
                sortNamePinYin = LetterUtils.getInitialLetter(values[code]);
            }
            model.sortLetter = sortNamePinYin;
            this.countryList.add(model);
        }
        // Sorted by comparator after the fill and then pushed to the adapter, so the list shows in
        // letter order.
        Collections.sort(this.countryList, this.comparator);
        this.adapter.updateList(this.countryList);
    }
}
