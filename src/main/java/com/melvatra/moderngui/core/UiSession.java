/*
 * Holds per-screen navigation state read through UiHost: the active information region, task flow,
 * page id and a data revision counter. Setters replace null with PRIMARY, BROWSE or an empty
 * string, so the getters never return null.
 */
package com.melvatra.moderngui.core;

import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.principle.TaskFlow;
import com.melvatra.moderngui.state.DataRevision;

import java.util.Optional;

public final class UiSession {
    private InformationRegion activeRegion = InformationRegion.PRIMARY;
    private TaskFlow activeFlow = TaskFlow.BROWSE;
    /**
     * Bumped by UiHost.markDataChanged whenever the data changes.
     */
    private final DataRevision dataRevision = new DataRevision();
    private String activePageId = "";

    public InformationRegion activeRegion() {
        return activeRegion;
    }

    public void setActiveRegion(InformationRegion region) {
        this.activeRegion = region != null ? region : InformationRegion.PRIMARY;
    }

    public TaskFlow activeFlow() {
        return activeFlow;
    }

    public void setActiveFlow(TaskFlow flow) {
        this.activeFlow = flow != null ? flow : TaskFlow.BROWSE;
    }

    public DataRevision dataRevision() {
        return dataRevision;
    }

    public String activePageId() {
        return activePageId;
    }

    public void setActivePageId(String pageId) {
        this.activePageId = pageId == null ? "" : pageId;
    }

    /**
     * An empty id, including one set from null, reads as no page.
     */
    public Optional<String> activePageIdOptional() {
        return activePageId.isEmpty() ? Optional.empty() : Optional.of(activePageId);
    }
}
