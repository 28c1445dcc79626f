/*
 * Callback through which a country picker hands back dial code and name.
 */
package com.zalbezo.gp.listener;

/**
 * Receives the country picked in CountryPickerDialog (dial code, country name).
 */
public interface AccountInfoListener {
    void onCountrySelected(String code, String name);
}
