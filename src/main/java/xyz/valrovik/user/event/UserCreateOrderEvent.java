/*
 * Bundles a HistoryData, a ReorderInfo and an optional list of MoreInfo entries into one event.
 * The two constructors differ only in whether the list is supplied, and every field can be
 * replaced later through a setter.
 */
package xyz.valrovik.user.event;

import java.util.ArrayList;

import xyz.valrovik.common.models.error.MoreInfo;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.home.model.ReorderInfo;

public class UserCreateOrderEvent {
    private HistoryData historyData;
    private ReorderInfo reorderInfo;
    private ArrayList<MoreInfo> moreInfos = null;

    /**
     * Leaves moreInfos null, so getMoreInfos returns null for events built this way, and readers
     * must handle that case.
     */
    public UserCreateOrderEvent(HistoryData historyData, ReorderInfo reorderInfo) {
        this.historyData = historyData;
        this.reorderInfo = reorderInfo;
        this.moreInfos = null;
    }

    public UserCreateOrderEvent(HistoryData historyData, ReorderInfo reorderInfo, ArrayList<MoreInfo> moreInfos) {
        this.historyData = historyData;
        this.reorderInfo = reorderInfo;
        this.moreInfos = moreInfos;
    }

    public HistoryData getHistoryData() {
        return historyData;
    }

    public void setHistoryData(HistoryData historyData) {
        this.historyData = historyData;
    }

    public ReorderInfo getReorderInfo() {
        return reorderInfo;
    }

    public void setReorderInfo(ReorderInfo reorderInfo) {
        this.reorderInfo = reorderInfo;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * event.
     */
    public ArrayList<MoreInfo> getMoreInfos() {
        return moreInfos;
    }

    public void setMoreInfos(ArrayList<MoreInfo> moreInfos) {
        this.moreInfos = moreInfos;
    }
}
