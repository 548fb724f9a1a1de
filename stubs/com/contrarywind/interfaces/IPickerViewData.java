// Stand-in for com.contrarywind.interfaces.IPickerViewData (Android-PickerView library): an item that
// tells a picker the text to show for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
