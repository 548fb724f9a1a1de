// Stand-in for com.lljjcoder.style.citylist.CityListSelectActivity (CityPicker library): a list of every
// city in the app's assets/city.min.json; tapping one finishes with RESULT_OK and the city as a
// CityInfoBean under "cityinfo" (back finishes with RESULT_CANCELED).
package com.lljjcoder.style.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citypickerview.CityPickerView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class CityListSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        List<String> cities = new ArrayList<>();
        JSONArray provinces = CityPickerView.readCityList(this);
        for (int i = 0; i < provinces.length(); i++) {
            JSONArray c = provinces.optJSONObject(i).optJSONArray("c");
            for (int j = 0; c != null && j < c.length(); j++) {
                String name = c.optJSONObject(j).optString("n");
                if (!cities.contains(name)) cities.add(name);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("cityinfo", new CityInfoBean(cities.get(position))));
            finish();
        });
        setContentView(list);
    }
}
