/*
 * Shows managed domains in a RecyclerView, with the domain that DomainUtils.isSquarespaceDomain
 * matches moved to the top and one search button row after the last domain. The constructor and
 * update both pass the incoming list through reorderDomains before storing it. getItemViewType and
 * getItemCount derive the extra trailing row from the stored list's size. Each domain row shows
 * its name, a status line and, where allowed, an action button. A click on that button reaches
 * DomainListCallbacks through a main-thread Handler after a 100 ms delay.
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
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.MoneyUtils;
import com.lorroza.android.coverpages.util.functional.Lists;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ManagedDomainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final String DATE_FORMAT = "MMMM d, yyyy";
  /**
   * Formats renewal dates as the full month name, the day without padding and a four-digit year,
   * in the default locale; every adapter shares this one instance.
   */
  private static final SimpleDateFormat FORMATTER = new SimpleDateFormat(DATE_FORMAT);

  private final LayoutInflater inflater;
  private final DomainListCallbacks callbacks;
  /**
   * Bound to the main looper, so the delayed callbacks from domainClickListener run on the UI
   * thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private List<ManagedDomain> managedDomains;

  public interface DomainListCallbacks {
    void searchDomains();
    void editSquarespaceDomain();
    void cancelDomain(ManagedDomain domain);
  }

  public ManagedDomainListAdapter(Context context, List<ManagedDomain> managedDomains, DomainListCallbacks callbacks) {
    this.inflater = LayoutInflater.from(context);
    this.managedDomains = reorderDomains(managedDomains);
    this.callbacks = callbacks;
  }

  // The Squarespace domain comes first, followed by all other domains.
  private List<ManagedDomain> reorderDomains(List<ManagedDomain> managedDomains) {
    List<ManagedDomain> reordered = new ArrayList<>();
    reordered.add(Lists.find(managedDomains, (domain) -> DomainUtils.isSquarespaceDomain(domain.name)));
    reordered.addAll(Lists.filter(managedDomains, (domain) -> !DomainUtils.isSquarespaceDomain(domain.name)));
    return reordered;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    RecyclerView.ViewHolder holder;
    // Type 0 is a domain row; any other type, in practice 1 from getItemViewType, gets the search
    // button layout.
    if (viewType == 0) {
      View view = inflater.inflate(R.layout.purchased_domain_list_item, viewGroup, false);
      holder = new PurchasedDomainViewHolder(view);
    } else {
      View view = inflater.inflate(R.layout.domain_search_button, viewGroup, false);
      holder = new ButtonViewHolder(view);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder absViewHolder, int position) {
    if (absViewHolder.getItemViewType() == 1) {
      absViewHolder.itemView.setOnClickListener((view) -> callbacks.searchDomains());
    } else {
      ManagedDomain domain = managedDomains.get(position);
      PurchasedDomainViewHolder viewHolder = (PurchasedDomainViewHolder)absViewHolder;
      TextView name = viewHolder.name;
      TextView subtextView = viewHolder.expiresOn;
      name.setText(domain.name);

      boolean isSqspDomain = DomainUtils.isSquarespaceDomain(domain.name);

      // Rows are recycled, so visibility is set on both branches; otherwise a button hidden for a
      // non-revokable domain would stay hidden on a later row. Example: a non-matching domain with
      // revokable false gets no button.
      if (!isSqspDomain && !domain.revokable) {
        viewHolder.domainActionButton.setVisibility(View.GONE);
      } else {
        viewHolder.domainActionButton.setVisibility(View.VISIBLE);
        viewHolder.domainActionButton.setText(isSqspDomain ? "EDIT" : "UNSUBSCRIBE");
      }

      setExpiresOn(domain, subtextView, isSqspDomain);

      viewHolder.root.setClickable(false);
      viewHolder.domainActionButton.setOnClickListener(domainClickListener(position));
    }
  }

  // The last item is the search button, all others are domains.
  @Override
  public int getItemViewType(int position) {
    // With three domains, positions 0 to 2 are domain rows and position 3 is the search button.
    return position < managedDomains.size() ? 0 : 1;
  }

  private void setNextPayment(ManagedDomain domain, TextView subtextView) {
    String subtext;
    if (domain.autoRenew) {
      // Auto-renewing domains show the date and the price, which is converted with Float.valueOf
      // before MoneyUtils formats it; other domains show only the expiry date.
      subtext = "Next payment " + FORMATTER.format(new Date(domain.renewsOn)) + " - " + MoneyUtils.formatMoney(Float.valueOf(domain.price));
    } else {
      subtext = "Expires on " + FORMATTER.format(new Date(domain.renewsOn));
    }
    subtextView.setText(subtext);
  }

  /**
   * The isSquarespaceDomain match is checked before autoRenew, so that domain always reads as free
   * and never expiring. renewsOn is taken as milliseconds since the epoch.
   */
  private void setExpiresOn(ManagedDomain domain, TextView expiresOn, boolean isSqspDomain) {
    String expiresOnText;
    if (isSqspDomain) {
      expiresOnText = "FREE - Never expires";
    } else if (domain.autoRenew) {
      expiresOnText = "Auto-renews on " + FORMATTER.format(new Date(domain.renewsOn));
    } else {
      expiresOnText = "Expires on " + FORMATTER.format(new Date(domain.renewsOn));
    }
    expiresOn.setText(expiresOnText);
  }

  private View.OnClickListener domainClickListener(int position) {
    return (view) -> {
      // The domain is read from the current list when the button is clicked, not when the row is
      // bound, so after update the same position resolves against the new list.
      final ManagedDomain domain = managedDomains.get(position);
      if (DomainUtils.isSquarespaceDomain(domain.name)) {
        handler.postDelayed(() -> callbacks.editSquarespaceDomain(), 100);
      } else {
        handler.postDelayed(() -> callbacks.cancelDomain(domain), 100);
      }
    };
  }

  @Override
  public int getItemCount() {
    return managedDomains == null ? 1 : managedDomains.size() + 1;
  }

  public void update(List<ManagedDomain> managedDomains) {
    // Replaces the stored list with a reordered copy and rebinds every row, since the positions of
    // all domains may shift.
    this.managedDomains = reorderDomains(managedDomains);
    notifyDataSetChanged();
  }

  protected static class PurchasedDomainViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.domain_name) public TextView name;
    @InjectView(R.id.expires_on) public TextView expiresOn;
    @InjectView(R.id.button_domain_action) public Button domainActionButton;
    @InjectView(R.id.purchased_domain_list_item) public View root;

    public PurchasedDomainViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);
    }
  }

  protected static class ButtonViewHolder extends RecyclerView.ViewHolder {
    public ButtonViewHolder(View view) {
      super(view);
    }
  }
}
