// Stand-in for com.lljjcoder.style.citypickerview.CityPickerView (CityPicker library): a bottom dialog
// with three NumberPickers (tags "province", "city", "district") over the app's assets/city.min.json
// ({"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":district}]}]}]}), preselecting the config's
// defaults, and 取消 / 确定 buttons reporting to the OnCityItemClickListener.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    /** The "citylist" array of the app's assets/city.min.json. */
    public static JSONArray readCityList(Context context) {
        try (InputStream in = context.getAssets().open("city.min.json")) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("citylist");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("city.min.json", e);
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        JSONArray all = readCityList(context);
        List<JSONObject> provinces = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.optJSONObject(i);
            String name = p.optString("p");
            if (config.isShowGAT() || !(name.contains("香港") || name.contains("澳门") || name.contains("台湾"))) {
                provinces.add(p);
            }
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消");
        TextView title = new TextView(context);
        title.setText("选择地区");
        title.setGravity(Gravity.CENTER);
        TextView sure = button("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(sure);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        NumberPicker province = picker(wheels, "province", config.isProvinceCyclic());
        NumberPicker city = picker(wheels, "city", config.isCityCyclic());
        NumberPicker district = picker(wheels, "district", config.isDistrictCyclic());
        root.addView(wheels);

        List<String> provinceNames = new ArrayList<>();
        for (JSONObject p : provinces) provinceNames.add(p.optString("p"));
        fill(province, provinceNames, config.getDefaultProvinceName());
        fillCities(provinces, province, city, district, config.getDefaultCityName(), config.getDefaultDistrict());
        province.setOnValueChangedListener((p, o, n) -> fillCities(provinces, province, city, district, null, null));
        city.setOnValueChangedListener((p, o, n) -> fillDistricts(provinces, province, city, district, null));

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        sure.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onSelected(new ProvinceBean(selected(province)), new CityBean(selected(city)),
                        new DistrictBean(selected(district)));
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView button(String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.BLUE);
        b.setPadding(36, 24, 36, 24);
        return b;
    }

    private NumberPicker picker(LinearLayout parent, String tag, boolean cyclic) {
        NumberPicker p = new NumberPicker(context);
        p.setTag(tag);
        p.setWrapSelectorWheel(cyclic); // kept as the preference across value ranges (API 29+)
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private static JSONArray cities(List<JSONObject> provinces, NumberPicker province) {
        return provinces.get(province.getValue()).optJSONArray("c");
    }

    private static void fillCities(List<JSONObject> provinces, NumberPicker province, NumberPicker city,
                                   NumberPicker district, String cityName, String districtName) {
        JSONArray c = cities(provinces, province);
        List<String> names = new ArrayList<>();
        for (int i = 0; c != null && i < c.length(); i++) names.add(c.optJSONObject(i).optString("n"));
        fill(city, names, cityName);
        fillDistricts(provinces, province, city, district, districtName);
    }

    private static void fillDistricts(List<JSONObject> provinces, NumberPicker province, NumberPicker city,
                                      NumberPicker district, String districtName) {
        JSONArray c = cities(provinces, province);
        JSONArray a = c == null || c.length() == 0 ? null : c.optJSONObject(city.getValue()).optJSONArray("a");
        List<String> names = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) names.add(a.optJSONObject(i).optString("s"));
        fill(district, names, districtName);
    }

    /** Shows names (a single "" when there are none) and selects the one equal to selected, else the first. */
    private static void fill(NumberPicker picker, List<String> names, String selected) {
        if (names.isEmpty()) names.add("");
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setValue(Math.max(0, names.indexOf(selected)));
    }

    private static String selected(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }
}
