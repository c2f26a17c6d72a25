/*
 * Shows saved workouts as a column of cards, four of which fit between listTop and listBottom,
 * with one card selected and a pop-up menu for the sort order. loadWorkouts reads the runs from
 * the store and builds the cards. Keys, commands and touch regions move the selection. When the
 * selected card leaves the visible band, every card moves by one card height, and shiftCount keeps
 * the net number of upward moves so buildCards and layoutScreen can replay it. Sorting reorders
 * the workout vector in place and rebuilds the cards. setDetailScreen must be called before
 * showDetail.
 */
package com.weldenor.gui;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WorkoutListScreen extends unnamed.TouchCanvas implements CommandListener {

    /**
     * Holds one card per workout, in the same order as workouts. Each card's posY changes as the
     * list scrolls.
     */
    private StatCell[] cards;
    private int itemCount;
    private int selectedIndex;
    private Vector workouts;
    private Image[] activityIcons;
    private Image headerImage;
    private BackgroundPainter background;
    private boolean noWorkouts;
    private boolean sortMenuOpen;
    private int menuSelection;

    /**
     * The card marked selected last time, so selectCard can clear its flag.
     */
    private int previousIndex;
    /**
     * The net count of one-card upward shifts applied to every card. selectNext adds one and
     * selectPrevious removes one.
     */
    private int shiftCount;
    private int nextCardY;

    private int cardHeight, cardWidth;
    private int listTop;
    private int listBottom;

    private Timer scrollTimer = new Timer();
    /**
     * The sort mode passed to each card when painting. sortKey holds the choice about to be
     * applied.
     */
    private int sortMode;
    private int sortKey;
    public StatCell selectedCard;
    private unnamed.Workout currentWorkout;

    private Command backCommand;
    private Command sortByDateCommand;
    private Command sortByDurationCommand;
    private Command sortByDistanceCommand;
    private Command sortByCaloriesCommand;
    private Command sortByAvgSpeedCommand;

    /**
     * Analyses are filled lazily and indexed by list position, not by workout.
     */
    private unnamed.SpeedAnalyzer[] detailCache;
    private Display display;
    private RecordScreen detailScreen;
    private WeldeNor app;

    public WorkoutListScreen(WeldeNor app, Display display) {
        super();
        setFullScreenMode(true);

        this.app = app;
        this.display = display;

        background = BackgroundPainter.create(9);
        sortMode = 0;
        // There is one icon per sport type code, 18 in all. An IOException stops the loop and
        // leaves the remaining icons null.
        activityIcons = new Image[18];

        try {

            headerImage = Image.createImage("/images/headers/2.png");
            for (int i = 0; i < 18; i++) {
                activityIcons[i] = Image.createImage("/images/activityTypes/" + unnamed.SportTypes.getCode(i) + "a.png");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Worked example: on a 240 by 320 screen with a 16-pixel font, listTop is max(50, 50) =
        // 50, listBottom is 300 and cardHeight is 62. That makes four cards fit the band, each 210
        // pixels wide.
        cardWidth = screenWidth - 30;
        listTop = Math.max(50, (screenHeight * 5) / 32);
        listBottom = screenHeight - unnamed.Settings.fontSize - 4;
        cardHeight = (listBottom - listTop) / 4;
        nextCardY = listTop;
        itemCount = 0;
        selectedIndex = 0;
        previousIndex = 0;
        shiftCount = 0;

        if (unnamed.Settings.isBlackberry) {
            backCommand = new Command(unnamed.UiLabels.backLabels[WeldeNor.language], Command.BACK, 1);
            sortByDateCommand = new Command(unnamed.UiLabels.sortLabels[WeldeNor.language] + unnamed.Strings.sortByDate[WeldeNor.language], Command.ITEM, 1);
            sortByDistanceCommand = new Command(unnamed.UiLabels.sortLabels[WeldeNor.language] + unnamed.Strings.sortByDistance[WeldeNor.language], Command.ITEM, 1);
            sortByDurationCommand = new Command(unnamed.UiLabels.sortLabels[WeldeNor.language] + unnamed.Strings.sortByTime[WeldeNor.language], Command.ITEM, 1);
            sortByAvgSpeedCommand = new Command(unnamed.UiLabels.sortLabels[WeldeNor.language] + unnamed.Strings.sortByAvgSpeed[WeldeNor.language], Command.ITEM, 1);
            sortByCaloriesCommand = new Command(unnamed.UiLabels.sortLabels[WeldeNor.language] + unnamed.Strings.sortByCalories[WeldeNor.language], Command.ITEM, 1);
            addCommand(sortByCaloriesCommand);
            addCommand(sortByAvgSpeedCommand);
            addCommand(sortByDurationCommand);
            addCommand(sortByDistanceCommand);
            addCommand(sortByDateCommand);
            addCommand(backCommand);
            setCommandListener(this);
        }

    }

    /**
     * Recreates every card at its unshifted position and marks the selected one. It then replays
     * the stored shiftCount without changing it, but only if the selected card would otherwise lie
     * outside the visible band.
     */
    private void buildCards(Vector workouts) {
        cards = new StatCell[itemCount];
        nextCardY = listTop;

        for (int i = 0; i < itemCount; i++) {
            unnamed.Workout workoutData = (unnamed.Workout) workouts.elementAt(i);
            StatCell card = new StatCell(cardWidth, cardHeight, workoutData, i + 1, itemCount);
            card.posX = 15;
            card.posY = nextCardY;

            if (i == selectedIndex) {
                card.selected = true;
            }

            cards[i] = card;
            nextCardY += cardHeight;
        }

        // For example, with listTop 50 and cardHeight 62, card 6 starts at y 422. Replaying 3
        // stored shifts of 62 pixels each brings it to 236.
        int shiftBack = shiftCount;
        selectCard(selectedIndex);

        if (!cards[selectedIndex].isWithinY(listTop, listBottom)) {
            while (shiftBack > 0) {
                shiftCards(true);
                shiftBack--;
            }
        }
    }

    /**
     * A null result from the store means there are no workouts. Otherwise the detail cache is
     * resized to the new count and the sort menu closes. The cards are built in store order, not
     * re-sorted.
     */
    public final void loadWorkouts() {
        workouts = unnamed.RunStore.getInstance().loadRuns();
        if (workouts != null) {
            itemCount = workouts.size();
            noWorkouts = false;
            detailCache = new unnamed.SpeedAnalyzer[itemCount];
            buildCards(workouts);
            selectCard(selectedIndex);
            sortMenuOpen = false;
        } else {
            itemCount = 0;
            noWorkouts = true;
        }
    }

    /**
     * Recomputes the constructor's geometry for the current size and restacks the existing cards
     * from listTop. It replays shiftCount if needed and rebuilds the touch regions.
     */
    protected final void layoutScreen() {
        cardWidth = screenWidth - 30;
        listTop = Math.max(50, (screenHeight * 5) / 32);
        listBottom = screenHeight - unnamed.Settings.fontSize - 4;
        cardHeight = (listBottom - listTop) / 4;
        nextCardY = listTop;

        for (int i = 0; i < itemCount; i++) {
            cards[i].posY = nextCardY;
            cards[i].width = cardWidth;
            cards[i].height = cardHeight;

            nextCardY += cardHeight;
        }

        int shiftBack = shiftCount;
        // The itemCount check stops an empty list from indexing cards. cards is never built when
        // the store returns null.
        if (itemCount > 0 && cards[selectedIndex].isWithinY(listTop, listBottom) == false) {
            while (shiftBack > 0) {
                shiftCards(true);
                shiftBack--;
            }
        }

        repaint();
        clearTouchHandlers();

        // The bottom strip, one font height tall, is split in half: the left half toggles the sort
        // menu and the right half returns to the main menu.
        addTouchHandler(new unnamed.TapRegion(0, screenHeight - unnamed.Settings.fontSize, screenWidth / 2, unnamed.Settings.fontSize, new ToggleSortMenuAction(this)));
        addTouchHandler(new unnamed.TapRegion(screenWidth / 2, screenHeight - unnamed.Settings.fontSize, screenWidth / 2, unnamed.Settings.fontSize, new GoToMainMenuAction(this)));
        // An upward swipe moves the selection down the list, and a downward swipe moves it up.
        addTouchHandler(new unnamed.SwipeRegion(0, 0, screenWidth, screenHeight - unnamed.Settings.fontSize, unnamed.SwipeRegion.DIR_UP, new ScrollDownAction(this)));
        addTouchHandler(new unnamed.SwipeRegion(0, 0, screenWidth, screenHeight - unnamed.Settings.fontSize, unnamed.SwipeRegion.DIR_DOWN, new ScrollUpAction(this)));
        // There are four fixed tap slots, one per visible card position. With listTop 50 and
        // cardHeight 62 they start at y 50, 112, 174 and 236.
        addTouchHandler(new unnamed.TapRegion(0, listTop + 0 * cardHeight, screenWidth, cardHeight, new OpenFirstSlotAction(this)));
        addTouchHandler(new unnamed.TapRegion(0, listTop + 1 * cardHeight, screenWidth, cardHeight, new OpenSecondSlotAction(this)));
        addTouchHandler(new unnamed.TapRegion(0, listTop + 2 * cardHeight, screenWidth, cardHeight, new OpenThirdSlotAction(this)));
        addTouchHandler(new unnamed.TapRegion(0, listTop + 3 * cardHeight, screenWidth, cardHeight, new OpenFourthSlotAction(this)));
    }

    /**
     * Only cards inside the visible band are painted, so cards shifted above or below it are
     * skipped. The right-edge triangle and the sort panel are drawn over the cards.
     */
    protected final void paint(Graphics g) {

        if (g == null) {
            return;
        }

        g.setColor(0xffffff);
        background.draw(g, screenWidth, screenHeight);
        g.drawImage(headerImage, 5, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString(unnamed.Strings.myWorkouts[WeldeNor.language], screenWidth / 2, unnamed.Settings.lineHeight / 4, Graphics.HCENTER | Graphics.TOP);
        if (noWorkouts) {
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.drawString(unnamed.Strings.noWorkouts[WeldeNor.language], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
        } else {

            for (int i = 0; i < itemCount; i++) {
                if (cards[i].isWithinY(listTop, listBottom)) {
                    cards[i].paint(g, activityIcons, sortMode);
                }
            }
            g.setColor(0x00009EE0);
            g.fillTriangle(screenWidth - 2, screenHeight / 2, screenWidth - 12, screenHeight / 2 - 10, screenWidth - 12, screenHeight / 2 + 10);
        }

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.setColor(0xffffff);

        // The panel's five rows follow the sortKey numbering, from 0 for date to 4 for calories,
        // 20 pixels apart. The row at menuSelection is drawn in green.
        if (sortMenuOpen) {
            g.setColor(0x334B65);
            g.fillRect(0, screenHeight - 160, 110, 5);
            g.fillArc(110, screenHeight - 160, 20, 20, 0, 90);
            g.fillRect(0, screenHeight - 155, 120, 132);
            g.setColor(0xffffff);
            g.setColor(menuSelection == 0 ? 0x00FF00 : 0xffffff);
            int y = screenHeight - 145;
            g.drawString(unnamed.Strings.sortByDate[WeldeNor.language], 10, y + 0 * 20, Graphics.LEFT | Graphics.TOP);
            g.setColor(menuSelection == 1 ? 0x00FF00 : 0xffffff);
            g.drawString(unnamed.Strings.sortByDistance[WeldeNor.language], 10, y + 1 * 20, Graphics.LEFT | Graphics.TOP);
            g.setColor(menuSelection == 2 ? 0x00FF00 : 0xffffff);
            g.drawString(unnamed.Strings.sortByTime[WeldeNor.language], 10, y + 2 * 20, Graphics.LEFT | Graphics.TOP);
            g.setColor(menuSelection == 3 ? 0x00FF00 : 0xffffff);
            g.drawString(unnamed.Strings.sortByAvgSpeed[WeldeNor.language], 10, y + 3 * 20, Graphics.LEFT | Graphics.TOP);
            g.setColor(menuSelection == 4 ? 0x00FF00 : 0xffffff);
            g.drawString(unnamed.Strings.sortByCalories[WeldeNor.language], 10, y + 4 * 20, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(0xffffff);
        g.drawString(unnamed.UiLabels.backLabels[WeldeNor.language], screenWidth - 5, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        g.setColor(sortMenuOpen ? 0x00FF00 : 0xffffff);
        g.drawString(unnamed.UiLabels.sortLabels[WeldeNor.language], 5, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
    }

    /**
     * An index at or past the end is walked down to the last card, so 7 with 5 cards becomes 4.
     * The old card is cleared only if its index is still below itemCount, which matters after a
     * reload with fewer workouts.
     */
    private boolean selectCard(int index) {

        while (index >= itemCount && index >= 0) {
            index--;
        }

        if (index < itemCount && index >= 0) {
            selectedIndex = index;

            if (previousIndex < itemCount) {
                cards[previousIndex].selected = false;
            }
            cards[selectedIndex].selected = true;
            previousIndex = selectedIndex;
            selectedCard = cards[selectedIndex];
        }

        if (index < itemCount) {
            return true;
        }

        return false;
    }

    /**
     * Loads the full run from the store by the card's record id on every call, instead of
     * returning the Workout object held by the card.
     */
    public final unnamed.Workout getSelectedWorkout() {
        currentWorkout = unnamed.RunStore.getInstance().loadRun(selectedCard.workoutData.recordId);
        return currentWorkout;
    }

    /**
     * Moves the selection one card down. If that card falls outside the band, every card moves up
     * one card height and shiftCount grows by one. Returns false at the last card.
     */
    public final boolean selectNext() {

        if (selectedIndex + 1 < itemCount) {
            selectedIndex++;

            selectCard(selectedIndex);

            if (selectedCard.isWithinY(listTop, listBottom) == false) {
                shiftCards(false);
            }

            repaint();
            return true;
        }

        return false;
    }

    /**
     * detailScreen must have been set through setDetailScreen before this runs.
     */
    public final void showDetail() {
        if (selectedCard != null && selectedCard.workoutData != null) {
            detailScreen.setWorkout(selectedCard.workoutData);
            detailScreen.showDetails();
            display.setCurrent(detailScreen);
        }
    }

    /**
     * The analysis runs once per list position and is reused on later calls. getSelectedWorkout
     * reads from the store only on the first call for that position.
     */
    public final unnamed.SpeedAnalyzer getDetailForSelected() {
        if (detailCache[selectedIndex] == null) {
            detailCache[selectedIndex] = new unnamed.SpeedAnalyzer();
            detailCache[selectedIndex].analyze(getSelectedWorkout());
        }

        return detailCache[selectedIndex];
    }

    public final boolean selectPrevious() {

        if (selectedIndex - 1 >= 0) {
            selectedIndex--;

            selectCard(selectedIndex);

            if (selectedCard.isWithinY(listTop, listBottom) == false) {
                // This is shiftCards in reverse: every card moves down one card height and the
                // recorded shift drops by one.
                shiftCount--;
                for (int i = 0; i < itemCount; i++) {
                    cards[i].posY += cardHeight;
                }
            }

            repaint();
            return true;
        }

        return false;
    }

    /**
     * With the sort menu open, the arrow moves the menu highlight, clamped to 0 through 4.
     * Otherwise it moves the list selection.
     */
    public final void scrollDown() {

        if (sortMenuOpen) {
            if (menuSelection < 4) {
                menuSelection++;
            }
            repaint();
        } else {
            selectNext();
        }
    }

    public final void scrollUp() {

        if (sortMenuOpen) {
            if (menuSelection > 0) {
                menuSelection--;
            }
            repaint();
        } else {
            selectPrevious();
        }
    }

    /**
     * The right soft key leaves even when the list is empty. All other keys are ignored while
     * there are no workouts.
     */
    protected final void keyPressed(int keyCode) {

        int key = getGameAction(keyCode);

        // right soft key
        if (keyCode == -7) {
            app.goToMainMenu();
        }

        if (noWorkouts) {
            return;
        }

        // left soft key toggles the sort menu
        if (keyCode == -6) {

            sortMenuOpen = !sortMenuOpen;
            repaint();
        }

        if (key == Canvas.DOWN) {

            scrollDown();
        }

        if (key == Canvas.UP) {
            scrollUp();
        }

        // FIRE with the menu open applies the highlighted sort and closes the menu. RIGHT, or FIRE
        // with the menu closed, opens the selected workout; RIGHT does this even while the menu is
        // open.
        if (key == Canvas.FIRE || key == Canvas.RIGHT) {
            if (sortMenuOpen && key == Canvas.FIRE) {
                sortMenuOpen = false;
                if (menuSelection < 5) {
                    sortKey = menuSelection;
                    sortWorkouts();
                }
            } else {
                showDetail();
            }
        }
    }

    protected final void keyRepeated(int keyCode) {

        int key = getGameAction(keyCode);

        if (key == Canvas.DOWN) {

            scrollDown();
        }

        if (key == Canvas.UP) {

            scrollUp();
        }
    }

    /**
     * replay true re-applies a shift already counted in shiftCount, as buildCards and layoutScreen
     * do after restacking. replay false records a new shift.
     */
    private void shiftCards(boolean replay) {

        if (!replay) {
            shiftCount++;
        }

        for (int i = 0; i < itemCount; i++) {
            cards[i].posY -= cardHeight;
        }
    }

    /**
     * sortMode is set even when there is nothing to sort, so cards paint with the new mode. After
     * sorting, the cards are rebuilt while selectedIndex and shiftCount stay the same, so the same
     * screen slot now holds whichever workout landed at that position.
     */
    private void sortWorkouts() {

        sortMode = sortKey;

        if (workouts == null) {
            return;
        }

        unnamed.Workout above, below = null;
        // The analyses are cached by position, which the sort gives to other workouts.
        detailCache = new unnamed.SpeedAnalyzer[itemCount];

        // bubble sort, descending by the chosen key
        for (int i = 0; i < itemCount; i++) {
            for (int j = 1; j < itemCount - i; j++) {

                above = (unnamed.Workout) workouts.elementAt(j - 1);
                below = (unnamed.Workout) workouts.elementAt(j);

                // Each key compares one field: 0 start time, 1 getDistance(), 2 duration, 3
                // distance per duration, 4 calories. Larger values move to the front, so calories
                // 300 then 500 swap to 500 then 300, and equal values stay in place.
                if (sortKey == 0) {

                    if (above.startTime < below.startTime) {
                        workouts.setElementAt(below, j - 1);
                        workouts.setElementAt(above, j);
                    }
                }

                if (sortKey == 1) {
                    if (above.getDistance() < below.getDistance()) {
                        workouts.setElementAt(below, j - 1);
                        workouts.setElementAt(above, j);
                    }
                }

                if (sortKey == 2) {
                    if (above.duration < below.duration) {
                        workouts.setElementAt(below, j - 1);
                        workouts.setElementAt(above, j);
                    }
                }

                if (sortKey == 3) {
                    if (above.distance / above.duration < below.distance / below.duration) {
                        workouts.setElementAt(below, j - 1);
                        workouts.setElementAt(above, j);
                    }
                }

                if (sortKey == 4) {
                    if (above.calories < below.calories) {
                        workouts.setElementAt(below, j - 1);
                        workouts.setElementAt(above, j);
                    }
                }
            }
        }

        buildCards(workouts);

        selectCard(selectedIndex);

        repaint();
    }

    /**
     * Maps the BlackBerry sort commands to the same keys as the on-screen sort menu. Back returns
     * to the main menu without sorting.
     */
    public final void commandAction(Command command, Displayable displayable) {

        boolean sortChanged = false;

        if (command == backCommand) {
            app.goToMainMenu();
        } else if (command == sortByDateCommand) {
            sortKey = 0;
            sortChanged = true;
        } else if (command == sortByDistanceCommand) {
            sortKey = 1;
            sortChanged = true;
        } else if (command == sortByDurationCommand) {
            sortKey = 2;
            sortChanged = true;
        } else if (command == sortByAvgSpeedCommand) {
            sortKey = 3;
            sortChanged = true;
        } else if (command == sortByCaloriesCommand) {
            sortKey = 4;
            sortChanged = true;
        }

        if (sortChanged) {
            sortWorkouts();
        }
    }

    public final void setDetailScreen(RecordScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    /**
     * These static accessors let other classes in the package read and set private state. The
     * setters return the value they store.
     */
    static boolean setSortMenuOpen(WorkoutListScreen screen, boolean open) {
        screen.sortMenuOpen = open;
        return open;
    }

    static boolean isSortMenuOpen(WorkoutListScreen screen) {
        return screen.sortMenuOpen;
    }

    static WeldeNor getApp(WorkoutListScreen screen) {
        return screen.app;
    }

    static Timer getScrollTimer(WorkoutListScreen screen) {
        return screen.scrollTimer;
    }

    static int getShiftCount(WorkoutListScreen screen) {
        return screen.shiftCount;
    }

    static boolean selectCardAt(WorkoutListScreen screen, int index) {
        return screen.selectCard(index);
    }

    static Timer setScrollTimer(WorkoutListScreen screen, Timer timer) {
        screen.scrollTimer = timer;
        return timer;
    }
}
