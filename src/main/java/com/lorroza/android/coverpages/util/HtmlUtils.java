/*
 * Converts between plain text with newlines and HTML built from `<p>` paragraphs.
 */
package com.lorroza.android.coverpages.util;

import android.text.Html;
import android.text.TextUtils;

import com.lorroza.android.coverpages.util.functional.Function;
import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.Arrays;
import java.util.List;

public class HtmlUtils {

    public static String htmlToText(String html) {
        // The non-greedy pattern turns each single-line paragraph into its text plus a break; `.`
        // does not cross newlines. `trim` drops the trailing break's whitespace.
        String htmlWithBreaks = html.replaceAll("<p>(.*?)</p>", "$1<br/>");
        return Html.fromHtml(htmlWithBreaks).toString().trim();
    }

    public static String textToHtml(String text) {
        // Each line is HTML-encoded and wrapped in its own paragraph: `a` and `b<` become
        // `<p>a</p><p>b&lt;</p>`.
        List<String> lines = Arrays.asList(TextUtils.split(text, "\n"));
        List<String> encodedLines = Lists.map(lines, (Function<String, String>) t -> TextUtils.htmlEncode(t));
        List<String> paragraphs = Lists.map(encodedLines, (Function<String, String>) t -> "<p>" + t + "</p>");
        return TextUtils.join("", paragraphs);
    }
}
