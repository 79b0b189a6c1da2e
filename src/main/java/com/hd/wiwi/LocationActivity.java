/*
 * Shows a city list through LocationAdapter, and LocationItemClickListener handles taps on it.
 * onCreate loads the cities string array from resources before initViews, so cities is already set
 * when the adapter is built.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class LocationActivity extends BaseActivity implements View.OnClickListener {
	private LocationAdapter cityAdapter;

	private ListView cityList;

	/**
	 * Built when the field is initialized, so it exists before initViews attaches it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new LocationItemClickListener(this);

	private void initViews() {
		initTitleBar();
		titleText.setText(getString(R.string.setting_location));

		cityList = (ListView) findViewById(R.id.item_city_list);
		cityList.setOnItemClickListener(itemClickListener);
		if (cityAdapter == null)
			cityAdapter = new LocationAdapter(this, this);
		cityList.setAdapter(cityAdapter);
	}

	String[] cities;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// No view ids are handled; every click returns at once.
		default:
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_setting);
		cities = getResources().getStringArray(R.array.cities);
		initViews();
	}
}
