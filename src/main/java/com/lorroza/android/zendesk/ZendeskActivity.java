/*
 * Builds a help entry screen in code: a line naming the user when ZendeskHelper holds an email,
 * then buttons for the knowledge-base and tickets screens. Callers get the launch intent from
 * createIntent, which packs a label filter and four animation resource ids. onCreate plays the
 * opening pair and finish plays the back pair. The filter is passed on unchanged to the articles
 * screen.
 */
package com.lorroza.android.zendesk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The help entry screen: it opens the help articles, filtered by the given label, or the user's
 * tickets, with the transitions it was given.
 */
public class ZendeskActivity extends AppCompatActivity {

    /**
     * Extra keys shared by createIntent, onCreate and finish; the filter key is reused on the
     * intent sent to the articles screen.
     */
    static final String EXTRA_FILTER = "filter";
    static final String EXTRA_ENTER_ANIM = "enterAnim";
    static final String EXTRA_EXIT_ANIM = "exitAnim";
    static final String EXTRA_BACK_ENTER_ANIM = "backEnterAnim";
    static final String EXTRA_BACK_EXIT_ANIM = "backExitAnim";

    public static Intent createIntent(Context context, String filter, int enterAnim, int exitAnim,
                                      int backEnterAnim, int backExitAnim) {
        return new Intent(context, ZendeskActivity.class)
                .putExtra(EXTRA_FILTER, filter)
                .putExtra(EXTRA_ENTER_ANIM, enterAnim)
                .putExtra(EXTRA_EXIT_ANIM, exitAnim)
                .putExtra(EXTRA_BACK_ENTER_ANIM, backEnterAnim)
                .putExtra(EXTRA_BACK_EXIT_ANIM, backExitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // A missing animation extra reads as 0, which overridePendingTransition takes as no
        // animation.
        overridePendingTransition(intent.getIntExtra(EXTRA_ENTER_ANIM, 0), intent.getIntExtra(EXTRA_EXIT_ANIM, 0));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // The header appears only after ZendeskHelper.setupUserAuth has stored a non-null email;
        // the name is concatenated as is, so a null name shows as "null".
        if (ZendeskHelper.userEmail != null) {
            TextView user = new TextView(this);
            user.setText(ZendeskHelper.userName + " (" + ZendeskHelper.userEmail + ")");
            content.addView(user);
        }
        Button articles = new Button(this);
        articles.setText("HELP ARTICLES");
        articles.setOnClickListener(v -> startActivity(new Intent(this, ZendeskKnowledgeBaseActivity.class)
                .putExtra(EXTRA_FILTER, intent.getStringExtra(EXTRA_FILTER))));
        content.addView(articles);
        Button tickets = new Button(this);
        tickets.setText("MY TICKETS");
        tickets.setOnClickListener(v -> startActivity(new Intent(this, ZendeskMyTicketsActivity.class)));
        content.addView(tickets);
        setContentView(content);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(getIntent().getIntExtra(EXTRA_BACK_ENTER_ANIM, 0),
                getIntent().getIntExtra(EXTRA_BACK_EXIT_ANIM, 0));
    }
}
