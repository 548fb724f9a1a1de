// Stand-in for com.codbking.widget.OnSureLisener (codbking DatePicker library): the 确定 button's callback.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
