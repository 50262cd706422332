package im.helmsman.helmsmanandroid.view;

import com.juanpabloprado.countrypicker.CountryPicker;

/**
 * The app's country picker. Callers use only the inherited static CountryPicker.getInstance, so it
 * adds nothing to the library dialog.
 */
public class MyCountryPicaker extends CountryPicker {
}
