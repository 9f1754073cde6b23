/*
 * Shows a list of subscriptions in a RecyclerView, one row per Subscription, each row with a
 * button that hands that subscription to the caller's BillingListCallbacks. onCreateViewHolder
 * inflates the row and the holder binds its views. onBindViewHolder fills in the domain name and a
 * payment or expiry line, then attaches a click listener tied to the row's position. The
 * subscriptions reference is shared by binding, clicks, counting and update. update only swaps
 * that reference and does not redraw rows itself.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.external.model.Subscription;
import com.lorroza.android.coverpages.util.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillingDomainListAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final BillingListCallbacks callbacks;
    private List<Subscription> subscriptions;
    /**
     * Bound to the main looper, so the delayed cancel callback runs on the UI thread even though
     * it is posted from a click.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static final String DATE_FORMAT = "MMMM d, yyyy";
    /**
     * One static formatter serves every row; it gives the full month name, the unpadded day and a
     * four-digit year in the default locale.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat(DATE_FORMAT);

    public interface BillingListCallbacks {
        void cancelSubscription(Subscription subscription);
    }

    public BillingDomainListAdapter(Context context, List<Subscription> subscriptions, BillingListCallbacks callbacks) {
        this.inflater = LayoutInflater.from(context);
        this.subscriptions = subscriptions;
        this.callbacks = callbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.purchased_domain_list_item, parent, false);
        return new BillingDomainListAdapter.SubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes straight into the current list, so the list must hold at least
        // getItemCount() entries.
        Subscription subscription = subscriptions.get(position);
        SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) holder;
        TextView name = subscriptionViewHolder.name;
        TextView expiresOn = subscriptionViewHolder.expiresOn;
        name.setText(subscription.domainName);
        subscriptionViewHolder.subscriptionActionButton.setText("CANCEL");
        setNextPayment(subscription, expiresOn);
        // Only the action button reacts to taps; the row itself is made non-clickable.
        subscriptionViewHolder.root.setClickable(false);
        // The listener keeps the bound position, not the Subscription, so the click reads whatever
        // the list holds at that index when tapped.
        subscriptionViewHolder.subscriptionActionButton.setOnClickListener(subscriptionClickListener(position));
    }

    /**
     * renewalDate feeds both branches. With auto-renew on, the text is "Next payment <date> -
     * <amount>", where the amount is passed through Float.valueOf and then MoneyUtils.formatMoney.
     * Otherwise it is just "Expires on <date>".
     */
    private void setNextPayment(Subscription subscription, TextView expiresOn) {
        String subscriptionSubtext;
        if (subscription.autorenewEnabled) {
            Date expiration = new Date(subscription.renewalDate);
            subscriptionSubtext = "Next payment " + FORMATTER.format(expiration) + " - " + MoneyUtils.formatMoney(Float.valueOf(subscription.nextChargeAmount.decimalValue));
        } else {
            Date expiration = new Date(subscription.renewalDate);
            subscriptionSubtext = "Expires on " + FORMATTER.format(expiration);
        }
        expiresOn.setText(subscriptionSubtext);
    }

    private View.OnClickListener subscriptionClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Subscription subscription = subscriptions.get(position);
                // The subscription is captured at click time, and the callback fires 100 ms later
                // on the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.cancelSubscription(subscription);
                    }
                }, 100L);
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return subscriptions == null ? 0 : subscriptions.size();
    }

    /**
     * Replaces the list reference only; rows change once the RecyclerView is told of the change.
     */
    public void update(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * Holds the row views that ButterKnife.inject assigns from the annotated ids when the holder
     * is built.
     */
    protected static class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.domain_name)
        public TextView name;

        @InjectView(R.id.expires_on)
        public TextView expiresOn;

        @InjectView(R.id.button_domain_action)
        public Button subscriptionActionButton;

        @InjectView(R.id.purchased_domain_list_item)
        public View root;


        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
