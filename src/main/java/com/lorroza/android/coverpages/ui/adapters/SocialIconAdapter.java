/*
 * Binds a list of OAuth service providers to reusable icon-with-title views. Each provider is
 * marked connected when the stored social accounts include one with the same provider code. The
 * adapter keeps the previous and the current button theme and passes both to every rendered view:
 * setTheme shifts the current theme into the previous one, and refresh makes them equal before
 * redrawing.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.SocialButtonTheme;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.ui.components.SocialIconWithTitleView;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.List;

/**
 * An {@link ArrayAdapter} for displaying a button for each social service provider.
 */
public class SocialIconAdapter extends ArrayAdapter<OAuthServiceProvider> {

  private static final Logger LOG = new Logger(SocialIconAdapter.class);
  /**
   * The theme that was current before the latest setTheme call; refresh sets it equal to theme.
   */
  private SocialButtonTheme lastTheme;
  private SocialButtonTheme theme;
  private List<SocialAccount> socialAccounts;


  public SocialIconAdapter(Context ctx, List<OAuthServiceProvider> serviceProviders) {
    super(ctx, R.layout.social_icon_with_title, serviceProviders);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Recycled views are cast to SocialIconWithTitleView below, so this adapter's views must all
    // be of that type.
    if (convertView == null) {
      convertView = new SocialIconWithTitleView(getContext());
    }


    OAuthServiceProvider serviceProvider = getItem(position);
    boolean isConnected = isConnected(serviceProvider);
    ((SocialIconWithTitleView) convertView).render(serviceProvider, lastTheme, theme, isConnected);
    return convertView;
  }

  /**
   * Does not redraw: visible rows pick up the new theme only on their next getView call.
   */
  public void setTheme(SocialButtonTheme newTheme) {
    LOG.debug("lastTheme: " + theme + ", theme: " + newTheme);
    lastTheme = theme;
    theme = newTheme;
  }

  public SocialButtonTheme getTheme() {
    return theme;
  }

  /**
   * Runs a linear search for each rendered row. Before setSocialAccounts is called, every provider
   * shows as not connected.
   */
  private boolean isConnected(final OAuthServiceProvider serviceProvider) {
    boolean isConnected = false;
    if (socialAccounts != null) {
      SocialAccount socialAccount = Lists.find(socialAccounts, new Predicate<SocialAccount>() {
        @Override
        public boolean apply(SocialAccount item) {
          return item.serviceProvider.code == serviceProvider.code;
        }
      });
      isConnected = socialAccount != null;
    }
    return isConnected;
  }

  public void setSocialAccounts(List<SocialAccount> socialAccounts) {
    this.socialAccounts = socialAccounts;
    // Redraws all rows so their connection states match the new list.
    notifyDataSetChanged();
  }

  public void refresh() {
    // With lastTheme equal to theme, the redrawn views receive no theme change, only refreshed
    // data.
    lastTheme = theme;
    notifyDataSetChanged();
  }

}
