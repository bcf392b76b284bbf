/*
 * Binds Payment items to rows of a list. Each row is inflated once or reused from convertView,
 * then filled with three things: the payment type as a label with underscores removed, an icon
 * chosen from that type, and the amount formatted as currency. Because rows are recycled, every
 * call sets all three views again, and unknown types clear the label and the icon.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.payment.R;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.paymodels.models.Payment;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PaymentSummaryListViewAdapter extends ArrayAdapter<Payment> {

    public PaymentSummaryListViewAdapter(Context context, ArrayList<Payment> payments) {
        // The resource id of 0 is never used to inflate anything, because getView below builds
        // each row from its own layout.
        super(context, 0, payments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Payment payment = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.payment_summary_item, parent, false);
        }

        TextView paymentNameTextView = convertView.findViewById(R.id.payment_name);
        ImageView paymentIcon = convertView.findViewById(R.id.payment_icon);
        TextView paymentAmount = convertView.findViewById(R.id.payment_amount);
        // The type may be null, and the label and icon code below handle that case. For example,
        // "smart_card" is shown as "smartcard", and the icon code compares against the raw type
        // with its underscore.
        String type = payment.getType();

        // On a null or empty type the label is cleared, so a recycled row does not show the old
        // payment's name.
        if ((type != null) && (!type.isEmpty()))
            paymentNameTextView.setText(type.replace("_", ""));
        else
            paymentNameTextView.setText("");

        setPaymentIcon(type, paymentIcon);

        // The amount is wrapped in a BigDecimal before CurrencyFormatter turns it into the text
        // for the amount view.
        String amount = CurrencyFormatter.convertToString(new BigDecimal(payment.getAmount()));
        paymentAmount.setText(amount);
        return convertView;
    }

    /**
     * Only "cash", "smart_card" and "nopay" set an icon; any other type, including null, clears
     * the image.
     */
    private void setPaymentIcon(String paymentType, ImageView paymentIcon) {
        if ("cash".equals(paymentType)) {
            paymentIcon.setImageResource(R.drawable.payment_dollar_sign);
        }
        else if ("smart_card".equals(paymentType)) {
            paymentIcon.setImageResource(R.drawable.payment_smart_card_icon);
        }
        else if ("nopay".equals(paymentType)) {
            paymentIcon.setImageResource(R.drawable.payment_rm_pay_icon);
        }
        else {
            paymentIcon.setImageDrawable(null);
        }
    }
}
