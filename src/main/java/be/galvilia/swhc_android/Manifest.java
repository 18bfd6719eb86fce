/*
 * Declares the package-scoped C2D_MESSAGE permission name as a constant.
 */
package be.galvilia.swhc_android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="be.galvilia.swhc_android.permission.C2D_MESSAGE";
  }
}
