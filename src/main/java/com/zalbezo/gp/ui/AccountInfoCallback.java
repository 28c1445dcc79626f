package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.AccountInfoListener;

final class AccountInfoCallback implements AccountInfoListener {
	  final BindPhoneDialog owner;

	 AccountInfoCallback(BindPhoneDialog owner) {
			this.owner = owner;
		}
	@Override
	public final void onCountrySelected(String name, String cityName) {
		owner.areaText.setText(name); // 国家地区名称
		owner.cityText.setText(cityName); // 城市名称
	}
}
