/*
 * Builds a gallery screen that exercises the UI framework. compose splits the window into a left
 * tab bar of nine demo pages and a right tab bar of Table, Live and Results panes, and each page
 * comes from its own build method. The Observable fields and the lineHistory array live on the
 * screen and are read by label suppliers, sliders, charts and tables, so widgets made once can
 * show values that change later. tick raises a counter every 20 ticks, shifts the history and
 * marks data changed. Button handlers switch theme, density, forced scale, stress row counts or
 * overlays, and report named pass or fail entries to the tracker, whose lines and counts the
 * Results pane shows.
 */
package com.melvatra.moderngui.demo;

import com.melvatra.moderngui.api.ModernScreen;
import com.melvatra.moderngui.chart.BarChartNode;
import com.melvatra.moderngui.chart.ChartOptions;
import com.melvatra.moderngui.chart.LineChartNode;
import com.melvatra.moderngui.chart.PieChartNode;
import com.melvatra.moderngui.chart.SmoothLineChartNode;
import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.core.node.HeadingNode;
import com.melvatra.moderngui.core.node.LabelNode;
import com.melvatra.moderngui.display.ColorPaletteNode;
import com.melvatra.moderngui.display.GlowAccentNode;
import com.melvatra.moderngui.display.GlyphGridNode;
import com.melvatra.moderngui.display.ItemIconNode;
import com.melvatra.moderngui.display.MotionGlowNode;
import com.melvatra.moderngui.display.PlayerHeadNode;
import com.melvatra.moderngui.layout.ColumnLayoutNode;
import com.melvatra.moderngui.layout.GridLayoutNode;
import com.melvatra.moderngui.layout.RowLayoutNode;
import com.melvatra.moderngui.layout.ScrollLayoutNode;
import com.melvatra.moderngui.layout.SplitLayoutNode;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.table.TableViewModel;
import com.melvatra.moderngui.table.VirtualTableNode;
import com.melvatra.moderngui.theme.DensityLevel;
import com.melvatra.moderngui.theme.DensityProfile;
import com.melvatra.moderngui.theme.ThemePreset;
import com.melvatra.moderngui.widget.BadgeNode;
import com.melvatra.moderngui.widget.ButtonNode;
import com.melvatra.moderngui.widget.ButtonStyle;
import com.melvatra.moderngui.widget.CheckboxNode;
import com.melvatra.moderngui.widget.ChipNode;
import com.melvatra.moderngui.widget.DividerNode;
import com.melvatra.moderngui.widget.FormFieldNode;
import com.melvatra.moderngui.widget.ProgressBarNode;
import com.melvatra.moderngui.widget.SelectNode;
import com.melvatra.moderngui.widget.SliderNode;
import com.melvatra.moderngui.widget.TabBarNode;
import com.melvatra.moderngui.widget.TabOrientation;
import com.melvatra.moderngui.widget.TabStyle;
import com.melvatra.moderngui.widget.TextFieldNode;
import com.melvatra.moderngui.widget.TooltipButtonNode;
import com.melvatra.moderngui.widget.TreeItem;
import com.melvatra.moderngui.widget.TreeViewNode;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

/**
 * Full feature matrix for the framework: layouts, tables, tabs, overlays, charts, icons,
 * glyphs, stress modes and theme/density.
 */
public final class OverlayMatrixScreen extends ModernScreen {

    /**
     * Collects named pass and fail entries from button handlers, from tick and from runAutoChecks;
     * the Results pane reads its result lines and its pass and fail counts.
     */
    private final OverlayTestTracker tracker = new OverlayTestTracker();
    /**
     * Raised by one every 20 ticks in tick. Each new value is also written into lineHistory, and
     * labels, progress bars and runAutoChecks read it.
     */
    private final Observable<Integer> liveCounter = new Observable<>(0);
    private final Observable<String> textValue = new Observable<>("");
    private final Observable<Boolean> checkboxValue = new Observable<>(false);
    /**
     * Starts at -1, outside the 0 to 2 index range of the three options given to the select in
     * buildInteractionsTab.
     */
    private final Observable<Integer> selectIndex = new Observable<>(-1);
    /**
     * Selection for the left tab bar, kept as a field so it persists across calls to compose;
     * pages are added Interactions first (0) through Stress last (8).
     */
    private final Observable<Integer> galleryTab = new Observable<>(0);
    /**
     * Shared by the Charts tab slider and the Slider value progress bar, whose supplier returns
     * this value unchanged as its fraction, so 0.65 is the starting fill.
     */
    private final Observable<Double> sliderValue = new Observable<>(0.65D);
    /**
     * Iron starts on and Gold off; each chip's action only sets its own flag to false, and the
     * Active filters label rebuilds its text from both flags.
     */
    private final Observable<Boolean> chipIron = new Observable<>(true);
    private final Observable<Boolean> chipGold = new Observable<>(false);
    /**
     * tableData feeds the right Table pane and has its revision bumped by runAutoChecks;
     * editableTableData feeds two tables, one in Features and one in the Live pane;
     * stressTableData is resized by the Stress tab buttons.
     */
    private final DemoTableDataSource tableData = new DemoTableDataSource();
    private final EditableDemoTableDataSource editableTableData = new EditableDemoTableDataSource();
    private final StressTableDataSource stressTableData = new StressTableDataSource();
    /**
     * One view model per data source, each bound to this screen in the constructor; both tables
     * over editableTableData use editableTableViewModel.
     */
    private final TableViewModel tableViewModel = new TableViewModel();
    private final TableViewModel editableTableViewModel = new TableViewModel();
    private final TableViewModel stressTableViewModel = new TableViewModel();
    private final Observable<String> emailValue = new Observable<>("");
    /**
     * When true, tick bumps the stress table's refresh salt on every even tick; the Stress tab
     * button flips it.
     */
    private final Observable<Boolean> rapidRefresh = new Observable<>(false);
    /**
     * sidebarTab, animPageTab and rightPaneTab hold the selected index of the Layouts sidebar, the
     * Animation page tabs and the right-hand tab bar.
     */
    private final Observable<Integer> sidebarTab = new Observable<>(0);
    /**
     * cycleForcedScale steps this through 0, 1, 2, 3 and back to 0, and forcedGuiScaleOverride
     * turns 0 into null.
     */
    private final Observable<Double> forcedScale = new Observable<>(0.0D); // 0 = auto
    private final Observable<Integer> animPageTab = new Observable<>(0);
    /**
     * treeSlider and treeCheckbox are each bound to two widgets: one on the Animation Controls
     * page and one inside the directory tree.
     */
    private final Observable<Double> treeSlider = new Observable<>(0.55D);
    private final Observable<Integer> rightPaneTab = new Observable<>(0);
    private final Observable<Boolean> treeCheckbox = new Observable<>(true);

    /**
     * Replaced by cycleTheme, which also pushes the new tokens. The glow nodes in Features and
     * Animation copy its colors as plain ints when their tab is built, while the Themes labels
     * read it on every call.
     */
    private ThemePreset currentTheme = ThemePreset.EMBER;
    /**
     * Advanced by cycleDensity through DensityLevel values in declaration order, wrapping back to
     * the first.
     */
    private DensityLevel currentDensity = DensityLevel.COMFORTABLE;
    /**
     * Rolling window of the last 20 counter values, all zero at first, which tick changes in
     * place. LineChartNodes are given this very array, while the smooth charts get a fresh copy
     * from their supplier.
     */
    private final double[] lineHistory = new double[20];
    /**
     * Only its remainders mod 20 and mod 2 are read, to pace the counter and the rapid refresh.
     */
    private int tickCounter = 0;
    /**
     * Set once the counter reaches 2, so the live-counter-autostart pass is recorded only once;
     * runAutoChecks never reads or sets it.
     */
    private boolean ranAutoChecks = false;

    /**
     * Binds the three view models to this screen before anything is composed, then applies the
     * starting theme tokens and the density profile for the starting level.
     */
    public OverlayMatrixScreen() {
        super(Component.literal("Modern GUI Gallery"));
        tableViewModel.bindHost(this);
        editableTableViewModel.bindHost(this);
        stressTableViewModel.bindHost(this);
        setTheme(currentTheme.tokens());
        setDensity(DensityProfile.forLevel(currentDensity));
    }

    @Override
    protected UiNode compose(UiContext ctx) {
        // The left side holds the nine gallery pages in the PRIMARY region, and the right side
        // holds the three auxiliary panes in SECONDARY.
        SplitLayoutNode root = new SplitLayoutNode(InformationRegion.PRIMARY, SplitLayoutNode.Axis.HORIZONTAL, 0.58F);
        TabBarNode tabs = new TabBarNode(InformationRegion.PRIMARY, galleryTab);
        // Every page is built eagerly here, each by its own method, before the tab bar is
        // returned.
        tabs.addTab(Component.literal("Interactions"), buildInteractionsTab());
        tabs.addTab(Component.literal("Features"), buildFeaturesTab());
        tabs.addTab(Component.literal("Animation"), buildAnimationTab());
        tabs.addTab(Component.literal("Tree"), buildTreeTab());
        tabs.addTab(Component.literal("Themes"), buildThemesTab());
        tabs.addTab(Component.literal("Layouts"), buildLayoutsTab());
        tabs.addTab(Component.literal("Charts"), buildChartsTab());
        tabs.addTab(Component.literal("Glyphs"), buildGlyphsTab());
        tabs.addTab(Component.literal("Stress"), buildStressTab());

        TabBarNode rightTabs = new TabBarNode(InformationRegion.SECONDARY, rightPaneTab);
        rightTabs.addTab(Component.literal("Table"), buildRightTableTab());
        rightTabs.addTab(Component.literal("Live"), buildRightLiveTab());
        rightTabs.addTab(Component.literal("Results"), buildRightResultsTab());

        root.setFirst(tabs);
        root.setSecond(rightTabs);
        return root;
    }

    /**
     * Right pane for tableData, the source whose revision runAutoChecks bumps.
     */
    private ScrollLayoutNode buildRightTableTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.SECONDARY);
        scroll.add(new LabelNode(Component.literal("Virtual table (sort ×3 to unsort)")));
        scroll.add(new VirtualTableNode(tableData, tableViewModel));
        return scroll;
    }

    /**
     * Right pane that mirrors the counter and shows a second table over the editable source.
     */
    private ScrollLayoutNode buildRightLiveTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.SECONDARY);
        scroll.add(new HeadingNode(Component.literal("Live panel")));
        // A supplier, so the text is built from the current counter value instead of being fixed
        // when the node is made.
        scroll.add(new LabelNode(() -> Component.literal("Counter: " + liveCounter.get())));
        // Wraps every 100 counts: a counter of 137 gives 137 % 100 = 37, then 37 / 100.0 = 0.37.
        // The double divisor keeps the result from being cut to 0 by integer division.
        scroll.add(new ProgressBarNode(Component.literal("Load"), () -> (liveCounter.get() % 100) / 100.0D));
        scroll.add(new DividerNode());
        scroll.add(new LabelNode(Component.literal("Editable table preview")));
        // Uses the same data source and view model objects as the table in the Features tab.
        scroll.add(new VirtualTableNode(editableTableData, editableTableViewModel));
        return scroll;
    }

    /**
     * Lists the tracker's results and offers a button that runs the checks again.
     */
    private ScrollLayoutNode buildRightResultsTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.SECONDARY);
        scroll.add(new HeadingNode(Component.literal("Auto-check results")));
        // The loop copies the tracker's lines into fixed labels while the tab is built, so a later
        // pass appears here only once compose runs again; the score label below reads the live
        // counts instead.
        for (String line : tracker.results()) {
            scroll.add(new LabelNode(Component.literal(line)));
        }
        scroll.add(new LabelNode(() -> Component.literal("Score: " + tracker.passCount() + " pass, " + tracker.failCount() + " fail")));
        // Same handler as the Run auto checks button on the Interactions tab.
        scroll.add(new ButtonNode(Component.literal("Run checks"), this::runAutoChecks, ButtonStyle.SECONDARY));
        return scroll;
    }

    /**
     * Turns forcedScale into a nullable override for the base screen.
     */
    @Override
    protected Double forcedGuiScaleOverride() {
        // A null Observable value counts as 0. Any value at or below 0 returns null, and a
        // positive one is returned as is, so 2.0 gives 2.0.
        double value = forcedScale.get() == null ? 0.0D : forcedScale.get();
        return value > 0.0D ? value : null;
    }

    private ScrollLayoutNode buildFeaturesTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        scroll.add(new HeadingNode(Component.literal("Feature checklist")));
        // The supplier calls forcedScaleLabel on each read, so the text follows cycleForcedScale
        // and the live context scale.
        scroll.add(new LabelNode(() -> Component.literal("Forced scale: " + forcedScaleLabel())));
        scroll.add(new ButtonNode(Component.literal("Cycle forced scale (auto/1/2/3)"), this::cycleForcedScale));
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Icons (modal bleed test)")));
        // The player head and three item icons sit in one row beside the button that opens a modal
        // over them.
        RowLayoutNode icons = new RowLayoutNode(InformationRegion.PRIMARY);
        icons.add(new PlayerHeadNode());
        icons.add(new ItemIconNode(Items.DIAMOND.getDefaultInstance()));
        icons.add(new ItemIconNode(Items.IRON_INGOT.getDefaultInstance()));
        icons.add(new ItemIconNode(Items.GOLD_INGOT.getDefaultInstance()));
        icons.add(new ButtonNode(Component.literal("Open modal over icons"), this::openIconModalTest, ButtonStyle.SECONDARY));
        scroll.add(icons);
        scroll.add(new LabelNode(Component.literal("Icons should not bleed through modal scrim.")));
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Motion glow (static pulse only)")));
        // The four colors are read from currentTheme when this tab is built and passed as an int
        // array.
        scroll.add(new GlowAccentNode(new int[]{
                currentTheme.tokens().accent(),
                currentTheme.tokens().success(),
                currentTheme.tokens().warning(),
                currentTheme.tokens().error()
        }));
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Editable table")));
        scroll.add(new LabelNode(Component.literal("Click Qty cells — values update live without refresh")));
        // Same data source and view model objects as the Live pane's table preview.
        scroll.add(new VirtualTableNode(editableTableData, editableTableViewModel));
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Charts — full options")));
        // Five values with five matching labels; the Pie chart below also pairs five values with
        // five labels.
        scroll.add(new BarChartNode(Component.literal("Bar (grid + axes + values + hover)"),
                new double[]{40, 28, 18, 12, 8}, new String[]{"A", "B", "C", "D", "E"}, ChartOptions.full()));
        // Gets lineHistory itself, not a copy, so it holds the same array tick shifts in place.
        scroll.add(new LineChartNode(Component.literal("Line (minimal)"), lineHistory, ChartOptions.minimal()));
        scroll.add(new PieChartNode(Component.literal("Pie (legend + hover)"),
                new double[]{30, 22, 15, 10, 8}, new String[]{"Iron", "Gold", "Diamond", "Copper", "Coal"}, ChartOptions.full()));
        return scroll;
    }

    private ScrollLayoutNode buildAnimationTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        scroll.add(new HeadingNode(Component.literal("Motion (partial-tick / 120 Hz)")));
        // The extra true argument is also passed to the other descriptive labels in this file.
        scroll.add(new LabelNode(Component.literal("Panels bounce and shimmer — not just color pulse."), true));
        scroll.add(new MotionGlowNode(new int[]{
                currentTheme.tokens().accent(),
                currentTheme.tokens().success(),
                currentTheme.tokens().warning(),
                currentTheme.tokens().error()
        }));
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Smooth chart easing")));
        scroll.add(new LabelNode(Component.literal("Line eases toward live data each frame instead of snapping."), true));
        // Each call to the supplier returns a new copy of lineHistory, so the chart receives a
        // snapshot that later in-place shifts in tick do not alter.
        scroll.add(new SmoothLineChartNode(Component.literal("Live counter (smoothed)"),
                () -> Arrays.copyOf(lineHistory, lineHistory.length),
                ChartOptions.full()));
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Animated vertical tabs")));
        scroll.add(new LabelNode(Component.literal("Sidebar tabs slide with ease-out when switching pages."), true));
        // enableAnimatedTransitions is chained on the new node, and its result is stored as the
        // TabBarNode.
        TabBarNode animTabs = new TabBarNode(InformationRegion.PRIMARY, animPageTab, TabOrientation.VERTICAL, TabStyle.SIDEBAR)
                .enableAnimatedTransitions();
        ScrollLayoutNode pageOverview = new ScrollLayoutNode(InformationRegion.PRIMARY);
        pageOverview.add(new LabelNode(Component.literal("Overview — content slides in from above/below."), true));
        // Same wrap at 100 as the Live pane's load bar.
        pageOverview.add(new ProgressBarNode(Component.literal("Load"), () -> (liveCounter.get() % 100) / 100.0D));
        ScrollLayoutNode pageControls = new ScrollLayoutNode(InformationRegion.PRIMARY);
        pageControls.add(new LabelNode(Component.literal("Controls — sliders and inputs animate with the page."), true));
        // Bound to treeSlider, the same Observable as the Players item's Alert volume slider in
        // the directory tree.
        pageControls.add(new SliderNode(Component.literal("Volume"), treeSlider, null));
        // Bound to treeCheckbox, shared with the Enable sync checkbox in the Settings item.
        pageControls.add(new CheckboxNode(Component.literal("Sync enabled"), treeCheckbox, null));
        ScrollLayoutNode pageCharts = new ScrollLayoutNode(InformationRegion.PRIMARY);
        pageCharts.add(new LabelNode(Component.literal("Charts tab — bar chart under animated transition."), true));
        // Five values, five labels, drawn without axes.
        pageCharts.add(new BarChartNode(Component.literal("Mini bar"), new double[]{18, 24, 12, 30, 16},
                new String[]{"1", "2", "3", "4", "5"}, ChartOptions.noAxes()));
        animTabs.addTab(Component.literal("Overview"), pageOverview);
        animTabs.addTab(Component.literal("Controls"), pageControls);
        animTabs.addTab(Component.literal("Charts"), pageCharts);
        scroll.add(animTabs);
        return scroll;
    }

    private ScrollLayoutNode buildTreeTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        scroll.add(new HeadingNode(Component.literal("Directory tree")));
        scroll.add(new LabelNode(Component.literal("Expand branches to reveal nested widgets — sliders, buttons, charts, icons."), true));
        scroll.add(buildDemoTree());
        return scroll;
    }

    /**
     * Builds the directory tree: each item gets an item icon and a body widget. Only server is
     * handed to TreeViewNode, so the other items are reached through the child links made at the
     * end.
     */
    private TreeViewNode buildDemoTree() {
        TreeItem server = new TreeItem(Component.literal("Server"))
                .setIcon(Items.RECOVERY_COMPASS.getDefaultInstance());
        // Same copying supplier as the Animation tab's smoothed chart, so this body shows the
        // counter history too.
        server.setBody(new SmoothLineChartNode(Component.literal("Throughput"),
                () -> Arrays.copyOf(lineHistory, lineHistory.length), ChartOptions.noAxes()));

        TreeItem players = new TreeItem(Component.literal("Players"))
                .setIcon(Items.IRON_INGOT.getDefaultInstance());
        players.setBody(new SliderNode(Component.literal("Alert volume"), treeSlider, null));

        TreeItem settings = new TreeItem(Component.literal("Settings"))
                .setIcon(Items.BOOK.getDefaultInstance());
        ColumnLayoutNode settingsBody = new ColumnLayoutNode(InformationRegion.PRIMARY);
        settingsBody.add(new CheckboxNode(Component.literal("Enable sync"), treeCheckbox, null));
        // The export button only records the tree-export pass.
        settingsBody.add(new ButtonNode(Component.literal("Run export"), c -> tracker.pass("tree-export"),
                ButtonStyle.SECONDARY));
        settings.setBody(settingsBody);

        TreeItem economy = new TreeItem(Component.literal("Economy"))
                .setIcon(Items.GOLD_INGOT.getDefaultInstance());
        economy.setBody(new BarChartNode(Component.literal("Balances"),
                new double[]{12, 30, 22, 8}, new String[]{"Fe", "Cu", "Au", "G"}, ChartOptions.noAxes()));

        // Settings is linked under Players before the chained child calls on server.
        players.child(settings);
        server.child(players).child(economy);
        return new TreeViewNode(server);
    }

    /**
     * Values at or below 0, or null, show auto with the current scale line; a positive value is
     * shown through String.valueOf, so 3.0 reads 3.0.
     */
    private String forcedScaleLabel() {
        double value = forcedScale.get() == null ? 0.0D : forcedScale.get();
        if (value <= 0.0D) {
            return "auto (" + ctxScaleLine() + ")";
        }
        return String.valueOf(value);
    }

    private void cycleForcedScale(UiContext ctx) {
        // Trace: 0 becomes 1, 1 becomes 2, 2 becomes 3, and 3 or more goes back to 0. A value in
        // between, such as 1.5, moves up to the next whole step, 2.
        double current = forcedScale.get() == null ? 0.0D : forcedScale.get();
        double next;
        if (current <= 0.0D) {
            next = 1.0D;
        } else if (current < 2.0D) {
            next = 2.0D;
        } else if (current < 3.0D) {
            next = 3.0D;
        } else {
            next = 0.0D;
        }
        forcedScale.set(next);
        markDirty(DirtyMask.LAYOUT);
        // The pass name uses the double as text, for example forced-scale-2.0, or
        // forced-scale-auto for 0.
        tracker.pass("forced-scale-" + (next <= 0.0D ? "auto" : next));
    }

    /**
     * Opens a modal in the OVERLAY region over the icon row. The pass is recorded as soon as the
     * modal is opened, and its Close button closes the top modal.
     */
    private void openIconModalTest(UiContext ctx) {
        ColumnLayoutNode modal = new ColumnLayoutNode(InformationRegion.OVERLAY);
        modal.add(new LabelNode(Component.literal("Modal over item/player icons")));
        modal.add(new LabelNode(Component.literal("Background icons must be hidden, not bleeding through the modal scrim."), true));
        modal.add(new ButtonNode(Component.literal("Close"), c -> overlays().closeTopModal()));
        overlays().openModal(modal, true);
        tracker.pass("icon-modal-open");
    }

    /**
     * Interaction page: live labels for scale, counter, text and checkbox, plus inputs and buttons
     * bound to the same Observables.
     */
    private ScrollLayoutNode buildInteractionsTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        // Calls ctxScaleLine on each read, so the label follows the current context.
        scroll.add(new LabelNode(() -> Component.literal("Scale " + ctxScaleLine())));
        scroll.add(new LabelNode(() -> Component.literal("Live counter: " + liveCounter.get() + " (updates behind modal)")));
        scroll.add(new LabelNode(() -> Component.literal("Text preview: " + textValue.get())));
        scroll.add(new LabelNode(() -> Component.literal("Checkbox: " + checkboxValue.get())));
        // Writes into textValue, which the Text preview label above reads.
        scroll.add(new TextFieldNode(Component.literal("Type here…"), textValue, null));
        // The validator returns Required for null or empty text and Must contain @ for text such
        // as abc; text such as a@b reaches the last return.
        scroll.add(new FormFieldNode(Component.literal("Email"), emailValue, text -> {
            if (text == null || text.isEmpty()) {
                return "Required";
            }
            if (!text.contains("@")) {
                return "Must contain @";
            }
            return "";
        }));
        scroll.add(new CheckboxNode(Component.literal("Enable option"), checkboxValue, null));
        scroll.add(new SelectNode(Component.literal("Pick…"),
                List.of(Component.literal("Alpha"), Component.literal("Beta"), Component.literal("Gamma")),
                selectIndex,
                null));
        scroll.add(new ButtonNode(Component.literal("Open modal (live test)"), this::openLiveModal));
        // The first runnable records confirm-accepted and shows a Confirmed success message; the
        // second records confirm-cancelled.
        scroll.add(new ButtonNode(Component.literal("Confirm dialog"), c -> showConfirm(c,
                Component.literal("Delete item?"), Component.literal("This cannot be undone."),
                () -> {
                    tracker.pass("confirm-accepted");
                    feedback().showSuccess(Component.literal("Confirmed"));
                },
                () -> tracker.pass("confirm-cancelled"))));
        // The pass is recorded from this node's action callback.
        scroll.add(new TooltipButtonNode(Component.literal("Hover for tooltip"),
                Component.literal("Tooltip discoverability check"), c -> tracker.pass("tooltip-hover")));
        // Runs the same checks as the Results pane button.
        scroll.add(new ButtonNode(Component.literal("Run auto checks"), this::runAutoChecks));
        return scroll;
    }

    /**
     * Theme page: theme and density controls, a palette, button styles and badge tones.
     */
    private ScrollLayoutNode buildThemesTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        scroll.add(new HeadingNode(Component.literal("Themes & semantic colors")));
        // Reads both fields on each call, so the text follows cycleTheme and cycleDensity.
        scroll.add(new LabelNode(() -> Component.literal("Theme: " + currentTheme.name() + " | Density: " + currentDensity.name())));
        scroll.add(new ButtonNode(Component.literal("Cycle theme"), this::cycleTheme));
        scroll.add(new ButtonNode(Component.literal("Cycle density"), this::cycleDensity, ButtonStyle.SECONDARY));
        scroll.add(new ButtonNode(Component.literal("Open glass panel overlay"), this::openPanelOverlay, ButtonStyle.GHOST));
        // Reads the radius from the current theme's tokens each time the label asks for text.
        scroll.add(new LabelNode(() -> Component.literal("Radius: " + currentTheme.tokens().cornerRadius() + "px")));
        scroll.add(new DividerNode());
        scroll.add(new ColorPaletteNode());
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Button styles")));
        RowLayoutNode styles = new RowLayoutNode(InformationRegion.PRIMARY);
        // These four buttons only show the styles; their actions do nothing.
        styles.add(new ButtonNode(Component.literal("Primary"), c -> {}, ButtonStyle.PRIMARY));
        styles.add(new ButtonNode(Component.literal("Secondary"), c -> {}, ButtonStyle.SECONDARY));
        styles.add(new ButtonNode(Component.literal("Destructive"), c -> {}, ButtonStyle.DESTRUCTIVE));
        styles.add(new ButtonNode(Component.literal("Ghost"), c -> {}, ButtonStyle.GHOST));
        scroll.add(styles);
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Badges")));
        RowLayoutNode badges = new RowLayoutNode(InformationRegion.PRIMARY);
        badges.add(new BadgeNode(Component.literal("Neutral"), BadgeNode.Tone.NEUTRAL));
        badges.add(new BadgeNode(Component.literal("OK"), BadgeNode.Tone.SUCCESS));
        badges.add(new BadgeNode(Component.literal("Warn"), BadgeNode.Tone.WARNING));
        badges.add(new BadgeNode(Component.literal("Err"), BadgeNode.Tone.ERROR));
        badges.add(new BadgeNode(Component.literal("New"), BadgeNode.Tone.ACCENT));
        scroll.add(badges);
        return scroll;
    }

    /**
     * Layout page: one sample each of grid, row, column, split and vertical sidebar tabs.
     */
    private ScrollLayoutNode buildLayoutsTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        scroll.add(new HeadingNode(Component.literal("Layout primitives")));
        scroll.add(new LabelNode(Component.literal("Grid 2×2 — equal cells")));
        // Two columns, so the four cells fill two rows.
        GridLayoutNode grid = new GridLayoutNode(InformationRegion.PRIMARY, 2);
        grid.add(new LabelNode(Component.literal("Cell A")));
        grid.add(new LabelNode(Component.literal("Cell B")));
        grid.add(new LabelNode(Component.literal("Cell C")));
        grid.add(new LabelNode(Component.literal("Cell D")));
        scroll.add(grid);
        scroll.add(new DividerNode());
        scroll.add(new LabelNode(Component.literal("Row — horizontal badge strip")));
        RowLayoutNode row = new RowLayoutNode(InformationRegion.PRIMARY);
        row.add(new BadgeNode(Component.literal("Row 1"), BadgeNode.Tone.ACCENT));
        row.add(new BadgeNode(Component.literal("Row 2"), BadgeNode.Tone.SUCCESS));
        row.add(new BadgeNode(Component.literal("Row 3"), BadgeNode.Tone.WARNING));
        scroll.add(row);
        scroll.add(new DividerNode());
        scroll.add(new LabelNode(Component.literal("Column — stacked labels (this panel uses column + scroll + split)")));
        ColumnLayoutNode miniCol = new ColumnLayoutNode(InformationRegion.PRIMARY);
        miniCol.add(new LabelNode(Component.literal("Column item 1")));
        miniCol.add(new LabelNode(Component.literal("Column item 2")));
        miniCol.add(new LabelNode(Component.literal("Column item 3")));
        scroll.add(miniCol);
        scroll.add(new DividerNode());
        scroll.add(new LabelNode(Component.literal("Draggable split — drag the divider")));
        // A second horizontal split inside the scroll, made with 0.45F where the root uses 0.58F.
        SplitLayoutNode split = new SplitLayoutNode(InformationRegion.PRIMARY, SplitLayoutNode.Axis.HORIZONTAL, 0.45F);
        ColumnLayoutNode splitLeft = new ColumnLayoutNode(InformationRegion.PRIMARY);
        splitLeft.add(new LabelNode(Component.literal("Left pane")));
        splitLeft.add(new LabelNode(Component.literal("Drag divider →")));
        ColumnLayoutNode splitRight = new ColumnLayoutNode(InformationRegion.PRIMARY);
        splitRight.add(new LabelNode(Component.literal("Right pane")));
        splitRight.add(new LabelNode(Component.literal("← drag divider")));
        // setFirst returns the split, so setSecond is chained on it.
        split.setFirst(splitLeft).setSecond(splitRight);
        scroll.add(split);
        scroll.add(new DividerNode());
        scroll.add(new LabelNode(Component.literal("Vertical sidebar tabs")));
        TabBarNode sidebar = new TabBarNode(InformationRegion.PRIMARY, sidebarTab,
                TabOrientation.VERTICAL, TabStyle.SIDEBAR);
        ScrollLayoutNode sideA = new ScrollLayoutNode(InformationRegion.PRIMARY);
        sideA.add(new LabelNode(Component.literal("Sidebar tab A content")));
        ScrollLayoutNode sideB = new ScrollLayoutNode(InformationRegion.PRIMARY);
        sideB.add(new LabelNode(Component.literal("Sidebar tab B content")));
        sidebar.addTab(Component.literal("Overview"), sideA);
        sidebar.addTab(Component.literal("Details"), sideB);
        scroll.add(sidebar);
        return scroll;
    }

    /**
     * Chart page: progress bars, a slider and bar, line and pie charts.
     */
    private ScrollLayoutNode buildChartsTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        scroll.add(new HeadingNode(Component.literal("Bars & progress")));
        // Clamped instead of wrapped: a counter of 40 gives 0.4, and 250 gives 2.5, cut to 1.0, so
        // from 100 on this bar stays full.
        scroll.add(new ProgressBarNode(Component.literal("Live load"),
                () -> Math.min(1.0D, liveCounter.get() / 100.0D)));
        scroll.add(new ProgressBarNode(Component.literal("Slider value"), () -> sliderValue.get()));
        scroll.add(new SliderNode(Component.literal("Volume"), sliderValue, null));
        scroll.add(new DividerNode());
        // Seven values with seven labels.
        scroll.add(new BarChartNode(Component.literal("Ore throughput (bars)"),
                new double[]{64, 48, 22, 15, 12, 7, 3},
                new String[]{"C", "Cu", "L", "Q", "Fe", "E", "G"},
                ChartOptions.full()));
        scroll.add(new LineChartNode(Component.literal("Live counter trend (line)"), lineHistory, ChartOptions.full()));
        scroll.add(new PieChartNode(Component.literal("Resource mix (pie)"),
                new double[]{35, 25, 20, 12, 8},
                new String[]{"Fe", "Cu", "Au", "Dia", "Co"},
                ChartOptions.noAxes()));
        return scroll;
    }

    /**
     * Glyph page: a glyph grid plus filter chips and a label that lists the active chips.
     */
    private ScrollLayoutNode buildGlyphsTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        scroll.add(new HeadingNode(Component.literal("Glyph grid — hover cells")));
        scroll.add(new GlyphGridNode());
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Filter chips")));
        RowLayoutNode chips = new RowLayoutNode(InformationRegion.PRIMARY);
        chips.add(new ChipNode(Component.literal("Iron"), chipIron, c -> chipIron.set(false)));
        chips.add(new ChipNode(Component.literal("Gold"), chipGold, c -> chipGold.set(false)));
        scroll.add(chips);
        // With both flags on the text ends Iron Gold, with only Gold it ends Gold, and with
        // neither only the prefix remains.
        scroll.add(new LabelNode(() -> Component.literal("Active filters: "
                + (chipIron.get() ? "Iron " : "") + (chipGold.get() ? "Gold" : ""))));
        return scroll;
    }

    /**
     * Stress page: controls that resize the stress table and toggle rapid refresh, the stress
     * table, and dense rows of widgets.
     */
    private ScrollLayoutNode buildStressTab() {
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        scroll.add(new HeadingNode(Component.literal("Stress & scale tests")));
        // Reads the row count and the refresh flag on each call, so both update after the buttons
        // below.
        scroll.add(new LabelNode(() -> Component.literal("Rows: " + stressTableData.rowCount()
                + " | Rapid refresh: " + rapidRefresh.get())));
        scroll.add(new ButtonNode(Component.literal("Load 1k rows"), c -> setStressRows(c, 1_000)));
        scroll.add(new ButtonNode(Component.literal("Load 10k rows"), c -> setStressRows(c, 10_000), ButtonStyle.SECONDARY));
        scroll.add(new ButtonNode(Component.literal("Load 50k rows"), c -> setStressRows(c, 50_000), ButtonStyle.SECONDARY));
        scroll.add(new ButtonNode(Component.literal("Toggle rapid refresh"), c -> {
            // Boolean.TRUE.equals treats a null flag as false, so null toggles to true.
            rapidRefresh.set(!Boolean.TRUE.equals(rapidRefresh.get()));
            markDataChanged();
        }, ButtonStyle.GHOST));
        scroll.add(new DividerNode());
        scroll.add(new LabelNode(Component.literal("Mass virtual table (scroll + sort)")));
        scroll.add(new VirtualTableNode(stressTableData, stressTableViewModel));
        scroll.add(new DividerNode());
        scroll.add(new HeadingNode(Component.literal("Page clutter — dense admin strip")));
        // Twelve rows. Each checkbox gets its own new Observable, held by no field, true for even
        // i, so rows 0, 2, 4 start checked.
        for (int i = 0; i < 12; i++) {
            RowLayoutNode row = new RowLayoutNode(InformationRegion.PRIMARY);
            row.add(new BadgeNode(Component.literal("Tag " + i), BadgeNode.Tone.NEUTRAL));
            row.add(new ButtonNode(Component.literal("Action " + i), c -> {}, ButtonStyle.GHOST));
            row.add(new CheckboxNode(Component.literal("Opt " + i), new Observable<>(i % 2 == 0), null));
            scroll.add(row);
        }
        scroll.add(new DividerNode());
        // Twenty plain labels that add scroll length.
        for (int i = 0; i < 20; i++) {
            scroll.add(new LabelNode(Component.literal("Clutter line " + i + " — scroll stress in dense layout")));
        }
        return scroll;
    }

    /**
     * Sets the row count before marking data changed; the pass name joins the plain int, such as
     * stress-rows-10000.
     */
    private void setStressRows(UiContext ctx, int rows) {
        stressTableData.setRowCount(rows);
        markDataChanged();
        tracker.pass("stress-rows-" + rows);
    }

    /**
     * Replaces this screen with a new PanelOverlayScreen through Minecraft's setScreen, then
     * records the pass.
     */
    private void openPanelOverlay(UiContext ctx) {
        Minecraft.getInstance().setScreen(new PanelOverlayScreen());
        tracker.pass("panel-overlay-open");
    }

    /**
     * Formats the current context as text scale, then real GUI scale, then the logical width x
     * height, joined by | separators.
     */
    private String ctxScaleLine() {
        UiContext ctx = currentContext();
        return ctx.typography().textScale() + " | GUI " + ctx.guiScale().realGuiScale()
                + " | logical " + ctx.guiScale().logicalWidth() + "x" + ctx.guiScale().logicalHeight();
    }

    private void cycleTheme(UiContext ctx) {
        // ThemePreset.cycle gives the preset that replaces the current one, and its tokens are
        // then applied.
        currentTheme = ThemePreset.cycle(currentTheme);
        setTheme(currentTheme.tokens());
        tracker.pass("theme-cycle");
    }

    private void cycleDensity(UiContext ctx) {
        DensityLevel[] levels = DensityLevel.values();
        // The next index wraps by modulo: with n levels, index n-1 goes back to 0.
        int next = (currentDensity.ordinal() + 1) % levels.length;
        currentDensity = levels[next];
        setDensity(DensityProfile.forLevel(currentDensity));
        tracker.pass("density-cycle");
    }

    /**
     * Opens a modal whose counter label reads liveCounter on each call. modal-opened is recorded
     * on opening, and modal-escape-close only when its Close button is used.
     */
    private void openLiveModal(UiContext ctx) {
        ColumnLayoutNode modal = new ColumnLayoutNode(InformationRegion.OVERLAY);
        modal.add(new LabelNode(Component.literal("Modal open — background counter must keep updating."), true));
        modal.add(new LabelNode(() -> Component.literal("Counter: " + liveCounter.get())));
        modal.add(new ButtonNode(Component.literal("Close"), c -> {
            overlays().closeTopModal();
            tracker.pass("modal-escape-close");
        }));
        overlays().openModal(modal, true);
        tracker.pass("modal-opened");
    }

    /**
     * Runs in order: a modal check, a counter check, a table revision bump, then a structure dirty
     * flag. Run from a button while no modal is open, the first check records modal-blocking-idle.
     */
    private void runAutoChecks(UiContext ctx) {
        if (overlays().hasModal()) {
            tracker.fail("modal-blocking", "unexpected modal open");
        } else {
            tracker.pass("modal-blocking-idle");
        }
        // The counter stays 0 until tick has run 20 times, so a run before then records a failure.
        if (liveCounter.get() > 0) {
            tracker.pass("live-counter-ticking");
        } else {
            tracker.fail("live-counter-ticking", "counter still zero");
        }
        // The revision bump comes before markDataChanged, and the pass is recorded in every case.
        tableData.bumpRevision();
        markDataChanged();
        tracker.pass("table-revision-bump");
        markDirty(DirtyMask.STRUCTURE);
    }

    @Override
    public void tick() {
        // The base screen ticks first, and then this screen's own counters advance.
        super.tick();
        tickCounter++;
        // This runs once every 20 ticks. At tick 20 the counter becomes 1, at tick 40 it becomes 2
        // and the autostart pass is recorded.
        if (tickCounter % 20 == 0) {
            // Each step adds 1 to the counter's current value.
            liveCounter.set(liveCounter.get() + 1);
            // lineHistory stays in time order: each sample shifts the others one slot left and
            // lands in the last slot, so the oldest sample is dropped from slot 0.
            System.arraycopy(lineHistory, 1, lineHistory, 0, lineHistory.length - 1);
            // The int counter is stored as a double, so a counter of 7 becomes 7.0 in the last
            // slot.
            lineHistory[lineHistory.length - 1] = liveCounter.get();
            markDataChanged();
            // The flag makes this fire once; every later tick with the counter at 2 or above skips
            // it.
            if (!ranAutoChecks && liveCounter.get() >= 2) {
                ranAutoChecks = true;
                tracker.pass("live-counter-autostart");
            }
        }
        // Runs on every even tick while enabled, 10 times per 20 ticks. Ticks divisible by 20 also
        // run the block above, so both call markDataChanged then.
        if (Boolean.TRUE.equals(rapidRefresh.get()) && tickCounter % 2 == 0) {
            stressTableData.bumpRefreshSalt();
            markDataChanged();
        }
    }
}
