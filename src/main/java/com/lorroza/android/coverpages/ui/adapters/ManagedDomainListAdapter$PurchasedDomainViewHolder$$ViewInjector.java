/*
 * Fills the view fields of a PurchasedDomainViewHolder from a purchased-domain row, and empties
 * them again. inject looks up each view by its id through the ButterKnife finder, which throws
 * when a required view is absent, then casts the view to the field's type. reset sets the same
 * four fields back to null.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class ManagedDomainListAdapter$PurchasedDomainViewHolder$$ViewInjector<T extends ManagedDomainListAdapter.PurchasedDomainViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.domain_name, "field 'name'");
        target.name = finder.castView(view, R.id.domain_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.expires_on, "field 'expiresOn'");
        target.expiresOn = finder.castView(view, R.id.expires_on, "field 'expiresOn'");
        view = finder.findRequiredView(source, R.id.button_domain_action, "field 'domainActionButton'");
        target.domainActionButton = finder.castView(view, R.id.button_domain_action, "field 'domainActionButton'");
        // The root field is a plain View, so the found view is assigned without a cast.
        view = finder.findRequiredView(source, R.id.purchased_domain_list_item, "field 'root'");
        target.root = view;
    }

    @Override public void reset(T target) {
        target.name = null;
        target.expiresOn = null;
        target.domainActionButton = null;
        target.root = null;
    }
}
