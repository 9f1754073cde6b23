/*
 * Lists domain search results that callers append through addDomains and empty through clear,
 * showing each name with its price or as taken. A tap on an available row posts a
 * DomainSelectedEvent on the Otto bus taken from InternalDepot. Before posting, it flags
 * basic-plan domains as purchasingFree while the discount is active. discountActive is read both
 * when a row is bound, for the price text, and when it is clicked, for the flag.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.external.model.DomainPlanLevel;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.util.MoneyUtils;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class SearchDomainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static class DomainSelectedEvent {
    /**
     * Holds the same Domain object as the list, so subscribers see the purchasingFree flag that is
     * set before posting.
     */
    public final Domain domain;

    public DomainSelectedEvent(Domain domain) {
      this.domain = domain;
    }
  }

  private final LayoutInflater inflater;
  private final Bus bus = InternalDepot.get().bus;
  private List<Domain> domains = new ArrayList<Domain>();
  private boolean discountActive;
  /**
   * Text color for taken domains, resolved once from R.color.grayed_text when the adapter is
   * built.
   */
  private final int gray;

  public SearchDomainListAdapter(Context context) {
    this.inflater = LayoutInflater.from(context);
    gray = context.getResources().getColor(R.color.grayed_text);
  }

  public void addDomains(List<Domain> domains) {
    // Appends to the results already held rather than replacing them.
    this.domains.addAll(domains);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = inflater.inflate(R.layout.domain_list_item, viewGroup, false);
    return new DomainViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder absViewHolder, int position) {
    Domain domain = domains.get(position);

    DomainViewHolder viewHolder = (DomainViewHolder)absViewHolder;
    TextView url = viewHolder.url;
    TextView price = viewHolder.price;

    url.setText(domain.name);

    if (domain.available) {
      // The strike-through flag is cleared explicitly because a recycled row may still carry it
      // from a taken domain.
      url.setPaintFlags(url.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      url.setTextColor(Color.WHITE);
      price.setTextColor(Color.WHITE);
      // Example: with the discount on, a BASIC domain shows "free" instead of its formatted price.
      if (discountActive && domain.domainPlanLevel == DomainPlanLevel.BASIC) {
        price.setText("free");
      } else {
        price.setText(MoneyUtils.formatMoney((float) domain.price));
      }
    } else {
      // Taken domains are struck through and grayed out.
      url.setPaintFlags(url.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      url.setTextColor(gray);
      price.setTextColor(gray);
      price.setText("TAKEN");
    }

    absViewHolder.itemView.setOnClickListener(domainClickListener(position, viewHolder));
  }

  private View.OnClickListener domainClickListener(int position, DomainViewHolder viewHolder) {
    return (view) -> {
      Domain domain = domains.get(position);
      // Taken domains ignore taps, and no event is posted.
      if (domain.available) {
        if (domain.domainPlanLevel == DomainPlanLevel.BASIC && discountActive) {
          domain.purchasingFree = true;
        }
        bus.post(new DomainSelectedEvent(domain));
      }
    };
  }

  @Override
  public int getItemCount() {
    return domains.size();
  }

  public void clear() {
    // removeAll called with the list itself removes every element, leaving the list empty.
    domains.removeAll(domains);
    notifyDataSetChanged();
  }

  public void setDiscountActive(boolean discountActive) {
    // Does not notify the adapter, so rows already on screen keep their price text until they are
    // rebound.
    this.discountActive = discountActive;
  }

  protected static class DomainViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.domain_url) public TextView url;
    @InjectView(R.id.domain_price) public TextView price;

    public DomainViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);
    }
  }
}
