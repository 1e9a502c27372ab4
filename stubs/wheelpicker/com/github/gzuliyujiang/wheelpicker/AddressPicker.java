/*
 * Stand-in for the region picker library, which no registry here serves (see README). It reads
 * the named asset, a JSON array of provinces {name, code, city: [{name, code, area: [{name, code}]}]},
 * and lets the user choose a province, then one of its cities, then one of its counties.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AddressPicker {
    private final Activity activity;
    private String assetName;
    private OnAddressPickedListener listener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    /** Mode 0, province, city and county, is the only one here. */
    public void setAddressMode(String assetName, int mode) {
        this.assetName = assetName;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        List<ProvinceEntity> provinces = new ArrayList<>();
        try (InputStream in = activity.getAssets().open(assetName)) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int p = 0; p < array.length(); p++) {
                JSONObject province = array.getJSONObject(p);
                List<CityEntity> cities = new ArrayList<>();
                JSONArray cityArray = province.getJSONArray("city");
                for (int c = 0; c < cityArray.length(); c++) {
                    JSONObject city = cityArray.getJSONObject(c);
                    List<CountyEntity> counties = new ArrayList<>();
                    JSONArray areaArray = city.getJSONArray("area");
                    for (int a = 0; a < areaArray.length(); a++) {
                        JSONObject area = areaArray.getJSONObject(a);
                        counties.add(new CountyEntity(area.getString("code"), area.getString("name")));
                    }
                    cities.add(new CityEntity(city.getString("code"), city.getString("name"), counties));
                }
                provinces.add(new ProvinceEntity(province.getString("code"), province.getString("name"), cities));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + assetName, e);
        }
        // Each level here opens as its own list dialog, and the next one opens only after a tap on
        // the previous one. The library's picker instead shows linked wheels for all three levels
        // in a single dialog. If the user dismisses any of these dialogs, the listener is never
        // called.
        choose("选择省份", provinces, province ->
                choose("选择城市", province.getCityList(), city ->
                        choose("选择区县", city.getCountyList(), county ->
                                listener.onAddressPicked(province, city, county))));
    }

    private <T extends CountyEntity> void choose(String title, List<T> items, Consumer<T> picked) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, (dialog, which) -> picked.accept(items.get(which)))
                .show();
    }
}
