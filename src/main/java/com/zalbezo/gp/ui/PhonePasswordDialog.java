/*
 * Shows a full-screen dialog for changing a password with phone verification. The constructor
 * builds and shows it, and onClick dispatches every button by comparing the clicked view id with
 * ids resolved by name at runtime. The get-code button sends the phone and area to AccountManager
 * with a SendCodeCallback. The ok button sends the phone, code, old and new passwords and a stored
 * token with an EditResultCallback. Both requests start the progress wheel, which is stopped only
 * through the package-visible hideProgress; this class never calls it itself.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.CloseListener;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

public final class PhonePasswordDialog implements View.OnClickListener{
	private ImageView backButton;
	private EditText phoneInput;
	private EditText codeInput;
	private RelativeLayout areaLayout;
	private TextView clearPhoneButton, clearCodeButton, getCodeButton, clearOldPwdButton;
	private EditText oldPwdInput;
	private TextView clearNewPwdButton;
	private EditText newPwdInput;
	private TextView okButton;
	Activity activity;
	Dialog dialog;
	private String sessionId;
	TextView areaText;
	TextView cityText;
	private String gameId;
	private String clientSecret;
	
	private static String codeKey = "IMCODE";
	/**
	 * Preference key whose stored string is sent as the token with the change request, read with
	 * an empty-string default.
	 */
	static String tokenKey = "IMTODEN";
	/**
	 * Must be non-null: without it the constructor builds nothing, and the back button calls its
	 * onClose.
	 */
	CloseListener listener;
	ProgressWheel progressWheel;

	/**
	 * With a null listener the constructor returns at once, leaving activity, dialog and every
	 * view null, so nothing is shown.
	 */
	public PhonePasswordDialog(final Activity activity, String sessionId, final CloseListener listener) {
		this.listener = listener;
		if (this.listener == null) {
			LogUtil.d("onRegistListener 监听失败");
			return;  // 有关闭监听，页面的返回监听才能工作，否则页面无法关闭
		}	
		this.activity = activity;
		this.sessionId = sessionId;
		dialog = new Dialog(this.activity,
				MResource.getIdByName(this.activity, "style",
						"Dialog_Fullscreen"));
		dialog.getWindow().getAttributes().windowAnimations = MResource
				.getIdByName(this.activity, "style", "dialogAnim");
		// The keyboard starts hidden, and resize mode shrinks the window above the keyboard
		// instead of covering the fields.
		dialog.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of that call.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(MResource.getIdByName(activity, "layout",
				"dialog_imphonemima_layout"));

		// Each view id is resolved by name through MResource. Only progressWheel is null-checked
		// later; the other views get listeners directly, so the layout must contain all of them.
		progressWheel = (ProgressWheel) dialog.findViewById(MResource.getIdByName(activity, "id",
						"progress_wheel"));
		newPwdInput = (EditText) dialog.findViewById(MResource.getIdByName(this.activity, "id",
				"et_newpwd"));
		 oldPwdInput = (EditText) dialog
				.findViewById(MResource.getIdByName(activity, "id",
						"et_oldpwd"));
		 areaLayout = (RelativeLayout) dialog.findViewById(MResource
				.getIdByName(this.activity, "id", "et_are"));
		phoneInput = (EditText) dialog.findViewById(MResource.getIdByName(
				this.activity, "id", "et_phone"));
		codeInput = (EditText) dialog.findViewById(MResource.getIdByName(
				this.activity, "id", "et_code"));
		getCodeButton = (TextView) dialog.findViewById(MResource.getIdByName(this.activity, "id",
				"im_getcode"));
		okButton = (TextView) dialog.findViewById(MResource.getIdByName(this.activity, "id",
				"im_ok"));
		backButton = (ImageView) dialog.findViewById(MResource.getIdByName(
				this.activity, "id", "im_phone_back"));
		areaText = (TextView) dialog.findViewById(MResource.getIdByName(
				this.activity, "id", "tv_are"));
		cityText = (TextView) dialog.findViewById(MResource.getIdByName(
				this.activity, "id", "tv_imphonecity"));// 填入本地城市名称
		clearCodeButton = (TextView) dialog.findViewById(MResource.getIdByName(this.activity, "id",
				"tv_clean2"));
		clearPhoneButton = (TextView) dialog.findViewById(MResource.getIdByName(this.activity, "id",
				"tv_clean1"));
		clearOldPwdButton = (TextView) dialog
				.findViewById(MResource.getIdByName(this.activity, "id", "tv_clean3"));
		clearNewPwdButton = (TextView) dialog
				.findViewById(MResource.getIdByName(this.activity, "id", "tv_clean4"));

		// Every clickable view shares this object as its listener, and onClick tells them apart by
		// id.
		clearCodeButton.setOnClickListener(this);
		clearPhoneButton.setOnClickListener(this);
		clearOldPwdButton.setOnClickListener(this);
		clearNewPwdButton.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		dialog.show();
		// The config is read only after the dialog is shown; gameId is logged here.
		this.gameId = ServerConfig.getInstance(activity).gameId;
		this.clientSecret = ServerConfig.getInstance(activity).clientSecret;
		LogUtil.d("GAME_ID:"+gameId);
	}

	/**
	 * Ids are resolved by name again on each click and tested in order. A view matching none of
	 * them falls through and does nothing.
	 */
	@Override
	public void onClick(View v) {
		if ((v.getId() == MResource.getIdByName(this.activity, "id", "im_ok"))) {
			// A click that ClickUtil.isFastClick flags for this view id is dropped before any
			// validation or request.
			if (ClickUtil.isFastClick(v.getId())) {
				return;
			}
			// Phone, code, old password and new password are checked in that order. isNullOrEmpty
			// trims, so whitespace-only counts as empty, and every failed check shows the same
			// toast without naming the field.
			if (!(ZalbeZoUtil.isNullOrEmpty(phoneInput.getText().toString()))) {
				if (!(ZalbeZoUtil
						.isNullOrEmpty(codeInput.getText().toString()))) {
					if (!(ZalbeZoUtil.isNullOrEmpty(oldPwdInput.getText()
							.toString()))) {
						if (!(ZalbeZoUtil.isNullOrEmpty(newPwdInput.getText()
								.toString()))) {
							showProgress();
							// Values are trimmed again when sent. The argument order is area, then
							// phone, with the token from tokenKey ("" if absent) placed before the
							// code.
							AccountManager.getInstance().changePassword(this.activity,
									sessionId, areaText.getText().toString().trim(), 
									phoneInput.getText().toString().trim(), 
									oldPwdInput.getText().toString().trim(), newPwdInput.getText().toString().trim(), 
									(String) SharedPrefsUtil.get(this.activity, tokenKey, ""), codeInput.getText().toString().trim(), 
									new EditResultCallback(this));
							return;
						}
						Toast.makeText(
								this.activity,
								MResource.getIdByName(this.activity, "string",
										"content_can_not_be_empty"), 0).show();
						return;
					}
					Toast.makeText(
							this.activity,
							MResource.getIdByName(this.activity, "string",
									"content_can_not_be_empty"), 0).show();
					return;
				}
				Toast.makeText(
						this.activity,
						MResource.getIdByName(this.activity, "string",
								"content_can_not_be_empty"), 0).show();
				return;
			}
			Toast.makeText(
					this.activity,
					MResource.getIdByName(this.activity, "string",
							"content_can_not_be_empty"), 0).show();
			return;
		}

		if ((v.getId() == MResource.getIdByName(this.activity, "id", "im_getcode"))) {
			if (ClickUtil.isFastClick(v.getId())) {
				return;
			}
			// A code request needs only the phone. The area text is sent unchecked.
			if (ZalbeZoUtil.isNullOrEmpty(phoneInput.getText().toString())) {
				Toast.makeText(
						this.activity,
						MResource.getIdByName(this.activity, "string",
								"content_can_not_be_empty"), 0).show();
				return;
			}
			showProgress();
			// The order here is phone, then area, which is the reverse of changePassword's.
			AccountManager.getInstance().requestPhoneCode(this.activity,sessionId,
					phoneInput.getText().toString().trim(),
					areaText.getText().toString().trim(),
					new SendCodeCallback(this));
			return;
		}
		if ((v.getId() == MResource.getIdByName(this.activity, "id",
				"im_phone_back"))) {
			// The dialog is dismissed before onClose, on the listener the constructor guaranteed
			// non-null.
			dialog.dismiss();
			this.listener.onClose();
			return;
		}
		// 选择地区
		if ((v.getId() == MResource.getIdByName(this.activity, "id", "et_are"))) {
            // The picker gets a callback holding this dialog, and this click handler keeps no
            // reference to it.
            new CountryPickerDialog(this.activity, new InfoPairCallback(this));
			return;
		}
		// Each clear button empties its own field: tv_clean2 the code, tv_clean1 the phone,
		// tv_clean3 the old password and tv_clean4 the new one.
		if ((v.getId() == MResource.getIdByName(this.activity, "id", "tv_clean2"))) {
			codeInput.setText("");
			return;
		}
		if ((v.getId() == MResource.getIdByName(this.activity, "id", "tv_clean1"))) {
			phoneInput.setText("");
			return;
		}
		if ((v.getId() == MResource.getIdByName(this.activity, "id", "tv_clean3"))) {
			oldPwdInput.setText("");
			return;
		}
		if ((v.getId() == MResource.getIdByName(this.activity, "id", "tv_clean4"))) {
			newPwdInput.setText("");
		}
		return;
	}
	
	/**
	 * Shows and spins the wheel, or does nothing if the layout had no progress_wheel.
	 */
	private void showProgress(){
		if(progressWheel!=null){
			progressWheel.setVisibility(View.VISIBLE);
			progressWheel.spin();
		}
	}

	/**
	 * Stops the spin before hiding. It is package-visible so code outside this class can end the
	 * progress state.
	 */
	void hideProgress(){
		if(progressWheel!=null){
			progressWheel.stopSpinning();
			progressWheel.setVisibility(View.GONE);
		}
	}

}
