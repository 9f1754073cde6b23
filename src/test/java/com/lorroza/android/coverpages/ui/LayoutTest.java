/*
 * Inflates layouts by building the classes that own them, so a layout with a missing or wrongly
 * typed view fails while the class injects its views. Both tests first store an account and a
 * token, build the main activity and wait for it to settle. One test checks that panels and
 * dialogs declared on the main screen exist, and with their classes. The other constructs editors,
 * dialogs and adapters directly, asking adapters for view holders or row views with a plain frame
 * layout as parent.
 */
package com.lorroza.android.coverpages.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.FrameLayout;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.adapters.BillingDomainListAdapter;
import com.lorroza.android.coverpages.ui.adapters.ColorListAdapter;
import com.lorroza.android.coverpages.ui.adapters.FilterThemeListAdapter;
import com.lorroza.android.coverpages.ui.adapters.LayoutGridAdapter;
import com.lorroza.android.coverpages.ui.adapters.ManagedDomainListAdapter;
import com.lorroza.android.coverpages.ui.adapters.SearchDomainListAdapter;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.views.editscreen.ButtonLinkEditor;
import com.lorroza.android.coverpages.ui.views.editscreen.ButtonsSliceEditor;
import com.lorroza.android.coverpages.ui.views.editscreen.PlainTextSliceEditor;
import com.lorroza.android.coverpages.ui.views.editscreen.SocialSliceEditor;
import com.lorroza.android.coverpages.ui.views.editscreen.VideoSliceEditor;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.CheckoutDialog;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.DialogNavigator;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.EditCreditCardDialog;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.EditDomainDialog;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.PurchaseConfirmationDialog;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.ColorCreatorPanel;
import com.lorroza.android.coverpages.ui.helpers.Sharer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Each layout is inflated through the class that uses it, and injected; a missing view, or one
 * of another type, fails the injection.
 */
public class LayoutTest extends AppTest {

    /**
     * The account and token give the main screen a signed-in user; setup runs the activity through
     * create, start and resume, and the pause lets posted work finish.
     */
    private Activity mainScreen() throws Exception {
        SquarespaceAccount account = new SquarespaceAccount();
        account.id = "member-1";
        account.email = "ada@example.com";
        account.displayName = "Ada";
        StoreDepot.get().accountStore.setAccount(account);
        StoreDepot.get().accountStore.storeAuthToken("token");
        Activity activity = Robolectric.buildActivity(TheMainActivity.class).setup().get();
        AppDriver.idleFor(500);
        return activity;
    }

    @Test
    public void mainScreenInflatesItsPanelsAndDialogs() throws Exception {
        Activity activity = mainScreen();

        // instanceof is false for null, so each of these checks both presence and class.
        assertTrue(activity.findViewById(R.id.dialog_navigator) instanceof DialogNavigator);
        assertTrue(activity.findViewById(R.id.domain_checkout_dialog) instanceof CheckoutDialog);
        assertNotNull(activity.findViewById(R.id.legal_terms_dialog));
        assertNotNull(activity.findViewById(R.id.panel_gallery));
        assertNotNull(activity.findViewById(R.id.color_picker));
    }

    @Test
    public void codeBuiltViewsAndListItemsInflate() throws Exception {
        Activity activity = mainScreen();
        FrameLayout parent = new FrameLayout(activity);

        // Results are dropped; each constructor is there to inflate, and an exception fails the
        // test.
        new PlainTextSliceEditor(activity);
        new ButtonsSliceEditor(activity);
        new ButtonLinkEditor(activity);
        new VideoSliceEditor(activity);
        new SocialSliceEditor(activity);
        new ColorCreatorPanel(activity);
        new EditCreditCardDialog(activity, null);
        new EditDomainDialog(activity);
        new PurchaseConfirmationDialog(activity);
        new Alert(activity).show();
        new Sharer(activity).showShareList(activity, "http://example.lorroza.com");

        new SearchDomainListAdapter(activity).onCreateViewHolder(parent, 0);
        ManagedDomainListAdapter managed = new ManagedDomainListAdapter(activity, new ArrayList<>(), null);
        // Both view types 0 and 1 are inflated.
        managed.onCreateViewHolder(parent, 0);
        managed.onCreateViewHolder(parent, 1);
        new BillingDomainListAdapter(activity, new ArrayList<>(), null).onCreateViewHolder(parent, 0);
        new FilterThemeListAdapter(activity, new LinearLayoutManager(activity)).onCreateViewHolder(parent, 0);
        new LayoutGridAdapter(activity).onCreateViewHolder(parent, 0);
        // Row 0 with no view to reuse, so a new row must be inflated.
        new ColorListAdapter(activity, null).getView(0, null, parent);
    }
}
