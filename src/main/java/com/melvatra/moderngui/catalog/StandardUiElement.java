package com.melvatra.moderngui.catalog;

/**
 * Catalog of standard UI elements, used to audit the framework for gaps.
 *
 * <p>
 * Each entry records its category, implementation status and a hint naming
 * the framework node or feature that provides it.
 * </p>
 */
public enum StandardUiElement {
    // Theming & tokens
    SEMANTIC_COLOR(UiCategory.THEME, ImplementationStatus.PARTIAL, "ThemeTokens semantic colors"),
    /**
     * All theme entries are PARTIAL; ownerHint text describes the feature rather than naming a
     * single class.
     */
    SURFACE_BACKGROUND(UiCategory.THEME, ImplementationStatus.PARTIAL, "Panel/surface fills"),
    BORDER_STROKE(UiCategory.THEME, ImplementationStatus.PARTIAL, "Border tokens"),

    // Interaction states
    HOVER_STATE(UiCategory.INTERACTION, ImplementationStatus.PARTIAL, "InteractionState.HOVER"),
    FOCUS_RING(UiCategory.INTERACTION, ImplementationStatus.PARTIAL, "Accessibility focus ring"),
    PRESSED_STATE(UiCategory.INTERACTION, ImplementationStatus.PARTIAL, "InteractionState.PRESSED"),
    DISABLED_STATE(UiCategory.INTERACTION, ImplementationStatus.PARTIAL, "InteractionState.DISABLED"),
    LOADING_STATE(UiCategory.INTERACTION, ImplementationStatus.PARTIAL, "InteractionState.LOADING"),

    // Text & content
    LABEL(UiCategory.TEXT, ImplementationStatus.DONE, "LabelNode"),
    HEADING(UiCategory.TEXT, ImplementationStatus.DONE, "HeadingNode"),
    BODY_TEXT(UiCategory.TEXT, ImplementationStatus.PARTIAL, "LabelNode + UiTypography"),

    // Inputs & actions
    BUTTON_PRIMARY(UiCategory.INPUT, ImplementationStatus.DONE, "ButtonNode"),
    BUTTON_SECONDARY(UiCategory.INPUT, ImplementationStatus.DONE, "ButtonNode SECONDARY"),
    BUTTON_DESTRUCTIVE(UiCategory.INPUT, ImplementationStatus.DONE, "ButtonNode DESTRUCTIVE"),
    /**
     * For PLANNED entries the hint names a node that is not implemented yet, so the named class
     * need not exist.
     */
    ICON_BUTTON(UiCategory.INPUT, ImplementationStatus.PLANNED, "Icon-only affordance"),
    TOGGLE_BUTTON(UiCategory.INPUT, ImplementationStatus.PLANNED, "Pressed toggle"),
    CHECKBOX(UiCategory.INPUT, ImplementationStatus.DONE, "CheckboxNode"),
    RADIO(UiCategory.INPUT, ImplementationStatus.PLANNED, "RadioGroupNode"),
    SWITCH(UiCategory.INPUT, ImplementationStatus.PLANNED, "SwitchNode"),
    SLIDER(UiCategory.INPUT, ImplementationStatus.DONE, "SliderNode"),
    TEXT_FIELD(UiCategory.INPUT, ImplementationStatus.DONE, "TextFieldNode"),
    SEARCH_FIELD(UiCategory.INPUT, ImplementationStatus.PLANNED, "SearchFieldNode + filter"),
    TEXT_AREA(UiCategory.INPUT, ImplementationStatus.PLANNED, "Multiline input"),
    /**
     * PARTIAL means building blocks exist but the unified node does not.
     */
    DROPDOWN(UiCategory.INPUT, ImplementationStatus.PARTIAL, "SelectNode + popover"),
    MULTI_SELECT(UiCategory.INPUT, ImplementationStatus.PLANNED, "MultiSelectNode"),

    // Overlays
    TOOLTIP(UiCategory.OVERLAY, ImplementationStatus.DONE, "TooltipDirector"),
    POPOVER(UiCategory.OVERLAY, ImplementationStatus.DONE, "PopoverEntry"),
    MODAL(UiCategory.OVERLAY, ImplementationStatus.DONE, "OverlayDirector modal stack"),
    CONFIRM_DIALOG(UiCategory.OVERLAY, ImplementationStatus.DONE, "ConfirmDialog"),

    // Feedback
    TOAST(UiCategory.FEEDBACK, ImplementationStatus.DONE, "FeedbackDirector"),

    /**
     * Entries from here on have no section header. The category comes from the first argument, not
     * from position, so FEEDBACK and LAYOUT entries appear mixed in below.
     */
    BADGE(UiCategory.DATA_DISPLAY, ImplementationStatus.DONE, "BadgeNode"),
    TAG_CHIP(UiCategory.DATA_DISPLAY, ImplementationStatus.DONE, "ChipNode"),
    PLAYER_HEAD(UiCategory.DATA_DISPLAY, ImplementationStatus.DONE, "PlayerHeadNode"),
    ITEM_ICON(UiCategory.DATA_DISPLAY, ImplementationStatus.DONE, "ItemIconNode"),
    ITEM_STACK(UiCategory.DATA_DISPLAY, ImplementationStatus.PLANNED, "ItemStackNode"),
    PROGRESS_BAR(UiCategory.DATA_DISPLAY, ImplementationStatus.DONE, "ProgressBarNode"),
    LOADING_SPINNER(UiCategory.FEEDBACK, ImplementationStatus.PLANNED, "SpinnerNode"),
    SKELETON(UiCategory.FEEDBACK, ImplementationStatus.PLANNED, "Skeleton placeholder"),
    DIVIDER(UiCategory.LAYOUT, ImplementationStatus.DONE, "DividerNode"),
    CARD_PANEL(UiCategory.LAYOUT, ImplementationStatus.PARTIAL, "PanelNode"),
    TABS(UiCategory.NAVIGATION, ImplementationStatus.DONE, "TabBarNode"),
    BREADCRUMB(UiCategory.NAVIGATION, ImplementationStatus.PLANNED, "BreadcrumbNode"),
    PAGINATION(UiCategory.NAVIGATION, ImplementationStatus.PLANNED, "PaginationNode"),

    SCROLL_VERTICAL(UiCategory.LAYOUT, ImplementationStatus.DONE, "ScrollLayoutNode"),
    SCROLL_HORIZONTAL(UiCategory.LAYOUT, ImplementationStatus.PLANNED, "HorizontalScrollNode"),
    /**
     * A hint can name several classes or add a feature; it is free text, not a key to look up.
     */
    TABLE_VIRTUAL(UiCategory.DATA_DISPLAY, ImplementationStatus.DONE, "VirtualTableNode + editable cells"),
    TREE_VIEW(UiCategory.DATA_DISPLAY, ImplementationStatus.DONE, "TreeViewNode"),
    LIST_ITEM(UiCategory.DATA_DISPLAY, ImplementationStatus.PLANNED, "ListItemNode"),
    EMPTY_STATE(UiCategory.FEEDBACK, ImplementationStatus.PLANNED, "EmptyStateNode"),
    ERROR_STATE(UiCategory.FEEDBACK, ImplementationStatus.PLANNED, "ErrorStateNode"),

    // Charts
    CHART_SIMPLE(UiCategory.CHART, ImplementationStatus.DONE, "BarChartNode + LineChartNode + PieChartNode + ChartOptions");

    private final UiCategory category;
    private final ImplementationStatus status;
    /**
     * Free-form text used only for auditing, never parsed.
     */
    private final String ownerHint;

    StandardUiElement(UiCategory category, ImplementationStatus status, String ownerHint) {
        this.category = category;
        this.status = status;
        this.ownerHint = ownerHint;
    }

    /**
     * Returns the category this element belongs to.
     *
     * @return the {@link UiCategory}
     */
    public UiCategory category() {
        return category;
    }

    /**
     * Returns the implementation status of this element.
     *
     * @return the {@link ImplementationStatus}
     */
    public ImplementationStatus status() {
        return status;
    }

    /**
     * Returns a hint about the implementation owner (node class, core feature,
     * or shipped component).
     *
     * @return the owner hint string
     */
    public String ownerHint() {
        return ownerHint;
    }

    /**
     * UI element categories used for grouping the standard element catalog.
     */
    public enum UiCategory {
        /**
         * Declaration order defines ordinal(), so reordering changes any ordinal-based sorting or
         * stored index.
         */
        THEME,
        INTERACTION,
        TEXT,
        INPUT,
        LAYOUT,
        NAVIGATION,
        OVERLAY,
        FEEDBACK,
        DATA_DISPLAY,
        CHART
    }

    /**
     * Implementation maturity for a catalog entry.
     */
    public enum ImplementationStatus {
        /**
         * Shipped and usable in the API.
         */
        DONE,

        /**
         * Partially implemented (e.g. building blocks exist but the unified
         * node does not).
         */
        PARTIAL,

        /**
         * Not yet implemented.
         */
        PLANNED
    }
}
