/*
 * Relays a country choice into a BindPhoneDialog, writing the code into its area text and the name
 * into its city text.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.AccountInfoListener;

final class AccountInfoCallback implements AccountInfoListener {
	  final BindPhoneDialog owner;

	 AccountInfoCallback(BindPhoneDialog owner) {
			this.owner = owner;
		}
	@Override
	public final void onCountrySelected(String code, String name) {
		owner.areaText.setText(code); // 国家地区名称
		owner.cityText.setText(name); // 城市名称
	}
}
