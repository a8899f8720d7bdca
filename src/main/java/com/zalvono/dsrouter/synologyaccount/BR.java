/*
 * Integer ids for data-binding variable names: _all is 0, and the other names follow in
 * alphabetical order from 1 to 12.
 */
package com.zalvono.dsrouter.synologyaccount;

public class BR {
  public static final int _all = 0;

  public static final int downloadBps = 1;

  public static final int errorMessage = 2;

  public static final int isChecked = 3;

  public static final int isMeshError = 4;

  public static final int item = 5;

  public static final int number = 6;

  public static final int oauthViewModel = 7;

  public static final int radioItem = 8;

  public static final int title = 9;

  public static final int titleString = 10;

  public static final int uploadBps = 11;

  public static final int viewModel = 12;
}
