package com.lorroza.android.coverpages.ui.helpers;

public class DateHelper {
    // Take a string of format MM/YY and return an int array with
    // the elements [month, year], or null if it cannot be parsed.
    public static int[] getMonthAndYearFromString(CharSequence charSequence) {
        int[] monthAndYear = null;

        // Shorter input returns null. The separator at index 2 is not checked. "12/25" gives month
        // 12 and year "20" + "25" = 2025.
        if (charSequence.length() >= 5) {
            String dateString = charSequence.toString();
            String month = dateString.substring(0, 2);
            String year = "20" + dateString.substring(3);

            // If either part is not a number, the result stays null.
            try {
                 monthAndYear = new int[] {
                    Integer.parseInt(month),
                    Integer.parseInt(year)
                };
            } catch (NumberFormatException nfe) {}
        }

        return monthAndYear;
    }
}
