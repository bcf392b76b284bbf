/*
 * Shows one row per payment-mode name, with a switch that reflects and edits that mode's entry in
 * a shared name-to-enabled map. getView reads the map to set each switch, and the switch listener
 * writes toggles back into it. getEnabledMap returns the same map instance the constructor
 * received, so the caller reads the user's changes from it.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.quatelin.payment.R;

import java.util.List;
import java.util.Map;

public class RecyclerPaytypeSettingsAdapter extends ArrayAdapter<String> {
    List<String> mList;
    Map<String, Boolean> mEnabledMap;
    Context mContext;

    public RecyclerPaytypeSettingsAdapter(List<String> arrayList, Context context, Map<String, Boolean> enabledMap) {
        super(context, 0, arrayList);
        mList = arrayList;
        mEnabledMap = enabledMap;
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.card_paytype_setting, parent, false);
        }

        String modeName = getItem(position);
        // A name that is missing from the map, or mapped to null, counts as disabled. The null
        // check also keeps unboxing of the Boolean from throwing.
        boolean enabled = mEnabledMap.get(modeName) != null && mEnabledMap.get(modeName);
        Switch enablerSwitch = convertView.findViewById(R.id.switch_enabler);
        // Detach the listener of a recycled view so setChecked does not update the previous item
        enablerSwitch.setOnCheckedChangeListener(null);
        enablerSwitch.setChecked(enabled);

        TextView paymentTxt = convertView.findViewById(R.id.text_detail);
        paymentTxt.setText(modeName);

        // The key comes from mList at this position. mList is the list handed to super, so while
        // that list is unchanged the key equals modeName.
        enablerSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mEnabledMap.put(mList.get(position), isChecked);
        });
        return convertView;
    }

    public Map<String, Boolean> getEnabledMap() {
        return mEnabledMap;
    }
}
