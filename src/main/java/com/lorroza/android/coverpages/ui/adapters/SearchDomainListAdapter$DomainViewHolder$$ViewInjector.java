/*
 * Fills the url and price TextViews of a DomainViewHolder from a search result row by id, throwing
 * through the ButterKnife finder when either view is missing; reset nulls both fields.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class SearchDomainListAdapter$DomainViewHolder$$ViewInjector<T extends SearchDomainListAdapter.DomainViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.domain_url, "field 'url'");
        target.url = finder.castView(view, R.id.domain_url, "field 'url'");
        view = finder.findRequiredView(source, R.id.domain_price, "field 'price'");
        target.price = finder.castView(view, R.id.domain_price, "field 'price'");
    }

    @Override public void reset(T target) {
        target.url = null;
        target.price = null;
    }
}
