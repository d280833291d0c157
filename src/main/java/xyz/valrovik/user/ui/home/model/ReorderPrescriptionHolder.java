/*
 * Shares at most one ReorderInfo among all injectors of this singleton; synchronized accessors
 * make one thread's writes visible to reads on another.
 */
package xyz.valrovik.user.ui.home.model;

import javax.inject.Singleton;

@Singleton
public class ReorderPrescriptionHolder {
  private ReorderInfo reorderInfo;

  public synchronized ReorderInfo getReorderInfo() {
    return reorderInfo;
  }

  public synchronized void setReorderInfo(ReorderInfo reorderInfo) {
    this.reorderInfo = reorderInfo;
  }

  public synchronized void removeReorderInfo() {
    this.reorderInfo = null;
  }
}
