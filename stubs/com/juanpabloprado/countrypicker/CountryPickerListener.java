// Stand-in for CountryPicker's CountryPickerListener: told the picked country's name and ISO 3166 alpha-2 code.
package com.juanpabloprado.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code);
}
