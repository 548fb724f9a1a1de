// Stand-in for com.codbking.widget.OnChangeLisener (codbking DatePicker library): called as the picked
// date changes.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
