package com.lorroza.android.coverpages.ui.helpers;

import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

public class AuthExceptionHelper {

  /**
   * Checks whether the error's wrapped exception is an instance of
   * {@link SquarespaceAuthException}
   *
   * @param error The error to inspect
   * @return boolean indicating whether or not the error is an
   *         authorization exception
   */
  public static boolean isAuthException(Throwable error) {
    // Only the direct cause is checked. An auth exception passed in as the error itself, or nested
    // deeper, gives false. A null error throws NullPointerException.
    return error.getCause() instanceof SquarespaceAuthException;
  }

}
