/*
 * Holds the app's custom permission name as a string constant.
 */
package com.example.kindergartenapp;

public final class Manifest {
  public static final class permission {
    public static final String kindergartenapp = "getui.permission.GetuiService.com.example.kindergartenapp";
  }
}
