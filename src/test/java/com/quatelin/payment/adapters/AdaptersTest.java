/*
 * Binds PaymentSummaryListViewAdapter and RecyclerPaytypeSettingsAdapter inside a ListView under
 * Robolectric, passing one row view back into getView for each later position so every call must
 * overwrite what the previous one showed. Payments are built from JSON by the app's Gson, and the
 * settings test also checks what toggling a row's switch writes into the map the adapter was
 * given.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatelin.payment.R;
import com.quatelin.payment.injection.module.RestModule;
import com.quatelin.paymodels.models.Payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both adapters in a ListView, with their real layouts and recycled rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ListView listView = new ListView(context);

    private static Payment payment(String type, double amount) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("amount", amount);
        // Goes through Gson because Payment has no setters; a null type gives a null field.
        return RestModule.getGson().fromJson(json, Payment.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String name, int icon, String amount) {
        assertEquals(name, text(row, R.id.payment_name));
        // Robolectric's shadow records the resource a drawable was created from, so icons are
        // compared by resource id.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.payment_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(amount, text(row, R.id.payment_amount));
    }

    @Test
    public void paymentRowsShowTypeIconAndAmountOnRecycledRows() {
        PaymentSummaryListViewAdapter adapter = new PaymentSummaryListViewAdapter(context, new ArrayList<>(Arrays.asList(
                payment("smart_card", 7.25), payment("cash", 1234.005), payment("nopay", 0),
                payment(null, 1))));
        listView.setAdapter(adapter);

        View row = adapter.getView(0, null, listView);
        assertRow(row, "smartcard", R.drawable.payment_smart_card_icon, "$7.25");
        // The row from position 0 is passed back, as a ListView recycles rows.
        adapter.getView(1, row, listView);
        assertRow(row, "cash", R.drawable.payment_dollar_sign, "$1,234.01");
        adapter.getView(2, row, listView);
        assertRow(row, "nopay", R.drawable.payment_rm_pay_icon, "$0.00");
        adapter.getView(3, row, listView);
        // A payment with no type must clear the name and drop the icon rather than keep nopay's.
        assertEquals("", text(row, R.id.payment_name));
        assertNull(((ImageView) row.findViewById(R.id.payment_icon)).getDrawable());
    }

    @Test
    public void paytypeSwitchesShowTheMapAndWriteOnlyTheirOwnRowsName() {
        Map<String, Boolean> enabled = new HashMap<>();
        enabled.put("cash", true);
        // A null value must read as off, like smart_card, which has no key.
        enabled.put("nopay", null);
        RecyclerPaytypeSettingsAdapter adapter = new RecyclerPaytypeSettingsAdapter(
                Arrays.asList("cash", "smart_card", "nopay"), context, enabled);
        listView.setAdapter(adapter);

        View row = adapter.getView(0, null, listView);
        Switch enabler = row.findViewById(R.id.switch_enabler);
        assertEquals("cash", text(row, R.id.text_detail));
        assertTrue(enabler.isChecked());
        adapter.getView(1, row, listView);
        assertEquals("smart_card", text(row, R.id.text_detail));
        assertFalse(enabler.isChecked());
        enabler.setChecked(true);
        // Rebinding the checked row to nopay shows nopay's off state; the final map proves it did
        // not write false under smart_card.
        adapter.getView(2, row, listView);
        assertFalse(enabler.isChecked());
        enabler.setChecked(true);
        // The adapter hands back the map it was given, so toggles reach the caller's map.
        assertSame(enabled, adapter.getEnabledMap());
        assertEquals(Map.of("cash", true, "smart_card", true, "nopay", true), enabled);
    }
}
